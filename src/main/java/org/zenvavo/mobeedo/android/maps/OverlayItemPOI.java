/*
 * Wraps an InfoPoint as a map overlay item placed at its point, converted to integer E6
 * coordinates. updateDrawable picks the category's private or regular POI icon and anchors it at
 * the point. Two items are equal when their info point ids match.
 */
package org.zenvavo.mobeedo.android.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.model.InfoPoint;

public class OverlayItemPOI extends OverlayItem {

	InfoPoint infoPoint;

	public OverlayItemPOI(InfoPoint infoPoint) {
		super(getGeoPoint(infoPoint.getPoint()), "POI", "");
		this.infoPoint = infoPoint;
	}

	public static GeoPoint getGeoPoint(LatLng ll) {
		// Multiplies degrees by one million and truncates toward zero, e.g. 48.1234567 becomes
		// 48123456.
		return new GeoPoint((int) (ll.lat() * 1e6), (int) (ll.lng() * 1e6));
	}

	/**
	 * Update the POI marker icon from the drawable category of the info
	 * point, using the private icon if it has a private POI.
	 */
	public void updateDrawable() {
		if (infoPoint != null) {
			Category category = infoPoint.getDrawableCategory();

			if (category != null) {
				Drawable drawable;
				if (infoPoint.hasPrivatePOI()) {
					drawable =category.getIconPOIPrivate();
				} else {
					drawable= category.getIconPOI();
				}

				// These bounds put the icon's bottom-center on the point: a 32x40 icon gets
				// (-16,-40,16,0), so its lower tip marks the location.
				int widthHelper = drawable.getIntrinsicWidth() / 2;
				int heightHelper = drawable.getIntrinsicHeight();
				drawable.setBounds(-widthHelper, -heightHelper, widthHelper, 0);
				setMarker(drawable);
			}
		}
	}

	@Override
	public String toString() {
		return "InfoPoint: " + infoPoint.getId() + ", (" + infoPoint.getPoint() + ")";
	}

	@Override
	public boolean equals(Object o) {
		boolean result;
		if (o instanceof OverlayItemPOI) {
			long id = ((OverlayItemPOI) o).getId();
			result = id == this.getId();
		} else {
			result = false;
		}
		return result;
	}

	public long getId() {
		return infoPoint.getId();
	}

}
