/*
 * Stores and loads path and way records through InfoWayProvider, turning each InfoPath into one
 * path row, way rows and path–way relation rows, and rebuilding the linked objects from joined
 * query results. Every insert goes through the private insert, which uses insertedWayIds to write
 * each way row once while still writing one relation row per path–way pair. Queries scale a degree
 * bounding box to micro-degree integers, build a SQL selection from it, and pass the joined cursor
 * to getDataFromDb. That method removes duplicate paths and ways and links them both ways.
 * deleteAll clears the three tables and the shared ID set together.
 */
package org.zenvavo.mobeedo.android.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.model.Access;
import org.zenvavo.mobeedo.android.model.InfoPath;
import org.zenvavo.mobeedo.android.model.InfoWay;
import org.zenvavo.mobeedo.android.providers.InfoWayProvider.TableInfoPath;
import org.zenvavo.mobeedo.android.providers.InfoWayProvider.TableInfoWay;
import org.zenvavo.mobeedo.android.providers.InfoWayProvider.TableRelationWayPath;
import org.zenvavo.mobeedo.android.util.Tools;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquare;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingSquareInterface;

public class InfoWayDAO {

	private static final String TAG = "InfoWayDAO";
	
	private Context context;
	
	/**
	 * IDs of ways already written by this instance; their way rows are skipped so that a way
	 * shared by several paths is inserted once. The batch insert and deleteAll clear it, but the
	 * single-path insert does not, so single inserts add to it across calls.
	 */
	private HashSet<Long> insertedWayIds = new HashSet<Long>();
	
	public InfoWayDAO(Context c) {
		this.context = c;
	}
	
	/**
	 * Inserts the paths in list order and returns the list size, counting each path whatever the
	 * provider reports; an empty list returns 0.
	 */
	public int insert(List<InfoPath> infoPaths) {
		ContentResolver resolver = context.getContentResolver();
		insertedWayIds.clear();
		int cnt = infoPaths.size();
		int inserted = 0;
		for(int i=0; i < cnt; i++) {
			insert(resolver, infoPaths.get(i));
			inserted++;
		}
		return inserted;
	}
	
	public Uri insert(InfoPath infoPath) {
		ContentResolver resolver = context.getContentResolver();
		return insert(resolver, infoPath);
	}
	
	/**
	 * Builds way rows only for IDs not yet in insertedWayIds but a relation row for every way,
	 * then writes path, ways and relations in that order. Returns the provider's URI for the path
	 * row, which is null if that insert fails. Example: a path with ways 7 and 9, after an earlier
	 * path already wrote way 7, produces one way row (9) and two relation rows (path,7) and
	 * (path,9).
	 */
	private Uri insert(ContentResolver resolver, InfoPath infoPath) {
		long pointID = infoPath.getId();
		List<InfoWay> ways = infoPath.getWays();
		List<ContentValues> wayValues = new ArrayList<ContentValues>();
		List<ContentValues> relationValues = new ArrayList<ContentValues>();
		
		int cnt = ways.size();
		for(int i=0; i < cnt; i++) {
			InfoWay way = ways.get(i);
			if(!insertedWayIds.contains(way.getId())) {
				wayValues.add(getContentValuesFromInfoWay(way));	
				insertedWayIds.add(way.getId());
			}
			relationValues.add(getRelationContentValues(pointID, way.getId()));
		}
		
		/*
		 * 1. Add InfoPath values
		 * 2. Add InfoWay values
		 * 3. Add Relation values
		 */
		Uri uriPoint = resolver.insert(TableInfoPath.CONTENT_URI , getContentValuesFromInfoPath(infoPath));
		resolver.bulkInsert(TableInfoWay.CONTENT_URI, wayValues.toArray(new ContentValues[wayValues.size()]));
		resolver.bulkInsert(TableRelationWayPath.CONTENT_URI, relationValues.toArray(new ContentValues[relationValues.size()]));
		
		return uriPoint;
	}
	
	public List<InfoPath> getAllInfoPaths() {
		return queryInfoPaths(null);
	}
	
	public List<InfoPath> getInfoPaths(double north, double east,
			double south, double west) {
		// Scales degrees to micro-degree integers to match how bounds are stored; the cast
		// truncates toward zero, so 48.1234567 becomes 48123456. createSelectionFromBoundingBox
		// reads the array in north, east, south, west order.
		int n = (int) (north * 1e6);
		int e = (int) (east * 1e6);
		int s = (int) (south * 1e6);
		int w = (int) (west * 1e6);
		return queryInfoPaths(new int[]{n, e, s, w});
	}
	
	
	public List<InfoWay> getAllInfoWays() {
		return queryInfoWays(null);
	}
	
	public List<InfoWay> getInfoWays(double north, double east,
			double south, double west) {
		// Same micro-degree scaling and north, east, south, west order as getInfoPaths.
		int n = (int) (north * 1e6);
		int e = (int) (east * 1e6);
		int s = (int) (south * 1e6);
		int w = (int) (west * 1e6);
		return queryInfoWays(new int[]{n, e, s, w});
	}
	
	/**
	 * The provider joins paths, ways and relations, so each cursor row is one path–way pair.
	 * Sorting by path ID puts the returned paths in ascending ID order, because the LinkedHashMap
	 * keeps first-seen order. A null box selects every joined row, and paths with no relation row
	 * never appear.
	 */
	private List<InfoPath> queryInfoPaths(int[] boundingBox) {
		ContentResolver resolver = context.getContentResolver();
		
		String selection = createSelectionFromBoundingBox(boundingBox);
		String orderBy = TableInfoPath.TABLE+ "."
				+ TableInfoPath.ID + " ASC";
		Cursor cursor = resolver.query(TableInfoPath.CONTENT_URI, null, selection, null, orderBy);
		if(cursor.getCount() == 0) {
			cursor.close();
			return new ArrayList<InfoPath>();
		}
		
		LinkedHashMap<Long, InfoPath> paths = new LinkedHashMap<Long, InfoPath>();
		LinkedHashMap<Long, InfoWay> ways = new LinkedHashMap<Long, InfoWay>();
		getDataFromDb(cursor, paths, ways);
		cursor.close();
		return new ArrayList<InfoPath>(paths.values());
	}
	
	/**
	 * Same join as queryInfoPaths but sorted by way description, so ways come back in first-seen
	 * description order; the paths map is still filled because each way is linked to its paths.
	 */
	private List<InfoWay> queryInfoWays(int[] boundingBox) {
		ContentResolver resolver = context.getContentResolver();
		
		String selection = createSelectionFromBoundingBox(boundingBox);
		String orderBy = TableInfoWay.TABLE+ "."
				+ TableInfoWay.DESCRIPTION + " ASC";
		
		Cursor cursor = resolver.query(TableInfoWay.CONTENT_URI, null, selection, null, orderBy);
		if(cursor.getCount() == 0) {
			cursor.close();
			return new ArrayList<InfoWay>();
		}
		LinkedHashMap<Long, InfoPath> paths = new LinkedHashMap<Long, InfoPath>();
		LinkedHashMap<Long, InfoWay> ways = new LinkedHashMap<Long, InfoWay>();
		getDataFromDb(cursor, paths, ways);
		cursor.close();
		return new ArrayList<InfoWay>(ways.values());
	}
	
	/**
	 * Walks every joined row and creates an InfoPath or InfoWay only the first time its ID is
	 * seen, reusing the map entry after that, then links the row's way and path to each other.
	 * Both maps are filled in place, and their insertion order sets the caller's result order. The
	 * relation table uses the same ID column names as the main tables, and the join makes those
	 * columns equal, so whichever index getColumnIndex returns gives the same ID.
	 */
	private void getDataFromDb(Cursor cursor, LinkedHashMap<Long, InfoPath> paths, LinkedHashMap<Long, InfoWay> ways) {
		
		//InfoPath
		int idxPathID = cursor.getColumnIndex(TableInfoPath.ID);
		int idxNorth = cursor.getColumnIndex(TableInfoPath.NORTH);
		int idxSouth = cursor.getColumnIndex(TableInfoPath.SOUTH);
		int idxEast = cursor.getColumnIndex(TableInfoPath.EAST);
		int idxWest = cursor.getColumnIndex(TableInfoPath.WEST);
		int idxPathLat = cursor.getColumnIndex(TableInfoPath.LAT);
		int idxPathLng = cursor.getColumnIndex(TableInfoPath.LNG);
	
		//InfoWay
		int idxWayID = cursor.getColumnIndex(TableInfoWay.ID);
		int idxWayCats = cursor.getColumnIndex(TableInfoWay.CATEGORY_IDS);
		int idxWayDesc = cursor.getColumnIndex(TableInfoWay.DESCRIPTION);
		int idxWayLocs = cursor.getColumnIndex(TableInfoWay.LOCALES);
		int idxWayUrl = cursor.getColumnIndex(TableInfoWay.URL);		 
				
		int cnt = cursor.getCount();
		for(int i = 0; i < cnt; i++) {
			cursor.moveToPosition(i);

			long pathID = cursor.getLong(idxPathID);	
			InfoPath infoPath;
			if(paths.containsKey(pathID)) {
				infoPath = paths.get(pathID);
			} else {
				// Points are stored as space-separated latitude and longitude strings; split drops
				// the trailing empty token left by the final space, so "1.5 2.5 " yields two
				// values.
				String latStr = cursor.getString(idxPathLat);
				String lngStr = cursor.getString(idxPathLng);
				ArrayList<LatLng> points = convertLatLngToList(latStr.split("\\s"), lngStr.split("\\s"));
			
				// Bounds are stored as micro-degree integers and divided back to degrees, so
				// 48123456 becomes 48.123456; they are passed to the constructor as east, west,
				// north, south.
				IABoundingSquareInterface boundingBox = new IABoundingSquare(cursor.getInt(idxEast) / 1E6, cursor.getInt(idxWest) / 1E6, cursor.getInt(idxNorth) / 1E6, cursor.getInt(idxSouth) / 1E6);
				infoPath = new InfoPath(pathID, points, boundingBox);
				paths.put(pathID, infoPath);
			}
			
			long wayID = cursor.getLong(idxWayID);
			InfoWay way;
			if(ways.containsKey(wayID)) {
				way = ways.get(wayID);
			} else {
				// Fields with no column are filled with fixed defaults: an Access built from a
				// constant string and an empty ACL map.
				way = new InfoWay();
				way.setId(wayID);
				way.setAccess(new Access("1000"));
				way.setACL(new LinkedHashMap<Long, Access>());
				way.setCategories(Tools.toStringArray(cursor.getString(idxWayCats)));
				way.setDescription(cursor.getString(idxWayDesc));
				way.setLocales(Tools.toStringArray(cursor.getString(idxWayLocs)));
				way.setUrl(cursor.getString(idxWayUrl));
				ways.put(wayID, way);
			}
			// Links are made in both directions for every row; the relation table's composite key
			// keeps a given pair from appearing in more than one row.
			way.addPath(infoPath);
			infoPath.addWay(way);
		}	
	}

	/**
	 * Returns null for a null box, so the provider applies only its join condition. The
	 * micro-degree values go straight into the SQL text. AND binds tighter than OR, and the last
	 * four terms are ORed at top level. So a row matches when any one of its stored edges lies in
	 * the window's range for that edge's axis, or when its box covers the window on every side.
	 * Example: with n=2000000 and s=1000000, a path whose north is 1500000 matches whatever its
	 * east and west.
	 */
	private String createSelectionFromBoundingBox(int[] boundingBox) {
		String selection = null;
		if(boundingBox != null) {
			StringBuilder builder = new StringBuilder();
			int n = boundingBox[0];
			int e = boundingBox[1];
			int s = boundingBox[2];
			int w = boundingBox[3];
			
			builder.append("(((")
				.append(TableInfoPath.TABLE).append(".").append(TableInfoPath.NORTH)
				.append(" BETWEEN ").append(s).append(" AND ").append(n).append(") ")
				.append("OR (").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.SOUTH)
				.append(" BETWEEN ").append(s).append(" AND ").append(n).append(")) ")
				
				.append("AND (").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.EAST)
				.append(" BETWEEN ").append(w).append(" AND ").append(e).append(") ")
				.append("OR (").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.WEST)
				.append(" BETWEEN ").append(w).append(" AND ").append(e).append(")) ")
				
				.append("OR ((").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.NORTH)
				.append(" >= ").append(n).append(") ")
				.append("AND (").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.EAST)
				.append(" >= ").append(e).append(") ")
				.append("AND (").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.SOUTH)
				.append(" <= ").append(s).append(") ")
				.append("AND (").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.WEST)
				.append(" <= ").append(w).append(")) ")
				
				.append("OR (").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.NORTH)
				.append(" BETWEEN ").append(s).append(" AND ").append(n).append(") ")
				.append("OR (").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.SOUTH)
				.append(" BETWEEN ").append(s).append(" AND ").append(n).append(") ")
				.append("OR (").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.EAST)
				.append(" BETWEEN ").append(w).append(" AND ").append(e).append(") ")
				.append("OR (").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.WEST)
				.append(" BETWEEN ").append(w).append(" AND ").append(e).append(")");
			selection = builder.toString();
		}
		return selection;
	}
	
	private ArrayList<LatLng> convertLatLngToList(String[] lat, String[] lng) {
		ArrayList<LatLng> latlngs = new ArrayList<LatLng>();
		// Pairs entries by index and takes the count from the latitude array.
		int len = lat.length;
		for (int i = 0; i < len; i++)
			latlngs.add(new LatLng(Double.parseDouble(lat[i]), Double.parseDouble(lng[i])));
		return latlngs;
	}
	
	/**
	 * Empties the path, way and relation tables and resets insertedWayIds, so later inserts write
	 * way rows again.
	 */
	public void deleteAll() {
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(TableInfoPath.CONTENT_URI, null, null);
		resolver.delete(TableInfoWay.CONTENT_URI, null, null);
		resolver.delete(TableRelationWayPath.CONTENT_URI, null, null);
		insertedWayIds.clear();
	}
	
	private static ContentValues getRelationContentValues(long pathID, long wayID) {
		ContentValues values = new ContentValues();
		values.put(TableRelationWayPath.PATH_ID, pathID);
		values.put(TableRelationWayPath.WAY_ID, wayID);
		return values;
	}
	
	private static ContentValues getContentValuesFromInfoPath(InfoPath p) {
		ContentValues values = new ContentValues();
		
		// Each point adds its latitude and longitude followed by a space, the format getDataFromDb
		// splits on.
		StringBuilder sbLat = new StringBuilder();
		StringBuilder sbLng = new StringBuilder();
		Iterator<LatLng> it = p.getPoints().iterator();
		LatLng point;
		while(it.hasNext()) {
			point = it.next();
			sbLat.append(point.lat()).append(' ');
			sbLng.append(point.lng()).append(' ');
		}
		
		IABoundingSquareInterface box = p.getBoundingBox();
		// Bounds are multiplied by 1E6 so they compare with the integer selection values;
		// 48.123456 is stored as 48123456.
		values.put(TableInfoPath.NORTH, box.getNorth() * 1E6);
		values.put(TableInfoPath.SOUTH, box.getSouth() * 1E6);
		values.put(TableInfoPath.EAST, box.getEast() * 1E6);
		values.put(TableInfoPath.WEST, box.getWest() * 1E6);
		
		values.put(TableInfoPath.LAT, sbLat.toString());
		values.put(TableInfoPath.LNG, sbLng.toString());
		values.put(TableInfoPath.ID, p.getId());
		return values;
	}
	
	private static ContentValues getContentValuesFromInfoWay(InfoWay info) {
		ContentValues values = new ContentValues();
		values.put(TableInfoWay.ID, info.getId());
		// Category and locale arrays are turned into single strings with Tools.arrayToString, and
		// getDataFromDb reads them back with Tools.toStringArray.
		values.put(TableInfoWay.CATEGORY_IDS, Tools.arrayToString(info.getCategories()));
		values.put(TableInfoWay.DESCRIPTION, info.getDescription());
		values.put(TableInfoWay.LOCALES, Tools.arrayToString(info.getLocales()));
		values.put(TableInfoWay.URL, info.getUrl());
		return values;
	}
	
}
