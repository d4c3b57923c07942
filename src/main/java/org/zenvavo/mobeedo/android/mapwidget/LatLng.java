package org.zenvavo.mobeedo.android.mapwidget;

/**
 * A geographical position in degrees: latitude first, then longitude.
 */
public class LatLng {
	private final double	lat;
	private final double	lng;

	public LatLng(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double lat() {
		return lat;
	}

	public double lng() {
		return lng;
	}

	@Override
	public String toString() {
		return lat + ", " + lng;
	}
}
