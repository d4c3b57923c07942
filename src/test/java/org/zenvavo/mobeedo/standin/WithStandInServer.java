package org.zenvavo.mobeedo.standin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** The stand-in server on the sample data in this JVM, for the tests of the libraries that talk to it. */
public abstract class WithStandInServer {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer(0, "stubs/server/sample-data.json");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/** A call to the server, with what the server prints meanwhile, once it has printed a line holding strAwaited. */
	protected static String printedDuring(Runnable call, String strAwaited) throws InterruptedException {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			call.run();
			for (int i = 0; i < 50 && !printed.toString().contains(strAwaited); i++) {
				Thread.sleep(50);
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}
}
