/*
 * Draws the user's position marker on the map, centered on the last location given to
 * updatePosition. When orientation display is on, the marker is rotated about that point by the
 * last rotation value. draw projects the position into screenPoint, and getBounds builds its
 * rectangle from that field, so it reflects the most recent draw.
 */
package org.zenvavo.mobeedo.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.zenvavo.mobeedo.android.R;

public class OverlayLocation extends Overlay {

	private GeoPoint position;
	private float rotation;
	private boolean showOrientation = false;
	private Context context;

	private Drawable marker;
	private final int widthHelper;
	private final int heightHelper;

	private Point screenPoint = new Point();

	public OverlayLocation(Context c) {
		super();
		context = c;
		marker = context.getResources().getDrawable(R.drawable.mobeedo_position_view);
		widthHelper = marker.getIntrinsicWidth() / 2;
		// The half sizes are taken once from the first drawable and also used for the marker that
		// setShowOrientation swaps in.
		heightHelper = marker.getIntrinsicHeight() / 2;
	}

	public void updatePosition(Location l) {
		// A null location keeps the previous position.
		if (l != null) {
			position = new GeoPoint((int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6));
		}
	}

	public void updateRotation(float newRotation) {
		rotation = newRotation;
	}

	@Override
	public void draw(Canvas canvas, MapView map, boolean shadow) {
		// Drawn only in the non-shadow pass, and not at all before a position is set or after
		// resetPosition.
		if (!shadow && position != null) {
			map.getProjection().toPixels(position, screenPoint);

			// save/restore keeps the rotation to this marker, so later drawing on the canvas is
			// not rotated.
			canvas.save();

			if (showOrientation) {
				canvas.rotate(rotation, screenPoint.x, screenPoint.y);
			}

			marker.setBounds(getBounds());
			marker.draw(canvas);

			canvas.restore();
		}
	}

	/**
	 * Reset position, so temporary no position-icon will show on the map.
	 */
	public void resetPosition() {
		position = null;
	}

	/**
	 * The rectangle is centered on screenPoint, e.g. center (100,200) with a 40x30 marker gives
	 * (80,185,120,215).
	 */
	public Rect getBounds() {
		return new Rect(screenPoint.x - widthHelper, screenPoint.y - heightHelper, screenPoint.x
				+ widthHelper, screenPoint.y + heightHelper);
	}

	public void setShowOrientation(boolean show) {
		showOrientation = show;
		if(showOrientation) {
			marker = context.getResources().getDrawable(R.drawable.mobeedo_position_view);
		} else {
			marker = context.getResources().getDrawable(R.drawable.mobeedo_position_view_default);
		}
	}

}
