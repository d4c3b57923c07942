/*
 * Runs a POI box query against the shared server and checks two server-side behaviours: the
 * monitoring line printed for the request, and a blocking bean that refuses calls whose function
 * matches one of its patterns. The patterns are server state shared with other tests, so the
 * blocking test restores an empty list afterwards.
 */
package org.zenvavo.remoting.server.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;
import org.zenvavo.mobeedo.client.api.services.IAInfoPOIService;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;
import org.zenvavo.mobeedo.standin.WithStandInServer;
import org.zenvavo.remoting.exception.IARpcException;
import org.zenvavo.remoting.server.aop.blocking.IABlockingService;

/** The monitoring aspects record each request into the sink; the blocking service refuses blocked functions. */
public class IAMonitoringAndBlockingTest extends WithStandInServer {

	private static Map<String, Object>[] poisAround() {
		Map<String, Object> filter = new HashMap<String, Object>();
		filter.put("ip.box", new IABoundingBox(16.38, 16.36, 48.22, 48.20));
		// The agent name given here shows up quoted in the monitoring line; five sample POIs fall
		// in this box.
		return new IAInfoPOIService(server.getAddress(), "monitored-agent", 5000, 0).getInfoPOIByFilter(null, filter, null);
	}

	@Test
	public void recordsTheRequest() throws Exception {
		String strLog = printedDuring(new Runnable() {
			public void run() {
				assertEquals(5, poisAround().length);
			}
		}, "getInfoPOIByFilter");
		// (?s) lets .* cross lines; the line must give the loopback address, the quoted agent,
		// Interface.method(..), then exporter and bridge times in ms and the in and out numbers.
		assertTrue(strLog, strLog.matches("(?s).*request 127\\.0\\.0\\.1 \"monitored-agent\" IAInfoPOIServiceInterface\\.getInfoPOIByFilter\\(\\.\\.\\)"
				+ " exporter \\d+ ms bridge \\d+ ms in \\d+ out \\d+\n.*"));
	}

	@Test
	public void blocksTheFunctionsOfItsList() {
		IABlockingService blocking = server.getBean("blockingService", IABlockingService.class);
		// The pattern matches the Interface.method(..) form seen in the monitoring line.
		blocking.setFunctions(new Pattern[] {Pattern.compile(".*\\.getInfoPOIByFilter\\(\\.\\.\\)")});
		try {
			poisAround();
			fail("blocked");
		} catch (IARpcException e) {
			assertEquals(1140, e.getCode());
		} finally {
			// Restored in finally so the block cannot leak into other tests on the shared server.
			blocking.setFunctions(new Pattern[0]);
		}
		// Once unblocked, the same query answers again.
		assertEquals(5, poisAround().length);
	}
}
