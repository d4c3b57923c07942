/*
 * Models a way whose attributes sit in the inherited data map under "iw." keys and which links to
 * InfoPath objects. Parcelling goes through one static ParcelInfoWay, so all InfoWay instances
 * share its record of ways already written or read. A way met twice in one parcel is written in
 * full once and after that by ID only. The list icon comes from the highest ranked active category
 * that CategoryDAO finds among the way's categories.
 */
package org.zenvavo.mobeedo.android.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.android.model.parcel.ParcelInfoWay;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;

/**
 * Represents a mobeedo way.
 */
public class InfoWay extends InfoObject {

	@SuppressWarnings("unused")
	private static final String TAG = InfoWay.class.getSimpleName();

	protected ArrayList<InfoPath> paths;

	/**
	 * Creates a new InfoWay instance.
	 */
	public InfoWay() {
		super();
		paths = new ArrayList<InfoPath>();
	}

	/**
	 * Creates a new InfoWay instance with the given data.
	 * @param data Attribute data of the way.
	 */
	public InfoWay(Map<String, Object> data) {
		super(data);
		paths = new ArrayList<InfoPath>();
	}

	/**
	 * Used by both CREATOR and writeToParcel. Its map of parcelled ways is static and stays filled
	 * until cleanParceledObjects is called.
	 */
	protected static ParcelInfoWay parcel = new ParcelInfoWay();

	public static final Parcelable.Creator<InfoWay> CREATOR = new Parcelable.Creator<InfoWay>() {
		@Override
		public InfoWay createFromParcel(Parcel in) {
			return parcel.create(in);
		}

		@Override
		public InfoWay[] newArray(int size) {
			return new InfoWay[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		parcel.write(dest, this);
	}

	@Override
	public boolean equals(Object other) {
		// Two ways are equal when their IDs match, whatever their other attributes.
		if (other == null || !(other instanceof InfoWay)) {
			return false;
		} else {
			return ((InfoWay)other).getId() == this.getId();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Drawable getListIcon() {
		String[] categories = this.getCategories();
		// A way without categories is treated as an error rather than as a way with no icon.
		if (categories == null) {
			throw new IllegalStateException("InfoWay " + this.getDescription() + ": categories are null");
		}
		CategoryDAO dao = CategoryDAO.instance();
		Category c = dao.getHighestRankingActiveCategory(categories);
		// If none of the categories is active, there is no icon; otherwise the private flag
		// chooses between the private and the normal POI icon.
		if (c != null) {
			return this.isPrivate() ? c.getIconPOIPrivate() : c.getIconPOI();
		} else {
			return null;
		}
	}

	@Override
	public String getText() {
		return this.getDescription();
	}

	@Override
	public String[] getCategories() {
		// Unlike the description and URL, categories and locales default to null when absent.
		return get("iw.category", null);
	}

	@Override
	public String getDescription() {
		return get("iw.description", "");
	}

	@Override
	public String[] getLocales() {
		return get("iw.locale", null);
	}

	@Override
	public String getUrl() {
		return get("iw.url", "");
	}

	@Override
	public void setCategories(String[] categories) {
		data.put("iw.category", categories);
	}

	@Override
	public void setDescription(String description) {
		data.put("iw.description", description);
	}

	@Override
	public void setLocales(String[] locales) {
		data.put("iw.locale", locales);
	}

	@Override
	public void setUrl(String url) {
		data.put("iw.url", url);
	}

	/**
	 * Returns the paths.
	 * 
	 * @return the paths
	 */
	public ArrayList<InfoPath> getPaths() {
		return paths;
	}

	/**
	 * @param paths the paths to set
	 */
	public void setPaths(ArrayList<InfoPath> paths) {
		this.paths = paths;
	}

	/**
	 * Adds a related path to this way. Duplicates are not added.
	 * 
	 * @param path
	 *            New related path.
	 */
	public void addPath(InfoPath path) {
		// indexOf relies on InfoPath.equals, so a path equal to one already held is skipped.
		if (paths.indexOf(path) == -1) {
			paths.add(path);
		}
	}

	/**
	 * Joins the ways of every path in list order, and a null list gives an empty array. A way
	 * linked to several paths appears once per path: paths with ways [a, b] and [b] give [a, b,
	 * b].
	 */
	public static InfoWay[] fromInfoPath(List<InfoPath> infoPaths) {
		int size = infoPaths == null ? 0 : infoPaths.size();
		ArrayList<InfoWay> infoWays = new ArrayList<InfoWay>(size);
		for (int i = 0; i < size; ++i) {
			infoWays.addAll(infoPaths.get(i).getWays());
		}
		return infoWays.toArray(new InfoWay[infoWays.size()]);
	}

}
