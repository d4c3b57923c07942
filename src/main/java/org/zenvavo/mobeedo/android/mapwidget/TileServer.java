package org.zenvavo.mobeedo.android.mapwidget;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * This abstract class can be extended to create tile servers.
 * Subclasses implement getTileUrl(int, int, int).
 *
 */
public abstract class TileServer {

	private TileCache cache;
	protected double[] longitudeDegreeWidthInPixels;
	protected double[] longitudeRadianWidthInPixels;
	protected PointF[] mapCenterInPixelsAtZoom;
	protected int[] mapSizeAtZoom;
	protected final int minimumZoomLevel;
	protected final int maximumZoomLevel;
	protected final int tileSize;
	protected String tileExtension = ".png";

	/**
	 * Creates a TileServer configured with a specific minimum and maximum zoom level
	 * @param minimumZoomLevel minimum required zoom level for the map to display
	 * @param maximumZoomLevel maximum zoom level supported by the map
	 * @param tileSize number of pixels for a dimension of a tile
	 */
	public TileServer(Drawable tileLoading, Drawable tileNotAvailable, int minimumZoomLevel, int maximumZoomLevel,
			int tileSize, String url, boolean xr2l, boolean yt2b) {
		this.cache = new TileCache(this, tileLoading, tileNotAvailable, url);
		this.minimumZoomLevel = minimumZoomLevel;
		this.maximumZoomLevel = maximumZoomLevel;
		this.tileSize = tileSize;
		init();
	}
	
	public void setUseSDCard(boolean use) throws SDCardException {
		cache.setUseSDCard(use);
	}
	
	public void setUseInternet(boolean use) {
		cache.setUseInternet(use);
	}
	
	/**
	 * Init is needed once, when minimum and maximum zoom level is available.
	 */
	protected void init() {
		// Arrays are indexed by zoom. Slots below minimumZoomLevel stay 0 or null.
		longitudeDegreeWidthInPixels = new double[maximumZoomLevel + 1];
		longitudeRadianWidthInPixels = new double[maximumZoomLevel + 1];
		mapCenterInPixelsAtZoom = new PointF[maximumZoomLevel + 1];
		mapSizeAtZoom = new int[maximumZoomLevel + 1];
		
		for (int z = minimumZoomLevel; z <= maximumZoomLevel; z++) {
			// E.g. zoom 3, tileSize 256 gives mapSize 2048, about 5.69 px per degree, and a centre
			// of 1024. mapSize must fit in an int, so with 256 px tiles the zoom can be at most
			// 22.
			int twoPowerZoom = (int) Math.pow(2, z);
			int mapSize = twoPowerZoom * tileSize;
			mapSizeAtZoom[z] = mapSize;
			longitudeDegreeWidthInPixels[z] = mapSize / 360.;
			longitudeRadianWidthInPixels[z] = mapSize / (2. * Math.PI);
			final int center = mapSizeAtZoom[z] / 2;
			mapCenterInPixelsAtZoom[z] = new PointF(center, center);
		}
	}

	/**
	 * Returns a drawable tile as specified by properties
	 * 
	 * @param x
	 *            x coordinate (think java 2DArray) of tile to draw
	 * @param y
	 *            y coordinate (think java 2DArray) of tile to draw
	 * @param zoom
	 *            zoom level of tile to draw
	 * @return drawable tile
	 */
	public Drawable getTile(int x, int y, int zoom, View view) {
		String quadKey = GeoUtil.getQuadKey(x, y, zoom);
		return cache.getTile(quadKey, view);
	}

	/**
	 * Get pixel coordinates on the map for the given location
	 * @return pixel coordinate
	 */
	public Point getPixelPos(double lat, double lng, int zoom) {
		return new Point(lngToX(lng, zoom), latToY(lat, zoom));
	}

	/**
	 * @return geo coordinate of the given pixel position
	 */
	public LatLng getGeoPos(int x, int y, int zoom) {
		return new LatLng(yToLat(y, zoom), xToLng(x, zoom));
	}
	
	/**
	 * Computes the tile column containing the given longitude.
	 * @param z zoom
	 * @return tile column
	 */
	public int lngToTileX(double lng, int z) {
		// Integer division, e.g. lng 0 at zoom 1 with 256 px tiles gives pixel 256, which is
		// column 1.
		return lngToX(lng, z) / tileSize;
	}

	/**
	 * Computes the tile row containing the given latitude.
	 * @param z zoom
	 * @return tile row
	 */
	public int latToTileY(double lat, int z) {
		return latToY(lat, z) / tileSize;
	}

	private int lngToX(double lng, int z) {
		// +.5 rounds to the nearest pixel. The clip keeps lng 180 on the last pixel, mapSize - 1.
		double x = (GeoUtil.clip(lng, -180., 180.) + 180) / 360 * mapSizeAtZoom[z] + .5;
		return (int) GeoUtil.clip(x, 0, mapSizeAtZoom[z] - 1);
	}
	
	private int latToY(double lat, int z) {
		// 85.05112878 is the latitude at which the Mercator map becomes square. It also keeps the
		// log finite at the poles.
		double sinLatitude = Math.sin(GeoUtil.clip(lat, -85.05112878, 85.05112878) * Math.PI / 180);
		int mapSize = mapSizeAtZoom[z];
		// E.g. lat 0 gives log(1) = 0, so y = mapSize / 2.
		double y = (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * mapSize + .5;
		return (int) GeoUtil.clip(y, 0, mapSize - 1);
	}

	private double xToLng(int x, int z) {
		int mapSize = mapSizeAtZoom[z];
		// No clipping: x = mapSize gives 180.
		return ((x * 360. / mapSize) - 180);
	}
	
	private double yToLat(int y, int z) {
		int mapSize = mapSizeAtZoom[z];
		// Inverse of latToY: y = mapSize / 2 gives efactor 1, so latitude 0.
		double efactor = Math.exp((0.5 - y / (double)mapSize) * 4 * Math.PI);
		return Math.asin((efactor - 1) / (efactor + 1)) * 180 / Math.PI; 
	}
	
	public int getMinimumZoomLevel() {
		return minimumZoomLevel;
	}

	public int getMaximumZoomLevel() {
		return maximumZoomLevel;
	}

	public abstract String getTileUrl(int x, int y, int z);

	/**
	 * zoomLevel must lie within the minimum and maximum zoom levels. Below the minimum this
	 * returns null, and above the maximum it throws.
	 */
	public PointF getMapCenterInPixelsAtZoom(int zoomLevel) {
		return mapCenterInPixelsAtZoom[zoomLevel];
	}

	public int getTileSize() {
		return tileSize;
	}

	public double getLongitudeDegreeWidthInPixels(int zoomLevel) {
		return longitudeDegreeWidthInPixels[zoomLevel];
	}

	public double getLongitudeRadianWidthInPixels(int zoomLevel) {
		return longitudeRadianWidthInPixels[zoomLevel];
	}

	protected String getTileExtension() {
		return tileExtension;
	}
	
	protected void setTileExtension(String tileExt) {
		tileExtension = tileExt;
	}
	
	protected void onResume() {
		if (cache != null)
			cache.onResume();
	}
	
	protected void onPause() {
		if (cache != null)
			cache.onPause();
	}

	protected void onDestroy() {
		if (cache != null)
			cache.onDestroy();
	}
}
