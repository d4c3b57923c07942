/*
 * Stand-in for the Mobeedo web service (an outside server that can't be had here): serves the
 * services of standin-context.xml with Jetty on 127.0.0.1. Not part of the product.
 */
package org.zenvavo.mobeedo.standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.web.HttpRequestHandler;

/**
 * Usage: StandInServer PORT DATA.json [KEYSTORE PASSWORD [TRUSTSTORE]] (port 0 picks a free one).
 * Each request handler of the context is served under its bean name, e.g. /ws/1.3/infoarea.
 * With a key store (JKS) it serves https, with a trust store it also asks the clients for a
 * certificate it trusts.
 */
public class StandInServer {

	public static final String CONTEXT = "classpath:org/zenvavo/mobeedo/standin/standin-context.xml";

	private final GenericXmlApplicationContext context = new GenericXmlApplicationContext();
	private final Server jetty;
	private final String scheme;

	public StandInServer(int nPort, String strDataFile) throws Exception {
		this(nPort, strDataFile, null);
	}

	public StandInServer(int nPort, String strDataFile, SslContextFactory.Server tls) throws Exception {
		context.getEnvironment().getPropertySources().addFirst(
				new MapPropertySource("standin", Collections.<String, Object>singletonMap("standin.data", strDataFile)));
		context.load(CONTEXT);
		context.refresh();
		if (tls == null) {
			jetty = new Server(new InetSocketAddress("127.0.0.1", nPort));
		} else {
			jetty = new Server();
			ServerConnector connector = new ServerConnector(jetty, tls);
			connector.setHost("127.0.0.1");
			connector.setPort(nPort);
			jetty.addConnector(connector);
		}
		scheme = tls == null ? "http" : "https";
		ServletContextHandler handler = new ServletContextHandler();
		for (Map.Entry<String, HttpRequestHandler> entry : context.getBeansOfType(HttpRequestHandler.class).entrySet()) {
			final HttpRequestHandler requestHandler = entry.getValue();
			handler.addServlet(new ServletHolder(new HttpServlet() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
					try {
						requestHandler.handleRequest(request, response);
					} catch (javax.servlet.ServletException e) {
						throw new IOException(e);
					}
				}
			}), entry.getKey());
		}
		jetty.setHandler(handler);
		jetty.start();
	}

	/** @return the address of the services, e.g. http://127.0.0.1:9080/ws/1.3 */
	public String getAddress() {
		return scheme + "://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/ws/1.3";
	}

	public <T> T getBean(String strName, Class<T> type) {
		return context.getBean(strName, type);
	}

	public void stop() throws Exception {
		jetty.stop();
		context.close();
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2 && args.length != 4 && args.length != 5) {
			System.err.println("usage: StandInServer PORT DATA.json [KEYSTORE PASSWORD [TRUSTSTORE]]");
			System.exit(2);
		}
		SslContextFactory.Server tls = null;
		if (args.length > 2) {
			tls = new SslContextFactory.Server();
			tls.setKeyStorePath(args[2]);
			tls.setKeyStorePassword(args[3]);
			if (args.length > 4) {
				tls.setTrustStorePath(args[4]);
				tls.setTrustStorePassword(args[3]);
				tls.setNeedClientAuth(true);
			}
		}
		StandInServer server = new StandInServer(Integer.parseInt(args[0]), args[1], tls);
		System.out.println("Mobeedo stand-in server on " + server.getAddress());
		server.jetty.join();
	}
}
