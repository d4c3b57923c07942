/*
 * Reports crashes and log messages to a bug server, then hands each uncaught exception to the
 * handler it replaced. A lazily created single instance holds a report id taken from its creation
 * time, so every report it sends carries the same id. Each message is prefixed with a timestamp
 * and the Settings user agent and posted as a UTF-8 form, and network errors are ignored. Threads
 * made by makeUncaughtExceptionHandlingThread use this instance as their handler.
 */
package org.zenvavo.mobeedo.android.tools;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.zenvavo.mobeedo.android.util.Settings;

public class MobeedoUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = MobeedoUncaughtExceptionHandler.class.getSimpleName();
	private static MobeedoUncaughtExceptionHandler instance;

	private static final String SERVER_URL = "http://bugs.example/reports/upload.php";
	/**
	 * Formats one date as hour:minute day.month.two-digit-year, with each field zero-padded.
	 */
	private static final String TIMESTAMP_FORMAT = "%1$tH:%1$tM %1$td.%1$tm.%1$ty";

	/**
	 * Stays null until set; while it is null, uncaught exceptions are reported but not passed on.
	 */
	private Thread.UncaughtExceptionHandler originalUncaughtExceptionHandler = null;
	private final String id = String.valueOf(System.currentTimeMillis());

	public static final MobeedoUncaughtExceptionHandler getInstance() {
		if (instance == null) {
			instance = new MobeedoUncaughtExceptionHandler();
		}
		return instance;
	}

	private MobeedoUncaughtExceptionHandler() {
		
	}
	
	public void setOriginalUncaughtExceptionHandler(Thread.UncaughtExceptionHandler originalUncaughtExceptionHandler) {
		this.originalUncaughtExceptionHandler = originalUncaughtExceptionHandler;
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		try {
			final String message = "Uncaught Exception:\n" + formatStackTrace(e);
			Thread sender = new Thread(new Runnable() {
				@Override
				public void run() {
					sendLogMessageToServer(message);
				}
			});
			sender.start();
			// Posting happens on a separate thread because the crashing thread may be the main
			// thread, where Android refuses network calls. The join makes the report finish before
			// the original handler runs.
			sender.join();
		} catch(Exception e1) {
		} finally {
			// Runs even when formatting or sending fails, so the exception is always passed on
			// whenever an original handler is set.
			fireWithOriginalHandler(t, e);
		}
	}
	
	private void fireWithOriginalHandler(Thread t, Throwable e) {
		if (originalUncaughtExceptionHandler != null) {
			originalUncaughtExceptionHandler.uncaughtException(t, e);
		}	
	}

	public void sendLogMessageToServerAsync(final String message) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendLogMessageToServer(message);
			}
		}).start();
	}
	
	private void sendLogMessageToServer(String message) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		
		// Setup request
		HttpPost httpPost = new HttpPost(SERVER_URL);

		// Add parameters to HTTP request
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", id));
		// add some debug information (timestamp and user agent) to the message
		nvps.add(new BasicNameValuePair("message", addDebugInfo(message)));
		
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			httpClient.execute(httpPost);
		} catch(Exception e) {
		} finally {
			// Releases the client's connections whether or not the post succeeded; a new client is
			// created for every message.
			httpClient.getConnectionManager().shutdown();
		}
	}

	private String addDebugInfo(String message) {
		Settings settings = Settings.instance();
		return new StringBuilder( String.format(TIMESTAMP_FORMAT, new Date()) )
				.append("\t")
				.append(settings.getUserAgent())
				.append("\n")
				.append(message)
				.toString();
	}
	
	public static Thread makeUncaughtExceptionHandlingThread(Runnable runnable) {
		// capture uncaught exceptions of the new thread
		Thread t = new Thread(runnable);
		t.setUncaughtExceptionHandler( MobeedoUncaughtExceptionHandler.getInstance() );
		return t;
	}
	
	public static String formatStackTrace(Throwable cause) {
		String stacktrace = null;
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		cause.printStackTrace(printWriter);
		stacktrace = result.toString();
		printWriter.close();
		return stacktrace;
	}
	
}
