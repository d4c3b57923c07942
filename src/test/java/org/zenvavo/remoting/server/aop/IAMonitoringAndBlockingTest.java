package org.zenvavo.remoting.server.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvavo.mobeedo.client.api.services.IAInfoPOIService;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;
import org.zenvavo.mobeedo.standin.StandInServer;
import org.zenvavo.remoting.exception.IARpcException;
import org.zenvavo.remoting.server.aop.blocking.IABlockingService;

/** J24: the monitoring aspects record each request into the sink; the blocking service refuses blocked functions. */
public class IAMonitoringAndBlockingTest {

	static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer(0, "stubs/server/sample-data.json");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static Map<String, Object>[] poisAround() {
		Map<String, Object> filter = new HashMap<String, Object>();
		filter.put("ip.box", new IABoundingBox(16.38, 16.36, 48.22, 48.20));
		return new IAInfoPOIService(server.getAddress(), "monitored-agent", 5000, 0).getInfoPOIByFilter(null, filter, null);
	}

	@Test
	public void recordsTheRequest() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals(5, poisAround().length);
			for (int i = 0; i < 50 && !printed.toString().contains("getInfoPOIByFilter"); i++) {
				Thread.sleep(50);
			}
		} finally {
			System.setOut(out);
		}
		String strLog = printed.toString();
		assertTrue(strLog, strLog.matches("(?s).*request 127\\.0\\.0\\.1 \"monitored-agent\" IAInfoPOIServiceInterface\\.getInfoPOIByFilter\\(\\.\\.\\)"
				+ " exporter \\d+ ms bridge \\d+ ms in \\d+ out \\d+\n.*"));
	}

	@Test
	public void blocksTheFunctionsOfItsList() {
		IABlockingService blocking = server.getBean("blockingService", IABlockingService.class);
		blocking.setFunctions(new Pattern[] {Pattern.compile(".*\\.getInfoPOIByFilter\\(\\.\\.\\)")});
		try {
			poisAround();
			fail("blocked");
		} catch (IARpcException e) {
			assertEquals(1140, e.getCode());
		} finally {
			blocking.setFunctions(new Pattern[0]);
		}
		assertEquals(5, poisAround().length);
	}
}
