/*
 * Renders a pannable, zoomable tile map. A TileServer converts between geographic and world-pixel
 * coordinates and supplies tiles, and mapCenterPixel (world pixels at the current zoom) is the one
 * position state that panning, flinging, setMapCenter and setZoom change. Each onDraw derives
 * topLeft from that center, paints the covering tiles (or copies from an off-screen buffer on
 * partial redraws), then draws the overlays through the projection, which only works once topLeft
 * is set. A TileServer must be set before zooming or centering, and onResume must be called before
 * anything is drawn. Touches go through a GestureDetector whose callbacks pan, fling, show the
 * zoom controls and pick a tapped overlay.
 */
package org.zenvavo.mobeedo.android.mapwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ZoomControls;

import java.util.List;
import java.util.Vector;

public class MMapView extends View implements GestureDetector.OnGestureListener {

    /**
     * Geographic center reported by getMapCenter until mapCenterPixel is first set, and so the
     * point the first setZoom centers on.
     */
    private LatLng initialMapCenter = new LatLng(47.261670, 11.391149);
    
    private static final String TAG = MMapView.class.getSimpleName();
    private static final String MYTAG = "MMapView";
    /**
     * Requested by setTileServer; setZoom clamps it to the tile server's range, so the map starts
     * at the server's maximum level whenever that level is 100 or less.
     */
    private static final int MAX_ZOOM_LEVEL = 100;
    private ZoomControls zoomControls;
    private TileServer tileServer;
    private Vector<MOverlay> overlays = new Vector<MOverlay>();
    /**
     * Map center in world pixels at the current zoom; null until setZoom runs, and reprojected by
     * setZoom whenever the zoom changes.
     */
    private Point mapCenterPixel;
    /**
     * World-pixel position of the view's top-left corner, recomputed at each draw; null before the
     * first draw, and the projection, getPixelBounds and toScreenPoint all depend on it.
     */
    private Point topLeft;
    private int zoom;
    private MOverlay selectedOverlay;

    /**
     * Converts between screen pixels and geographic positions by shifting tile-server world pixels
     * by topLeft, so overlays work in the frame of the latest draw.
     */
    private MProjection projection = new MProjection() {
        public LatLng fromPixels(int x, int y) {
            return tileServer.getGeoPos(topLeft.x + x, topLeft.y + y, zoom);

        }

        public Point toPixels(LatLng geoPoint, Point pixelPoint) {
            Point projectedPoint = tileServer.getPixelPos(geoPoint.lat(), geoPoint.lng(), zoom);
            if (pixelPoint == null) {
                pixelPoint = new Point();
            }
            // Example: topLeft (1000, 500) and a point projecting to world pixel (1100, 620) give
            // screen point (100, 120).
            pixelPoint.x = projectedPoint.x - topLeft.x;
            pixelPoint.y = projectedPoint.y - topLeft.y;
            return pixelPoint;
        }

        public void invalidate() {
            // postInvalidate rather than invalidate, so overlays can request a redraw from any
            // thread.
            postInvalidate();
        }
    };

    private GestureDetector gestureDetector = new GestureDetector(this);

    /**
     * Fling steps are posted so each pan offset runs on the view's UI thread, where the center is
     * read and drawn.
     */
    private Flinger flinger = new Flinger(new Flinger.FlingerListener() {

        public void onFlingEnd() {
        }

        public void onFlingStep(final int dx, final int dy) {
            post(new Runnable() {
                public void run() {
                    offsetMapCenterPixel(dx, dy);
                }
            });
        }
    });

    /**
     * Target level while a zoom animation runs; null otherwise, and cleared by every setZoom.
     */
    private Integer zoomTo = null;

    /**
     * Copy of the last full tile rendering, used to repaint partial invalidations without fetching
     * tiles again.
     */
    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;
    private Paint bufferPaint = new Paint();

    /**
     * Allowed range for mapCenterPixel in world pixels at the current zoom; null means no
     * restriction.
     */
    private Rect restrictedBox = null;
    private LatLngBounds restrictedLatLngBounds = null;
    /**
     * Set when restrictedBox must be rebuilt from restrictedLatLngBounds, because no draw has
     * happened yet or the zoom changed; the rebuild happens on the next pan.
     */
    private boolean doRestrict = false;

    /**
     * Set by onResume and cleared by onPause and onDestroy; onDraw paints nothing while it is
     * false.
     */
    private boolean resumed = false;
    /**
     * Cleared for the rest of this view's life if the buffer bitmap cannot be allocated; from then
     * on every draw repaints all tiles.
     */
    private boolean useBuffer = true;

    public MMapView(Context context, ZoomControls zoomControls) {
        super(context);
        this.zoomControls = zoomControls;
        initialize();
    }

    public MMapView(Context context, ZoomControls zoomControls, LatLng initialMapCenter) {
        super(context);
        this.zoomControls = zoomControls;
        this.initialMapCenter = initialMapCenter;
        initialize();
    }

    private void initialize() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * Set the tileServer for this map
     * 
     * @param tileServer TileServer
     */
    public void setTileServer(TileServer tileServer) {
        this.tileServer = tileServer;
        setZoom(MAX_ZOOM_LEVEL); // set the map to max zoom
    }

    /**
     * Pans by a world-pixel delta, dropping each axis whose move would put the center outside
     * restrictedBox. Example: a box from x 0 to 500, center x 495 and dx 10 give 505, so dx
     * becomes 0 while dy may still apply. Only moves that land inside the box are kept.
     */
    private void offsetMapCenterPixel(int dx, int dy) {
        if (doRestrict) {
            // Rebuilds the pixel box for the current zoom; before the first draw this keeps the
            // flag set and leaves restrictedBox as it was.
            restrictMapCenterToBox(restrictedLatLngBounds);
        }
        if (restrictedBox != null) {
            int x = mapCenterPixel.x + dx;
            int y = mapCenterPixel.y + dy;
            if (x < restrictedBox.left || x > restrictedBox.right) {
                dx = 0;
            }
            if (y < restrictedBox.top || y > restrictedBox.bottom) {
                dy = 0;
            }
        }
        // Skipping a zero move avoids a needless redraw.
        if (dx != 0 || dy != 0) {
            mapCenterPixel.offset(dx, dy);
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The View superclass still sees the event for its own click and long-click handling; the
        // gesture detector's answer is what is returned.
        super.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Restrict the map center to a box
     * 
     * @param box the allowed area, or null to remove the restriction
     */
    public void restrictMapCenterToBox(LatLngBounds box) {
        restrictedLatLngBounds = box;
        if (box == null) {
            restrictedBox = null;
        } else {
            // Before the first draw the conversion is deferred through doRestrict and done on a
            // later pan.
            if (topLeft == null) {
                doRestrict = true;
            } else {
                Point pNE = tileServer.getPixelPos(box.getNE().lat(), box.getNE().lng(), zoom);
                Point pSW = tileServer.getPixelPos(box.getSW().lat(), box.getSW().lng(), zoom);
                // Min and max turn the two projected corners into a proper rectangle, whichever
                // way the tile server's axes run.
                restrictedBox = new Rect(Math.min(pNE.x, pSW.x), Math.min(pNE.y, pSW.y), Math
                        .max(pNE.x, pSW.x), Math.max(pNE.y, pSW.y));
                doRestrict = false;
            }
        }
    }

    /**
     * @param zoomLevel
     * @see {@link MMapView#setZoom(int, boolean)}
     */
    public void setZoom(int zoomLevel) {
        setZoom(zoomLevel, true);
    }

    /**
     * @param zoomLevel
     * @param doInvalidate Invalidate only if set on 'true'
     */
    public void setZoom(int zoomLevel, boolean doInvalidate) {
        if (tileServer == null) {
            throw new IllegalStateException("Set a TileServer first");
        }
        // The center is read at the old zoom before zoom changes and reprojected at the new one,
        // so the geographic center stays fixed; on the first call it comes from initialMapCenter.
        LatLng geoPos = getMapCenter();
        // Clamp example: with levels 0 to 18, a request of 100 yields 18 and -3 yields 0.
        zoom = Math.min(Math.max(zoomLevel, tileServer.minimumZoomLevel),
                tileServer.maximumZoomLevel);
        mapCenterPixel = tileServer.getPixelPos(geoPos.lat(), geoPos.lng(), zoom);
        // Re-enables the buttons that zoomIn and zoomOut disabled, each only if another step that
        // way is possible.
        zoomControls.setIsZoomInEnabled(zoom < tileServer.maximumZoomLevel);
        zoomControls.setIsZoomOutEnabled(zoom > tileServer.minimumZoomLevel);
        // Ends any pending animation target, so an animation that ends later finds null and does
        // not zoom again.
        zoomTo = null;
        if (restrictedLatLngBounds != null) {
            // World-pixel coordinates change with zoom, so the restriction box must be rebuilt.
            doRestrict = true;
        }
        if (doInvalidate) {
            invalidate();
        }
    }

    /**
     * Returns the current zoom level, or the target level while a zoom animation runs
     * 
     * @see {@link MMapView#setZoom(int, boolean)}
     * @return int zoom
     */
    public int getZoom() {
        return zoomTo == null ? zoom : zoomTo;
    }

    /**
     * Sets the map center to the given geoPoint
     * 
     * @param geoPoint LatLng
     */
    public void setMapCenter(LatLng geoPoint) {
        if (tileServer == null) {
            throw new IllegalStateException("Set a TileServer first");
        }
        // Uses the current zoom; the restriction box is not applied here.
        mapCenterPixel = tileServer.getPixelPos(geoPoint.lat(), geoPoint.lng(), zoom);
        invalidate();
    }

    /**
     * Provides the current map center
     * 
     * @return LatLng
     */
    public LatLng getMapCenter() {
        if (mapCenterPixel == null) {
            // Before the first setZoom this needs no tile server.
            return initialMapCenter;
        } else {
            if (tileServer == null) {
                throw new IllegalStateException("Set a TileServer first");
            }
            return tileServer.getGeoPos(mapCenterPixel.x, mapCenterPixel.y, zoom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (resumed) {
            if (tileServer != null) {
                int w = getWidth();
                int h = getHeight();
                int cx = mapCenterPixel.x;
                int cy = mapCenterPixel.y;
                int cxMw = cx - (w / 2);
                int cxPw = cx + (w / 2);
                int cyMh = cy - (h / 2);
                int cyPh = cy + (h / 2);

                // Set before tiles and overlays are drawn so the projection matches this frame.
                topLeft = new Point(cxMw, cyMh);

                // draw the tiles
                Rect clip = canvas.getClipBounds();
                // A clip covering the whole view, or a disabled buffer, repaints all tiles; a
                // smaller clip is served from the buffer.
                if (clip.contains(0, 0, w, h) || !useBuffer) {
                    // The buffer is rebuilt on first use, after cleanUp, and whenever the view
                    // size changes.
                    if (bufferCanvas == null || bufferBitmap.getWidth() != w
                            || bufferBitmap.getHeight() != h) {
                        try {
                            if (bufferBitmap != null) {
                                bufferBitmap.recycle();
                            }
                            bufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            bufferCanvas = new Canvas(bufferBitmap);
                        } catch (OutOfMemoryError e) {
                            Log.e(MYTAG, "Can't create bitmap", e);
                            // Tiles are still drawn straight to the canvas; only the buffer copy
                            // is given up.
                            useBuffer = false;
                        }
                    }

                    int z = zoom;
                    int tileSize = tileServer.getTileSize();

                    // Integer division turns the visible world-pixel span into tile indices.
                    // Example: tileSize 256, cxMw 300 and cxPw 780 give tiles 1 to 3.
                    int tileLeft = cxMw / tileSize;
                    int tileTop = cyMh / tileSize;
                    int tileRight = cxPw / tileSize;
                    int tileBottom = cyPh / tileSize;

                    for (int x = tileLeft; x <= tileRight; x++) {
                        for (int y = tileTop; y <= tileBottom; y++) {
                            Drawable tile = tileServer.getTile(x, y, z, this);

                            // Shifts the tile's world-pixel corner to screen space; in that
                            // example tile 1 starts at 256 - 300 = -44.
                            int tLeft = x * tileSize - cxMw;
                            int tTop = y * tileSize - cyMh;

                            tile.setBounds(tLeft, tTop, tLeft + tileSize, tTop + tileSize);

                            tile.draw(canvas);
                            // Each tile goes both to the screen and to the buffer, so the buffer
                            // mirrors the last full repaint.
                            if (useBuffer) {
                                tile.draw(bufferCanvas);
                            }
                        }
                    }
                } else {
                    if (bufferBitmap != null && !bufferBitmap.isRecycled()) {
                        // Source and destination are both the clip rectangle, since the buffer is
                        // in screen coordinates.
                        canvas.drawBitmap(bufferBitmap, clip, clip, bufferPaint);
                    }
                }

                // draw the overlays
                int max = overlays.size();
                // All shadows are drawn in a first pass and all markers in a second, so no shadow
                // covers another overlay's marker; later overlays in the list paint on top.
                for (int i = 0; i < max; i++) {
                    MOverlay overlay = (MOverlay) overlays.get(i);
                    overlay.draw(canvas, projection, true);
                }
                for (int i = 0; i < max; i++) {
                    MOverlay overlay = (MOverlay) overlays.get(i);
                    overlay.draw(canvas, projection, false);
                }
            } else {
                // draw something if there is no tileserver
                Paint p = new Paint();
                p.setColor(Color.GREEN);
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                // Characters 0 to 13 are the whole message, drawn at mid-height.
                canvas.drawText("No TileServer", 0, 13, 0, getHeight() / 2, p);
            }
        }
    }

    /**
     * Decrease the zoom level and call {@link MMapView#setZoom(int)}
     */
    public void zoomOut() {
        if (zoom > tileServer.minimumZoomLevel) {
            // zoomTo makes getZoom report the target at once; both buttons stay disabled until
            // setZoom re-enables them.
            zoomTo = zoom - 1;
            zoomControls.setIsZoomInEnabled(false);
            zoomControls.setIsZoomOutEnabled(false);
            // Scales the view down to half size around its own center (relative-to-self pivot at
            // 0.5, 0.5) as a 500 ms preview.
            ScaleAnimation a = new ScaleAnimation(1, .5f, 1, .5f, 1, 0.5f, 1, 0.5f);
            a.setDuration(500);
            a.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // setZoom commits the level and clears zoomTo; if setZoom was already called
                    // meanwhile, zoomTo is null and nothing more happens.
                    if (zoomTo != null) {
                        setZoom(zoomTo);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            startAnimation(a);
        }
    }

    /**
     * Increase the zoom level and call {@link MMapView#setZoom(int)}
     */
    public void zoomIn() {
        if (zoom < tileServer.maximumZoomLevel) {
            zoomTo = zoom + 1;
            zoomControls.setIsZoomInEnabled(false);
            zoomControls.setIsZoomOutEnabled(false);
            // Same flow as zoomOut, but the preview doubles the view's size.
            ScaleAnimation a = new ScaleAnimation(1, 2, 1, 2, 1, 0.5f, 1, 0.5f);
            a.setDuration(500);
            a.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    if (zoomTo != null) {
                        setZoom(zoomTo);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            startAnimation(a);
        }
    }

    /**
     * Returns the list itself, so changes to it take effect on the next draw and tap.
     */
    public List<MOverlay> getOverlays() {
        return overlays;
    }

    /**
     * Measured from the center to the world pixel a full view width and height beyond it.
     */
    public double getLongitudeSpan() {
        LatLng geoPoint =
                tileServer.getGeoPos(mapCenterPixel.x + getWidth(), mapCenterPixel.y + getHeight(),
                        zoom);
        return Math.abs(geoPoint.lng() - getMapCenter().lng());
    }

    public double getLatitudeSpan() {
        LatLng geoPoint =
                tileServer.getGeoPos(mapCenterPixel.x + getWidth(), mapCenterPixel.y + getHeight(),
                        zoom);
        return Math.abs(geoPoint.lat() - getMapCenter().lat());
    }

    public MProjection getProjection() {
        return projection;
    }

    public TileServer getTileServer() {
        return tileServer;
    }

    public int getMaxZoomLevel() {
        return tileServer.maximumZoomLevel;
    }

    public int getMinZoomLevel() {
        return tileServer.minimumZoomLevel;
    }

    /**
     * NE lies half a view right and up from the center, SW half a view left and down, in world
     * pixels at the current zoom.
     */
    public LatLngBounds getBounds() {
        int w2 = getWidth() / 2;
        int h2 = getHeight() / 2;
        LatLng ne = tileServer.getGeoPos(mapCenterPixel.x + w2, mapCenterPixel.y - h2, zoom);
        LatLng sw = tileServer.getGeoPos(mapCenterPixel.x - w2, mapCenterPixel.y + h2, zoom);
        return new LatLngBounds(ne, sw);
    }

    /**
     * The visible area in world pixels as of the last draw.
     */
    public Rect getPixelBounds() {
        int x = topLeft.x;
        int y = topLeft.y;
        return new Rect(x, y, x + getWidth(), y + getHeight());
    }

    /**
     * The same world-to-screen shift the projection uses, with topLeft from the last draw.
     */
    public Point toScreenPoint(Point mapPixelPoint) {
        return new Point(mapPixelPoint.x - topLeft.x, mapPixelPoint.y - topLeft.y);
    }

    /**
     * Frees the buffer; onDraw recreates it on the next full repaint because bufferCanvas is then
     * null.
     */
    public void cleanUp() {
        if (bufferCanvas != null) {
            bufferCanvas = null;
        }
        if (bufferBitmap != null) {
            bufferBitmap.recycle();
            bufferBitmap = null;
        }
    }

    public void onResume() {
        resumed = true;
        if (tileServer != null) {
            tileServer.onResume();
        }
    }

    public void onPause() {
        // Clearing resumed stops onDraw from using the buffer that cleanUp frees.
        resumed = false;
        if (tileServer != null) {
            tileServer.onPause();
        }
        cleanUp();
    }

    public void onDestroy() {
        resumed = false;
        if (tileServer != null) {
            tileServer.onDestroy();
        }
        cleanUp();
    }

    // GestureDetector.OnGestureListener methods =================================================

    public boolean onDown(MotionEvent e) {
        // Returning true lets the detector go on to deliver scroll and fling for this gesture;
        // without a tile server the touch is declined.
        if (tileServer == null) {
            return false;
        } else {
            zoomControls.show();
            return true;
        }
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (tileServer == null) {
            return false;
        } else {
            // The flinger reports its steps back through onFlingStep.
            flinger.fling(velocityX, velocityY);
            return true;
        }
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (tileServer != null) {
            // Distances are since the previous scroll event and are positive when the finger moves
            // left or up, so adding them moves the map with the finger; the cast drops fractions.
            int dx = (int) distanceX;
            int dy = (int) distanceY;
            if (dx != 0 || dy != 0) {
                offsetMapCenterPixel(dx, dy);
            }
        }
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        int x = Math.round(e.getX());
        int y = Math.round(e.getY());

        int max = overlays.size();
        // Walks from the end of the list because later overlays are drawn on top; the first
        // overlay that claims the tap wins.
        for (int i = max - 1; i >= 0; i--) {
            MOverlay overlay = overlays.get(i);

            if (overlay.onTap(x, y)) {
                if (overlay.isSelectable()) {
                    setSelectedOverlay(overlay);
                }
                return true;
            }
        }
        // A tap that no overlay claims clears the selection.
        setSelectedOverlay(null);
        return false;
    }

    /**
     * Null always clears the current selection; a non-selectable overlay or the one already
     * selected changes nothing; any other overlay replaces the selection, with onDeselected on the
     * old one called before onSelected on the new.
     */
    public void setSelectedOverlay(MOverlay overlay) {
        boolean emptyOverlay = (overlay == null) ? true : false;
        boolean selectable = (!emptyOverlay) ? overlay.isSelectable() : false;
        boolean sameOverlay = (overlay == selectedOverlay) ? true : false;
        if (emptyOverlay || (selectable && !sameOverlay)) {
            if (selectedOverlay != null) {
                selectedOverlay.onDeselected();
            }
            selectedOverlay = overlay;
            if (selectedOverlay != null) {
                selectedOverlay.onSelected();
            }
        }
    }
}
