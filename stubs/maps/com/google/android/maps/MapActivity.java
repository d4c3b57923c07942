/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps), which is a platform
 * library and a tile renderer that no registry serves. Only the members that the app calls or
 * overrides, working on a plain background without tiles.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * An activity that shows a MapView.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();

	protected boolean isLocationDisplayed() {
		return false;
	}
}
