/*
 * Parcels InfoArea objects as the common InfoObject fields followed by the speed range, encounter
 * count, read flag and size. The read order matches the write order field for field, so a new
 * field must go in the same place on both sides.
 */
package org.zenvavo.mobeedo.android.model.parcel;

import android.os.Parcel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.util.Tools;

public class ParcelInfoArea extends ParcelInfoObject<InfoArea> {

	@SuppressWarnings("unused")
	private static final String TAG = ParcelInfoArea.class.getSimpleName();

	protected static LinkedHashMap<Long, InfoArea> parceledObjects = new LinkedHashMap<Long, InfoArea>();

	@Override
	protected InfoArea createObject(Parcel in) {
		InfoArea area = new InfoArea();
		readId(in, area);
		// Registered as soon as its ID is known and before the remaining fields are read, so a
		// later ID-only reference to this area can be resolved.
		parceledObjects.put(area.getId(), area);
		readFullObject(in, area);
		return area;
	}
	private void readFullObject(Parcel in, InfoArea area) {
		readInfoObject(in, area);
		area.setSpeedFrom(in.readDouble());
		area.setSpeedTo(in.readDouble());
		area.setEncountered(in.readLong());
		area.setRead(Tools.boolFromInt(in.readInt()));
		area.setSize(in.readLong());
	}

	@Override
	protected void writeObject(Parcel out, InfoArea area) {
		writeFullObject(out, area);
	}

	private void writeFullObject(Parcel out, InfoArea area) {
		writeInfoObject(out, area);
		out.writeDouble(area.getSpeedFrom());
		out.writeDouble(area.getSpeedTo());
		out.writeLong(area.getEncountered());
		out.writeInt(Tools.intFromBool(area.isRead()));
		out.writeLong(area.getSize());
	}

	@Override
	protected Map<Long, InfoArea> getParceledObjects() {
		return parceledObjects;
	}

}
