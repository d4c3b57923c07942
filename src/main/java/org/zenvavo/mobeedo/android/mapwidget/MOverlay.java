/*
 * Base for things drawn over the map: MMapView calls draw once with shadow true and once with
 * false each frame, routes taps to onTap and reports selection changes through onSelected and
 * onDeselected. The static drawAt helper centers a drawable on a screen point, or with shadow set
 * draws a skewed, half-height copy from getShadow through a color-filtered paint.
 */
package org.zenvavo.mobeedo.android.mapwidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class MOverlay {

    private static Paint shadowPaint = getShadowPaint(); // creates a shadow paint object

    public abstract void draw(Canvas canvas, MProjection projection, boolean shadow);

    /**
     * For a shadow, size from getShadow says how far left and up from the point to place the
     * shadow bitmap. For a marker, the drawable is rendered into a bitmap the size of its current
     * bounds (its bounds are reset to start at 0, 0) and that bitmap is centered on x, y.
     */
    public static void drawAt(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {

        if (shadow) {
            Point size = new Point();
            Bitmap b = getShadow(drawable, size);
            canvas.drawBitmap(b, x - size.x, y - size.y, shadowPaint);
        } else {

            Rect bounds = drawable.getBounds();
            int w = Math.abs(bounds.right - bounds.left);
            int h = Math.abs(bounds.bottom - bounds.top);

            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            Canvas c = new Canvas(b);
            drawable.draw(c);

            canvas.drawBitmap(b, x - w / 2, y - h / 2, paint);

        }
    }

    private static Paint paint = new Paint();

    static public Bitmap getShadow(Drawable drawable, Point size) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // The bitmap is 1.5 times as wide and half as tall as the drawable, to hold the skewed and
        // squashed image.
        Bitmap b = Bitmap.createBitmap(w * 3 / 2, h / 2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        // Skewing and halving the height make the shadow lean and lie flat; offset shifts the
        // drawable right to make room for the lean toward the left.
        c.skew(-1.5f, 0);
        c.scale(1, 0.5f);
        int offset = drawable.getIntrinsicWidth() * 2 / 3;
        drawable.setBounds(offset, 0, offset + w, h);
        drawable.draw(c);

        // do not change the parameters below, unless you are ready
        // to revise the shadow size parameters together with them
        size.y = (int) Math.round(h / 2.0) + 1;
        size.x = (int) Math.round(w / 3.0) - 1;
        return b;
    }

    private static Paint getShadowPaint() {
        Paint shadowPaint = new Paint();
        shadowPaint.setColorFilter(new ColorMatrixColorFilter(new float[] {0.15f, 0.15f, 0.15f, 0,
                0, 0.15f, 0.15f, 0.15f, 0, 0, 0.15f, 0.15f, 0.15f, 0, 0, 0, 0, 0, 0.750f, 0}));
        return shadowPaint;
    }

    /**
     * Returning true claims the tap in MMapView and keeps the overlays below from seeing it; the
     * default claims none.
     */
    protected boolean onTap(int pixelX, int pixelY) {
        return false;
    }

    /**
     * MMapView selects a tapped overlay only when this returns true.
     */
    public boolean isSelectable() {
        return true;
    }

    protected void onDeselected() {

    }

    public void onSelected() {

    }
}
