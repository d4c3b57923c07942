/*
 * Drives the map screen through MobeedoHost. Tests deliver location fixes, click buttons, dispatch
 * synthetic touches, send orientation sensor events and click menu items. They then inspect the
 * MapView's center, its overlays, the dialogs shown and the pixels the map draws. Geo points are
 * turned into screen pixels through the map's current projection, so taps and pixel checks follow
 * the zoom and the center. Every test gets a freshly started app from the base class.
 */
package org.zenvavo.mobeedo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zenvavo.mobeedo.android.maps.OverlayPOI;

/** POIs, goto, follow and recenter, orientation and map mode on the map of the sample data. */
public class MapTest extends AppWithServerTest {

	private MapView map() {
		return (MapView) app.findViewById(R.id.mapView);
	}

	private OverlayPOI pois() {
		// Returns the first OverlayPOI, or null when POIs are hidden; a test uses that null to see
		// that the POI button removed the overlay.
		for (Overlay overlay : map().getOverlays()) {
			if (overlay instanceof OverlayPOI) {
				return (OverlayPOI) overlay;
			}
		}
		return null;
	}

	/** A finger on the map: a tap, or a drag by dx, dy pixels. */
	private void touch(int x, int y, int dx, int dy) {
		// All four events share the down time t and are 100 ms apart; dx and dy of 0 give a tap,
		// and the halfway move uses integer division, so dx 121 steps 60 then 121.
		long t = SystemClock.uptimeMillis();
		map().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		map().dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		map().dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		MobeedoHost.settle();
	}

	private Dialog tapMarker(int latitudeE6, int longitudeE6) {
		// The GeoPoint takes microdegrees, so 48208800 is 48.2088 degrees; a null Point lets
		// toPixels create one.
		Point p = map().getProjection().toPixels(new GeoPoint(latitudeE6, longitudeE6), null);
		touch(p.x, p.y - 5, 0, 0);
		// Returns the latest dialog ever shown, which can be an older one if the tap opened none.
		return ShadowDialog.getLatestDialog();
	}

	private void zoom(int child) {
		((ViewGroup) map().getZoomControls()).getChildAt(child).performClick();
		MobeedoHost.settle();
	}

	private int pixel(int x, int y) {
		// The whole map is drawn into a new ARGB_8888 bitmap on each call, so the pixel read
		// always reflects the current state.
		Bitmap bitmap = Bitmap.createBitmap(map().getWidth(), map().getHeight(), Bitmap.Config.ARGB_8888);
		map().draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	@Test
	public void poisShowOnTheMapAndListWhereTapped() {
		host.deliver(48.2088, 16.3722, 0);
		app.findViewById(R.id.overlayButton).performClick();
		assertEquals(2, pois().size());
		app.findViewById(R.id.poiButton).performClick();
		assertNull(pois());
		app.findViewById(R.id.poiButton).performClick();
		MobeedoHost.settle();
		assertEquals(2, pois().size());

		// At this zoom both markers answer the tap, giving a list dialog; item 1 is the second
		// row, the kiosk, whose page arrives in the url extra.
		Dialog list = tapMarker(48208800, 16372600);
		assertTrue(MobeedoHost.texts(list), MobeedoHost.texts(list).contains("POIs | Taxi stand Stephansplatz | Newspaper kiosk |"));
		((AlertDialog) list).getListView().performItemClick(null, 1, 1);
		assertEquals("http://127.0.0.1:9080/poi/kiosk", nextStartedActivity().getStringExtra("url"));
		zoom(1);
		zoom(1);
		assertTrue("apart at zoom 19", MobeedoHost.texts(tapMarker(48208800, 16372600)).contains("POI | Taxi stand Stephansplatz |"));

		// Counting the server's POI queries before zooming out shows that zooming out queries the
		// server again.
		int requests = server.requests("getInfoPOIByFilter");
		zoom(0);
		zoom(0);
		zoom(0);
		zoom(0);
		assertTrue(server.requests("getInfoPOIByFilter") > requests);
		assertEquals("zoom 15 shows relevance 20 and more: the opera", 1, pois().size());
		OverlayPOI shown = pois();
		// 0.0001 degrees of longitude is 111320 m × 0.0001 × cos 48.2° ≈ 7.4 m, and the overlay
		// object stays; from 16.3723 to 16.3727 is about 29.7 m, and it is replaced.
		host.deliver(48.2088, 16.3723, 0);
		assertSame("moved 7 m", shown, pois());
		host.deliver(48.2088, 16.3727, 0);
		assertNotSame("moved 30 m", shown, pois());
	}

	@Test
	public void privatePoisAreRed() throws Exception {
		// Logs in first so that the private POI is loaded along with the public ones.
		storedLogin("secret");
		host.deliver(48.2087, 16.3723, 0);
		app.findViewById(R.id.overlayButton).performClick();
		Point parking = map().getProjection().toPixels(new GeoPoint(48208600, 16372200), null);
		// Samples 35 px above each marker's point and 12 px to the side; red must beat green by
		// more than 40, while the other marker needs only red below green.
		int red = pixel(parking.x - 12, parking.y - 35);
		Point kiosk = map().getProjection().toPixels(new GeoPoint(48208700, 16372400), null);
		int grey = pixel(kiosk.x + 12, kiosk.y - 35);
		assertTrue(Integer.toHexString(red), Color.red(red) > Color.green(red) + 40);
		assertTrue(Integer.toHexString(grey), Color.red(grey) < Color.green(grey));
	}

	private AlertDialog gotoDialog(String strPlace) {
		app.findViewById(R.id.gotoButton).performClick();
		MobeedoHost.settle();
		// Every dialog ever shown is searched, because older dialogs stay in that list; the goto
		// dialog is the one still showing that has a gotoField.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			EditText field = (EditText) dialog.findViewById(R.id.gotoField);
			if (dialog.isShowing() && field != null) {
				field.setText(strPlace);
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				MobeedoHost.settle();
				return (AlertDialog) dialog;
			}
		}
		throw new AssertionError("no goto dialog");
	}

	@Test
	public void gotoMovesTheMapToThePlaceFound() {
		// The host's geocoder matches names exactly, so the empty name later finds no place and
		// shows the toast.
		MobeedoHost.ShadowGeocoderOfTheHost.place("Schoenbrunn", 48.185, 16.312);
		host.deliver(48.2085, 16.3712, 0);
		gotoDialog("Schoenbrunn");
		assertEquals(new GeoPoint(48185000, 16312000), map().getMapCenter());
		assertTrue(MobeedoHost.gallery(app), MobeedoHost.gallery(app).matches("gallery: \\*?Tourism and travel.*"));
		assertEquals(" Schoenbrunn Palace: tickets |", MobeedoHost.list(app));
		// The center stays put after a new fix, so goto turned following off.
		host.deliver(48.2086, 16.3713, 0);
		assertEquals("following stopped", new GeoPoint(48185000, 16312000), map().getMapCenter());
		gotoDialog("");
		assertEquals("No place found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void panningStopsFollowingAndRecenterFollowsAgain() {
		host.deliver(48.2085, 16.3712, 0);
		app.findViewById(R.id.overlayButton).performClick();
		// Drags by 120, 80 pixels, moving the center away from the last fix.
		touch(100, 300, 120, 80);
		GeoPoint panned = map().getMapCenter();
		assertNotEquals(new GeoPoint(48208500, 16371200), panned);
		host.deliver(48.2086, 16.3713, 0);
		assertEquals(panned, map().getMapCenter());
		// Three settles give the pulsing at least 4.5 s; the 10 animations counted for 5 pulses
		// come to two per pulse.
		MobeedoHost.settle();
		MobeedoHost.settle();
		MobeedoHost.settle();
		assertEquals("the recenter button pulses 5 times", 10, shadowOf((android.view.View) app.findViewById(R.id.recenterButton)).getAnimations().size());
		app.findViewById(R.id.recenterButton).performClick();
		MobeedoHost.settle();
		// Recenter jumps to the latest fix, and the next fix moves the center too, so following is
		// back on.
		assertEquals(new GeoPoint(48208600, 16371300), map().getMapCenter());
		host.deliver(48.2087, 16.3714, 0);
		assertEquals(new GeoPoint(48208700, 16371400), map().getMapCenter());
	}

	@Test
	public void orientationTurnsThePositionMarker() {
		host.deliver(48.2085, 16.3712, 0);
		app.findViewById(R.id.overlayButton).performClick();
		int x = map().getWidth() / 2, y = map().getHeight() / 2;
		// With heading 0 the marker's blue lies 6 px above the center; an azimuth of 90 degrees
		// moves it 6 px to the right.
		assertEquals("pointing north", Color.rgb(0x15, 0x65, 0xC0), pixel(x, y - 6));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setValues(new float[] {90f, 0f, 0f}).setTimestamp(1).build());
		assertEquals("pointing east", Color.rgb(0x15, 0x65, 0xC0), pixel(x + 6, y));
		assertNotEquals(Color.rgb(0x15, 0x65, 0xC0), pixel(x, y - 6));

		app.findViewById(R.id.orientationButton).performClick();
		// The orientation button unregisters the sensor listener, and pause and resume must not
		// register it again.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		controller().pause().resume();
		assertTrue("kept across pause and resume", shadowOf(sensors).getListeners().isEmpty());
		assertEquals(android.view.View.INVISIBLE, app.findViewById(R.id.circles).getVisibility());
	}

	@Test
	public void menuTogglesSatelliteMode() {
		// Menu.FIRST + 1 toggles satellite mode; the corner pixel changes along with the map
		// tiles.
		assertFalse(map().isSatellite());
		int plain = pixel(5, 5);
		shadowOf(app).clickMenuItem(Menu.FIRST + 1);
		assertTrue(map().isSatellite());
		assertNotEquals(plain, pixel(5, 5));
		shadowOf(app).clickMenuItem(Menu.FIRST + 1);
		assertFalse(map().isSatellite());
	}

	/**
	 * The host's activity controller, used for lifecycle steps such as pause and resume.
	 */
	private org.robolectric.android.controller.ActivityController<Mobeedo> controller() {
		return host.controller;
	}
}
