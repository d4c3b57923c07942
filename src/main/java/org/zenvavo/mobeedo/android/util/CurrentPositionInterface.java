/*
 * Gives callers the current latitude, longitude, location and speed.
 */
package org.zenvavo.mobeedo.android.util;

import android.location.Location;

public interface CurrentPositionInterface {
	double getCurrentLatitude();
	double getCurrentLongitude();
	Location getCurrentLocation();
	Float getCurrentSpeed();
}
