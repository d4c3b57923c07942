package org.zenvavo.remoting.server.bridge.jsonrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.zenvavo.mobeedo.client.api.services.IAAbstractService;
import org.zenvavo.mobeedo.commons.api.IAAuthenticationServiceInterface;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcRequest;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcResponse;
import org.zenvavo.remoting.exception.IARpcException;
import org.zenvavo.remoting.serializer.json.IAJsonSerializer;

/** J23: a request as the client marshals it, answered by a registered service through the bridge. */
public class IAJsonRpcBridgeTest {

	static class Authentication implements IAAuthenticationServiceInterface {
		public int changeCredentials(String aTicket, char[] anOriginCredentials, char[] aNewCredentials) {
			throw new IARpcException(2010, "not yours");
		}
		public String getTicketByCredentials(char[] aUsername, char[] someCredentials) {
			if (!"anna".equals(new String(aUsername))) {
				throw new IARpcException(2000, "unknown user");
			}
			return "ticket-" + new String(someCredentials);
		}
		public void revokeTicket(String aTicket) {
			throw new IllegalStateException("broken");
		}
		public boolean validateTicket(String aTicket) {
			return aTicket.startsWith("ticket-");
		}
	}

	private IAJsonSerializer serializer;
	private IAJsonRpcBridge bridge;

	@Before
	public void setUp() {
		serializer = IAAbstractService.jsonSerializer;
		bridge = new IAJsonRpcBridge();
		bridge.setSerializer(serializer);
		bridge.registerService(new Authentication(), IAAuthenticationServiceInterface.class, null);
	}

	private IAJsonRpcResponse call(String strMethod, Object... arrayParams) throws Exception {
		IAJsonRpcRequest request = new IAJsonRpcRequest();
		request.setMethod(strMethod);
		request.setParams(arrayParams);
		request.setID("7");
		return answer(serializer.marshalObject(request));
	}

	private IAJsonRpcResponse answer(String strRequest) throws Exception {
		return (IAJsonRpcResponse) serializer.unmarshalObject(IAJsonRpcResponse.class, bridge.invokeService(strRequest));
	}

	@Test
	public void answersACallAndGivesTheErrorCodes() throws Exception {
		IAJsonRpcResponse response = call("getTicketByCredentials", "anna".toCharArray(), "abc".toCharArray());
		assertNull(response.getError());
		assertEquals("7", response.getID());
		assertEquals("ticket-abc", serializer.unmarshalObject(String.class, response.getResult()));
		assertEquals(Boolean.TRUE, serializer.unmarshalObject(Boolean.class, call("validateTicket", "ticket-x").getResult()));

		assertEquals(1030, answer("{not json").getError().getCode());
		assertEquals(1030, answer("{\"params\":[]}").getError().getCode());
		assertEquals(1050, call("deleteEverything", "x").getError().getCode());
		assertEquals(1060, call("validateTicket", "a", "b").getError().getCode());
		assertEquals(1010, call("revokeTicket", "ticket-x").getError().getCode());

		IAJsonRpcResponse refused = call("getTicketByCredentials", "bob".toCharArray(), "abc".toCharArray());
		assertEquals(2000, refused.getError().getCode());
		assertEquals("unknown user", refused.getError().getMsg());
		assertEquals("7", refused.getID());
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAClassInsteadOfAnInterface() {
		new IAJsonRpcBridge().registerService(new Authentication(), Authentication.class, null);
	}

	@Test
	public void namespacePrefixesTheMethods() throws Exception {
		IAJsonRpcBridge namespaced = new IAJsonRpcBridge();
		namespaced.setSerializer(serializer);
		namespaced.registerService(new Authentication(), IAAuthenticationServiceInterface.class, "auth");
		bridge = namespaced;
		assertEquals(Boolean.TRUE, serializer.unmarshalObject(Boolean.class, call("auth.validateTicket", "ticket-1").getResult()));
		assertEquals(1050, call("validateTicket", "ticket-1").getError().getCode());
	}
}
