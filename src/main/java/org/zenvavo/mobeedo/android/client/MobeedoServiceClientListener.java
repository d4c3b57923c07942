/*
 * Callback interface through which a service client reports registration, lists of info areas or
 * info points, location changes, applied settings and integer service error codes.
 */
package org.zenvavo.mobeedo.android.client;

import android.location.Location;

import java.util.List;

import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.model.InfoPoint;

public interface MobeedoServiceClientListener {
	void onCallbackRegistered();

	void onGetInfoAreas(List<InfoArea> infoareas, boolean position2D,
			boolean position3D);
	
	void onGetInfoPOIs(List<InfoPoint> infopoints);

	void onLocationChanged(Location location);

	void onSettingsApplied();

	void onServiceException(int errorCode);
}
