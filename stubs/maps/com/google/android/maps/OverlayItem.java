/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps), which is a platform
 * library and a tile renderer that no registry serves. Only the members that the app calls or
 * overrides, working on a plain background without tiles.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/**
 * One marker of an ItemizedOverlay.
 */
public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	/**
	 * @return the marker set for this item, or null when the overlay's default marker is used;
	 *         the state bits don't change it here
	 */
	public Drawable getMarker(int stateBitset) {
		return mMarker;
	}
}
