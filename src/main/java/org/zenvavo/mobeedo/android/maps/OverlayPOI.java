/*
 * Groups points of interest that lie close together on a Google map into one tap dialog. The
 * constructor keeps the caller's list by reference and calls populate, which asks size for the
 * count and createItem to wrap each InfoPoint in an OverlayItemPOI. When a marker is tapped, onTap
 * projects every item to screen pixels, gathers the POIs of items within a marker-sized box around
 * the tapped one, and shows them in a list dialog. Picking an entry there opens that POI in a web
 * view through ClientTools.
 */
package org.zenvavo.mobeedo.android.maps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.adapters.SimpleIconListAdapter;
import org.zenvavo.mobeedo.android.model.InfoPOI;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.tools.ClientTools;

public class OverlayPOI extends ItemizedOverlay<OverlayItemPOI> {
	@SuppressWarnings("unused")
	private static final String	MYTAG				= OverlayPOI.class.getSimpleName();

	/**
	 * The same list object the caller passed in, since the constructor assigns it without copying,
	 * so clear empties the caller's list too.
	 */
	private List<InfoPoint>		items				= new ArrayList<InfoPoint>();

	private Context				context;
	private MapView				map;
	private SimpleIconListAdapter	dialogPoiAdapter;
	private Drawable				defaultMarker;

	public OverlayPOI(Context context, MapView map, List<InfoPoint> items, Drawable marker) {
		super(marker);
		this.context = context;
		this.map = map;
		this.defaultMarker = marker;
		this.items = items;
		populate();
	}

	@Override
	protected OverlayItemPOI createItem(int index) {
		// Each call builds a fresh wrapper with its drawable updated from the InfoPoint.
		OverlayItemPOI item = new OverlayItemPOI(items.get(index));
		item.updateDrawable();
		return item;
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	protected boolean onTap(int index) {
		if (index <= size()) {
			OverlayItemPOI firstItem = getItem(index);
			// a copy, so the neighbours' POIs are listed without joining the tapped point's own list
			List<InfoPOI> tmpArrayList = new ArrayList<InfoPOI>(firstItem.infoPoint.getPois());
			Projection projection = map.getProjection();
			Point p1 = projection.toPixels(firstItem.getPoint(), null);
			Drawable itemMarker = firstItem.getMarker(2);
			Rect markerBounds = (itemMarker != null ? itemMarker : defaultMarker).copyBounds();
			// The box reaches one full marker width and height to each side of the tapped point,
			// so it is twice the marker's size. A 20x40 marker at pixel (100, 200) gives the box
			// (80, 160)-(120, 240).
			Rect hitRect = new Rect(p1.x - markerBounds.width(), p1.y - markerBounds.height(), p1.x + markerBounds.width(), p1.y + markerBounds.height());

			// collect the POIs of all items lying close to the tapped one
			for (int i = 0; i < size(); i++) {
				OverlayItemPOI item = getItem(i);
				Point ip = projection.toPixels(item.getPoint(), null);
				if (hitRect.contains(ip.x, ip.y)) {
					List<InfoPOI> tmpList = item.infoPoint.getPois();
					for (int x = 0; x < tmpList.size(); x++) {
						// Uses InfoPOI equality, so a POI shared by several nearby points is
						// listed once.
						if (!tmpArrayList.contains(tmpList.get(x)))
							tmpArrayList.add(tmpList.get(x));
					}
				}
			}
			InfoPOI[] poiArray = new InfoPOI[tmpArrayList.size()];
			dialogPoiAdapter = new SimpleIconListAdapter(context, 
					R.layout.iconlist_simpleitem, tmpArrayList.toArray(poiArray));
			// The title is chosen from the merged count: one POI gives the singular string, two or
			// more give the plural.
			String headline = poiArray.length > 1 ? context.getResources().getString(R.string.poi_list_plural) 
					: context.getResources().getString(R.string.poi_list_singular);
			AlertDialog dialog = new AlertDialog.Builder(context).setAdapter(dialogPoiAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ClientTools.viewInfoObjectInWebView(context, (InfoPOI)dialogPoiAdapter.getItem(which));
				}
			}).setTitle(headline).create();
			dialog.show();
			return true;
		}
		return false;
	}

	public void clear() {
		// Only the list is emptied; the items already built by populate stay in the overlay.
		items.clear();
	}
}
