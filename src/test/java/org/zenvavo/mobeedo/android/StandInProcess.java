package org.zenvavo.mobeedo.android;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in web service (stubs/server) in a JVM of its own on 127.0.0.1, as the app meets
 * it: outside the app's process, so it shares no static state with it. Keeps the lines the
 * server prints (one per request).
 */
public class StandInProcess {

	public final List<String> lines = new CopyOnWriteArrayList<String>();
	public final String address;
	private final Process process;

	public StandInProcess(String strDataFile) throws IOException {
		process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "org.zenvavo.mobeedo.standin.StandInServer", "0", strDataFile)
				.redirectErrorStream(true).start();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null && !line.startsWith("Mobeedo stand-in server on ")) {
			lines.add(line);
		}
		if (line == null) {
			throw new IOException("stand-in server did not start: " + lines);
		}
		address = line.substring("Mobeedo stand-in server on ".length());
		Thread drain = new Thread() {
			public void run() {
				try {
					for (String l; (l = reader.readLine()) != null;) {
						lines.add(l);
					}
				} catch (IOException e) {
					// the server ended
				}
			}
		};
		drain.setDaemon(true);
		drain.start();
	}

	/** @return how many requests of the method the server has logged */
	public int requests(String strMethod) {
		int n = 0;
		for (String line : lines) {
			if (line.startsWith("request ") && line.contains("." + strMethod + "(")) {
				n++;
			}
		}
		return n;
	}

	public void stop() {
		process.destroy();
	}
}
