package org.zenvavo.remoting.server;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcError;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcResponse;
import org.zenvavo.remoting.exception.IARpcException;
import org.zenvavo.remoting.serializer.json.IAJsonSerializerJsonRpcResponse;
import org.zenvavo.remoting.server.bridge.jsonrpc.IAJsonRpcBridgeInterface;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.remoting.support.RemoteExporter;
import org.springframework.web.HttpRequestHandler;

/*
 * Exporter/invoker core-part of JSON-RPC protocol
 */
class IAJsonRpcServiceExporter extends RemoteExporter implements HttpRequestHandler, InitializingBean {

	/**
	 * defines BufferSize for Buffers
	 */
	protected static final int BUFFER_SIZE = 4096;
	
	/**
	 * Prebuild ErrorMessage for an unsupported HTTP method (error code 1020)
	 */
	protected static final String HTTP_METHOD_ERROR_MESSAGE = new IAJsonSerializerJsonRpcResponse().marshalObject(
			new IAJsonRpcResponse(new IAJsonRpcError(1020)));

	/**
	 * ServiceBridge for interface and service
	 */
	protected IAJsonRpcBridgeInterface iaBridge = null;
	
	/**
	 * Namespace 
	 */
	protected String strNamespace = null;
	
	/**
	 * BufferSize for Buffers
	 */
	protected int nBufferSize = BUFFER_SIZE;
	
	/**
	 * Sets a ServiceBridge for this ServiceExporter
	 * 
	 * @param	iaBridge	ServiceBridge to be used for ServiceExport
	 */
	public void setServiceBridge(IAJsonRpcBridgeInterface iaBridge) {
		this.iaBridge = iaBridge;
	}

	/**
	 * Sets a service namespace for this ServiceExporter
	 * 
	 * @param strNamespace	namespace for which the service will be exported
	 */
	public void setServiceNamespace(String strNamespace) {
		this.strNamespace = strNamespace;
	}

	/**
	 * Sets the BufferSize
	 * 
	 * @param	nBufferSize	size of buffer (number of chars in buffer)
	 */
	public void setBufferSize(int nBufferSize) {
		this.nBufferSize = nBufferSize;
	}

	/**
	 * Request handler handling transmission over the wire
	 * (Methods, Buffering, Content-Type, Content-Length)
	 * 
	 * @param	httpRequest		HttpServletRequest to be processed
	 * @param	httpResponse	HttpServletResponse prepared for data transfer
	 */
	@Override
	public void handleRequest(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws ServletException, IOException {
		String strResponse;
		if ("POST".equals(httpRequest.getMethod())) {
			try {
				String strCharset = httpRequest.getCharacterEncoding();
				BufferedReader streamRequest = new BufferedReader(new InputStreamReader(httpRequest.getInputStream(), (strCharset == null ? "UTF-8" : strCharset)));
				char[] arrayBuffer = new char[nBufferSize];
				CharArrayWriter ioArrayWriter = new CharArrayWriter();
				int nCount;
				while ((nCount = streamRequest.read(arrayBuffer, 0, nBufferSize)) != -1)
					ioArrayWriter.write(arrayBuffer, 0, nCount);
				strResponse = iaBridge.invokeService(ioArrayWriter.toString());
			} catch (IOException e) {
				throw new IARpcException(1080, e.getMessage());
			}
		} else strResponse = HTTP_METHOD_ERROR_MESSAGE;
		byte[] arrayOut = strResponse.getBytes("UTF-8");
		httpResponse.setContentType("application/json");
		httpResponse.setIntHeader("Content-Length", arrayOut.length);
		OutputStream streamResponse = httpResponse.getOutputStream();
		streamResponse.write(arrayOut);
		streamResponse.flush();
		streamResponse.close();
	}

	/**
	 * Initialisation after injection of properties
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		checkService();
		checkServiceInterface();
		checkServiceBridge();
		iaBridge.registerService(getService(), getServiceInterface(), strNamespace); 
	}

	/**
	 * Checks wether there is a ServiceBridge set or not
	 * 
	 * @throws NullPointerException Exception if the bridge is null
	 */
	protected void checkServiceBridge() throws NullPointerException {
		if (null == iaBridge)
			throw new NullPointerException();
	}

}
