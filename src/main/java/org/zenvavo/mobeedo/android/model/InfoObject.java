/*
 * Base for info objects whose fields live in one string-keyed map: id, access and ACL under "sys."
 * keys and subclass fields under their own keys, all read through the typed get helper, which
 * falls back to a default. ACL checks derive a public, private, read-only or generic pattern from
 * the ACL size and the object's own access. Parcel helpers write id, access, ACL, description, url
 * and categories in a fixed order, and the read helpers put values back into the map in that
 * order, starting with the id.
 */
package org.zenvavo.mobeedo.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.zenvavo.mobeedo.android.adapters.SimpleIconListItemInterface;
import org.zenvavo.mobeedo.android.util.Tools;

public abstract class InfoObject extends BaseObject implements Parcelable, SimpleIconListItemInterface
{
	private static final String	TAG					= InfoObject.class.getSimpleName();
	public static final int		ACL_TYPE_READ_ONLY	= 0;
	public static final int		ACL_TYPE_PRIVATE	= 1;
	public static final int		ACL_TYPE_PUBLIC		= 2;
	public static final int		ACL_TYPE_GENERIC	= 3;

	// data for serialization is held inside the map:
	protected Map<String, Object>	data;

	protected InfoObject()
	{
		this.data = new LinkedHashMap<String, Object>();

	}

	protected InfoObject(Map<String, Object> data)
	{
		if(data == null) throw new IllegalArgumentException("data must not be null");

		// The map is held by reference, so later changes by the caller show in this object.
		this.data = data;
	}

	protected void writeToParcelInfoObject(Parcel dest)
	{
		dest.writeLong(getId());
		dest.writeString(getAccess().toString());
		writeToParcelACLMap(dest, getAcl());
		dest.writeString(getDescription());
		dest.writeString(getUrl());

		String[] categories = getCategories();
		dest.writeStringArray(categories);

	}

	protected void writeToParcelIdOnly(Parcel dest)
	{
		dest.writeLong(getId());
	}

	/**
	 * The ACL is written as its entry count followed by each key and access string; a null map
	 * writes count 0, which reads back as an empty map and so counts as public.
	 */
	protected void writeToParcelACLMap(Parcel dest, Map<Long, Access> map)
	{
		if(map != null)
		{
			int size = map.size();

			dest.writeInt(size);

			Map.Entry<Long, Access> pairs;
			Iterator<Map.Entry<Long, Access>> iterator = map.entrySet().iterator();
			while(iterator.hasNext())
			{
				pairs = iterator.next();
				dest.writeLong(pairs.getKey());
				dest.writeString(pairs.getValue().toString());
			}
		}
		else
		{
			dest.writeInt(0);
		}
	}

	protected static boolean readFromParcelObjectStatus(Parcel in)
	{
		return in.readInt() == 0 ? false : true;
	}

	protected static long readFromParcelIdStatic(Parcel in)
	{
		return in.readLong();
	}

	protected void readFromParcelId(Parcel in)
	{
		data.put("sys.id", in.readLong());
	}

	/**
	 * Reads the access string and then the ACL block, the order writeToParcelInfoObject writes
	 * them after the id.
	 */
	protected void readFromParcelInfoObject(Parcel in)
	{

		data.put("sys.access", new Access(in.readString()));
		readFromParcelACLMap(in);
	}

	protected void readFromParcelACLMap(Parcel in)
	{

		int size = in.readInt();
		Map<Long, Access> aclMap = new LinkedHashMap<Long, Access>();

		// read ACL:
		long aclKey;
		for(int n = 0; n < size; n++)
		{
			aclKey = in.readLong();
			aclMap.put(aclKey, new Access(in.readString()));

		}

		data.put("sys.acl", aclMap);
	}

	@Override
	public long getId()
	{
		// Unboxes the stored Long, so "sys.id" must have been set by setId or readFromParcelId
		// first.
		return (Long)data.get("sys.id");
	}

	@Override
	public void setId(long _id)
	{
		data.put("sys.id", _id);
	}

	public int getAclPattern()
	{
		// Checks run in this order and give the ACL_TYPE values: an empty ACL is public (2); two
		// entries with key 1 read-only give read-only (0); one entry with full own access gives
		// private (1); anything else is generic (3).
		return isPublic() ? 2 : isReadOnly() ? 0 : isPrivate() ? 1 : 3;
	}

	public boolean isGeneric()
	{
		return !isPublic() && !isPrivate() && !isReadOnly();
	}

	public boolean isPublic()
	{
		return getAcl().size() == 0;
	}

	public boolean isReadOnly()
	{
		Map<Long, Access> acl = getAcl();
		// ACL keys are Long, so the lookup key must be a Long as well
		if(!acl.containsKey(Long.valueOf(1L)))
		{
			return false;
		}
		// Read-only means exactly two ACL entries, the one under key 1 read-only, and full access
		// for the object itself.
		return getAccess().hasFullAccess() && acl.size() == 2 && acl.get(Long.valueOf(1L)).isReadOnly();
	}

	public boolean isPrivate()
	{
		return getAccess().hasFullAccess() && getAcl().size() == 1;
	}

	public Access getAccess()
	{
		return get("sys.access", Access.DEFAULT);
	}

	public void setAccess(Access access)
	{
		data.put("sys.access", access);
	}

	public Map<Long, Access> getAcl()
	{
		Map<Long, Access> acl = get("sys.acl", (Map<Long, Access>)null);
		// A missing ACL yields a fresh empty map, so callers never get null, but changes made to
		// that map are not stored.
		return acl != null ? acl : new LinkedHashMap<Long, Access>();
	}

	public void setACL(Map<Long, Access> acl)
	{
		data.put("sys.acl", acl);
	}

	/**
	 * Gets the value out of the {@link #data} store and casts to type of the defaultValue.
	 * 
	 * @param <T> Type of the requested value and the defaultValue.
	 * @param key of the requested value.
	 * @param defaultValue type of the requested value, or <code>null</code> if no casting should be made, plus fallback value if casting or getting the value fails.
	 * @return requested and casted value.
	 */
	protected <T> T get(String key, T defaultValue)
	{
		Object castedValue;
		try
		{
			castedValue = data.get(key);
			// only cast if requested, otherwise take value:
			if(defaultValue != null)
			{
				// Example: get("ip.relevance", 0) boxes 0 to Integer, so a stored Integer passes,
				// while a stored Long fails the cast, is logged, and 0 is returned; with a null
				// default no check is made.
				castedValue = defaultValue.getClass().cast(castedValue);
			}
		}
		catch (Exception e)
		{
			String s = defaultValue == null ? "" : " as " + defaultValue.getClass().getSimpleName();
			Log.e(TAG, "Error getting casted key \"" + key + "\"" + s + " in map " + Tools.toString(data), e);
			castedValue = null;
		}

		return castedValue == null ? defaultValue : (T)castedValue;
	}

	@Override
	public String toString()
	{
		return "[id:" + getId() + ", access:" + getAccess().toString() + ", acl:" + getAcl().toString() + ", description:" + getDescription() + ", url:"
				+ getUrl() + ", categories:" + Arrays.toString(getCategories()) + ", locales:" + Arrays.toString(getLocales()) + "]";
	}

	public abstract String[] getCategories();

	public abstract String getDescription();

	public abstract String[] getLocales();

	public abstract String getUrl();

	public abstract void setCategories(String[] categories);

	public abstract void setDescription(String _description);

	public abstract void setLocales(String[] locales);

	public abstract void setUrl(String _url);

}
