package org.zenvavo.mobeedo.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.util.Tools;

/**
 * Represents a point on a map.
 */
public class InfoPoint extends BaseObject implements Parcelable {

	/**
	 * Registry of the points already written or read in the current parcel round, keyed by id.
	 * Points and POIs reference each other, so a point met a second time is written as its id
	 * only. The registry has to be cleared with cleanParceledObjects between rounds, or every
	 * later write of a known id emits only the id.
	 */
	protected static LinkedHashMap<Long, InfoPoint> parceledObjects = new LinkedHashMap<Long, InfoPoint>();

	protected LatLng point;

	protected long id;
	
	protected ArrayList<InfoPOI> pois;

	/** List of all categories of the linked POIs. */
	protected ArrayList<String> allCats;

	/**
	 * Creates a new information point.
	 * @param id ID.
	 * @param point Map coordinate.
	 */
	public InfoPoint(long id, LatLng point) {
		this.pois = new ArrayList<InfoPOI>();
		this.allCats = new ArrayList<String>();
		this.point = point;
		this.id = id;
	}

	public static final Parcelable.Creator<InfoPoint> CREATOR = new Creator<InfoPoint>() {
		@Override
		public InfoPoint createFromParcel(Parcel in) {
			InfoPoint point = null;
			// Each entry starts with an int flag. Nonzero means only the id follows.
			boolean idOnly = readFromParcelObjectStatus(in);
			if (idOnly) {
				long id = in.readLong();
				if (parceledObjects.containsKey(id)) {
					point = parceledObjects.get(id);
				} else {
					// An id-only entry must refer to a point read earlier from the same registry.
					// After a clear, or if the matching full entry was never read here, it cannot
					// be resolved.
					throw new IllegalStateException("Failed to retrieve InfoPoint with id " + id + " from parcelled objects.");
				}
			} else {
				point = new InfoPoint(in);
			}
			return point;
		}

		@Override
		public InfoPoint[] newArray(int size) {
			return new InfoPoint[size];
		}
	};

	public InfoPoint(Parcel in) {
		this.pois = new ArrayList<InfoPOI>();
		this.allCats = new ArrayList<String>();
		this.readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		this.id = in.readLong();
		// The point is registered before its POIs are read. A nested POI that refers back to this
		// point by id then gets this same instance.
		parceledObjects.put(id, this);
		this.readFromParcelFullObject(in);
	}

	private static boolean readFromParcelObjectStatus(Parcel in) {
		return Tools.boolFromInt(in.readInt());
	}

	private void readFromParcelFullObject(Parcel in) {
		this.point = InfoPoint.readFromParcelPoint(in);
		this.pois.clear();
		ArrayList<InfoPOI> parcelPOIs = new ArrayList<InfoPOI>();
		// If reading the POI list throws, the read of this point fails as well.
		try {
			in.readTypedList(parcelPOIs, InfoPOI.CREATOR);
		} catch (Exception e) {
			throw new IllegalStateException("Failed to read POIs of InfoPoint with id " + this.id + " from parcel.", e);
		}
		int size = parcelPOIs.size();
		InfoPOI poi;
		for (int i = 0; i < size; ++i) {
			poi = parcelPOIs.get(i);
			// Links both directions, so the POI knows this point and this point collects the POI's
			// categories.
			poi.addPoint(this);
			this.addPOI(poi);
		}
	}

	private static LatLng readFromParcelPoint(Parcel in) {
		// Java evaluates arguments left to right, so latitude is read before longitude, matching
		// the write order.
		LatLng ret = new LatLng(in.readDouble(), in.readDouble());
		return ret;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (this.writeToParcelMapStatus(dest)) {
			this.writeToParcelIdOnly(dest);
		} else {
			// The point is registered before its POIs are written. When a POI writes this point
			// again, only the id goes out, which ends the recursion.
			parceledObjects.put(this.id, this);
			this.writeToParcelFullObject(dest);
		}
	}

	private boolean writeToParcelMapStatus(Parcel dest) {
		boolean status = parceledObjects.containsKey(this.id);
		dest.writeInt(Tools.intFromBool(status));
		return status;
	}

	private void writeToParcelFullObject(Parcel dest) {
		// The order here must match readFromParcel and readFromParcelFullObject: id, latitude,
		// longitude, POI list.
		dest.writeLong(this.id);
		dest.writeDouble(this.point.lat());
		dest.writeDouble(this.point.lng());
		dest.writeTypedList(this.pois);
	}

	private void writeToParcelIdOnly(Parcel dest) {
		dest.writeLong(this.id);
	}

	public static void cleanParceledObjects() {
		parceledObjects.clear();
	}

	public static int testParceledObjects() {
		return parceledObjects.size();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the internal coordinate.
	 * @return Map coordinate.
	 */
	public LatLng getPoint() {
		return this.point;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getId() {
		return this.id;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Returns all related points of interest (POIs). Use the instance method
	 * {@link #hasPrivatePOI()} to check whether it contains private POIs.
	 *
	 * @return All related points of interest (POIs).
	 */
	public List<InfoPOI> getPois() {
		return this.pois;
	}

	/**
	 * @param pois the pois to set
	 */
	public void setPois(ArrayList<InfoPOI> pois) {
		this.pois = pois;
	}

	/**
	 * Returns the highest ranked active category of all POIs in this point.
	 *
	 * @return Highest ranked active category.
	 */
	public Category getDrawableCategory() {
		// allCats is filled only by addPOI. A list passed to setPois does not change the
		// categories used here.
		String[] categories = this.allCats.toArray(new String[this.allCats.size()]);
		return CategoryDAO.instance().getHighestRankingActiveCategory(categories);
	}

	/**
	 * Adds a point of interest to this point and collects its categories. If
	 * the POI is already contained, it is discarded.
	 *
	 * @param poi POI to add.
	 */
	public void addPOI(InfoPOI poi) {
		// A POI already in the list is ignored. Categories are kept once each, in first-seen
		// order.
		if (this.pois.indexOf(poi) == -1) {
			this.pois.add(poi);
			String[] poiCats = poi.getCategories();
			int maxPOICats = poiCats.length;
			for (int i = 0; i < maxPOICats; ++i) {
				if (this.allCats.indexOf(poiCats[i]) == -1) {
					this.allCats.add(poiCats[i]);
				}
			}
		}
	}

	/**
	 * Returns true if at least one POI in this point has the private state
	 * enabled.
	 *
	 * @return True if at least one POI is private.
	 */
	public boolean hasPrivatePOI() {
		boolean result = false;
		int max = this.pois.size();
		for (int i = 0; i < max; ++i) {
			if (this.pois.get(i).isPrivate()) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return "[id: " + this.id + ", (" + this.point + ")]";
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends on the id only. Two points with the same id but different coordinates
		// are equal.
		return (o instanceof InfoPoint && ((InfoPoint)o).id == this.id);
	}

	/**
	 * Returns the latitude of this point.
	 * @return Latitude.
	 */
	public double getLatitude() {
		return this.point.lat();
	}

	/**
	 * Returns the longitude of this point.
	 * @return Longitude.
	 */
	public double getLongitude() {
		return this.point.lng();
	}

}
