/*
 * Holds an axis-aligned latitude/longitude box, given as its north-east and south-west corners or
 * computed from a set of vertices. It can test whether a position lies inside the box, edges
 * included.
 */
package org.zenvavo.mobeedo.android.mapwidget;

public class LatLngBounds {
	private static final double	MIN_LAT	= -90;
	private static final double	MAX_LAT	= 90;
	private static final double	MIN_LNG	= -180;
	private static final double	MAX_LNG	= 180;

	private LatLng				ne;
	private LatLng				sw;

	public LatLngBounds(LatLng ne, LatLng sw) {
		this.ne = ne;
		this.sw = sw;
	}

	public LatLngBounds(LatLng[] polygon) {
		// Each extreme starts at the opposite limit, so the first vertex replaces them all. An
		// empty array leaves ne at (-90, -180) and sw at (90, 180), and then contains is false for
		// every point.
		double maxLat = MIN_LAT;
		double minLat = MAX_LAT;
		double maxLng = MIN_LNG;
		double minLng = MAX_LNG;
		for (int i = 0; i < polygon.length; i++) {
			LatLng curPos = polygon[i];
			if (curPos.lat() > maxLat) {
				maxLat = curPos.lat();
			}
			if (curPos.lat() < minLat) {
				minLat = curPos.lat();
			}
			if (curPos.lng() > maxLng) {
				maxLng = curPos.lng();
			}
			if (curPos.lng() < minLng) {
				minLng = curPos.lng();
			}
		}
		ne = new LatLng(maxLat, maxLng);
		sw = new LatLng(minLat, minLng);
	}

	public LatLng getNE() {
		return ne;
	}

	public LatLng getSW() {
		return sw;
	}

	public boolean contains(LatLng latLng) {
		// Plain comparisons, inclusive at every edge, so a point on a corner counts as inside.
		if (ne.lat() >= latLng.lat() && sw.lat() <= latLng.lat() && ne.lng() >= latLng.lng() && sw.lng() <= latLng.lng()) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return ne + " - " + sw;
	}
}
