package org.zenvavo.mobeedo.android.maps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.io.IOException;
import java.util.List;

import org.zenvavo.mobeedo.android.Mobeedo;
import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.client.MobeedoServiceClient;
import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.mapwidget.LatLngBounds;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.receivers.LocationReceiver;
import org.zenvavo.mobeedo.android.tools.MotionDistanceDetector;
import org.zenvavo.mobeedo.android.util.Tools;

/**
 * Links the map view to the service client. It follows location fixes, orientation sensor events
 * and touches, keeps the follow-me state, and requests POIs and areas again after the map moves.
 */
public class MobeedoMapController implements LocationReceiver.LocationReceiverListener, SensorEventListener,
		View.OnTouchListener {

	// motion distance for onTouch-Event
	private static final int MIN_MOVE_PIXELS = 11;

	protected static final int MSG_GET_AREA_FAILED = 2;
	protected static final int MSG_GET_AREA_SUCCESS = 1;
	protected static final int MSG_GET_POI_FAILED = 4;
	protected static final int MSG_GET_POI_SUCCESS = 3;

	public static int nextAreaRequestID = 0;
	public static int currentAreaRequestID = 0;
	public static int nextPOIRequestID = 0;
	public static int currentPOIRequestID = 0;

	private MapController mapController = null;

	private boolean followMe = false;
	/**
	 * Starts as true, so the first location fix in onLocationChanged turns following on.
	 */
	private boolean followMeRequested = true;

	private Location lastPoiPosition = null;
	private Location realPosition = null;

	private MapView map = null;
	private OverlayPOI poiOverlay = null;
	private boolean showInfoPois = false;
	private boolean showOrientation = false;

	private MobeedoServiceClient serviceClient = null;
	private Context context = null;
	private OverlayOrientation orientationCircles;
	private OverlayLocation locationOverlay;

	private boolean satMode = false;

	private MotionDistanceDetector motionDistanceDetector = new MotionDistanceDetector();

	// the zoomlevel of the latest info POI update
	private int lastPoiZoom = 1000;

	private Drawable defaultPOI;

	/**
	 * Used to ignore UP events under special conditions.
	 */
	private boolean ignoreUpEvent = false;

	public MobeedoMapController(MapView map, MobeedoServiceClient serviceClient) {
		this.map = map;
		this.serviceClient = serviceClient;
		map.setOnTouchListener(this);
		context = map.getContext();
		defaultPOI = context.getResources().getDrawable(R.drawable.default_poi);
		mapController = map.getController();
		mapController.setZoom(17);

		this.map.setReticleDrawMode(MapView.ReticleDrawMode.DRAW_RETICLE_NEVER);

		this.map.setEnabled(true);
		satMode = map.isSatellite();
		// The context must be the Mobeedo activity; these casts fail for any other context.
		RelativeLayout zoomContainer = (RelativeLayout) ((Mobeedo) context)
				.findViewById(R.id.zoomContainer);
		orientationCircles = (OverlayOrientation) ((Mobeedo) context).findViewById(R.id.circles);

		ZoomControls zoomControls = (ZoomControls) this.map.getZoomControls();
		// Zoom button clicks change the zoom without an UP event on the map, so each click
		// refreshes POIs and circles itself.
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mapController.zoomIn();
				updateInfoPOIs();
				updateOrientationCircles();
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mapController.zoomOut();
				updateInfoPOIs();
				updateOrientationCircles();
			}
		});

		zoomContainer.addView(zoomControls);

		this.map.setOnTouchListener(this);

		locationOverlay = new OverlayLocation(context);
		this.map.getOverlays().add(locationOverlay);
	}

	public Location getVirtualPosition() {
		return toLocation(map.getMapCenter());
	}

	/**
	 * Calculate the location of a gMap-position.
	 * 
	 * @param p
	 *            the GeoPoint
	 * @return the geographical position
	 */
	public Location toLocation(GeoPoint p) {
		// Converts E6 micro-degrees to degrees, for example 48208000 becomes 48.208.
		Location l = new Location("gps");
		l.setLatitude(p.getLatitudeE6() / 1E6d);
		l.setLongitude(p.getLongitudeE6() / 1E6d);
		return l;
	}

	public void setInfoPoints(List<InfoPoint> infoPoints) {
		// Any old POI overlay is removed first, so at most one is on the map. A null or empty
		// list, or hidden POIs, only clears the overlay.
		if (showInfoPois && infoPoints != null && infoPoints.size() > 0) {
			clearInfoPOIs(false);
			poiOverlay = new OverlayPOI(context, map, infoPoints, defaultPOI);
			map.getOverlays().add(poiOverlay);
			map.postInvalidate();
		} else {
			clearInfoPOIs(true);
		}
	}

	public boolean getShowPoi() {
		return showInfoPois;
	}

	public boolean getShowOrientation() {
		return showOrientation;
	}

	public void setPosition(GeoPoint newLocation, boolean updateAreas, boolean virtual) {
		if (newLocation != null) {
			mapController.setCenter(newLocation);
			updateInfoPOIs();

			if (((Mobeedo) context).showInfoAreas && updateAreas) {
				updateInfoAreas(virtual);
			}
			updateOrientationCircles();
		}
	}

	/**
	 * Updates the info areas with the current location
	 * 
	 * @return <code>true</code>, if successful; <code>false</code> otherwise
	 */
	public boolean updateInfoAreas(boolean virtual) {
		boolean result = false;
		Location l = getVirtualPosition();
		if (l != null && serviceClient.isServiceAvailable()) {
			serviceClient.getInfoAreas(l, virtual, false);
			result = true;
		}
		return result;
	}

	/**
	 * Updates the info points with the current location Same as calling <code>
	 * updateInfoPOIs(false)
	 * </code>
	 * 
	 * @return <code>true</code> if successful
	 * 
	 * @see #updateInfoPOIs(boolean)
	 */
	public boolean updateInfoPOIs() {
		return updateInfoPOIs(false);
	}

	/**
	 * Updates the info points with the current location.
	 * @param force request even if position and zoom level are unchanged
	 * @return <code>true</code> if successful 
	 */
	public boolean updateInfoPOIs(boolean force) {
		Location newLocation = getVirtualPosition();
		int newZoom = map.getZoomLevel();

		// check whether a request is necessary
		boolean positionChanged;
		// positionChanged is true when the center moved less than 25 m and the zoom is unchanged.
		// A request is then skipped unless forced. With no earlier request, lastPoiPosition is
		// null and a request is always made.
		if (lastPoiPosition != null
				&& lastPoiPosition.distanceTo(newLocation) < 25.0F
				&& (lastPoiZoom == newZoom)) {
			positionChanged = true;
		} else {
			positionChanged = false;
		}

		boolean requested;
		if (serviceClient.isServiceAvailable() && showInfoPois && (!positionChanged || force)) {
			if (Tools.gMapZoomtoRelevance(newZoom) > Tools.gMapZoomtoRelevance(lastPoiZoom)) {
				Toast.makeText(context, R.string.msg_pois_relevance_changed, android.widget.Toast.LENGTH_LONG)
						.show();
			}
			// Position and zoom are recorded before the request is sent. A later call within 25 m
			// at the same zoom then skips the request even if this one fails.
			lastPoiPosition = newLocation;
			lastPoiZoom = newZoom;
			serviceClient.getInfoPOIs(getMapBounds(), newZoom);
			requested = true;
		} else {
			requested = false;
		}
		return requested;
	}

	private void clearInfoPOIs(boolean invalidateMap) {
		if (poiOverlay != null) {
			map.getOverlays().remove(poiOverlay);
		}
		poiOverlay = null;
		if (invalidateMap) {
			map.postInvalidate();
		}
	}

	public LatLngBounds getMapBounds() {
		// Half spans in degrees, for example a span of 20000 E6 gives 0.01. The bounds run from
		// the north-east to the south-west corner.
		double latSpan2 = ((double) map.getLatitudeSpan()) / 1E6d / 2d;
		double lngSpan2 = ((double) map.getLongitudeSpan()) / 1E6d / 2d;

		double cLat = getVirtualPosition().getLatitude();
		double cLng = getVirtualPosition().getLongitude();

		return new LatLngBounds(new LatLng(cLat + latSpan2, cLng + lngSpan2), new LatLng(cLat
				- latSpan2, cLng - lngSpan2));
	}

	/**
	 * Centers the Map on the real position
	 */
	public boolean centerMap() {
		boolean ret;
		// Without a fix the map is left where it is and false is returned.
		if (realPosition != null) {
			mapController.setCenter(toGeoPoint(realPosition));
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Is the map centered on the real position?
	 * 
	 * @return true for yes
	 */
	public boolean isFollowMe() {
		return followMe;
	}

	/**
	 * Starts or stops following the real position and updates the recenter
	 * status of the toolbar.
	 * 
	 * @param followMe
	 *            if <code>true</code>, following is started; otherwise it is
	 *            stopped
	 */
	protected void setFollowMe(boolean followMe) {
		this.followMe = followMe;
		// Any explicit change clears a pending follow request.
		followMeRequested = false;
		if (followMe) {
			centerMap();
			updateOrientationCircles();
			((Mobeedo) context).bottomToolbar.setRecenterStatus(2);
		} else {
			if (realPosition != null) {
				((Mobeedo) context).bottomToolbar.setRecenterStatus(0);
			}
		}
	}

	public boolean isFollowMeRequested() {
		return followMeRequested;
	}

	public boolean requestFollowMe() {
		boolean result;
		// Returns true only when following is deferred until a fix arrives. Following at once
		// returns false, because setFollowMe clears followMeRequested.
		if (followMe) {
			result = false;
		} else {
			if (realPosition != null) {
				setFollowMe(true);
				// By now setFollowMe has centred the map on the real position, so POIs and areas
				// load there.
				setPosition(map.getMapCenter(), true, false);
			} else {
				// no position yet: follow as soon as one arrives
				setFollowMe(false);
				((Mobeedo) context).bottomToolbar.setRecenterStatus(2);
				// This must come after setFollowMe(false), which clears the flag.
				followMeRequested = true;
			}
			result = followMeRequested;
		}
		return result;
	}

	public void setShowInfoPois(boolean show) {
		this.showInfoPois = show;

		if (show) {
			// Forced, so POIs load even when position and zoom match the last request.
			updateInfoPOIs(true);
		} else {
			if (poiOverlay != null) {
				map.getOverlays().remove(poiOverlay);
				map.invalidate();
			}
		}
	}

	public void setShowOrientation(boolean show) {
		showOrientation = show;

		locationOverlay.setShowOrientation(show);
		if (!show) {
			orientationCircles.setVisibility(View.INVISIBLE);
		} else {
			orientationCircles.setVisibility(View.VISIBLE);
		}
		updateOrientationCircles();

		map.invalidate();
	}

	/**
	 * Makes <code>map</code> clickable or not.
	 * 
	 * @param enabled
	 *            whether the map is clickable
	 */
	public void toggleMapFunctions(boolean enabled) {
		map.setClickable(enabled);
	}

	public void toggleMapMode() {
		satMode = !satMode;
		map.setSatellite(satMode);
	}

	public boolean onTouch(View v, MotionEvent event) {

		// check for stopping followMe
		if ((followMe || followMeRequested)
				&& motionDistanceDetector.feed(event) > MIN_MOVE_PIXELS) {
			followMeRequested = false;
			if (followMe) {
				setFollowMe(false);
			}
		}
		// The detector must run before the UP check. It reports a fling on the UP event itself,
		// and onFling sets ignoreUpEvent in time to skip this refresh.
		gd.onTouchEvent(event);
		if (!ignoreUpEvent) {
			// refresh POIs and circles once the touch gesture ends
			if (event.getAction() == MotionEvent.ACTION_UP) {
				updateInfoPOIs();
				updateOrientationCircles();
			}
		}
		// Reset after every event, so the flag suppresses at most one UP.
		ignoreUpEvent = false;
		// Returning false leaves the event to the MapView, which still pans.
		return false;
	}

	GestureDetector gd = new GestureDetector(new GestureDetector.OnGestureListener() {

		public boolean onDown(MotionEvent e) {
			// dummy
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// skips the update on the following UP event
			ignoreUpEvent = true;
			// update once the fling has settled
			map.postDelayed(new Runnable() {

				public void run() {
					updateInfoPOIs();
					updateOrientationCircles();
				}
			}, 500);
			return true;
		}

		public void onLongPress(MotionEvent e) {
			// dummy
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// dummy
			return false;
		}

		public void onShowPress(MotionEvent e) {
			// dummy
		}

		public boolean onSingleTapUp(MotionEvent e) {
			// dummy
			return false;
		}
	});

	private static final String MYTAG = MobeedoMapController.class.getSimpleName();

	/**
	 * Searches for the location corresponding to the input string with the
	 * geocoder.
	 * 
	 * @param search
	 *            String for the search
	 * @return the found position, or <code>null</code> if none was found
	 */
	public GeoPoint searchGoTo(String search) {
		// Geocoder lookups block the calling thread. An IOException is logged and yields null, the
		// same as no match.
		Geocoder geocoder = new Geocoder(context);
		List<Address> addresses = null;
		try {
			addresses = geocoder.getFromLocationName(search, 1);
		} catch (IOException e) {
			Log.e(MYTAG, "IOProblem");
		}
		GeoPoint point;
		if (addresses != null && addresses.size() > 0) {
			Address address = addresses.get(0);
			point = new GeoPoint((int) (address.getLatitude() * 1E6), (int) (address.getLongitude() * 1E6));
		} else {
			point = null;
		}
		return point;
	}

	/**
	 * Execute the goto feature. Sets the map position to the specified
	 * position, stops following and sets the loading state.
	 * 
	 * @param point
	 *            Position to centre map
	 * @see Mobeedo#setLoading(boolean)
	 */
	public void execGoTo(GeoPoint point) {
		mapController.animateTo(point);
		// Following stops so the next fix does not pull the map back to the real position.
		setFollowMe(false);
		((Mobeedo) context).setLoading(true);
		setPosition(point, true, true);
		updateInfoAreas(true);
	}

	public void onLocationChanged(Location newLocation) {

		GeoPoint geoPoint = new GeoPoint((int) (newLocation.getLatitude() * 1E6),
				(int) (newLocation.getLongitude() * 1E6));

		// Stored before setFollowMe, because centerMap reads realPosition.
		realPosition = newLocation;
		locationOverlay.updatePosition(newLocation);
		if (followMeRequested) {
			setFollowMe(true);
		}

		// When not following, status 1 marks that a fix exists but the map is not centred on it.
		if (followMe) {
			setPosition(geoPoint, false, false);
		} else {
			((Mobeedo) context).bottomToolbar.setRecenterStatus(1);
		}

		map.postInvalidate();
	}
	
	public boolean hasRealPosition() {
		return realPosition != null;
	}

	public Location getRealPosition() {
		return realPosition;
	}

	/**
	 * The cast truncates toward zero, for example 12.3456789 becomes 12345678.
	 */
	public static GeoPoint toGeoPoint(Location l) {
		return new GeoPoint((int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6));
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		// Heading updates are ignored until the first fix. Only the marker area is redrawn, using
		// the screen point from the last draw.
		if (realPosition != null) {
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				locationOverlay.updateRotation(event.values[0]);
				map.invalidate(locationOverlay.getBounds());
			}
		}
	}

	public void updateOrientationCircles() {
		if (getShowOrientation()) {
			orientationCircles.updateDistances(map.getLatitudeSpan() / 1000000d, map
					.getLongitudeSpan() / 1000000d, map.getMapCenter(), map.getWidth());
		}
	}
}
