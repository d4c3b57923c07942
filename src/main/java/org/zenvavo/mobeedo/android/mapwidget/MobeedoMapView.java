/*
 * Wraps a map view and a zoom-control bar in one ViewGroup, placing the map over the whole area
 * and the controls centred along the bottom edge. Each zoom button click zooms the inner map and
 * then calls resetTimer on the controls. Nearly every public method forwards straight to the inner
 * map, including onResume, onPause and onDestroy, which nothing in this class calls on its own.
 */
package org.zenvavo.mobeedo.android.mapwidget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.List;

public class MobeedoMapView extends ViewGroup {

	private MMapView mapView;
	private MZoomControls zoomControls;
	
	public MobeedoMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public MobeedoMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public MobeedoMapView(Context context) {
		super(context);
		initialize();
	}
	
	private void initialize() {

		Context context = getContext();
		
		// Create zoom controls
		zoomControls = new MZoomControls(context);
		// The controls start hidden, and the map view receives them in its constructor below.
		zoomControls.setVisibility(View.GONE);
		// The listeners read the mapView field at click time, so assigning it further down in this
		// method is fine.
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mapView.zoomIn();
				zoomControls.resetTimer();
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mapView.zoomOut();
				zoomControls.resetTimer();
			}
		});
		
		// Create MapView
		mapView = new MMapView(context, zoomControls);
		// Children draw in the order they are added, so adding the controls after the map keeps
		// them drawn on top of it.
		addView(mapView);
		addView(zoomControls);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child layout positions are relative to this group, so the width is r - l and the height
		// is b - t.
		mapView.layout(0, 0, r - l, b - t);
		zoomControls.measure(r - l, b - t);
		int h = zoomControls.getMeasuredHeight();
		int w = zoomControls.getMeasuredWidth();
		// Centres the controls horizontally and pins them to the bottom: at width 480 and height
		// 800, with controls 160 by 50, hmiddle is 160 and they span 160,750 to 320,800.
		int hmiddle = (r - l - w) / 2;
		zoomControls.layout(hmiddle, b - t - h, hmiddle + w, b - t);
	}
	
	/**
	 * Only use this method if you know what you are doing!
	 * @return The overlay list of MapView
	 */
	public List<MOverlay> getOverlays() {
		return mapView.getOverlays();
	}
	
	public double getLatitudeSpan() {
		return mapView.getLatitudeSpan();
	}
	
	public double getLongitudeSpan() {
		return mapView.getLongitudeSpan();
	}
	
	public LatLng getMapCenter() {
		return mapView.getMapCenter();
	}
	
	public void setCenter(LatLng center) {
		mapView.setMapCenter(center);
	}
	
	public MProjection getProjection() {
		return mapView.getProjection();
	}
	
	public int getZoomLevel() {
		return mapView.getZoom();
	}
	
	public void setZoom(int newZoom) {
		mapView.setZoom(newZoom);
	}
	
	public ZoomControls getZoomControls() {
		return zoomControls;
	}
	
	public TileServer getTileServer() {
		return mapView.getTileServer();
	}
	
	public void setTileServer(TileServer ts) {
		mapView.setTileServer(ts);
	}
	
	public void zoomIn() {
		mapView.zoomIn();
	}

	public void zoomOut() {
		mapView.zoomOut();
	}

	/**
	 * Touch listeners go to the inner map, not to this group.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		mapView.setOnTouchListener(l);
	}
	
	public Rect getPixelBounds() {
		return mapView.getPixelBounds();
	}
	
	public int getMaxZoomLevel() {
		return mapView.getMaxZoomLevel();
	}
	
	public int getMinZoomLevel() {
		return mapView.getMinZoomLevel();
	}
	
	public LatLngBounds getBounds() {
		return mapView.getBounds();
	}

	public void onResume() {
		mapView.onResume();
	}

	public void onPause() {
		mapView.onPause();
	}

	public void onDestroy() {
		mapView.onDestroy();
	}
	
	public Point toScreenPoint(Point mapPixelPoint) {
		return mapView.toScreenPoint(mapPixelPoint);
	}
	
	public void restrictMapCenterToBox(LatLngBounds box) {
		mapView.restrictMapCenterToBox(box);
	}

	public void setSelectedOverlay(MOverlay selectedOverlay) {
		mapView.setSelectedOverlay(selectedOverlay);
	}
}
