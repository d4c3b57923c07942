/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps), which is a platform
 * library and a tile renderer that no registry serves. Only the members that the app calls or
 * overrides, working on a plain background without tiles.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: a centre and a zoom level in Web-Mercator (256 pixel tiles, zoom 1 to 21), a plain
 * background (another plain colour in satellite mode) with the overlays drawn over it in list
 * order. While clickable, dragging pans the map and a tap goes to the overlays, topmost first.
 */
public class MapView extends ViewGroup {

	public enum ReticleDrawMode {
		DRAW_RETICLE_OVER, DRAW_RETICLE_UNDER, DRAW_RETICLE_NEVER
	}

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	private static final int TOUCH_SLOP = 10;
	private static final int MAP_COLOR = 0xFFEDE8DC;
	private static final int SATELLITE_COLOR = 0xFF3A4A36;

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final ZoomControls zoomControls;
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = MIN_ZOOM;
	private boolean satellite;
	private ReticleDrawMode reticleDrawMode = ReticleDrawMode.DRAW_RETICLE_OVER;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	private final Projection projection = new Projection() {
		public Point toPixels(GeoPoint in, Point out) {
			Point p = out != null ? out : new Point();
			p.set((int) Math.round(x(in.getLongitudeE6()) - x(center.getLongitudeE6()) + getWidth() / 2.0),
					(int) Math.round(y(in.getLatitudeE6()) - y(center.getLatitudeE6()) + getHeight() / 2.0));
			return p;
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			public void onClick(View v) {
				controller.zoomIn();
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			public void onClick(View v) {
				controller.zoomOut();
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public void setReticleDrawMode(ReticleDrawMode mode) {
		reticleDrawMode = mode;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	/**
	 * @return zoom buttons, not yet added to any layout
	 */
	public View getZoomControls() {
		return zoomControls;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/**
	 * @return the latitude span of the view in micro-degrees
	 */
	public int getLatitudeSpan() {
		double yc = y(center.getLatitudeE6());
		return (int) Math.round((latitude(yc - getHeight() / 2.0) - latitude(yc + getHeight() / 2.0)) * 1E6);
	}

	/**
	 * @return the longitude span of the view in micro-degrees
	 */
	public int getLongitudeSpan() {
		return (int) Math.round(getWidth() * 360.0 / worldSize() * 1E6);
	}

	public Projection getProjection() {
		return projection;
	}

	int setZoom(int zoomLevel) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		invalidate();
		return zoom;
	}

	void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	private double worldSize() {
		return 256.0 * (1 << zoom);
	}

	private double x(int longitudeE6) {
		return (longitudeE6 / 1E6 / 360.0 + 0.5) * worldSize();
	}

	private double y(int latitudeE6) {
		double phi = Math.toRadians(latitudeE6 / 1E6);
		return (0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI)) * worldSize();
	}

	private double latitude(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize()))));
	}

	private void panBy(float dx, float dy) {
		double xc = x(center.getLongitudeE6()) - dx;
		double yc = Math.max(0, Math.min(worldSize(), y(center.getLatitudeE6()) - dy));
		double longitude = (xc / worldSize() - 0.5) * 360.0;
		longitude = ((longitude + 540.0) % 360.0) - 180.0;
		setCenter(new GeoPoint((int) Math.round(latitude(yc) * 1E6), (int) Math.round(longitude * 1E6)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isClickable()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > TOUCH_SLOP || Math.abs(event.getY() - downY) > TOUCH_SLOP) {
				dragging = true;
			}
			if (dragging) {
				panBy(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				Point tap = new Point((int) event.getX(), (int) event.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap(tap, this)) {
						break;
					}
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(satellite ? SATELLITE_COLOR : MAP_COLOR);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}
}
