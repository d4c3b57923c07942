/*
 * Before the class runs, keytool builds fresh key material: a server key pair whose certificate
 * goes into a store the clients trust, and a client key pair whose certificate goes into a store
 * the server trusts. Two https servers use the server key, the second also demanding a client
 * certificate checked against that store. The test calls the authentication endpoint with each SSL
 * client variant, checks which connect and which fail with an RPC code, and that asynchronous
 * calls hand results and error codes to a callback.
 */
package org.zenvavo.remoting.client.jsonrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvavo.mobeedo.client.api.services.IAAbstractService;
import org.zenvavo.mobeedo.standin.StandInServer;
import org.zenvavo.remoting.client.IARpcCallbackInterface;
import org.zenvavo.remoting.exception.IARpcException;

/**
 * The https clients against the stand-in server with a self-signed certificate made by the
 * JDK's keytool: trust-all, trust-store (with a client certificate where the server asks for
 * one), the default trust refusing it, and an asynchronous call.
 */
public class IAJsonRpcClientSSLTest {

	/**
	 * Holds all key material; it is emptied and recreated before each class run.
	 */
	static final File TLS = new File("target/tls");
	static final String PASSWORD = "storepass";
	static StandInServer server;
	static StandInServer serverAskingForCertificates;

	private static void keytool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		// Uses the keytool of the running JVM, taken from java.home, rather than one found on the
		// path.
		command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		System.arraycopy(args, 0, command, 1, args.length);
		// Runs inside TLS so the relative store names resolve there, shares this process's output,
		// and fails the setup on any nonzero exit.
		assertEquals(0, new ProcessBuilder(command).directory(TLS).inheritIO().start().waitFor());
	}

	private static void keyPair(String alias, String trustStore) throws Exception {
		// The loopback IP goes in both the CN and the subject alternative name, so host checks
		// against that address pass; two days of validity suffices for one run.
		keytool("-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
				"-ext", "SAN=ip:127.0.0.1", "-storetype", "JKS", "-keystore", alias + ".jks", "-storepass", PASSWORD, "-keypass", PASSWORD);
		keytool("-exportcert", "-alias", alias, "-keystore", alias + ".jks", "-storepass", PASSWORD, "-file", alias + ".cer");
		// Imports the exported certificate into the named trust store, creating the store when
		// absent; -noprompt skips the confirmation.
		keytool("-importcert", "-noprompt", "-alias", alias, "-file", alias + ".cer", "-storetype", "JKS", "-keystore", trustStore,
				"-storepass", PASSWORD);
	}

	/**
	 * Always presents the server key; with bAskForCertificate it also loads the client trust store
	 * and requires client auth, so a handshake without a trusted client certificate fails.
	 */
	private static SslContextFactory.Server tls(boolean bAskForCertificate) {
		SslContextFactory.Server tls = new SslContextFactory.Server();
		tls.setKeyStorePath(new File(TLS, "server.jks").getPath());
		tls.setKeyStorePassword(PASSWORD);
		if (bAskForCertificate) {
			tls.setTrustStorePath(new File(TLS, "trusted-clients.jks").getPath());
			tls.setTrustStorePassword(PASSWORD);
			tls.setNeedClientAuth(true);
		}
		return tls;
	}

	@BeforeClass
	public static void startServers() throws Exception {
		// listFiles gives null before the directory exists; old stores are removed because
		// -genkeypair fails on an alias already present.
		for (File file : TLS.listFiles() == null ? new File[0] : TLS.listFiles()) {
			file.delete();
		}
		TLS.mkdirs();
		// The stores must exist before tls() points the servers at them.
		keyPair("server", "trusted-servers.jks");
		keyPair("client", "trusted-clients.jks");
		server = new StandInServer(0, "stubs/server/sample-data.json", tls(false));
		serverAskingForCertificates = new StandInServer(0, "stubs/server/sample-data.json", tls(true));
	}

	@AfterClass
	public static void stopServers() throws Exception {
		server.stop();
		serverAskingForCertificates.stop();
	}

	/**
	 * Aims a client at a server's authentication path with the services' serializer; the generic
	 * return keeps the concrete client type for the setters that follow.
	 */
	private static <T extends IAJsonRpcClientSSLTrustCA> T on(T client, StandInServer at) {
		client.setUrl(at.getAddress() + "/authentication");
		client.setSerializer(IAAbstractService.jsonSerializer);
		return client;
	}

	@Test
	public void callsOverHttpsAsEachClientTrusts() throws Exception {
		assertTrue(server.getAddress().startsWith("https://127.0.0.1:"));
		// The trust-all client accepts the self-signed certificate, and an unknown ticket
		// validates as false.
		assertEquals(Boolean.FALSE, on(new IAJsonRpcClientSSLTrustAllCert(), server).invokeSync(Boolean.class, "validateTicket", "x"));

		IAJsonRpcClientSSLTrustStore trustStore = on(new IAJsonRpcClientSSLTrustStore(), serverAskingForCertificates);
		trustStore.setTrustStore(new File(TLS, "trusted-servers.jks").getPath());
		trustStore.setTrustStorePassword(PASSWORD);
		trustStore.setClientStore(new File(TLS, "client.jks").getPath());
		trustStore.setClientStorePassword(PASSWORD);
		trustStore.init();
		assertEquals(Boolean.FALSE, trustStore.invokeSync(Boolean.class, "validateTicket", "x"));

		try {
			// This client does not trust the self-signed certificate, so the call must fail with
			// code 1110.
			on(new IAJsonRpcClientSSLTrustCA(), server).invokeSync(Boolean.class, "validateTicket", "x");
			fail("self-signed");
		} catch (IARpcException e) {
			assertEquals(1110, e.getCode());
		}

		// Room for the two asynchronous answers; add throws once the queue is full.
		final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(2);
		IARpcCallbackInterface callback = new IARpcCallbackInterface() {
			public void onResult(Object oResult) {
				results.add(oResult);
			}

			public void onError(int nCode) {
				// Errors share the queue with results and arrive as Integer codes.
				results.add(nCode);
			}
		};
		on(new IAJsonRpcClientSSLTrustAllCert(), server).invokeAsync(callback, String.class, "getTicketByCredentials",
				"anna".toCharArray(), "wrong".toCharArray());
		// Wrong credentials come back through onError as 2000; poll waits up to 10 seconds and
		// yields null on timeout, which fails the check.
		assertEquals(2000, results.poll(10, TimeUnit.SECONDS));
		// The client holding its certificate works asynchronously as well.
		trustStore.invokeAsync(callback, Boolean.class, "validateTicket", "x");
		assertEquals(Boolean.FALSE, results.poll(10, TimeUnit.SECONDS));
	}
}
