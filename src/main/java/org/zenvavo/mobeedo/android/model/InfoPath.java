/*
 * Polyline of LatLng points with a bounding box, the InfoWays along it, and the union of those
 * ways' categories, which picks the category used to draw it. Points and box are projected to
 * screen pixels through an MProjection. Parceling dedups by id through a static map shared by
 * reading and writing: each record starts with a status int, then either only the id of a path
 * already in the map or the full object, which registers itself first. Entries stay until
 * cleanParceledObjects or clearParcelMap empties the map, so a path still in it is written as id
 * only.
 */
package org.zenvavo.mobeedo.android.model;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.mapwidget.MProjection;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquare;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquareInterface;

public class InfoPath extends BaseObject implements Parcelable
{
	protected static LinkedHashMap<Long, InfoPath>	parceledObjects	= new LinkedHashMap<Long, InfoPath>();
	public static final Parcelable.Creator<InfoPath>	CREATOR			= new Parcelable.Creator<InfoPath>()
																		{
																			public InfoPath createFromParcel(Parcel in)
																			{
																				boolean idOnly = InfoPath.readFromParcelObjectStatus(in);

																				InfoPath path;
																				if(idOnly)
																				{
																					long id = in.readLong();
																					// An id-only record resolves only to a path already
																					// in the static map, put there by an earlier full
																					// read or write; otherwise reading fails.
																					if(InfoPath.parceledObjects.containsKey(id))
																					{
																						path = InfoPath.parceledObjects.get(id);
																					}
																					else
																					{
																						throw new IllegalStateException("Failed to retrieve InfoPath with id " + id + " from parcelled objects.");
																					}
																				}
																				else
																				{
																					path = new InfoPath(in);
																				}

																				return path;
																			}

																			public InfoPath[] newArray(int size)
																			{
																				return new InfoPath[size];
																			}
																		};

	protected ArrayList<LatLng>						points			= new ArrayList<LatLng>();
	protected ArrayList<InfoWay>						ways			= new ArrayList<InfoWay>();
	protected ArrayList<String>							allCats			= new ArrayList<String>();
	protected long										id;
	protected IABoundingSquareInterface					boundingBox		= null;

	public InfoPath(long _id, ArrayList<LatLng> _points)
	{
		this.id = _id;
		this.points = _points;
		this.boundingBox = calculateBoundingBox();
	}

	public InfoPath(long _id, ArrayList<LatLng> _points, IABoundingSquareInterface _boundingBox)
	{
		this.id = _id;
		this.points = _points;
		this.boundingBox = _boundingBox;
	}

	public InfoPath(Parcel in)
	{
		this.readFromParcel(in);
	}

	private void readFromParcel(Parcel in)
	{
		this.id = in.readLong();
		// Registered before the rest is read, so an id-only reference to this path met while
		// reading its ways resolves to this instance.
		parceledObjects.put(id, this);
		this.readFromParcelFullObject(in);
	}

	private static boolean readFromParcelObjectStatus(Parcel in)
	{
		return in.readInt() == 0 ? false : true;
	}

	private void readFromParcelFullObject(Parcel in)
	{
		// Java evaluates arguments left to right, so the four doubles are taken in the east, west,
		// north, south order they were written.
		this.boundingBox = new IABoundingBox(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());

		this.points = InfoPath.readFromParcelPoints(in);

		ways.clear();
		ArrayList<InfoWay> parcelWays = new ArrayList<InfoWay>();
		in.readTypedList(parcelWays, InfoWay.CREATOR);
		int size = parcelWays.size();

		InfoWay way;
		for(int i = 0; i < size; i++)
		{
			way = parcelWays.get(i);
			// Each way is linked back to this path and added through addWay, which also merges its
			// categories into allCats.
			way.addPath(this);
			this.addWay(way);
		}
	}

	public static void cleanParceledObjects()
	{
		parceledObjects.clear();
	}

	private static ArrayList<LatLng> readFromParcelPoints(Parcel source)
	{
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		int size = source.readInt();

		double lat;
		double lng;
		for(int n = 0; n < size; n++)
		{
			lat = source.readDouble();
			lng = source.readDouble();
			points.add(new LatLng(lat, lng));
		}
		return points;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		if(this.writeToParcelMapStatus(out))
		{
			writeToParcelIdOnly(out);
		}
		else
		{
			// Registered before writing, so a nested write of this same path while the ways are
			// written emits only its id.
			parceledObjects.put(id, this);
			writeToParcelFullObject(out);
		}

	}

	private boolean writeToParcelMapStatus(Parcel out)
	{
		boolean status = parceledObjects.containsKey(id);
		out.writeInt(status ? 1 : 0);
		return status;
	}

	private void writeToParcelFullObject(Parcel out)
	{
		out.writeLong(id);
		out.writeDouble(boundingBox.getEast());
		out.writeDouble(boundingBox.getWest());
		out.writeDouble(boundingBox.getNorth());
		out.writeDouble(boundingBox.getSouth());

		int size = points.size();
		out.writeInt(size);
		LatLng point;
		for(int n = 0; n < size; n++)
		{
			point = points.get(n);
			out.writeDouble(point.lat());
			out.writeDouble(point.lng());
		}
		out.writeTypedList(ways);
	}

	private void writeToParcelIdOnly(Parcel out)
	{
		out.writeLong(id);
	}

	public List<LatLng> getPoints()
	{
		return points;
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public IABoundingSquareInterface getBoundingBox()
	{
		return boundingBox;
	}

	public void setBoundingBox(IABoundingSquareInterface boundingBox)
	{
		this.boundingBox = boundingBox;
	}

	public List<InfoWay> getWays()
	{
		return ways;
	}

	public void setWays(ArrayList<InfoWay> _ways)
	{
		// A fresh list replaces the old one, so the caller's list is not kept and addWay drops
		// duplicates from it.
		ways = new ArrayList<InfoWay>();
		// rebuild this paths categories from the new ways:
		allCats.clear();
		for(InfoWay way : _ways)
		{
			addWay(way);
		}
	}

	public Category getDrawableCategory()
	{
		CategoryDAO dao = CategoryDAO.instance();
		// Chooses among the merged categories of all ways, passing an empty array when there are
		// none.
		return dao.getHighestRankingActiveCategory(allCats.toArray(new String[allCats.size()]));

	}

	public void addWay(InfoWay way)
	{
		// Ways already present by InfoWay equals are ignored, so their categories are not merged
		// twice; getCategories must not return null.
		if(ways.indexOf(way) == -1)
		{
			ways.add(way);
			// add categories of way to this paths categories:
			String[] wayCats = way.getCategories();
			int maxWayCats = wayCats.length;
			for(int i = 0; i < maxWayCats; i++)
			{
				if(allCats.indexOf(wayCats[i]) == -1)
				{
					allCats.add(wayCats[i]);
				}
			}
		}
	}

	public boolean hasPrivatePOI()
	{
		int max = ways.size();
		for(int i = 0; i < max; i++)
		{
			if(ways.get(i).isPrivate())
			{
				return true;
			}
		}
		return false;
	}

	public Path getPath(MProjection projection)
	{

		Path path = new Path();

		Iterator<LatLng> iter = points.iterator();
		Point point = new Point();

		// Expects at least one point: the first starts the path with moveTo and each later one
		// adds a straight segment.
		projection.toPixels(iter.next(), point);
		path.moveTo(point.x, point.y);
		while(iter.hasNext())
		{
			projection.toPixels(iter.next(), point);
			path.lineTo(point.x, point.y);
		}

		return path;
	}

	public Rect getPixelBoundingBox(MProjection projection)
	{
		Point topLeft = new Point();
		Point bottomRight = new Point();

		// The north-west corner becomes the top-left of the Rect and the south-east corner its
		// bottom-right.
		projection.toPixels(new LatLng(boundingBox.getNorth(), boundingBox.getWest()), topLeft);
		projection.toPixels(new LatLng(boundingBox.getSouth(), boundingBox.getEast()), bottomRight);

		return new Rect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
	}

	public String toString()
	{
		return "[id:" + this.id + ", [" + this.points.toString() + "], " + this.ways.toString() + "]";
	}

	public boolean equals(Object o)
	{
		if(o instanceof InfoPath)
		{
			return ((InfoPath)o).id == this.id;
		}
		else
		{
			return false;
		}
	}

	public int describeContents()
	{
		return 0;
	}

	public static void clearParcelMap()
	{
		parceledObjects.clear();
	}

	public IABoundingSquare calculateBoundingBox()
	{
		// Needs at least one point; starts from the first and widens to the min and max longitude
		// and latitude, e.g. points (lat 1, lng 2) and (lat 3, lng 0) give west 0, east 2, south
		// 1, north 3.
		LatLng point = points.get(0);

		double x = point.lng();
		double west = x;
		double east = x;

		double y = point.lat();
		double north = y;
		double south = y;

		int size = points.size();
		LatLng point1;
		for(int n = 0; n < size; n++)
		{
			point1 = points.get(n);
			x = point1.lng();
			y = point1.lat();
			if(east < x)
			{
				east = x;
			}
			if(west > x)
			{
				west = x;
			}
			if(north < y)
			{
				north = y;
			}
			if(south > y)
			{
				south = y;
			}
		}
		return new IABoundingSquare(east, west, north, south);
	}
}
