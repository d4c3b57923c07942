/*
 * Point of interest whose description, url, categories, locales and relevance are kept in the
 * inherited data map under "ip." keys, plus a list of InfoPoints held outside the map. Parceling
 * goes through one shared ParcelInfoPOI, used both when writing and by CREATOR when reading.
 */
package org.zenvavo.mobeedo.android.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.android.model.parcel.ParcelInfoPOI;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;

public class InfoPOI extends InfoObject
{
	private static final String				TAG					= InfoPOI.class.getSimpleName();
	protected static ParcelInfoPOI		parcel				= new ParcelInfoPOI();

	public static final Parcelable.Creator<InfoPOI>	CREATOR	= new Parcelable.Creator<InfoPOI>()
																{
																	public InfoPOI createFromParcel(Parcel in)
																	{
																		return InfoPOI.parcel.create(in);
																	}

																	public InfoPOI[] newArray(int size)
																	{
																		return new InfoPOI[size];
																	}
																};

	protected ArrayList<InfoPoint>		points				= new ArrayList<InfoPoint>();

	public InfoPOI()
	{
		super();
	}

	public InfoPOI(Map<String, Object> data)
	{
		super(data);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		parcel.write(dest,this);
	}

	@Override
	public boolean equals(Object o)
	{
		if(o == null) return false;
		if(!(o instanceof InfoPOI)) return false;
		// Two POIs are equal when their ids match; getId needs the id set on both.
		return ((InfoPOI)o).getId() == getId();
	}

	@Override
	public Drawable getListIcon()
	{
		String[] categories = getCategories();
		if(categories == null)
		{
			// Categories are required; the icon comes from the highest-ranking active category,
			// its private variant when isPrivate holds, and null when no category qualifies.
			throw new IllegalStateException("InfoWay " + getDescription() + ": categories are null");
		}
		CategoryDAO dao = CategoryDAO.instance();
		Category category = dao.getHighestRankingActiveCategory(categories);
		return category != null ? (isPrivate() ? category.getIconPOIPrivate() : category.getIconPOI()) : null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	// Getters and Setters:
	@Override
	public String getText()
	{
		return getDescription();
	}

	@Override
	public String[] getCategories()
	{
		return get("ip.category", (String[])null);
	}

	@Override
	public String getDescription()
	{
		// Description and url default to an empty string when unset or stored with another type.
		return get("ip.description", "");
	}

	@Override
	public String[] getLocales()
	{
		return get("ip.locale", (String[])null);
	}

	@Override
	public String getUrl()
	{
		return get("ip.url", "");
	}

	@Override
	public void setCategories(String[] categories)
	{
		data.put("ip.category", categories);
	}

	@Override
	public void setDescription(String description)
	{
		data.put("ip.description", description);
	}

	@Override
	public void setLocales(String[] locales)
	{
		data.put("ip.locale", locales);
	}

	@Override
	public void setUrl(String url)
	{
		data.put("ip.url", url);
	}

	/**
	 * @return the relevance
	 */
	public int getRelevance()
	{
		// The default 0 is boxed to Integer, so only an Integer stored under this key is returned.
		return get("ip.relevance", (int)0);
	}

	/**
	 * @param relevance the relevance to set
	 */
	public void setRelevance(int relevance)
	{
		data.put("ip.relevance", relevance);
	}

	public void addPoint(InfoPoint point)
	{
		// Points already present by equals are skipped, so each is held once.
		if(points.indexOf(point) == -1)
		{
			points.add(point);
		}
	}

	public List<InfoPoint> getPoints()
	{
		return points;
	}

}
