/*
 * Reads and writes the fields shared by every InfoObject: ID, access, ACL map, description, URL
 * and categories. writeInfoObject writes the ID first, but reading takes two steps, readId and
 * then readInfoObject, so that subclasses can register the object under its ID in between.
 */
package org.zenvavo.mobeedo.android.model.parcel;

import android.os.Parcel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.zenvavo.mobeedo.android.model.Access;
import org.zenvavo.mobeedo.android.model.InfoObject;

public abstract class ParcelInfoObject<T extends InfoObject> extends ParcelBase<T> {

	@SuppressWarnings("unused")
	private static final String TAG = ParcelInfoObject.class.getSimpleName();

	protected void readId(Parcel in, InfoObject object) {
		object.setId(in.readLong());
	}

	protected void readInfoObject(Parcel in, InfoObject object) {
		// Access goes through its string form, so new Access(s) must accept what Access.toString
		// produced.
		object.setAccess(new Access(in.readString()));
		readACLMap(in, object);
		object.setDescription(in.readString());
		object.setUrl(in.readString());
		object.setCategories(in.createStringArray());
	}

	protected void readACLMap(Parcel in, InfoObject object) {
		// The ACL is stored as a count followed by that many pairs of long key and access string.
		// A count of 0 gives an empty map, not null.
		int size = in.readInt();
		Map<Long, Access> aclMap = new LinkedHashMap<Long, Access>();
		for (int n = 0; n < size; ++n) {
			aclMap.put(in.readLong(), new Access(in.readString()));
		}
		object.setACL(aclMap);
	}

	protected void writeInfoObject(Parcel out, InfoObject object) {
		out.writeLong(object.getId());
		out.writeString(object.getAccess().toString());
		writeACLMap(out, object.getAcl());
		out.writeString(object.getDescription());
		out.writeString(object.getUrl());
		String[] categories = object.getCategories();
		out.writeStringArray(categories);
	}

	protected void writeACLMap(Parcel dest, Map<Long, Access> map) {
		if (map != null) {
			int size = map.size();
			dest.writeInt(size);
			Iterator<Map.Entry<Long, Access>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Long, Access> pairs = iterator.next();
				dest.writeLong(pairs.getKey());
				dest.writeString(pairs.getValue().toString());
			}
		} else {
			// A null ACL is written as an empty one and reads back as an empty map.
			dest.writeInt(0);
		}
	}

}
