/*
 * Draws a set of marker items on the map with a shared shadow, and handles tapping and selecting
 * them. A subclass supplies size and createItem, and populate builds the item list from them.
 * populate also records the latitude and longitude spans. draw keeps the current projection, and
 * both hitTest and the repaint in setSelectedItem need it, so no tap can hit before the first
 * draw. The selected item is drawn with its state-2 marker where one exists.
 */
package org.zenvavo.mobeedo.android.mapwidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class MItemizedOverlay<T extends MOverlayItem> extends MOverlay {
	protected ArrayList<T>	items	= new ArrayList<T>();
	private T				selectedItem;
	protected Drawable		defaultMarker;
	private int				shadowH;
	private int				shadowW;
	private Paint			shadowPaint;
	private Bitmap			shadowBitmap;
	private MProjection		projection;
	private int				latSpanE6;
	private int				lngSpanE6;

	public MItemizedOverlay(Drawable defaultMarker) {
		if (defaultMarker == null)
			throw new IllegalArgumentException("defaultMarker must not be NULL");
		selectedItem = null;
		this.defaultMarker = defaultMarker;
		shadowBitmap = getShadow();
		shadowPaint = new Paint();
		// Each output colour channel becomes 0.15 times the sum of red, green and blue, and alpha
		// is scaled to 0.75, which gives a dark, faded copy of the marker.
		shadowPaint.setColorFilter(new ColorMatrixColorFilter(new float[] { 0.15f, 0.15f, 0.15f, 0, 0, // red
				0.15f, 0.15f, 0.15f, 0, 0, // green
				0.15f, 0.15f, 0.15f, 0, 0, // blue
				0, 0, 0, 0.75F, 0 // alpha
		}));
	}

	private Bitmap getShadow() {
		int w = defaultMarker.getIntrinsicWidth();
		int h = defaultMarker.getIntrinsicHeight();
		// A 20x40 marker gives a 30x20 bitmap. The skew leans the marker sideways and the scale
		// halves its height, and the offset of 13 pixels keeps the leaning shape inside the
		// bitmap.
		Bitmap b = Bitmap.createBitmap(w * 3 / 2, h / 2, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.skew(-1.5f, 0);
		c.scale(1, 0.5f);
		int offset = defaultMarker.getIntrinsicWidth() * 2 / 3;
		// This leaves the default marker's bounds changed, but draw sets the bounds again before
		// each marker is drawn.
		defaultMarker.setBounds(0 + offset, 0, w + offset, h);
		defaultMarker.draw(c);
		shadowH = (int)Math.round((float)h / 2) + 1;
		// These offsets place the shadow's foot at the item's point. For a 20x40 marker, shadowH
		// is 21 and shadowW is 6.
		shadowW = (int)Math.round((float)w / 3) - 1;
		return b;
	}

	@Override
	public void draw(Canvas canvas, MProjection projection, boolean shadow) {
		this.projection = projection;
		Point p = new Point();
		int size = items.size();
		Drawable marker;
		T item;
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			projection.toPixels(item.getPoint(), p);
			// Items whose anchor pixel lies outside the clip area are skipped in both passes.
			if (canvas.getClipBounds().contains(p.x, p.y)) {
				if (shadow) {
					canvas.drawBitmap(shadowBitmap, p.x - shadowW, p.y - shadowH, shadowPaint);
				}
				else {
					marker = getAppropriateMarker(item);
					int w = marker.getIntrinsicWidth() / 2;
					int h = marker.getIntrinsicHeight();
					// The marker is centred horizontally on the point and sits above it, so its
					// bottom edge touches the location.
					marker.setBounds(p.x - w, p.y - h, p.x + w, p.y);
					marker.draw(canvas);
				}
			}
		}
	}

	private Drawable getAppropriateMarker(T item) {
		Drawable marker;
		if (item == null) {
			marker = defaultMarker;
		}
		else {
			// A null item falls back to the default marker.
			marker = (item.marker == null ? defaultMarker : item.marker);
			if (item.equals(selectedItem)) {
				// state 2: marker for the selected item
				Drawable tmpMarker = item.getMarker(2);
				marker = (tmpMarker == null ? marker : tmpMarker);
			}
		}
		return marker;
	}

	protected abstract T createItem(int i);

	public abstract int size();

	public int getLatSpanE6() {
		return latSpanE6;
	}

	public int getLngSpanE6() {
		return lngSpanE6;
	}

	public T getItem(int i) {
		return items.get(i);
	}

	protected final void populate() {
		items.clear();
		T item;
		double maxLat = -90;
		double minLat = 90;
		double maxLng = -180;
		double minLng = 180;
		LatLng po;
		double lat, lng;
		int size = size();
		for (int i = 0; i < size; i++) {
			item = createItem(i);
			po = item.getPoint();
			lat = po.lat();
			lng = po.lng();
			if (lat < minLat) {
				minLat = lat;
			}
			if (lat > maxLat) {
				maxLat = lat;
			}
			if (lng < minLng) {
				minLng = lng;
			}
			if (lng > maxLng) {
				maxLng = lng;
			}
			items.add(item);
		}
		// Spans are the truncated difference of lat() and lng() values in micro-degrees. With no
		// items they come out as -180E6 and -360E6.
		latSpanE6 = (int)((maxLat - minLat) * 1E6);
		lngSpanE6 = (int)((maxLng - minLng) * 1E6);
	}

	@Override
	protected boolean onTap(int pixelX, int pixelY) {
		boolean wasTapped = false;
		T item;
		Drawable marker;
		int size = items.size();
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			marker = (item.marker == null ? defaultMarker : item.marker);
			// The first hit in list order ends the loop even when onTap(i) refuses the tap, so a
			// marker further on is never tried.
			if (hitTest(item, marker, pixelX, pixelY)) {
				wasTapped = onTap(i);
				if (wasTapped) {
					setSelectedItem(item);
				}
				break;
			}
		}
		return wasTapped;
	}

	public void setSelectedItem(T item) {
		selectedItem = item;
		if (projection != null)
			projection.invalidate();
	}

	@Override
	protected void onDeselected() {
		setSelectedItem(null);
	}

	protected boolean hitTest(T item, Drawable marker, int hitX, int hitY) {
		if (projection == null)
			return false;
		boolean rt = false;
		Point p = new Point();
		projection.toPixels(item.getPoint(), p);
		// Uses the item's normal marker size, not its selected one, matching the box that draw
		// sets: width centred on the point and full height above it.
		int w = marker.getIntrinsicWidth() / 2;
		int h = marker.getIntrinsicHeight();
		if ((hitX >= (p.x - w) && hitX <= (p.x + w) && hitY >= (p.y - h) && hitY <= p.y)) {
			rt = true;
		}
		return rt;
	}

	protected boolean onTap(int i) {
		// The default refuses every tap, so nothing is selected until a subclass overrides this.
		return false;
	}

	@Override
	public void onSelected() {
		// Selecting the overlay as a whole picks its first item, and nothing happens when the
		// overlay is empty.
		T item = (size() == 0 ? null : getItem(0));
		if (item != null) {
			setSelectedItem(item);
		}
	}
}
