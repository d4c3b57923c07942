package org.zenvavo.mobeedo.android.mapwidget;

import android.graphics.Point;

/**
 * A projection interface for projection between geo coordinates and screen
 * pixel coordinates.
 */
public interface MProjection {

	/**
	 * Takes view-relative pixel coordinates.
	 */
	public LatLng fromPixels(int x, int y);

	/**
	 * Returns the pixel coordinates representing the given geographic location.
	 * This method doesn't take map rotation into account.
	 * 
	 * @param geoPoint The geographic location that you want to convert to pixel
	 *        coordinates.
	 * @param pixelPoint Point instance will be created if null was
	 *        passed.
	 * @return The Point object containing the pixel coordinates representing
	 *         the given latitude/longitude value. If the param pixelPoint was
	 *         provided the result will be written into it and then returned.
	 */
	public Point toPixels(LatLng geoPoint, Point pixelPoint);

    /**
     * Requests a redraw; MMapView's implementation uses postInvalidate, so it may be called off
     * the UI thread.
     */
    public void invalidate();
}
