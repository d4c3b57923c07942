/*
 * Runs MobeedoLookup as its user would, in a separate JVM on the current class path, pointed at
 * the base class's server. It checks the combined output text for lookups with login, usage help,
 * refused arguments and a failed login. It also covers a ticket kept with --norevoke, then reused
 * and revoked by a second run.
 */
package org.zenvavo.mobeedo.client.cli;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.zenvavo.mobeedo.client.api.IAMobeedoAPIFactory;
import org.zenvavo.mobeedo.client.example.MobeedoLookup;
import org.zenvavo.mobeedo.commons.api.IAAuthenticationServiceInterface;
import org.zenvavo.mobeedo.commons.utils.IASHA256;
import org.zenvavo.mobeedo.standin.WithStandInServer;

/** The example tool on the CLI bases, run as its user runs it, against the stand-in server. */
public class CLIToolTest extends WithStandInServer {

	/**
	 * Builds the java command with the address first and the given arguments after it. Error
	 * output is merged into standard output, so messages and results arrive as one UTF-8 string.
	 */
	private static String run(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), MobeedoLookup.class.getName(), "--address=" + server.getAddress()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The output is read to its end before waitFor, so the child never blocks on a full pipe.
		try (InputStream in = process.getInputStream()) {
			in.transferTo(out);
		}
		process.waitFor();
		return out.toString("UTF-8");
	}

	@Test
	public void looksUpInfoAreasAndPOIsInItsThreads() throws Exception {
		// Logs in and runs the lookups on two threads. By default the ticket is revoked at the
		// end.
		String out = run("--user=anna", "--passwd=secret", "--threads=2");
		assertTrue(out, out.contains("InfoArea 4: Anna's office: visitors' entrance [200.300]\n"));
		assertTrue(out, out.contains("POI 16: Newspaper kiosk at 16.3724,48.2087\n"));
		assertTrue(out, out.contains(">>> Success\n>>> Disconnecting..\n    Ticket revoked\n"));
	}

	@Test
	public void helpErrorsAndTickets() throws Exception {
		String help = run("--help");
		assertTrue(help, help.startsWith(">>> Usage Help:\n    --position=<lng,lat>"));
		assertTrue(help, help.contains("--threads=<int>") && help.contains("--norevoke") && help.contains("--verbose=<int>"));
		// Zero threads is refused with an error, followed by the usage help.
		String refused = run("--threads=0");
		assertTrue(refused, refused.startsWith("!!! Error: Illegal Value: threads\n>>> Usage Help:"));
		assertTrue(run("--user=anna", "--passwd=wrong").contains("!!! Error: 2000, Authentication failed. "));

		// A password given already hashed also logs in, and --norevoke keeps the ticket after the
		// run.
		String hashed = run("--user=anna", "--passwd=" + new IASHA256().getEncoding("secret"), "--norevoke", "--threads=2");
		// Keeps only the token after "Ticket: " up to the next whitespace. (?s) lets the
		// surrounding .* span lines.
		String strTicket = hashed.replaceAll("(?s).*Ticket: (\\S+)\n.*", "$1");
		IAAuthenticationServiceInterface authentication = new IAMobeedoAPIFactory(server.getAddress(), "test").getAuthenticationService();
		assertTrue("kept", authentication.validateTicket(strTicket));
		// A run given the ticket looks up without logging in, then revokes the ticket, so it no
		// longer validates afterwards.
		String withTicket = run("--ticket=" + strTicket, "--threads=2");
		assertTrue(withTicket, withTicket.contains("InfoArea 4: Anna's office"));
		assertFalse(authentication.validateTicket(strTicket));
	}
}
