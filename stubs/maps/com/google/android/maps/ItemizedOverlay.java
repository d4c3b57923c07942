/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps), which is a platform
 * library and a tile renderer that no registry serves. Only the members that the app calls or
 * overrides, working on a plain background without tiles.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of markers. Each item's marker is drawn with its bounds relative to the item's
 * point; a tap goes to onTap(index) of the nearest item whose marker holds the tapped pixel.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
		if (defaultMarker.getBounds().isEmpty()) {
			// anchor at the bottom centre
			int w = defaultMarker.getIntrinsicWidth() / 2;
			defaultMarker.setBounds(-w, -defaultMarker.getIntrinsicHeight(), w, 0);
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Creates the items; to be called once the data that createItem reads is in place.
	 */
	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	protected boolean onTap(int index) {
		return false;
	}

	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker(0);
		return marker != null ? marker : defaultMarker;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Projection projection = mapView.getProjection();
		Point p = new Point();
		for (Item item : items) {
			projection.toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			markerOf(item).draw(canvas);
			canvas.restore();
		}
	}

	@Override
	boolean onTap(Point tap, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point p = new Point();
		int nearest = -1;
		long nearestDistance = Long.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			projection.toPixels(items.get(i).getPoint(), p);
			Rect bounds = markerOf(items.get(i)).copyBounds();
			bounds.offset(p.x, p.y);
			long dx = tap.x - p.x, dy = tap.y - p.y;
			if (bounds.contains(tap.x, tap.y) && dx * dx + dy * dy < nearestDistance) {
				nearest = i;
				nearestDistance = dx * dx + dy * dy;
			}
		}
		return nearest >= 0 && onTap(nearest);
	}
}
