/*
 * Subscribes to GPS and network location updates and forwards the fixes it accepts to one
 * LocationReceiverListener, keeping the last accepted fix as the current location. register and
 * unregister are guarded by a flag, so repeated calls neither add a second subscription nor remove
 * one twice. A shared gpsAvailable flag is set by GPS fixes and GPS status changes. While it is
 * true, network fixes are dropped unless no fix has been accepted yet.
 */
package org.zenvavo.mobeedo.android.receivers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import org.zenvavo.mobeedo.android.util.MobeedoConstants;

public class LocationReceiver implements LocationListener {
	private static final String TAG = LocationReceiver.class.getSimpleName();
	
	private Context			context;

	/**
	 * True between a register call and the next unregister call. It keeps requestLocationUpdates
	 * and removeUpdates from running twice.
	 */
	private boolean			registered;
	private LocationReceiverListener			listener;
	
	private Location						currentLocation = null;
	/**
	 * Set true by any GPS fix and by onStatusChanged while GPS reports AVAILABLE. register resets
	 * it, and a GPS status other than AVAILABLE clears it.
	 */
	private boolean	gpsAvailable = false;
	
	public LocationReceiver(Context context, LocationReceiverListener listener) {
		super();

		if (context == null) {
			throw new IllegalArgumentException("Context cannot be NULL");
		}
		if (listener == null) {
			throw new IllegalArgumentException("Listener must not be NULL");
		}
		
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Starts listening for location changes
	 */
	public void register() {
		if (!registered) {	// prevent duplicate caller
			registered = true;
			
			// Resetting here lets network fixes through again until GPS proves itself in the new
			// session.
			gpsAvailable = false;
			
			LocationManager lm = getLocationManager();
		    
			// Both providers use the same listener and the same limits, so onLocationChanged
			// receives both kinds of fix and tells them apart by provider name.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, MobeedoConstants.GPS_MIN_TIME, MobeedoConstants.GPS_MIN_METER, this);
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MobeedoConstants.GPS_MIN_TIME, MobeedoConstants.GPS_MIN_METER, this);
		}
	}

	/**
	 * Stop listening for location changes
	 */
	public void unregister() {
		if (registered) {
			LocationManager lm = getLocationManager();
			// One removeUpdates call ends both provider subscriptions, because both were made with
			// this listener.
			lm.removeUpdates(this);
			
			registered = false;
		}
	}
	
	protected LocationManager getLocationManager() {
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager;
	}
 
	public Location getCurrentLocation() {
		return currentLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
		boolean broadcast = false;
		
		if (location != null) {
			boolean isGpsLocation = isGpsLocation(location);
			
			if (isGpsLocation) {
				gpsAvailable = true;
			}
			// network locations are only used while no gps fix is available
			if (!isCurrentLocationAvailable() || isGpsLocation || (isNetworkLocation(location) && !gpsAvailable)) {
				broadcast = true;
			}
		}
		
		if (broadcast) {
			// currentLocation changes only on an accepted fix, so getCurrentLocation returns null
			// until the first accepted fix.
			currentLocation = location;
			listener.onLocationChanged(currentLocation);
		}
	}

	private boolean isCurrentLocationAvailable() {
		return currentLocation != null;
	}

	private boolean isGpsLocation(Location location) {
		return location.getProvider().equals(LocationManager.GPS_PROVIDER);
	}
	private boolean isNetworkLocation(Location location) {
		return location.getProvider().equals(LocationManager.NETWORK_PROVIDER);
	}
	
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Only GPS status reports change the flag. Network provider status is ignored.
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			gpsAvailable = status == LocationProvider.AVAILABLE; 
		}
	}

	public interface LocationReceiverListener {
		public void onLocationChanged(Location location);
	}
}
