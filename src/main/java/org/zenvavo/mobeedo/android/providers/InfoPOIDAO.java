package org.zenvavo.mobeedo.android.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.zenvavo.mobeedo.android.mapwidget.LatLng;
import org.zenvavo.mobeedo.android.model.Access;
import org.zenvavo.mobeedo.android.model.InfoPOI;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.util.Tools;

/**
 * Data Access Object for InfoPoint and InfoPOI objects using a ContentProvider.
 */
public class InfoPOIDAO {
  /**
   * Used only to obtain a ContentResolver; all storage goes through InfoPOIProvider.
   */
  private Context context;

  // helper to avoid duplicate insertion of pois
  private HashSet<Long> insertedPOIIds = new HashSet<Long>();

  public InfoPOIDAO(Context context) {
    this.context = context;
  }

  /**
   * Inserts a list of InfoPoints into the database.
   * @param infoPoints
   * @return number of InfoPoints processed
   */
  public int insert(List<InfoPoint> infoPoints) {
    ContentResolver cr = context.getContentResolver();

    // POI rows are deduplicated per batch. This list form clears the set, but the single-point
    // insert(InfoPoint) keeps ids from earlier calls until deleteAll, so those POIs are not sent again.
    insertedPOIIds.clear();

    int max = infoPoints.size();
    // Counts every point handed over, whether or not the provider stored it, so the result always
    // equals infoPoints.size().
    int count = 0;
    for (int i = 0; i < max; i++) {
      insert(cr, infoPoints.get(i));
      count++;
    }

    return count;
  }

  /**
   * Inserts an InfoPoint into the database.
   * @param infoPoint
   * @return the URI if inserted to the database, else null.
   */
  public Uri insert(InfoPoint infoPoint) {
    return insert(context.getContentResolver(), infoPoint);
  }

  /**
   * Inserts an InfoPoint into the database.
   * @param resolver ContentResolver to use to access the db
   * @param infoPoint the InfoPoint
   * @return the URI if inserted to the database, else null.
   */
  private Uri insert(ContentResolver resolver, InfoPoint infoPoint) {
    long pointID = infoPoint.getId();
    List<InfoPOI> pois = infoPoint.getPois();

    // Rows are collected first and then written in the order point, POIs, relations, because each
    // relation row refers to both a pointid and a poiid.
    List<ContentValues> poiValues = new ArrayList<ContentValues>();
    List<ContentValues> relationValues = new ArrayList<ContentValues>();

    // add the pois to the db and create relations
    for (int i = 0, size = pois.size(); i < size; i++) {
      InfoPOI poi = pois.get(i);
      // A POI shared by several points gets one infopoi row per batch, since poiid is its primary
      // key. A relation row is still added below for every point.
      if (!insertedPOIIds.contains(poi.getId())) {
        poiValues.add(getContentValuesFromInfoPOI(poi));
        insertedPOIIds.add(poi.getId());
      }

      relationValues.add(getRelationContentValues(pointID, poi.getId()));
    }

    // insert the point
    Uri uriPoint = resolver.insert(InfoPOIProvider.TableInfoPoint.CONTENT_URI,
        getContentValuesFromInfoPoint(infoPoint));

    // bulk insert the pois
    resolver.bulkInsert(InfoPOIProvider.TableInfoPOI.CONTENT_URI,
        poiValues.toArray(new ContentValues[poiValues.size()]));

    // bulk insert the relations
    resolver.bulkInsert(InfoPOIProvider.TableRelationPOIPoints.CONTENT_URI,
        relationValues.toArray(new ContentValues[relationValues.size()]));

    // Null when the provider did not store the point, e.g. when its id already exists or its
    // coordinates fail the range check.
    return uriPoint;
  }

  /**
   * Returns a list of all InfoPoints stored in the database.
   * @return list of InfoPoints
   */
  public List<InfoPoint> getAllInfoPoints() {
    // A null box gives no WHERE clause. Points without any relation row never appear, because the
    // provider always joins all three tables.
    return queryInfoPoints(null);
  }

  /**
   * Returns a list of all InfoPoints inside the bounding box given
   * @param north the northern latitude
   * @param east the eastern longitude
   * @param south the southern latitude
   * @param west the western longitude
   * @return list of InfoPoints
   */
  public List<InfoPoint> getInfoPoints(double north, double east, double south, double west) {

    // Converts degrees to the stored microdegrees. The cast truncates toward zero, e.g. 47.2654321
    // becomes 47265432 and -11.3929999 becomes -11392999.
    int northInt = (int) (1E06 * north);
    int eastInt = (int) (1E06 * east);
    int southInt = (int) (1E06 * south);
    int westInt = (int) (1E06 * west);

    // The order north, east, south, west is the order createSelectionFromBoundingBox reads.
    return queryInfoPoints(new int[] { northInt, eastInt, southInt, westInt });
  }

  /**
   * Returns a list of all InfoPOIs stored in the database.
   * @return list of InfoPOIs
   */
  public List<InfoPOI> getAllInfoPOIs() {
    return queryInfoPOIs(null);
  }

  /**
   * Returns a list of all InfoPOIs inside the bounding box given
   * @param north the northern latitude
   * @param east the eastern longitude
   * @param south the southern latitude
   * @param west the western longitude
   * @return list of InfoPOIs
   */
  public List<InfoPOI> getInfoPOIs(double north, double east, double south, double west) {

    // Same microdegree conversion as getInfoPoints. The box filters on point coordinates, so a POI
    // is returned when any of its points lies inside.
    int northInt = (int) (1E06 * north);
    int eastInt = (int) (1E06 * east);
    int southInt = (int) (1E06 * south);
    int westInt = (int) (1E06 * west);

    return queryInfoPOIs(new int[] { northInt, eastInt, southInt, westInt });
  }

  /**
   * Queries the database to find all InfoPoints matching the query parameters.
   * @param boundingBox Bounding box to limit the selection
   * @return list of InfoPoints
   */
  private List<InfoPoint> queryInfoPoints(int[] boundingBox) {
    ContentResolver resolver = context.getContentResolver();
    String selection = createSelectionFromBoundingBox(boundingBox);

    // Ordering by point id makes pointMap, and so the result, list points by ascending id.
    String sortOrder = new StringBuilder().append(InfoPOIProvider.TableInfoPoint.TABLE)
        .append(".").append(InfoPOIProvider.TableInfoPoint.ID).append(" ").append("ASC")
        .toString();

    Cursor cursor = resolver.query(InfoPOIProvider.TableInfoPoint.CONTENT_URI, null, selection,
        null, sortOrder);

    List<InfoPoint> result;
    // Each cursor row is one point/POI pair, so this counts matched relations, not points.
    int max = cursor.getCount();
    // nothing found
    if (max == 0) {
      cursor.close();
      result = new ArrayList<InfoPoint>();
    } else {
      // LinkedHashMap keeps first-seen order, which preserves the sort order of the query.
      LinkedHashMap<Long, InfoPoint> pointMap = new LinkedHashMap<Long, InfoPoint>();
      LinkedHashMap<Long, InfoPOI> poiMap = new LinkedHashMap<Long, InfoPOI>();
      getDataFromDb(cursor, pointMap, poiMap);
      cursor.close();
      result = new ArrayList<InfoPoint>(pointMap.values());
    }
    return result;
  }

  /**
   * Queries the database to find all InfoPOIs matching the query parameters.
   * @param boundingBox Bounding box to limit the selection
   * @return list of InfoPOIs
   */
  private List<InfoPOI> queryInfoPOIs(int[] boundingBox) {
    ContentResolver resolver = context.getContentResolver();
    String selection = createSelectionFromBoundingBox(boundingBox);

    // POIs come back sorted by description; the first row of each POI fixes its place in poiMap.
    String sortOrder = new StringBuilder().append(InfoPOIProvider.TableInfoPOI.TABLE).append(".")
        .append(InfoPOIProvider.TableInfoPOI.DESCRIPTION).append(" ").append("ASC").toString();

    Cursor cursor = resolver.query(InfoPOIProvider.TableInfoPOI.CONTENT_URI, null, selection,
        null, sortOrder);

    List<InfoPOI> result;
    int max = cursor.getCount();
    // nothing found
    if (max == 0) {
      cursor.close();
      result = new ArrayList<InfoPOI>();
    } else {
      LinkedHashMap<Long, InfoPoint> pointMap = new LinkedHashMap<Long, InfoPoint>();
      LinkedHashMap<Long, InfoPOI> poiMap = new LinkedHashMap<Long, InfoPOI>();
      getDataFromDb(cursor, pointMap, poiMap);
      cursor.close();
      // Each POI carries only those of its points that lie inside the box, not every point it has
      // in the database.
      result = new ArrayList<InfoPOI>(poiMap.values());
    }

    return result;
  }

  /**
   * Converts the data from the db into the linkedhashmaps with InfoPoint and InfoPOI objects.
   * @param cursor
   * @param pointMap
   * @param poiMap
   */
  private void getDataFromDb(Cursor cursor, LinkedHashMap<Long, InfoPoint> pointMap,
      LinkedHashMap<Long, InfoPOI> poiMap) {
    // TableInfoPoint.ID and TableRelationPOIPoints.POINT_ID share the name pointid, as do the two
    // poiid columns. Whichever one getColumnIndex picks, the join condition makes their values
    // equal.
    final int idxPointID = cursor.getColumnIndex(InfoPOIProvider.TableInfoPoint.ID);
    final int idxPointLat = cursor.getColumnIndex(InfoPOIProvider.TableInfoPoint.LAT);
    final int idxPointLng = cursor.getColumnIndex(InfoPOIProvider.TableInfoPoint.LNG);

    final int idxPOIID = cursor.getColumnIndex(InfoPOIProvider.TableInfoPOI.ID);
    final int idxPOICats = cursor.getColumnIndex(InfoPOIProvider.TableInfoPOI.CATEGORY_IDS);
    final int idxPOIDesc = cursor.getColumnIndex(InfoPOIProvider.TableInfoPOI.DESCRIPTION);
    final int idxPOILocs = cursor.getColumnIndex(InfoPOIProvider.TableInfoPOI.LOCALES);
    final int idxPOIUrl = cursor.getColumnIndex(InfoPOIProvider.TableInfoPOI.URL);

    final int max = cursor.getCount();
    for (int i = 0; i < max; i++) {
      // A point or POI recurs on several rows. The maps ensure each object is built once, and
      // later rows only add links.
      cursor.moveToPosition(i);

      // get the InfoPoint
      long pointID = cursor.getLong(idxPointID);

      InfoPoint point;
      if (pointMap.containsKey(pointID)) {
        point = pointMap.get(pointID);
      } else {
        // Converts microdegrees back to degrees, e.g. 47265432 / 1E06 = 47.265432.
        point = new InfoPoint(pointID, new LatLng(
            cursor.getInt(idxPointLat) / 1E06,
            cursor.getInt(idxPointLng) / 1E06));
        pointMap.put(pointID, point);
      }

      // get the InfoPOI
      long poiID = cursor.getLong(idxPOIID);

      InfoPOI poi;
      if (poiMap.containsKey(poiID)) {
        poi = poiMap.get(poiID);
      } else {
        // Access and ACL are not stored in the table, so every POI read back gets the same fixed
        // defaults.
        poi = new InfoPOI();
        poi.setId(poiID);

        // default settings
        poi.setAccess(new Access("1000"));
        poi.setACL(new LinkedHashMap<>());

        // Categories and locales are stored as one string made by Tools.arrayToString and are
        // split again here.
        poi.setCategories(Tools.toStringArray(cursor.getString(idxPOICats)));
        poi.setDescription(cursor.getString(idxPOIDesc));
        poi.setLocales(Tools.toStringArray(cursor.getString(idxPOILocs)));
        poi.setUrl(cursor.getString(idxPOIUrl));

        poiMap.put(poiID, poi);
      }

      // add points to InfoPOI and vice versa
      poi.addPoint(point);
      // The relation primary key allows each pair only once, so each link is added once per query.
      point.addPOI(poi);
    }
  }

  /**
   * Creates a Where clause from the bounding box.
   * @param boundingBox Array contains the BBox (northlat, eastlng, southlat, westlng)
   * @return Where clause
   */
  private String createSelectionFromBoundingBox(int[] boundingBox) {
    String selection = null;

    // A null box means a null selection, which applies no filter.
    if (boundingBox != null) {
      StringBuilder sb = new StringBuilder();

      // BETWEEN is inclusive and needs the lower bound first: south before north, west before
      // east. A box whose west exceeds east, as when it spans the 180th meridian, matches no
      // longitude.
      int north = boundingBox[0];
      int east = boundingBox[1];
      int south = boundingBox[2];
      int west = boundingBox[3];

      // create WHERE condition for bounding box check
      sb.append("(").append(InfoPOIProvider.TableInfoPoint.TABLE).append(".")
          .append(InfoPOIProvider.TableInfoPoint.LAT).append(" BETWEEN ").append(south).append(" AND ")
          .append(north).append(")").append(" AND ").append("(")
          .append(InfoPOIProvider.TableInfoPoint.TABLE).append(".")
          .append(InfoPOIProvider.TableInfoPoint.LNG).append(" BETWEEN ").append(west).append(" AND ")
          .append(east).append(")");

      selection = sb.toString();
    }

    return selection;
  }

  /**
   * Deletes all entries from all tables.
   */
  public void deleteAll() {
    ContentResolver resolver = context.getContentResolver();
    // Each delete also notifies observers of that table's URI.
    resolver.delete(InfoPOIProvider.TableInfoPoint.CONTENT_URI, null, null);
    resolver.delete(InfoPOIProvider.TableInfoPOI.CONTENT_URI, null, null);
    resolver.delete(InfoPOIProvider.TableRelationPOIPoints.CONTENT_URI, null, null);
    insertedPOIIds.clear();
  }

  /**
   * Returns ContentValues for a InfoPoint and POI relation.
   * @param pointID The InfoPoint
   * @param dataID The InfoPOI
   * @return ContentValues for the relation between a point and data.
   */
  private static ContentValues getRelationContentValues(long pointID, long dataID) {

    ContentValues values = new ContentValues();
    values.put(InfoPOIProvider.TableRelationPOIPoints.POINT_ID, pointID);
    values.put(InfoPOIProvider.TableRelationPOIPoints.POI_ID, dataID);

    return values;
  }

  /**
   * Returns the filled ContentValues for a point to insert.
   * @param infoPoint the InfoPoint
   * @return ContentValues for the given InfoPoint
   */
  private static ContentValues getContentValuesFromInfoPoint(InfoPoint infoPoint) {
    ContentValues values = new ContentValues();

    // Uses the same truncating conversion as the bounding box, so a stored point and a box edge
    // taken from the same degree value compare equal.
    int lat = (int) (infoPoint.getLatitude() * 1E06);
    int lng = (int) (infoPoint.getLongitude() * 1E06);

    values.put(InfoPOIProvider.TableInfoPoint.LAT, lat);
    values.put(InfoPOIProvider.TableInfoPoint.LNG, lng);
    values.put(InfoPOIProvider.TableInfoPoint.ID, infoPoint.getId());

    return values;
  }

  /**
   * Returns the ContentValues for the InfoPOI.
   * @param poi the InfoPOI
   * @return ContentValues for the given InfoPOI
   */
  private static ContentValues getContentValuesFromInfoPOI(InfoPOI poi) {
    ContentValues values = new ContentValues();

    values.put(InfoPOIProvider.TableInfoPOI.ID, poi.getId());
    values.put(InfoPOIProvider.TableInfoPOI.CATEGORY_IDS, Tools.arrayToString(poi.getCategories()));
    // description is NOT NULL in the schema, so a POI with a null description is not stored.
    values.put(InfoPOIProvider.TableInfoPOI.DESCRIPTION, poi.getDescription());
    values.put(InfoPOIProvider.TableInfoPOI.LOCALES, Tools.arrayToString(poi.getLocales()));
    values.put(InfoPOIProvider.TableInfoPOI.URL, poi.getUrl());
    // The column defaults to 10 only when no value is put.
    values.put(InfoPOIProvider.TableInfoPOI.RELEVANCE, poi.getRelevance());

    return values;
  }

}
