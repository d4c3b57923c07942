/*
 * Base of the parcel helpers that write each object in full at most once while its map is filled.
 * The first write stores flag 0 and the whole object; later writes of the same ID store flag 1 and
 * only the ID. Reading mirrors this and resolves ID-only entries from the map of objects already
 * seen, so objects that refer to each other can be parcelled without endless recursion.
 */
package org.zenvavo.mobeedo.android.model.parcel;

import android.os.Parcel;

import java.util.Map;

import org.zenvavo.mobeedo.android.model.BaseObject;

public abstract class ParcelBase<T extends BaseObject> {

	@SuppressWarnings("unused")
	private static final String TAG = ParcelBase.class.getSimpleName();

	Map<Long, T> parceledObjects;

	public ParcelBase() {
		// Called from the constructor. The subclasses shown return a static map, so all instances
		// of one subclass share it.
		parceledObjects = getParceledObjects();
	}

	public T create(Parcel in) {
		boolean idOnly = isObjectIdOnly(in);
		T object;
		if (idOnly) {
			long id = readIdOnly(in);
			if (parceledObjects.containsKey(id)) {
				object = parceledObjects.get(id);
			} else {
				throw new IllegalStateException("Failed to retrieve object with id " + id
						+ " from parcelled objects.");
			}
		} else {
			object = createObject(in);
		}
		return object;
	}

	protected boolean isObjectIdOnly(Parcel in) {
		return in.readInt() != 0;
	}

	protected long readIdOnly(Parcel in) {
		return in.readLong();
	}

	public void write(Parcel out, T object) {
		if (writeIsObjectIdOnly(out, object)) {
			writeIdOnly(out, object);
		} else {
			// Registered before writeObject so that nested references back to this object are
			// written as ID only.
			parceledObjects.put(object.getId(), object);
			writeObject(out, object);
		}
	}

	public void cleanParceledObjects() {
		parceledObjects.clear();
	}

	protected boolean writeIsObjectIdOnly(Parcel out, T object) {
		boolean status = parceledObjects.containsKey(object.getId());
		out.writeInt(status ? 1 : 0);
		return status;
	}

	protected void writeIdOnly(Parcel out, T object) {
		out.writeLong(object.getId());
	}

	abstract protected T createObject(Parcel in);

	abstract protected void writeObject(Parcel out, T object);

	abstract protected Map<Long, T> getParceledObjects();

}
