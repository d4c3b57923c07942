/*
 * Parcels InfoPOI objects as the common InfoObject fields, the relevance and the linked InfoPoint
 * objects. The points are parcelled through InfoPoint's own CREATOR and its separate map.
 */
package org.zenvavo.mobeedo.android.model.parcel;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.zenvavo.mobeedo.android.model.InfoPOI;
import org.zenvavo.mobeedo.android.model.InfoPoint;

public class ParcelInfoPOI extends ParcelInfoObject<InfoPOI> {

	@SuppressWarnings("unused")
	private static final String TAG = ParcelInfoPOI.class.getSimpleName();

	protected static LinkedHashMap<Long, InfoPOI> parceledObjects = new LinkedHashMap<Long, InfoPOI>();

	@Override
	protected InfoPOI createObject(Parcel in) {
		InfoPOI poi = new InfoPOI();
		readId(in, poi);
		// Registered before its points are read, so a point that lists this POI again reads it
		// back by ID instead of recursing.
		parceledObjects.put(poi.getId(), poi);
		readFullObject(in, poi);
		return poi;
	}
	private void readFullObject(Parcel in, InfoPOI poi) {
		readInfoObject(in, poi);
		poi.setRelevance(in.readInt());
		ArrayList<InfoPoint> parcelPoints = in.createTypedArrayList(InfoPoint.CREATOR);
		int size = parcelPoints.size();
		InfoPoint point;
		// Links each point and this POI in both directions. InfoPoint.addPOI skips a POI it
		// already holds.
		for (int i = 0; i < size; ++i) {
			point = parcelPoints.get(i);
			point.addPOI(poi);
			poi.addPoint(point);
		}
	}

	@Override
	protected void writeObject(Parcel out, InfoPOI poi) {
		writeFullObject(out, poi);
	}

	private void writeFullObject(Parcel out, InfoPOI poi) {
		writeInfoObject(out, poi);
		out.writeInt(poi.getRelevance());
		out.writeTypedList(poi.getPoints());
	}

	@Override
	protected Map<Long, InfoPOI> getParceledObjects() {
		return parceledObjects;
	}

}
