package org.zenvavo.mobeedo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.zenvavo.mobeedo.android.gallery.CategoryGallery;
import org.zenvavo.mobeedo.android.model.InfoAreaGroup;
import org.zenvavo.mobeedo.android.model.InfoAreaGroupEntry;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.service.MobeedoService;
import org.zenvavo.mobeedo.android.tools.Initializer;
import org.zenvavo.mobeedo.android.util.MobeedoConstants;
import org.zenvavo.mobeedo.android.util.Settings;

/**
 * The app's host: runs Mobeedo in Robolectric as Android would. README:
 * mvn test -Dtest=MobeedoHost -Dmobeedo.server=URL -Dmobeedo.locations="lat,lng[,speed m/s];..."
 * Prints what the screen shows after each location and writes target/mobeedo.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {MobeedoHost.ShadowContextImplOfItsEra.class, MobeedoHost.ShadowGeocoderOfTheHost.class,
		MobeedoHost.ShadowActivityOfItsPlatform.class})
public class MobeedoHost {

	/**
	 * Managed dialogs as Android runs them (created, then prepared each time they are shown);
	 * Robolectric prepares them only when it creates them, before their onCreate.
	 */
	@Implements(Activity.class)
	public static class ShadowActivityOfItsPlatform extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Override
		@Implementation
		protected boolean showDialog(int id, Bundle bundle) {
			return Shadow.directlyOn(activity, Activity.class, "showDialog", ClassParameter.from(int.class, id),
					ClassParameter.from(Bundle.class, bundle));
		}

		@Override
		@Implementation
		protected void dismissDialog(int id) {
			Shadow.directlyOn(activity, Activity.class, "dismissDialog", ClassParameter.from(int.class, id));
		}

		@Override
		@Implementation
		protected void removeDialog(int id) {
			Shadow.directlyOn(activity, Activity.class, "removeDialog", ClassParameter.from(int.class, id));
		}

		/** The app's activities form one task, so the activity asked for is never already on top. */
		@Implementation
		protected boolean startActivityIfNeeded(Intent intent, int requestCode) {
			activity.startActivityForResult(intent, requestCode);
			return true;
		}
	}

	/** The host's geocoder: it knows the places put into PLACES, by name. */
	@Implements(Geocoder.class)
	public static class ShadowGeocoderOfTheHost {
		public static final Map<String, Address> PLACES = new HashMap<String, Address>();

		public static void place(String name, double latitude, double longitude) {
			Address address = new Address(Locale.getDefault());
			address.setFeatureName(name);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			PLACES.put(name, address);
		}

		@Implementation
		protected List<Address> getFromLocationName(String locationName, int maxResults) {
			Address address = PLACES.get(locationName);
			return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
		}
	}

	/**
	 * Android binds implicit service intents for apps that target SDK 20 or lower, as this one
	 * does; Robolectric refuses them whatever the target, so its check is replaced by Android's.
	 * And as on Android, a connection unbound before it was made is never told it is connected.
	 */
	@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
	public static class ShadowContextImplOfItsEra extends ShadowContextImpl {
		private static final Map<ServiceConnection, Connection> CONNECTIONS = new ConcurrentHashMap<ServiceConnection, Connection>();

		static class Connection implements ServiceConnection {
			final ServiceConnection connection;
			volatile boolean forgotten;

			Connection(ServiceConnection connection) {
				this.connection = connection;
			}

			public void onServiceConnected(ComponentName name, IBinder service) {
				if (!forgotten) {
					connection.onServiceConnected(name, service);
				}
			}

			public void onServiceDisconnected(ComponentName name) {
				if (!forgotten) {
					connection.onServiceDisconnected(name);
				}
			}
		}

		@Override
		protected void validateServiceIntent(Intent service) {
			if (RuntimeEnvironment_application().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
				super.validateServiceIntent(service);
			}
		}

		@Override
		@Implementation
		protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
			Connection connection = new Connection(conn);
			CONNECTIONS.put(conn, connection);
			return super.bindService(service, connection, flags);
		}

		@Override
		@Implementation
		protected void unbindService(ServiceConnection conn) {
			Connection connection = CONNECTIONS.remove(conn);
			if (connection != null) {
				connection.forgotten = true;
			}
			super.unbindService(connection != null ? connection : conn);
		}
	}

	public ActivityController<Mobeedo> controller;
	public MobeedoService service;
	private int toastsSeen;
	private static final List<MobeedoService> RUNNING = new ArrayList<MobeedoService>();

	/** Points the app at the server, binds the service and starts the tracking screen. */
	public Mobeedo start(String serverUrl) {
		Application app = RuntimeEnvironment_application();
		newProcess();
		Initializer.initializeSettings(app);
		Settings settings = Settings.instance();
		settings.setWebServiceURL(serverUrl);
		settings.save();
		Intent bind = new Intent(MobeedoConstants.INTENT_ACTION_MOBEEDO_SERVICE);
		service = Robolectric.buildService(MobeedoService.class, bind).create().get();
		RUNNING.add(service);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, MobeedoService.class), service.onBind(bind));
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		controller = Robolectric.buildActivity(Mobeedo.class).setup();
		settle();
		return controller.get();
	}

	/**
	 * Robolectric runs each test in a new application but keeps the classes' static state; a
	 * new process of the app starts without the settings context and the categories of the last.
	 */
	public static void newProcess() {
		Settings.setContext(null);
		try {
			for (String field : new String[] {"instance", "filter"}) {
				Field f = CategoryDAO.class.getDeclaredField(field);
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The apps started since the last call end as their processes end on Android: each service
	 * stops, and its timers with it, so none of them calls its server after its test.
	 */
	public static void endProcesses() {
		for (MobeedoService running : RUNNING) {
			running.onDestroy();
		}
		RUNNING.clear();
	}

	private static Application RuntimeEnvironment_application() {
		return (Application) org.robolectric.RuntimeEnvironment.getApplication();
	}

	/** A fix as the location manager hands it to its listeners, after the 30 s the app waits for between fixes. */
	public void deliver(double latitude, double longitude, float speed) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		location.setSpeed(speed);
		LocationManager lm = (LocationManager) RuntimeEnvironment_application().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		settle();
	}

	/**
	 * Lets at least 1.5 s pass on the main looper and in real time, and longer while the app's
	 * worker threads are still running, so that they can hand on their results.
	 */
	public static void settle() {
		for (int i = 0; i < 15 || (i < 150 && workersRunning()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean workersRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!thread.isDaemon() && thread.getName().matches("Thread-\\d+")) {
				return true;
			}
		}
		return false;
	}

	/** The gallery's categories, the selected one marked *, with their new/obsolete states. */
	public static String gallery(Mobeedo activity) {
		StringBuilder out = new StringBuilder("gallery:");
		CategoryGallery gallery = (CategoryGallery) activity.findViewById(R.id.categories);
		for (int i = 0; i < gallery.getCount(); i++) {
			InfoAreaGroup group = (InfoAreaGroup) gallery.getItemAtPosition(i);
			out.append(i == gallery.getSelectedItemPosition() ? " *" : " ")
					.append(CategoryDAO.instance().getCategory(group.getCategoryId()).getName())
					.append(new String[] {"", " (new)", " (obsolete)", ""}[group.getStatus()]);
		}
		texts(activity.findViewById(R.id.category_gallery_status), out);
		return out.toString();
	}

	/** The rows of the InfoArea list with their states, or the no-InfoAreas text. */
	public static String list(Mobeedo activity) {
		StringBuilder out = new StringBuilder();
		texts(activity.findViewById(R.id.noInfoAreas), out);
		ListView list = (ListView) activity.findViewById(R.id.infoAreaList);
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
			InfoAreaGroupEntry entry = (InfoAreaGroupEntry) list.getAdapter().getItem(i);
			out.append(" ").append(entry.getInfoArea().getDescription()).append(entry.isObsolete() ? " (obsolete)" : "")
					.append(entry.getInfoArea().isPrivate() ? " (private)" : "").append(" |");
		}
		return out.toString();
	}

	/** What the screen shows: the gallery, the list, the dialogs on top, the latest toast, the notification. */
	public String describe(Mobeedo activity) {
		StringBuilder out = new StringBuilder(gallery(activity)).append("\nlist:").append(list(activity)).append('\n');
		for (Dialog dialog : new LinkedHashSet<Dialog>(ShadowDialog.getShownDialogs())) {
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
			out.append("notification: ").append(n.number).append(' ').append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		return out.toString();
	}

	/** The visible texts of a dialog. */
	public static String texts(Dialog dialog) {
		StringBuilder out = new StringBuilder();
		texts(dialog.getWindow().getDecorView(), out);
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
			deliver(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()), ll.length > 2 ? Float.parseFloat(ll[2].trim()) : 0f);
			System.out.println("== location " + pair + "\n" + describe(activity));
		}
		File png = new File(System.getProperty("mobeedo.screenshot", "target/mobeedo.png"));
		screenshot(activity.getWindow().getDecorView(), png);
		System.out.println("== screenshot " + png);
	}
}
