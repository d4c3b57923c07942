package org.zenvavo.mobeedo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The app started by its host against the stand-in server on the sample data, for the app's job tests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {MobeedoHost.ShadowContextImplOfItsEra.class, MobeedoHost.ShadowGeocoderOfTheHost.class,
		MobeedoHost.ShadowActivityOfItsPlatform.class})
public abstract class AppWithServerTest {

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

	protected static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications().get(0);
	}

	protected static Intent nextStartedActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
