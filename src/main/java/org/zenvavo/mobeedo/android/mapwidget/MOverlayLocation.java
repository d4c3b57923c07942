/*
 * Draws a rotatable marker centered on the last reported position, skipping the shadow pass and
 * drawing nothing until a position arrives or after resetPosition. Each draw projects the location
 * into the shared screenPoint, which getBounds then reads, so getBounds reflects the most recent
 * draw.
 */
package org.zenvavo.mobeedo.android.mapwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * <code>Overlay</code> that displays the current position on the map. 
 */
public class MOverlayLocation extends MOverlay {

    private LatLng location;
    private float rotation;
    private Point screenPoint = new Point();
    private Drawable marker;
    /**
     * Half the marker's intrinsic width and height, used to center its bounds on the screen point.
     */
    private final int widthHelper, heightHelper;

    public MOverlayLocation(Context c, int locationDrawable) {
        marker = c.getResources().getDrawable(locationDrawable);
        widthHelper = marker.getIntrinsicWidth() / 2;
        heightHelper = marker.getIntrinsicHeight() / 2;
    }
    /**
     * Update the location.
     *
     * @param position the new location
     */
    public void updateLocation(LatLng position) {
        // Null positions are ignored; only resetPosition hides the marker.
        if (position != null) {
            this.location = position;
        }
    }

    /**
     * Update the rotation of the marker.
     * 
     * @param r the new rotation
     */
    public void updateRotation(float r) {
        rotation = r;
    }

    @Override
    public void draw(Canvas canvas, MProjection projection, boolean shadow) {
        if (shadow || this.location == null) {
            return;
        }

        projection.toPixels(location, screenPoint);

        // save and restore confine the rotation, which turns around the marker's own screen point,
        // to this marker.
        canvas.save();
        canvas.rotate(rotation, screenPoint.x, screenPoint.y);
        marker.setBounds(getBounds());
        marker.draw(canvas);
        canvas.restore();
    }

    public void resetPosition() {
        this.location = null;
    }

    public Rect getBounds() {
        return new Rect(screenPoint.x - widthHelper, screenPoint.y - heightHelper,
                screenPoint.x + widthHelper, screenPoint.y + heightHelper);
    }
}
