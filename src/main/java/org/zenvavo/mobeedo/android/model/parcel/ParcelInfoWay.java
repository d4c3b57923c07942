/*
 * Parcels InfoWay objects as the common InfoObject fields followed by the list of linked InfoPath
 * objects, which are read back with InfoPath.CREATOR.
 */
package org.zenvavo.mobeedo.android.model.parcel;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.zenvavo.mobeedo.android.model.InfoPath;
import org.zenvavo.mobeedo.android.model.InfoWay;

public class ParcelInfoWay extends ParcelInfoObject<InfoWay> {

	@SuppressWarnings("unused")
	private static final String TAG = ParcelInfoWay.class.getSimpleName();

	protected static LinkedHashMap<Long, InfoWay> parceledObjects = new LinkedHashMap<Long, InfoWay>();

	@Override
	protected InfoWay createObject(Parcel in) {
		InfoWay way = new InfoWay();
		readId(in, way);
		// Registered before its paths are read, so an ID-only reference to this way met while
		// reading them can be resolved from the map.
		parceledObjects.put(way.getId(), way);
		readFullObject(in, way);
		return way;
	}
	private void readFullObject(Parcel in, InfoWay way) {
		readInfoObject(in, way);
		ArrayList<InfoPath> parcelPaths = in.createTypedArrayList(InfoPath.CREATOR);
		int size = parcelPaths.size();
		InfoPath path;
		// Each path gets this way and the way gets the path. addPath ignores a path it already
		// holds, so repeated links add no duplicate entries.
		for (int i = 0; i < size; ++i) {
			path = parcelPaths.get(i);
			path.addWay(way);
			way.addPath(path);
		}
	}

	@Override
	protected void writeObject(Parcel out, InfoWay way) {
		writeFullObject(out, way);
	}

	private void writeFullObject(Parcel out, InfoWay way) {
		writeInfoObject(out, way);
		out.writeTypedList(way.getPaths());
	}

	@Override
	protected Map<Long, InfoWay> getParceledObjects() {
		return parceledObjects;
	}

}
