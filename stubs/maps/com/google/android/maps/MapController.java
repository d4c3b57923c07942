/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps), which is a platform
 * library and a tile renderer that no registry serves. Only the members that the app calls or
 * overrides, working on a plain background without tiles.
 */
package com.google.android.maps;

/**
 * Moves and zooms a MapView.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * @return the zoom level set, within 1 and 21
	 */
	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}

	public boolean zoomIn() {
		int zoom = mapView.getZoomLevel();
		return setZoom(zoom + 1) != zoom;
	}

	public boolean zoomOut() {
		int zoom = mapView.getZoomLevel();
		return setZoom(zoom - 1) != zoom;
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	/**
	 * Moves to the point at once; the stand-in doesn't animate.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
