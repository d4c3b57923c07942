/*
 * Base for tests that run the app against a StandInProcess server loaded with the sample data
 * file. The server starts once per test class and stops after the class. Before each test a new
 * MobeedoHost starts the app, pointed at the server's address. After each test the services that
 * were started are destroyed, so that their timers stop calling the server. Subclasses use the
 * protected fields and helpers to log in, read notifications and see which activities the app
 * launched.
 */
package org.zenvavo.mobeedo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.zenvavo.mobeedo.android.service.MobeedoServiceInterface;
import org.zenvavo.mobeedo.android.util.Settings;

/** The app started by its host against the stand-in server on the sample data, for the app's job tests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {MobeedoHost.ShadowContextImplOfItsEra.class, MobeedoHost.ShadowGeocoderOfTheHost.class,
		MobeedoHost.ShadowActivityOfItsPlatform.class})
public abstract class AppWithServerTest {

	// Static because the @BeforeClass and @AfterClass methods that set and stop it must be static;
	// all tests of a class share it.
	protected static StandInProcess server;
	protected MobeedoHost host;
	protected Mobeedo app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInProcess("stubs/server/sample-data.json");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void startApp() {
		host = new MobeedoHost();
		app = host.start(server.address);
	}

	@After
	public void endApps() {
		MobeedoHost.endProcesses();
	}

	/** anna's credentials stored with an expired ticket, and the service told, as the settings screen does. */
	protected void storedLogin(String password) throws Exception {
		Settings settings = Settings.instance();
		settings.setUsername("anna");
		settings.setPassword(password);
		settings.setTicket("expired");
		settings.save();
		// Saving alone is not enough: the service is reached through its binder interface and told
		// that the settings changed, as the settings screen does.
		MobeedoServiceInterface.Stub.asInterface(host.service.onBind(null)).notifySettingsChanged();
	}

	protected static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Takes the first notification posted; it throws IndexOutOfBoundsException when none has
		// been posted.
		return shadowOf(nm).getAllNotifications().get(0);
	}

	protected static Intent nextStartedActivity() {
		// Each call consumes one started activity, so it returns null once no further activity has
		// been started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
