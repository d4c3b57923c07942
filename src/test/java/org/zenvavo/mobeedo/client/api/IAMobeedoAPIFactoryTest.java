/*
 * Exercises the service clients against the test server the base class provides.
 * IAMobeedoAPIFactory logs in, queries areas, POIs and ways with a ticket, then revokes it.
 * IAMobeedoAPIFactoryProxy lists its services and answers the same kinds of calls without a
 * ticket. Each query sends a one-entry filter map and an optional list of wanted keys, and gets
 * back an array of maps.
 */
package org.zenvavo.mobeedo.client.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.zenvavo.mobeedo.commons.api.IAAuthenticationServiceInterface;
import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPathInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPositionInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition3d;
import org.zenvavo.mobeedo.commons.utils.IASHA256;
import org.zenvavo.mobeedo.standin.WithStandInServer;

/** The typed service clients, made directly and from the Spring XML, against the stand-in server. */
public class IAMobeedoAPIFactoryTest extends WithStandInServer {

	/**
	 * Wraps a single key and value as the filter map the services take.
	 */
	private static Map<String, Object> filter(String strKey, Object oValue) {
		Map<String, Object> filter = new HashMap<String, Object>();
		filter.put(strKey, oValue);
		return filter;
	}

	@Test
	public void factoryLogsInLooksUpAndRevokes() throws Exception {
		// The agent name passed here must appear in the server's printed call, which the check
		// below relies on.
		IAMobeedoAPIFactory factory = new IAMobeedoAPIFactory(server.getAddress(), "lookup-agent", 5000, 0);
		final IAAuthenticationServiceInterface authentication = factory.getAuthenticationService();
		// Repeated calls return the same client object.
		assertSame(authentication, factory.getAuthenticationService());
		// A one-element array lets the anonymous Runnable hand the ticket back out.
		final String[] ticket = new String[1];
		String printed = printedDuring(new Runnable() {
			public void run() {
				// The password goes as IASHA256's encoding of it, not as typed.
				ticket[0] = authentication.getTicketByCredentials("anna".toCharArray(), new IASHA256().getEncoding("secret").toCharArray());
			}
		}, "getTicketByCredentials");
		assertTrue(printed, printed.contains("\"lookup-agent\" IAAuthenticationServiceInterface.getTicketByCredentials"));
		String strTicket = ticket[0];
		assertTrue(authentication.validateTicket(strTicket));

		// A position lookup that asks only for sys.id finds four areas.
		Map<String, Object>[] areas = factory.getInfoAreaService().getInfoAreaByFilter(strTicket,
				filter("ia.pos3d", new IAPosition3d(16.3712, 48.2085)), new String[] {"sys.id"});
		assertEquals(4, areas.length);
		// The box is given as east, west, north and south. The second POI's first position carries
		// id 24.
		Map<String, Object>[] pois = factory.getInfoPOIService().getInfoPOIByFilter(strTicket,
				filter("ip.box", new IABoundingBox(16.3730, 16.3720, 48.2090, 48.2080)), null);
		assertEquals(3, pois.length);
		assertEquals(24L, ((IAIDPositionInterface[]) pois[1].get("ip.pos"))[0].getID());
		Map<String, Object>[] ways = factory.getInfoWayService().getInfoWayByFilter(strTicket,
				filter("iw.box", new IABoundingBox(16.37, 16.36, 48.21, 48.20)), null);
		// The first way's first path has three vertices.
		assertEquals(3, ((IAIDPathInterface[]) ways[0].get("iw.path"))[0].getVertexSize());

		// Once revoked, the same ticket no longer validates.
		authentication.revokeTicket(strTicket);
		assertFalse(authentication.validateTicket(strTicket));
	}

	@Test
	public void proxyFactoryGivesTheSameServicesTyped() {
		IAMobeedoAPIFactoryProxy factory = new IAMobeedoAPIFactoryProxy(server.getAddress(), "proxy-agent", 5000, 0);
		// The proxy lists its services in this order.
		assertEquals(Arrays.asList("authenticationService", "infoareaService", "infopoiService", "infowayService", "accountService",
				"contentService", "monitoringService", "administrativeService", "predefinedareaService", "deprecatedService"),
				factory.getAvailableServices());
		// Both factories share one serializer object, even when the second is built with an empty
		// address and agent.
		assertSame(factory.getSerializer(), new IAMobeedoAPIFactory("", "").getSerializer());
		// An unknown ticket is simply invalid, and revoking it raises nothing.
		assertFalse(factory.getAuthenticationService().validateTicket("unknown"));
		factory.getAuthenticationService().revokeTicket("unknown");

		// With a null ticket, the cell returned must contain the queried position and hold area 1
		// as its first entry.
		IACellInterface<Map<String, Object>[]> cell = factory.getInfoAreaService().getCellByFilter(null,
				filter("ia.pos3d", new IAPosition3d(16.3712, 48.2085)), new String[] {"sys.id"});
		assertTrue(cell.contains(16.3712, 48.2085));
		assertEquals(1L, cell.getData()[0].get("sys.id"));
		Map<String, Object>[] pois = factory.getInfoPOIService().getInfoPOIByFilter(null,
				filter("ip.box", new IABoundingBox(16.3730, 16.3720, 48.2090, 48.2080)), new String[] {"sys.id", "ip.relevance"});
		// sys.id comes back as a Long and ip.relevance as an Integer.
		assertArrayEquals(new Object[] {15L, 10}, new Object[] {pois[0].get("sys.id"), pois[0].get("ip.relevance")});
	}
}
