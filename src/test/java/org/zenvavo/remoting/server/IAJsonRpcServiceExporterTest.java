/*
 * Calls the sample-data server through the client service classes and a raw JSON-RPC client,
 * checking both answers and error codes. areasAt asks for the cell of InfoAreas at a point and
 * collects their IDs sorted, so a logged-in ticket can be compared with no ticket. The error test
 * sends a GET, a cut-off request body and calls that must be refused, each with its expected code.
 */
package org.zenvavo.remoting.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.zenvavo.mobeedo.client.api.services.IAAbstractService;
import org.zenvavo.mobeedo.client.api.services.IAAuthenticationService;
import org.zenvavo.mobeedo.client.api.services.IAInfoAreaService;
import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition3d;
import org.zenvavo.mobeedo.commons.utils.IASHA256;
import org.zenvavo.mobeedo.standin.WithStandInServer;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcClientSSLTrustCA;
import org.zenvavo.remoting.exception.IARpcException;

/** Services exported by IAJsonRpcServiceExporter and IAJsonRpcBridge, called by the client classes over HTTP. */
public class IAJsonRpcServiceExporterTest extends WithStandInServer {

	/**
	 * Asks only for ID and description; the TreeSet makes the comparison independent of the order
	 * the areas arrive in.
	 */
	private static Set<Object> areasAt(String strTicket, double lng, double lat) {
		Map<String, Object> filter = new HashMap<String, Object>();
		filter.put("ia.pos3d", new IAPosition3d(lng, lat));
		IACellInterface<Map<String, Object>[]> cell = new IAInfoAreaService(server.getAddress(), "test", 5000, 0)
				.getCellByFilter(strTicket, filter, new String[] {"sys.id", "ia.description"});
		// The returned cell's footprint must hold the queried point.
		assertTrue(cell.contains(lng, lat));
		Set<Object> ids = new TreeSet<Object>();
		for (Map<String, Object> area : cell.getData()) {
			ids.add(area.get("sys.id"));
		}
		return ids;
	}

	@Test
	public void answersTheClientLibrary() {
		// The password is sent as the SHA-256 hex of the plain text; the plain text itself is
		// refused with 2000 below.
		String strTicket = new IAAuthenticationService(server.getAddress(), "test", 5000, 0)
				.getTicketByCredentials("anna".toCharArray(), new IASHA256().getEncoding("secret").toCharArray());
		assertEquals(new TreeSet<Object>(Arrays.asList(1L, 3L, 4L, 6L)), areasAt(strTicket, 16.3712, 48.2085));
		// Without a ticket area 4 is missing, so it is visible only to the logged-in user.
		assertEquals(new TreeSet<Object>(Arrays.asList(1L, 3L, 6L)), areasAt(null, 16.3712, 48.2085));
		// A point away from the sample areas gives an empty set, not an error.
		assertTrue(areasAt(null, 10.0, -40.0).isEmpty());
	}

	@Test
	public void givesTheErrorCodes() throws Exception {
		HttpURLConnection get = (HttpURLConnection) new URL(server.getAddress() + "/infoarea").openConnection();
		try (Scanner scanner = new Scanner(get.getInputStream(), "UTF-8")) {
			// A GET without a JSON-RPC body is answered with an error object holding code 1020;
			// the \A delimiter reads the whole response at once.
			assertTrue(scanner.useDelimiter("\\A").next().contains("\"code\":1020"));
		}
		IAJsonRpcClientSSLTrustCA client = new IAJsonRpcClientSSLTrustCA();
		client.setUrl(server.getAddress() + "/authentication");
		client.setSerializer(IAAbstractService.jsonSerializer);
		// sendRequest returns the raw response, so the 1030 for the cut-off body shows in its text
		// instead of raising an exception.
		assertTrue(client.sendRequest("{\"id\":\"1\",").contains("\"code\":1030"));
		assertRefused(1050, client, "getTicketByPhoneNumber", "0123");
		assertRefused(1060, client, "validateTicket", "t", "u");
		assertRefused(1010, client, "changeCredentials", "t", "a".toCharArray(), "b".toCharArray());
		assertRefused(2000, client, "getTicketByCredentials", "anna".toCharArray(), "secret".toCharArray());
		// An unknown ticket is no error: validateTicket answers false.
		assertArrayEquals(new Object[] {Boolean.FALSE}, new Object[] {client.invokeSync(Boolean.class, "validateTicket", "unknown")});
	}

	/**
	 * Fails if the call returns normally; the method name labels both the failure and the code
	 * comparison.
	 */
	private static void assertRefused(int nCode, IAJsonRpcClientSSLTrustCA client, String strMethod, Object... arrayParameter) {
		try {
			client.invokeSync(Object.class, strMethod, arrayParameter);
			fail(strMethod);
		} catch (IARpcException e) {
			assertEquals(strMethod, nCode, e.getCode());
		}
	}
}
