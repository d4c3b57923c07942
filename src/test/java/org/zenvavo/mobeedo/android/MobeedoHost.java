package org.zenvavo.mobeedo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zenvavo.mobeedo.android.service.MobeedoService;
import org.zenvavo.mobeedo.android.tools.Initializer;
import org.zenvavo.mobeedo.android.util.MobeedoConstants;
import org.zenvavo.mobeedo.android.util.Settings;

/**
 * The app's host: runs Mobeedo in Robolectric as Android would. README:
 * mvn test -Dtest=MobeedoHost -Dmobeedo.server=URL -Dmobeedo.locations="lat,lng;lat,lng"
 * Prints what the screen shows after each location and writes target/mobeedo.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = MobeedoHost.ShadowContextImplOfItsEra.class)
public class MobeedoHost {

	/**
	 * Android binds implicit service intents for apps that target SDK 20 or lower, as this one
	 * does; Robolectric refuses them whatever the target, so its check is replaced by Android's.
	 */
	@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
	public static class ShadowContextImplOfItsEra extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent service) {
			if (RuntimeEnvironment_application().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
				super.validateServiceIntent(service);
			}
		}
	}

	public ActivityController<Mobeedo> controller;
	public MobeedoService service;
	private int toastsSeen;

	/** Points the app at the server, binds the service and starts the tracking screen. */
	public Mobeedo start(String serverUrl) {
		Application app = RuntimeEnvironment_application();
		Settings.setContext(null);
		Initializer.initializeSettings(app);
		Settings settings = Settings.instance();
		settings.setWebServiceURL(serverUrl);
		settings.save();
		Intent bind = new Intent(MobeedoConstants.INTENT_ACTION_MOBEEDO_SERVICE);
		service = Robolectric.buildService(MobeedoService.class, bind).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, MobeedoService.class), service.onBind(bind));
		controller = Robolectric.buildActivity(Mobeedo.class).setup();
		settle();
		return controller.get();
	}

	private static Application RuntimeEnvironment_application() {
		return (Application) org.robolectric.RuntimeEnvironment.getApplication();
	}

	/** A fix as the location manager hands it to its listeners. */
	public void deliver(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment_application().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		settle();
	}

	/** Runs the main looper until the app's worker threads have handed on their results. */
	public static void settle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the screen shows: visible texts of the window and of the dialog on top, toasts, notification. */
	public String describe(Mobeedo activity) {
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out);
		out.append('\n');
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				out.append("dialog:");
				texts(dialog.getWindow().getDecorView(), out);
				out.append('\n');
			}
		}
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		NotificationManager nm = (NotificationManager) RuntimeEnvironment_application().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		return out.toString();
	}


	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(' ').append(((TextView) view).getText()).append(" |");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			if (group instanceof AdapterView && group.getChildCount() == 0 && ((AdapterView<?>) group).getCount() > 0) {
				out.append(" [").append(((AdapterView<?>) group).getCount()).append(" items]");
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the window into a PNG. */
	public static void screenshot(View root, File file) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void run() throws IOException {
		Mobeedo activity = start(System.getProperty("mobeedo.server", "http://127.0.0.1:9080/ws/1.3"));
		System.out.println("== started\n" + describe(activity));
		String locations = System.getProperty("mobeedo.locations", "");
		for (String pair : locations.split(";")) {
			if (pair.trim().isEmpty()) {
				continue;
			}
			String[] ll = pair.split(",");
			deliver(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
			System.out.println("== location " + pair + "\n" + describe(activity));
		}
		File png = new File(System.getProperty("mobeedo.screenshot", "target/mobeedo.png"));
		screenshot(activity.getWindow().getDecorView(), png);
		System.out.println("== screenshot " + png);
	}
}
