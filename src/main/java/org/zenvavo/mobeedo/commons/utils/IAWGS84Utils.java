package org.zenvavo.mobeedo.commons.utils;

/**
 * Distances on the WGS84 ellipsoid between two degree values of the same axis.
 */
public class IAWGS84Utils
{
	/** Semi-major axis of the WGS84 ellipsoid in meters. */
	public static final double SEMI_MAJOR_AXIS = 6378137.0;

	/** Semi-minor axis of the WGS84 ellipsoid in meters. */
	public static final double SEMI_MINOR_AXIS = 6356752.314245;

	/**
	 * East-west distance between two longitudes, measured along the equator.
	 */
	public static double getLongitudeDistanceInMeter ( double dEast, double dWest )
	{
		return Math.toRadians( Math.abs( dEast - dWest ) ) * SEMI_MAJOR_AXIS;
	}

	/**
	 * North-south distance between two latitudes, measured along a meridian with the mean radius
	 * of the meridian ellipse.
	 */
	public static double getLatitudeDistanceInMeter ( double dNorth, double dSouth )
	{
		return Math.toRadians( Math.abs( dNorth - dSouth ) ) * ( SEMI_MAJOR_AXIS + SEMI_MINOR_AXIS ) / 2;
	}
}
