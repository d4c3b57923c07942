package org.zenvavo.mobeedo.android.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

/**
 * <p><code>ContentProvider</code> for <code>InfoPoint</code> and <code>InfoPOI</code>
 * objects.</p>
 *
 * <p>This <code>ContentProvider</code> provides access to the stored results of InfoPOI queries.
 * It uses 3 tables:</p>
 * <p>
 *     The <code>infopoint</code> table contains the InfoPoint objects.
 * </p>
 * <p>
 *     The <code>infopoi</code> table contains the POIs that have been returned in the queries.
 *     Each POI is stored only once, as a POI might be associated with several points.
 * </p>
 * <p>
 *     The <code>relation_poi_points</code> table connects POIs and points. Therefore, each
 *     row in this table contains the ID of a POI and a point, representing that the POI is related
 *     to this specific point.
 * </p>
 * <p>
 *     Further, indices are used on the latitude and longitude coordinates in <code>infopoint</code>
 *     for faster querying by bounding box, and on foreign keys in <code>relation_poi_points</code>.
 * </p>
 */
public class InfoPOIProvider extends ContentProvider {

  /**
   * The authority for this content provider.
   */
  public static final String AUTHORITY = "org.zenvavo.mobeedo.provider.infopoi";

  private static final String DB_NAME = "infopoi.db";
  /**
   * Any change here makes onUpgrade drop and recreate every table, discarding all stored points
   * and POIs.
   */
  private static final int DB_VERSION = 7;

  private static final String TAG = InfoPOIProvider.class.getSimpleName();

  /**
   * Match codes cover collection and single-id URIs for POIs and points, but only a collection URI
   * for relations.
   */
  private static final int URI_POI = 1;
  private static final int URI_POI_ID = 2;

  private static final int URI_POINTS = 3;
  private static final int URI_POINTS_ID = 4;

  private static final int URI_RELATION_POI_POINT = 5;

  // simple UriMatcher to distinguish between POIs and POIPoints
  private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    // POI queries
    URI_MATCHER.addURI(AUTHORITY, TableInfoPOI.URI_SEGMENT, URI_POI);
    // "#" matches only a numeric segment, so the id later concatenated into SQL is digits only.
    URI_MATCHER.addURI(AUTHORITY, TableInfoPOI.URI_SEGMENT + "/#", URI_POI_ID);

    // Point queries
    URI_MATCHER.addURI(AUTHORITY, TableInfoPoint.URI_SEGMENT, URI_POINTS);
    URI_MATCHER.addURI(AUTHORITY, TableInfoPoint.URI_SEGMENT + "/#", URI_POINTS_ID);

    URI_MATCHER.addURI(AUTHORITY, TableRelationPOIPoints.URI_SEGMENT, URI_RELATION_POI_POINT);
  }

  /**
   * Opened once in onCreate and shared by all calls.
   */
  private SQLiteDatabase db;

  /**
   * Helper class for creating the SQLite database.
   */
  private static class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Constructor.
     * @param context Context
     * @param name Database name
     * @param factory Cursor factory
     * @param version Database version
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
        int version) {
      super(context, name, factory, version);
    }

    /**
     * Runs only when no database file exists; existing databases get the schema through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
      // @formatter:off
      db.execSQL(
          "CREATE TABLE "
          + TableInfoPOI.TABLE
          + " ("
          + TableInfoPOI.ID
          + " INTEGER PRIMARY KEY, "
          + TableInfoPOI.DESCRIPTION
          + " TEXT NOT NULL, "
          + TableInfoPOI.CATEGORY_IDS
          + " TEXT NOT NULL, "
          + TableInfoPOI.LOCALES
          + " TEXT NOT NULL, "
          + TableInfoPOI.URL
          + " TEXT DEFAULT NULL, "
          + TableInfoPOI.RELEVANCE
          + " INTEGER DEFAULT 10"
          + ");");

      // Coordinates are integer microdegrees. The CHECK ranges ±90000000 and ±180000000 are ±90
      // and ±180 degrees, so an out-of-range point makes db.insert return -1.
      db.execSQL("CREATE TABLE " +
          TableInfoPoint.TABLE
          + " ("
          + TableInfoPoint.ID
          + " INTEGER PRIMARY KEY, "
          + TableInfoPoint.LAT
          + " INTEGER NOT NULL CHECK ("
          + TableInfoPoint.LAT
          + " BETWEEN -90000000 AND 90000000), "
          + TableInfoPoint.LNG
          + " INTEGER NOT NULL CHECK ("
          + TableInfoPoint.LNG
          + " BETWEEN -180000000 AND 180000000)"
          + ");");

      // These indices back the BETWEEN conditions of the bounding-box selection.
      db.execSQL("CREATE INDEX index_lat ON " + TableInfoPoint.TABLE + " (" + TableInfoPoint.LAT + ");");
      db.execSQL("CREATE INDEX index_lng ON " + TableInfoPoint.TABLE + " (" + TableInfoPoint.LNG + ");");

      // The composite primary key rejects a repeated POI/point pair, which makes that insert
      // return -1.
      db.execSQL("CREATE TABLE "
          + TableRelationPOIPoints.TABLE
          + " ("
          + TableRelationPOIPoints.POI_ID
          + " INTEGER NOT NULL, "
          + TableRelationPOIPoints.POINT_ID
          + " INTEGER NOT NULL, "
          + "PRIMARY KEY ("
          + TableRelationPOIPoints.POI_ID
          + ", "
          + TableRelationPOIPoints.POINT_ID
          + "), "
          + "FOREIGN KEY ("
          + TableRelationPOIPoints.POI_ID
          + ") REFERENCES "
          + TableInfoPOI.TABLE
          + "("
          + TableInfoPOI.ID
          + ") ON UPDATE CASCADE ON DELETE CASCADE, "
          + "FOREIGN KEY ("
          + TableRelationPOIPoints.POINT_ID
          + ") REFERENCES "
          + TableInfoPoint.TABLE
          + "("
          + TableInfoPoint.ID
          + ") ON UPDATE CASCADE ON DELETE CASCADE"
          + ");");

      // One index per foreign key, for the join used by every query.
      db.execSQL("CREATE INDEX index_poi_id ON "
          + TableRelationPOIPoints.TABLE + " (" + TableRelationPOIPoints.POI_ID + ");");
      db.execSQL("CREATE INDEX index_point_id ON "
          + TableRelationPOIPoints.TABLE + " (" + TableRelationPOIPoints.POINT_ID + ");");

      // @formatter:on
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
      super.onOpen(db);
      if (!db.isReadOnly()) {
        // the relation table relies on ON DELETE CASCADE, which needs foreign keys enabled
        db.execSQL("PRAGMA foreign_keys=ON;");
      }
    }

    /**
     * oldVersion is ignored. Every upgrade discards all data and rebuilds the schema from
     * onCreate, and indices are dropped explicitly before their tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // drop all indices and tables, then recreate them
      db.execSQL("DROP INDEX IF EXISTS index_lat");
      db.execSQL("DROP INDEX IF EXISTS index_lng");
      db.execSQL("DROP INDEX IF EXISTS index_poi_id");
      db.execSQL("DROP INDEX IF EXISTS index_point_id");

      db.execSQL("DROP TABLE IF EXISTS " + TableInfoPOI.TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + InfoPOIProvider.TableInfoPoint.TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + InfoPOIProvider.TableRelationPOIPoints.TABLE);

      onCreate(db);
    }
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    String table = getTable(uri);
    String where = getWhereClause(uri, selection);
    int count = db.delete(table, where, selectionArgs);

    // Observers of the given URI are notified even when nothing was deleted.
    getContext().getContentResolver().notifyChange(uri, null);

    return count;
  }

  @Override
  public String getType(Uri uri) {
    String type = null;

    // The relation URI has no MIME type and yields null.
    switch (URI_MATCHER.match(uri)) {
      case URI_POI:
        type = "vnd.android.cursor.dir/vnd.zenvavo.mobeedo.infopoi";
        break;
      case URI_POI_ID:
        type = "vnd.android.cursor.item/vnd.zenvavo.mobeedo.infopoi";
        break;
      case URI_POINTS:
        type = "vnd.android.cursor.dir/vnd.zenvavo.mobeedo.infopoint";
        break;
      case URI_POINTS_ID:
        type = "vnd.android.cursor.item/vnd.zenvavo.mobeedo.infopoint";
        break;
    }

    return type;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    String table = getTable(uri);

    // Relation rows have no single id, so -1 skips getID. For POIs and points the id comes from
    // the values, not from the SQLite row id. Item URIs such as .../infopoi/7 find no id column in
    // getID and throw.
    long id = URI_MATCHER.match(uri) == URI_RELATION_POI_POINT ? -1 : getID(uri, values);
    long rowID = db.insert(table, null, values);

    Uri uriResult = null;
    if (rowID != -1 && id != -1) {
      uriResult = ContentUris.appendId(uri.buildUpon(), id).build();
      getContext().getContentResolver().notifyChange(uriResult, null);
    }

    return uriResult;
  }

  @Override
  public boolean onCreate() {
    DatabaseHelper dbHelper = new DatabaseHelper(getContext(), DB_NAME, null, DB_VERSION);
    db = dbHelper.getWritableDatabase();
    return db != null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
    // Point and POI URIs join the same three tables, differing only in table order. The relation
    // URI cannot be queried.
    switch (URI_MATCHER.match(uri)) {
      case URI_POINTS:
      case URI_POINTS_ID:
        qb.setTables(TableInfoPoint.TABLE + ", " + TableInfoPOI.TABLE + ", "
            + TableRelationPOIPoints.TABLE);
        break;
      case URI_POI:
      case URI_POI_ID:
        qb.setTables(TableInfoPOI.TABLE + ", " + TableInfoPoint.TABLE + ", "
            + TableRelationPOIPoints.TABLE);
        break;
      default:
        throw new IllegalArgumentException("Unknown URI " + uri.toString());
    }

    // attach tables together
    StringBuilder where = new StringBuilder();
    where.append(TableRelationPOIPoints.TABLE).append(".").append(TableRelationPOIPoints.POINT_ID)
        .append("=").append(TableInfoPoint.TABLE).append(".").append(TableInfoPoint.ID)
        .append(" AND ").append(TableRelationPOIPoints.TABLE).append(".")
        .append(TableRelationPOIPoints.POI_ID).append("=").append(TableInfoPOI.TABLE).append(".")
        .append(TableInfoPOI.ID);

    // The join condition is always present, so points or POIs without a relation row never appear.
    // For item URIs, the id condition is ANDed in front of it.
    String whereClause = getWhereClause(uri, where.toString());
    qb.appendWhere(whereClause);

    Log.d(TAG, "query:\n" + "where=" + whereClause + "\nselection=" + selection
        + "\nselectionArgs=" + Arrays.toString(selectionArgs));

    // The query builder combines the caller's selection with the appended WHERE.
    Cursor cursor = qb
        .query(db, projection, selection, selectionArgs, null, null, sortOrder);
    // getCount runs the query here, before the cursor is handed out.
    Log.d(TAG, "results: " + cursor.getCount());
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    String table = getTable(uri);
    String where = getWhereClause(uri, selection);
    int count = db.update(table, values, where, selectionArgs);

    getContext().getContentResolver().notifyChange(uri, null);

    return count;
  }

  /**
   * Returns the table for a given URI.
   * @param uri the URI
   * @return the table name for the given URI
   * @throws IllegalArgumentException if the URI is unknown
   */
  private String getTable(Uri uri) {
    String table;

    switch (URI_MATCHER.match(uri)) {
      case URI_POI:
      case URI_POI_ID:
        table = TableInfoPOI.TABLE;
        break;
      case URI_POINTS:
      case URI_POINTS_ID:
        table = TableInfoPoint.TABLE;
        break;
      case URI_RELATION_POI_POINT:
        table = TableRelationPOIPoints.TABLE;
        break;
      default:
        throw new IllegalArgumentException("Unknown URI " + uri.toString());
    }

    return table;
  }

  /**
   * Returns the Where clause for a given URI and where clause.
   * @param uri The URI
   * @param where The existing Where clause
   * @return Where clause, or null if the Where cause was empty
   */
  private String getWhereClause(Uri uri, String where) {
    StringBuilder sb = new StringBuilder();

    // Segment 0 is the table segment and segment 1 the id, e.g. .../infopoint/42 gives
    // (infopoint.pointid=42), qualified because the joined relation table has a pointid too.
    switch (URI_MATCHER.match(uri)) {
      case URI_POI_ID:
        sb.append("(").append(TableInfoPOI.TABLE).append(".").append(TableInfoPOI.ID).append("=")
            .append(uri.getPathSegments().get(1)).append(")");
        break;
      case URI_POINTS_ID:
        sb.append("(").append(TableInfoPoint.TABLE).append(".").append(TableInfoPoint.ID).append("=")
            .append(uri.getPathSegments().get(1)).append(")");
        break;

    }

    // The result is (id condition) AND (where), and either part may be absent.
    if (!TextUtils.isEmpty(where)) {
      if (sb.length() > 0) {
        sb.append(" AND ");
      }
      sb.append("(").append(where).append(")");
    }

    String whereClause = sb.toString();
    // Returns null rather than an empty string, so SQLiteDatabase treats it as no filter.
    return TextUtils.isEmpty(whereClause) ? null : whereClause;
  }

  /**
   * Returns the ID found in the ContentValues for this URI.
   * For InfoPOI tables, this is the POI ID, for InfoPoint the point ID. For all other URIs,
   * no ID is required/found.
   * @param uri the URI
   * @param values the ContentValues
   * @return the ID for the URI found in the ContentValues
   * @throws IllegalArgumentException if the ID required for the given URI could not be found
   */
  private long getID(Uri uri, ContentValues values) {
    String fieldID = null;
    switch (URI_MATCHER.match(uri)) {
      case URI_POI:
        fieldID = TableInfoPOI.ID;
        break;
      case URI_POINTS:
        fieldID = TableInfoPoint.ID;
        break;
    }

    // For other URIs fieldID stays null, no value is found, and the method throws.
    Object value = values.get(fieldID);
    if (value != null) {
      String text = value.toString();
      // The empty check is needed because isDigitsOnly accepts an empty string. A negative id such
      // as -5 is rejected.
      if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)) {
        return Long.parseLong(text);
      }
    }

    throw new IllegalArgumentException("Invalid URI " + uri.toString()
        + ". ID missing or invalid in ContentValues: " + values.toString());
  }

  /**
   * Defines constants for accessing the {@code infopoi} table in the {@code InfoPOIProvider}.
   * @see InfoPOIProvider
   */
  public static class TableInfoPOI {
    /**
     * The ID column of the table. This is a part of the URI for accessing the
     * {@link TableInfoPOI}.
     */
    public static final String ID = "poiid";
    /**
     * Assigned language(s) of the POI.
     */
    public static final String LOCALES = "locales";
    /**
     * Category IDs of the POI.
     */
    public static final String CATEGORY_IDS = "categoryid";
    /**
     * Textual description of the POI.
     */
    public static final String DESCRIPTION = "description";
    /**
     * URL of the POI.
     */
    public static final String URL = "url";

    /**
     * Stored as INTEGER, defaulting to 10 when no value is given.
     */
    public static final String RELEVANCE = "relevance";

    /**
     * The name of the table.
     */
    public static final String TABLE = "infopoi";

    /**
     * URI segment for {@link TableInfoPOI}.
     */
    private static final String URI_SEGMENT = "infopoi";

    /**
     * The content URI of the {@link TableInfoPOI}.
     */
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
        + InfoPOIProvider.AUTHORITY + "/" + URI_SEGMENT);
  }

  /**
   * Defines constants for accessing the {@code infopoint} table in the
   * {@code InfoPOIProvider}.
   * @see InfoPOIProvider
   */
  public static class TableInfoPoint {

    /**
     * Primary ID column of the {@link TableInfoPoint}.
     */
    public static final String ID = "pointid";

    /**
     * Latitude and longitude of the point, stored as microdegrees.
     */
    public static final String LAT = "lat";
    /**
     * Longitude in microdegrees, e.g. 13.5 degrees is stored as 13500000.
     */
    public static final String LNG = "lng";

    /**
     * The name of the table.
     */
    public static final String TABLE = "infopoint";

    /**
     * URI segment for {@link TableInfoPoint}.
     */
    private static final String URI_SEGMENT = "infopoint";

    /**
     * The content URI for {@link TableInfoPoint}.
     */
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
        + InfoPOIProvider.AUTHORITY + "/" + URI_SEGMENT);

  }

  /**
   * Defines constants for accessing the {@code relation_poi_points} table in the
   * {@code InfoPOIProvider}.
   * @see InfoPOIProvider
   */
  public static class TableRelationPOIPoints {

    /**
     * The foreign key of the assigned POI entry. This column references
     * the primary key column of the {@link TableInfoPOI}.
     */
    public static final String POI_ID = "poiid";

    /**
     * The foreign key of the assigned point entry. This column references the
     * primary key column of the {@link TableInfoPoint}.
     */
    public static final String POINT_ID = "pointid";

    /**
     * The name of the table.
     */
    public static final String TABLE = "relation_poi_points";

    /**
     * URI segment for {@link TableRelationPOIPoints}.
     */
    private static final String URI_SEGMENT = "relation_poi_points";

    /**
     * The content URI for {@link TableRelationPOIPoints}.
     */
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
        + InfoPOIProvider.AUTHORITY + "/" + URI_SEGMENT);
  }

}
