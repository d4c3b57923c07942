/*
 * Drives the threaded command-line base through a small subclass whose thread body sleeps and
 * records its thread ID, then checks what startClient runs and what onParseCLI leaves in the
 * fields. An option given as an argument wins over the system property of the same name, which
 * applies only when the argument is absent, so the properties set here are cleared after each
 * test.
 */
package org.zenvavo.mobeedo.client.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.zenvavo.cli.parser.exception.IACLIException;

/** The command-line bases read their options and run the threads to the barrier. */
public class IAAbstractCLIClientTest {

	static class Tool extends IAAbstractCLIClientMobeedoThreads {
		/**
		 * Synchronized because several threads add to it at once; as a set it counts distinct
		 * thread IDs, so a size of 3 means three threads with different IDs ran.
		 */
		final Set<Long> setThreads = Collections.synchronizedSet(new HashSet<Long>());

		@Override
		public void onRunThread(long lThreadID) {
			// The sleep makes the run last at least 50 ms, which the first test checks against the
			// recorded start and end times.
			waitMillis(50);
			setThreads.add(lThreadID);
		}
	}

	@After
	public void clearProperties() {
		System.clearProperty("address");
		System.clearProperty("verbose");
	}

	@Test
	public void runsEachThreadWithATicketGiven() {
		Tool tool = new Tool();
		tool.startClient(new String[] {"--ticket", "t-1", "--norevoke", "--threads=3", "--verbose=0"});
		// Checked right after startClient returns, so the run must wait for all of its threads
		// before returning.
		assertEquals(3, tool.setThreads.size());
		assertEquals("t-1", tool.strTicket);
		assertTrue(tool.bDontRevoke);
		assertTrue(tool.lTimeEnd - tool.lTimeStart >= 50);
	}

	@Test
	public void readsOptionsFromArgumentsAndSystemProperties() {
		System.setProperty("address", "http://127.0.0.1:1/ws/1.3");
		System.setProperty("verbose", "2");
		Tool tool = new Tool();
		tool.onParseCLI(new String[] {"--pretend", "--verbose=3", "--user=anna"});
		assertEquals("http://127.0.0.1:1/ws/1.3", tool.strAddress);
		assertEquals(3, tool.nVerbose);
		assertTrue(tool.bPretend);
		assertEquals("anna", tool.strUser);
		assertNull(tool.strPasswd);
		assertFalse(tool.bDontRevoke);
		assertEquals(Integer.valueOf(1), tool.nThreads);

		// A second parse with no arguments puts the user back to null and takes verbose from the
		// property again, so values do not carry over between calls.
		tool.onParseCLI(new String[0]);
		assertEquals(2, tool.nVerbose);
		assertNull(tool.strUser);
	}

	@Test
	public void refusesIllegalValues() {
		for (String[] arrayArgs : new String[][] {{"--threads=0"}, {"--threads=many"}, {"--verbose"}}) {
			try {
				new Tool().onParseCLI(arrayArgs);
				fail(arrayArgs[0]);
			} catch (IACLIException e) {
				// The message must name the option: the regex strips the dashes and any "=value",
				// e.g. "--threads=0" becomes "threads".
				assertTrue(e.getMessage(), e.getMessage().contains(arrayArgs[0].replaceAll("--|=.*", "")));
			}
		}
	}
}
