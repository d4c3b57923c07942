/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps), which is a platform
 * library and a tile renderer that no registry serves. Only the members that the app calls or
 * overrides, working on a plain background without tiles.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;

/**
 * Something drawn over the map. The map draws its overlays in list order.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * A tap at the given pixel; true when this overlay took it.
	 */
	boolean onTap(Point tap, MapView mapView) {
		return false;
	}
}
