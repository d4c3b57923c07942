/*
 * Holds a map marker's position, title, snippet and drawables, with an optional drawable for each
 * combination of the pressed, selected and focused flags.
 */
package org.zenvavo.mobeedo.android.mapwidget;

import android.graphics.drawable.Drawable;

public class MOverlayItem {

    protected Drawable marker;
    protected final LatLng point;
    protected final String title;
    protected final String snippet;

    /**
     * Indexed directly by a state bitset built from the three masks, so valid indexes are 0 to 7;
     * for example, pressed and focused is 1 | 4 = 5.
     */
    protected Drawable[] stateDrawables = new Drawable[8];

    public static final int ITEM_STATE_PRESSED_MASK = 1;

    public static final int ITEM_STATE_SELECTED_MASK = 2;
    public static final int ITEM_STATE_FOCUSED_MASK = 4;

    public MOverlayItem(LatLng point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public Drawable getMarker(int stateBitset) {
        // Falls back to the default marker when no drawable was set for that state; an index
        // outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        return stateDrawables[stateBitset] == null ? marker : stateDrawables[stateBitset];
    }

    public LatLng getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public void setState(Drawable marker, int stateBitset) {
        this.stateDrawables[stateBitset] = marker;
    }
}
