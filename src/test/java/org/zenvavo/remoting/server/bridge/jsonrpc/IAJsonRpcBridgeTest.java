/*
 * Tests that the JSON-RPC bridge rejects an implementation class as a service type and sends each
 * call to the instance registered under the method's namespace prefix. Each call takes the whole
 * path a client would: a request is marshalled to a string, passed to invokeService, and the
 * returned string is unmarshalled into a response, whose result is unmarshalled again into a
 * Boolean.
 */
package org.zenvavo.remoting.server.bridge.jsonrpc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.zenvavo.mobeedo.client.api.services.IAAbstractService;
import org.zenvavo.mobeedo.commons.api.IAAuthenticationServiceInterface;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcRequest;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcResponse;
import org.zenvavo.remoting.serializer.json.IAJsonSerializer;

/** How the bridge registers a service's methods. */
public class IAJsonRpcBridgeTest {

	/**
	 * A test double whose validateTicket accepts only tickets carrying the prefix that
	 * getTicketByCredentials puts on them.
	 */
	static class Authentication implements IAAuthenticationServiceInterface {
		public int changeCredentials(String aTicket, char[] anOriginCredentials, char[] aNewCredentials) {
			return 0;
		}
		public String getTicketByCredentials(char[] aUsername, char[] someCredentials) {
			return "ticket-" + new String(someCredentials);
		}
		public void revokeTicket(String aTicket) {
		}
		public boolean validateTicket(String aTicket) {
			return aTicket.startsWith("ticket-");
		}
	}

	private final IAJsonSerializer serializer = IAAbstractService.jsonSerializer;
	private final IAJsonRpcBridge bridge = new IAJsonRpcBridge();

	/**
	 * Wraps the method name and arguments in a request with a fixed ID and runs it through the
	 * bridge as one marshalled string.
	 */
	private IAJsonRpcResponse call(String strMethod, Object... arrayParams) throws Exception {
		IAJsonRpcRequest request = new IAJsonRpcRequest();
		request.setMethod(strMethod);
		request.setParams(arrayParams);
		request.setID("7");
		return (IAJsonRpcResponse) serializer.unmarshalObject(IAJsonRpcResponse.class, bridge.invokeService(serializer.marshalObject(request)));
	}

	/**
	 * A fresh bridge with no serializer set, so the exception can only come from registration.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void refusesAClassInsteadOfAnInterface() {
		new IAJsonRpcBridge().registerService(new Authentication(), Authentication.class, null);
	}

	@Test
	public void namespacePrefixesTheMethods() throws Exception {
		// The bridge gets the same serializer that call uses to write requests and read responses.
		bridge.setSerializer(serializer);
		bridge.registerService(new Authentication(), IAAuthenticationServiceInterface.class, "auth");
		// Same interface under a second namespace, with an override that rejects every ticket, so
		// the two results below differ only if the prefix picks the instance.
		bridge.registerService(new Authentication() {
			public boolean validateTicket(String aTicket) {
				return false;
			}
		}, IAAuthenticationServiceInterface.class, "closed");
		assertEquals(Boolean.TRUE, serializer.unmarshalObject(Boolean.class, call("auth.validateTicket", "ticket-1").getResult()));
		assertEquals(Boolean.FALSE, serializer.unmarshalObject(Boolean.class, call("closed.validateTicket", "ticket-1").getResult()));
		// Without a prefix the name matches neither registration, so the response carries error
		// code 1050.
		assertEquals(1050, call("validateTicket", "ticket-1").getError().getCode());
	}
}
