package org.zenvavo.mobeedo.android.mapwidget;

import java.util.ArrayList;
import java.util.List;

public final class GeoUtil {
	public static final double EARTH_RADUIS = 6378137;
	/**
	 * Latitude limit of the square Web Mercator map. groundResolution clips its input to this
	 * range.
	 */
	public static final double MAX_LATITUDE = 85.05112878;
	public static final double MIN_LATIDUDE = -85.05112878;
	public static final double MAX_LONGITUDE = 180;
	public static final double MIN_LONGITUDE = -180;

	/**
	 * Great circle distance between two positions.
	 * 
	 * @param from
	 * @param to
	 * @param unit
	 *            M = Miles, otherwise Kilometers
	 * @return
	 */
	public static double distance(LatLng from, LatLng to, char unit) {
		double latFrom = Math.toRadians(from.lat());
		double latTo = Math.toRadians(to.lat());
		double theta = Math.toRadians(to.lng()) - Math.toRadians(from.lng());
		// Uses the spherical law of cosines. Any unit other than 'M' yields kilometres.
		double dist = Math.sin(latFrom) * Math.sin(latTo) + Math.cos(latFrom) * Math.cos(latTo) * Math.cos(theta);
		dist = Math.acos(clip(dist, -1, 1));
		if (unit == 'M') {
			// earth radius in miles
			dist = dist * 3963.0;
		} else {
			// earth radius in km
			dist = dist * 6371.0;
		}
		return (dist);
	}

	public static double distanceKM(LatLng from, LatLng to) {
		return distance(from, to, 'K');
	}

	public static double distanceMiles(LatLng from, LatLng to) {
		return distance(from, to, 'M');
	}

	public static double calculateBearing(LatLng from, LatLng to) {
		double lat1 = Math.toRadians(from.lat());
		double lon1 = Math.toRadians(from.lng());
		double lat2 = Math.toRadians(to.lat());
		double lon2 = Math.toRadians(to.lng());
		double numerator = Math.sin(lon2 - lon1) * Math.cos(lat2);
		double denominator = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1);
		double bearing;
		bearing = Math.atan(numerator / denominator);
		bearing = Math.toDegrees(bearing);
		if (denominator < 0) {
			bearing = bearing + 180;
		} else if (bearing < 0) {
			bearing = bearing + 360;
		}
		if (bearing < 0) {
			bearing = bearing + 360;
		}
		return bearing;
	}

	/**
	 * Calculate Decimal Degrees values
	 * 
	 * @param degrees
	 * @param minutes
	 * @param seconds
	 * @return
	 */
	public static double DMStoDecimalDegrees(double degrees, double minutes, double seconds) {
		// The sign comes from degrees only, and minutes and seconds add to its magnitude. (-12,
		// 30, 36) gives -12.51.
		double resultDegrees = (degrees < 0) ? (Math.abs(degrees) + (minutes / 60) + (seconds / 3600)) * -1 : (degrees + (minutes / 60) + (seconds / 3600));
		return resultDegrees;
	}

	/**
	 * Takes one letter per level from 17 down to zoom+1, read from the lowest bits of x and y, and
	 * prefixes "t" once reversed. (1, 0, 16) gives "tr", and zoom 17 or above gives just "t".
	 */
	public static String getSatTileRef(int x, int y, int zoom) {
		StringBuffer result = new StringBuffer();
		double myX = x, myY = y;
		for (long i = 17; i > zoom; i--) {
			// A negative x or y gives a remainder of -1, which maps to no letter.
			double rx = myX % 2;
			myX = Math.floor(myX / 2);
			double ry = myY % 2;
			myY = Math.floor(myY / 2);
			result.append(getKeyholeDir(rx, ry));
		}
		result.append("t");
		result.reverse();
		return result.toString();
	}

	/**
	 * Builds one digit per level, most significant bit first, where an x bit adds 1 and a y bit
	 * adds 2. (3, 5, 3) gives "213", and zoom 0 gives "".
	 */
	public static String getQuadKey(int tileX, int tileY, int zoom) {
		StringBuilder quadKey = new StringBuilder();
		for (int i = zoom; i > 0; i--) {
			char digit = '0';
			int mask = 1 << (i - 1);
			if ((tileX & mask) != 0)
				digit++;
			if ((tileY & mask) != 0) {
				digit++;
				digit++;
			}
			quadKey.append(digit);
		}
		return quadKey.toString();
	}

	/**
	 * Determines the ground resolution (in meters per pixel)
	 * at a specified
	 * latitude and level of detail.
	 * 
	 * @param latitude
	 *            - Latitude (in degrees) at which to measure the ground
	 *            resolution.
	 * @param levelOfDetail
	 *            - Level of detail.
	 * @return The ground resolution, in meters per pixel.
	 */
	public static double groundResolution(double latitude, int levelOfDetail) {
		latitude = clip(latitude, MIN_LATIDUDE, MAX_LATITUDE);
		// At the equator and level 0 this is 2π × 6378137 / 256, about 156543 m per pixel.
		return Math.cos(latitude * Math.PI / 180) * 2 * Math.PI
				* EARTH_RADUIS / mapSize(levelOfDetail);
	}

	/**
	 * Determines the map width and height (in pixels) at a specified level of
	 * detail.
	 * 
	 * @param levelOfDetail
	 *            - Level of detail.
	 * @return The map width and height in pixels.
	 */
	public static int mapSize(int levelOfDetail) {
		// Level 0 gives 256 and level 3 gives 2048. From level 23 up the shift overflows int.
		return 256 << levelOfDetail;
	}

	/**
	 * Get a list of points lying on a circle
	 * 
	 * @param latitude
	 * @param longitude
	 * @param radius
	 *            in meters
	 * @return
	 */
	public static List<LatLng> getCirclePoints(double latitude, double longitude, double radius, int noOfPoints) {
		double latitudeRadians = Math.toRadians(latitude);
		double longitudeRadians = Math.toRadians(longitude);
		// The radius in metres divided by the earth radius gives the angular distance in radians.
		double angularDistance = radius / EARTH_RADUIS;

		double stepDegree = 360.0 / noOfPoints;
		double curDegree;
		List<LatLng> locations = new ArrayList<LatLng>();
		double latitudeOut, longitudeOut;
		// The bound is inclusive, so when the step divides 360 exactly the first point repeats at
		// 360. For example, 4 points yield 5 locations. noOfPoints must be positive.
		for (curDegree = 0; curDegree <= 360; curDegree += stepDegree) {
			double curDegreeRadians = Math.toRadians(curDegree);
			latitudeOut = Math.asin(Math.sin(latitudeRadians) * Math.cos(angularDistance) + Math.cos(latitudeRadians) * Math.sin(angularDistance) * Math.cos(curDegreeRadians));
			longitudeOut = longitudeRadians + Math.atan2(Math.sin(curDegreeRadians) * Math.sin(angularDistance) * Math.cos(latitudeRadians), Math.cos(angularDistance) - Math.sin(latitudeRadians) * Math.sin(latitudeOut));
			double latitudeDegree = latitudeOut * 180 / Math.PI;
			double longitudeDegree = longitudeOut * 180 / Math.PI;
			// Coordinates are passed to LatLng as degrees times 1E6, truncated, so 47.5 becomes
			// 47500000. Longitude is not wrapped to ±180.
			latitudeDegree *= 1E6;
			latitudeDegree = (int)latitudeDegree;
			longitudeDegree *= 1E6;
			longitudeDegree = (int)longitudeDegree;
			locations.add(new LatLng(latitudeDegree, longitudeDegree));
		}
		return locations;
	}

	/**
	 * Clips a number to the specified minimum and maximum values.
	 * 
	 * @param n
	 *            - The number to clip.
	 * @param minValue
	 *            - Minimum allowable value.
	 * @param maxValue
	 *            - Maximum allowable value.
	 * @return The clipped value.
	 */
	public static double clip(double n, double minValue, double maxValue) {
		// If minValue exceeds maxValue the result is always maxValue.
		return Math.min(Math.max(n, minValue), maxValue);
	}

	/**
	 * Gives the letter for one x/y bit pair: q (0,0), r (1,0), t (0,1), s (1,1). Any other pair
	 * gives "".
	 */
	private static String getKeyholeDir(double x, double y) {
		if (x == 1) {
			if (y == 1)
				return "s";
			else if (y == 0)
				return "r";
		} else if (x == 0) {
			if (y == 1)
				return "t";
			else if (y == 0)
				return "q";
		}
		return "";
	}
}
