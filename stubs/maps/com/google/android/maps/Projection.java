/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps), which is a platform
 * library and a tile renderer that no registry serves. Only the members that the app calls or
 * overrides, working on a plain background without tiles.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Turns positions into screen pixels of a MapView.
 */
public interface Projection {

	/**
	 * @param out the point to fill, or null for a new one
	 * @return the pixel of the position, relative to the view's top left corner
	 */
	Point toPixels(GeoPoint in, Point out);
}
