/*
 * Caches points of interest for a map view by fetching a box larger than the visible one and
 * answering later views from that copy. getInfoPOIs decides whether to refetch through the
 * subclass's getInfoPOIsFromDataSource, then filters the cached points down to the requested view
 * box. The cache box, relevance, fetch time and reported item count together decide when the
 * stored points are reused.
 */
package org.zenvavo.mobeedo.android.cache;

import java.util.ArrayList;
import java.util.List;

import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.util.Pair;
import org.zenvavo.mobeedo.android.util.Tools;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;

public abstract class POICache<T extends InfoPoint> {

    private static final String MYTAG = POICache.class.getSimpleName();
    /**
     * Multiplier for the width and height of the fetched box relative to the view; see inflate.
     */
    public static final double DEFAULT_CACHE_BOX_SIZE_FACTOR = 2.5;
    public static final long DEFAULT_CACHE_VALIDITY = 5 * 60 * 1000;
    private IABoundingBox cacheBox = null;
    private ArrayList<InfoPoint> cachedOverlayItemPOIs = new ArrayList<InfoPoint>();
    private int requestedItems = 0;
    private int cacheRelevance = 10;
    private double cacheBoxFactor;
    private long lastCacheUpdate = 0;
    private long cacheValidity;

    public POICache() {
        this.cacheBoxFactor = DEFAULT_CACHE_BOX_SIZE_FACTOR;
        this.cacheValidity = DEFAULT_CACHE_VALIDITY;
    }

    public POICache(double factor, long validity) {
        this.cacheBoxFactor = factor;
        this.cacheValidity = validity;
    }

    /**
     * Refetches when there is no cache box, the relevance derived from the zoom level changed, the
     * view reaches outside the cache box, the source's reported count was 75 or more, or the data
     * is older than cacheValidity. Otherwise only the in-memory filter runs.
     */
    public List<InfoPoint> getInfoPOIs(IABoundingBox viewBox, int zoomLevel) {
        int relevance = Tools.gMapZoomtoRelevance(zoomLevel);
        if (cacheBox == null || (relevance != cacheRelevance) || !contains(cacheBox, viewBox) || requestedItems >= 75
            || lastCacheUpdate + cacheValidity <= System.currentTimeMillis()) {
            cacheBox = inflate(viewBox);
            cacheRelevance = relevance;
            cachedOverlayItemPOIs.clear();
            this.requestedItems = 0;

            // The source receives the inflated box and the relevance value, not the raw zoom
            // level.
            Pair<List<InfoPoint>, Integer> pois = getInfoPOIsFromDataSource(cacheBox, cacheRelevance);
            // The old cache is already cleared here, so a failed fetch leaves it empty and resets
            // cacheBox so the next call fetches again.
            if (pois.getFirst() == null) {
                cacheBox = null;
                return null;
            } else {
                cachedOverlayItemPOIs.addAll(pois.getFirst());
                lastCacheUpdate = System.currentTimeMillis();
                // This second value from the source is what the 75 threshold above compares
                // against.
                requestedItems = pois.getSecond();
            }
        }

        List<InfoPoint> cachedOverlayItems = getCachedPOIs(viewBox);
        return cachedOverlayItems;
    }

    @SuppressWarnings("unused")
    private String boxToString(IABoundingBox box) {
        return new StringBuilder("(").append(box.getNorth()).append(", ").append(box.getEast()).append(") - (")
                .append(box.getSouth()).append(", ").append(box.getWest()).append(")").toString();
    }

    /**
     * Nulling cacheBox and the timestamp makes the next getInfoPOIs call refetch.
     */
    public void clear() {
        this.cacheBox = null;
        lastCacheUpdate = 0;
        this.cachedOverlayItemPOIs.clear();
    }

    protected abstract Pair<List<InfoPoint>, Integer> getInfoPOIsFromDataSource(IABoundingBox box, int zoomLevel);

    /**
     * Scales the box about its center by cacheBoxFactor and clamps it to -180..180 longitude and
     * -90..90 latitude. Example with factor 2.5: west 10, east 12, south 40, north 41 gives width
     * 2, height 1, center (11, 40.5) and half extents 2.5 and 1.25, so the result spans 8.5..13.5
     * by 39.25..41.75.
     */
    private IABoundingBox inflate(IABoundingBox box) {
        double w = box.getWest();
        double e = box.getEast();
        double n = box.getNorth();
        double s = box.getSouth();

        double bWidth = (e - w);
        double bHeight = (n - s);

        double bCenterX = w + bWidth / 2.0;
        double bCenterY = s + bHeight / 2.0;

        double biWidth = (bWidth * cacheBoxFactor) / 2.0;
        double biHeight = (bHeight * cacheBoxFactor) / 2.0;

        double iW = Math.max(-180, bCenterX - biWidth);
        double iE = Math.min(180, bCenterX + biWidth);
        double iS = Math.max(-90, bCenterY - biHeight);
        double iN = Math.min(90, bCenterY + biHeight);

        // Arguments are passed in east, west, north, south order.
        return new IABoundingBox(iE, iW, iN, iS);
    }

    /**
     * Linear scan of every cached point; contains takes longitude first.
     */
    private List<InfoPoint> getCachedPOIs(IABoundingBox box) {
        ArrayList<InfoPoint> resultPOIs = new ArrayList<InfoPoint>();

        int max = cachedOverlayItemPOIs.size();
        for (int i = 0; i < max; i++) {
            InfoPoint poi = cachedOverlayItemPOIs.get(i);
            if (box.contains(poi.getLongitude(), poi.getLatitude())) {
                resultPOIs.add(poi);
            }
        }

        return resultPOIs;
    }

    /**
     * True when b lies inside a on all four edges, with touching edges allowed.
     */
    private boolean contains(IABoundingBox a, IABoundingBox b) {
        return (a.getWest() <= b.getWest() && a.getEast() >= b.getEast() && a.getSouth() <= b.getSouth() && a
                .getNorth() >= b.getNorth());
    }
}
