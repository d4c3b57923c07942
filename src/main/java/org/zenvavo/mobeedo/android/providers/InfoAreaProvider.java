/*
 * Serves info areas, polygons and their many-to-many relation from one SQLite database through a
 * ContentProvider, dispatching URIs with a static UriMatcher. The nested table classes hold the
 * column names and content URIs that InfoAreaDAO uses, and DatabaseHelper creates the schema,
 * rebuilding it from scratch when DB_VERSION changes. Inserts go to one of three tables chosen by
 * URI and return the new row's URI or null. Queries support listing info-area data and the
 * areainfo box search, which joins all three tables and filters polygons by their stored bounding
 * boxes. Update is rejected and delete empties every table.
 */
package org.zenvavo.mobeedo.android.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import org.zenvavo.mobeedo.android.util.Tools;

public class InfoAreaProvider extends ContentProvider
{
    private static final String MYTAG = InfoAreaProvider.class.getSimpleName();

    /**
     * The nested classes build their CONTENT_URIs from this value when they are initialised.
     */
    protected static String AUTHORITY = "org.zenvavo.mobeedo.android.provider.infoarea";

    // Database
    private static final String DB_NAME = "infoarea.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops and recreates every table,
     * losing all stored rows.
     */
    private static final int DB_VERSION = 8;
    /**
     * Opened once in onCreate and shared by all query, insert and delete calls.
     */
    private SQLiteDatabase db;

    /**
     * Qualified with the table name so that the box condition reads the polygon bounds
     * unambiguously inside the three-table join.
     */
    private static final String TABLE_NORTH = "polygons.north";
    private static final String TABLE_EAST = "polygons.east";
    private static final String TABLE_SOUTH = "polygons.south";
    private static final String TABLE_WEST = "polygons.west";

    /**
     * Match codes returned by URI_MATCHER; a URI matching none gets NO_MATCH and falls to the
     * default branch of each switch.
     */
    private static final int URI_POLYGON_ID = 1;
    private static final int URI_POLYGONS = 2;
    private static final int URI_INFOAREA_ID = 3;
    private static final int URI_INFOAREAS = 4;
    private static final int URI_REL_INFOAREADATA_POLYGONS = 5;
    private static final int URI_AREAINFO = 6;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static
    {
        // The '#' wildcard matches a numeric last segment, so polygons/42 gives URI_POLYGON_ID and
        // plain polygons gives URI_POLYGONS.
        URI_MATCHER.addURI(AUTHORITY, TablePolygons.URI_SEGMENT + "/#", URI_POLYGON_ID);
        URI_MATCHER.addURI(AUTHORITY, TablePolygons.URI_SEGMENT, URI_POLYGONS);
        URI_MATCHER.addURI(AUTHORITY, TableInfoAreaData.URI_SEGMENT + "/#", URI_INFOAREA_ID);
        URI_MATCHER.addURI(AUTHORITY, TableInfoAreaData.URI_SEGMENT, URI_INFOAREAS);
        URI_MATCHER.addURI(AUTHORITY, TableRelationInfoAreaDataPolygons.URI_SEGMENT, URI_REL_INFOAREADATA_POLYGONS);
        URI_MATCHER.addURI(AUTHORITY, AreaInfo.URI_SEGMENT, URI_AREAINFO);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, name, factory, version);
        }

        /**
         * Creates the three tables and their indices the first time the database file is opened.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Create info area data table
            db.execSQL("CREATE TABLE " + TableInfoAreaData.TABLE + " (" + TableInfoAreaData.ID + " INTEGER PRIMARY KEY, " + TableInfoAreaData.DESCRIPTION
                    + " TEXT NOT NULL, " + TableInfoAreaData.CATEGORY_IDS + " TEXT NOT NULL, " + TableInfoAreaData.LOCALES + " TEXT NOT NULL, " + TableInfoAreaData.URL
                    + " TEXT DEFAULT NULL, " + TableInfoAreaData.SPEED_FROM + " INTEGER DEFAULT 0, " + TableInfoAreaData.SPEED_TO + " INTEGER DEFAULT "
                    + 299792458 + ", " + TableInfoAreaData.AGE_FROM + " INTEGER DEFAULT 0, " + TableInfoAreaData.AGE_TO + " INTEGER DEFAULT "
                    + 150 + ", " + TableInfoAreaData.PRIVATE + " INTEGER DEFAULT 0);");

            // Create polygons table
            db.execSQL("CREATE TABLE " + TablePolygons.TABLE + " (" + TablePolygons.ID + " INTEGER PRIMARY KEY, " + TablePolygons.NORTH
                    + " INTEGER NOT NULL CHECK (" + TablePolygons.NORTH + " BETWEEN -90000000 AND 90000000), " + TablePolygons.EAST
                    + " INTEGER NOT NULL CHECK (" + TablePolygons.EAST + " BETWEEN -180000000 AND 180000000), " + TablePolygons.SOUTH
                    + " INTEGER NOT NULL CHECK (" + TablePolygons.SOUTH + " BETWEEN -90000000 AND 90000000), " + TablePolygons.WEST
                    + " INTEGER NOT NULL CHECK (" + TablePolygons.WEST + " BETWEEN -180000000 AND 180000000), " + TablePolygons.LATS + " TEXT NOT NULL, "
                    + TablePolygons.LNGS + " TEXT NOT NULL" + ");");

            // Create index of polygon borders
            db.execSQL("CREATE INDEX index_north ON " + TablePolygons.TABLE + " (" + TablePolygons.NORTH + ");");
            // Bounds are stored as micro-degrees, so the CHECKs above allow ±90000000 for latitude
            // and ±180000000 for longitude; a polygon outside them is rejected on insert. Each
            // bound has its own index for the comparisons in queryAreaInfos.
            db.execSQL("CREATE INDEX index_east ON " + TablePolygons.TABLE + " (" + TablePolygons.EAST + ");");
            db.execSQL("CREATE INDEX index_south ON " + TablePolygons.TABLE + " (" + TablePolygons.SOUTH + ");");
            db.execSQL("CREATE INDEX index_west ON " + TablePolygons.TABLE + " (" + TablePolygons.WEST + ");");

            // Create relation table
            db.execSQL("CREATE TABLE " + TableRelationInfoAreaDataPolygons.TABLE + " (" + TableRelationInfoAreaDataPolygons.DATA_ID + " INTEGER NOT NULL, "
                    + TableRelationInfoAreaDataPolygons.POLYGON_ID + " INTEGER NOT NULL, PRIMARY KEY (" + TableRelationInfoAreaDataPolygons.DATA_ID + ", "
                    + TableRelationInfoAreaDataPolygons.POLYGON_ID + "), " + "FOREIGN KEY (" + TableRelationInfoAreaDataPolygons.DATA_ID
                    + ") REFERENCES " + TableInfoAreaData.TABLE + "(" + TableInfoAreaData.ID + ") ON UPDATE CASCADE ON DELETE CASCADE, " + "FOREIGN KEY ("
                    + TableRelationInfoAreaDataPolygons.POLYGON_ID + ") REFERENCES " + TablePolygons.TABLE + "(" + TablePolygons.ID
                    + ") ON UPDATE CASCADE ON DELETE CASCADE);");
            // The relation key is the (data ID, polygon ID) pair, so each pair can be stored once;
            // these two single-column indices serve lookups from either side.
            db.execSQL("CREATE INDEX index_data_id ON " + TableRelationInfoAreaDataPolygons.TABLE + " (" + TableRelationInfoAreaDataPolygons.DATA_ID + ");");
            db.execSQL("CREATE INDEX index_point_id ON " + TableRelationInfoAreaDataPolygons.TABLE + " (" + TableRelationInfoAreaDataPolygons.POLYGON_ID
                    + ");");
        }

        /**
         * Ignores both version numbers: it drops every index and table, then rebuilds the schema
         * through onCreate, so cached data is discarded on any version change.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            db.execSQL("DROP INDEX IF EXISTS index_north");
            db.execSQL("DROP INDEX IF EXISTS index_east");
            db.execSQL("DROP INDEX IF EXISTS index_south");
            db.execSQL("DROP INDEX IF EXISTS index_west");
            db.execSQL("DROP INDEX IF EXISTS index_data_id");
            db.execSQL("DROP INDEX IF EXISTS index_point_id");
            db.execSQL("DROP TABLE IF EXISTS " + TableInfoAreaData.TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + TablePolygons.TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + TableRelationInfoAreaDataPolygons.TABLE);

            onCreate(db);
        }
    }

    /**
     * Column names and URI for the info-area data table; CATEGORY_IDS and LOCALES hold joined
     * string lists.
     */
    public static class TableInfoAreaData
    {
        public static final String TABLE = "infoareadata";
        public static final String ID = "infoareadataid";
        public static final String DESCRIPTION = "description";
        public static final String CATEGORY_IDS = "categoryid";
        public static final String LOCALES = "locales";
        public static final String URL = "url";
        public static final String SPEED_FROM = "speedfrom";
        public static final String SPEED_TO = "speedto";
        public static final String AGE_FROM = "agefrom";
        public static final String AGE_TO = "ageto";
        public static final String PRIVATE = "private";

        private static final String URI_SEGMENT = "infoareadata";
        public static final Uri CONTENT_URI = Uri.parse("content://" + InfoAreaProvider.AUTHORITY + "/" + URI_SEGMENT);

    }

    /**
     * Polygon table columns; NORTH to WEST are bounding-box edges in micro-degrees, and LATS and
     * LNGS hold the vertex coordinates as joined strings.
     */
    public static class TablePolygons
    {
        public static final String TABLE = "polygons";
        public static final String ID = "polygonid";
        public static final String NORTH = "north";
        public static final String EAST = "east";
        public static final String SOUTH = "south";
        public static final String WEST = "west";
        public static final String LATS = "lats";
        public static final String LNGS = "lngs";

        private static final String URI_SEGMENT = "polygons";
        public static final Uri CONTENT_URI = Uri.parse("content://" + InfoAreaProvider.AUTHORITY + "/" + URI_SEGMENT);
    }

    /**
     * Link rows pairing one data ID with one polygon ID; the column names equal the ID columns of
     * the two tables they reference.
     */
    public static class TableRelationInfoAreaDataPolygons
    {
        public static final String TABLE = "relation_infoareadata_polygons";
        public static final String DATA_ID = "infoareadataid";
        public static final String POLYGON_ID = "polygonid";

        private static final String URI_SEGMENT = "relation_infoareadata_polygons";
        public static final Uri CONTENT_URI = Uri.parse("content://" + InfoAreaProvider.AUTHORITY + "/" + URI_SEGMENT);
    }

    /**
     * Only a URI for the box search; it has no table of its own.
     */
    public static class AreaInfo
    {

        public static final String URI_SEGMENT = "areainfo";
        public static Uri CONTENT_URI = Uri.parse("content://" + InfoAreaProvider.AUTHORITY + "/" + URI_SEGMENT);
    }

    /**
     * Selects polygon and data columns joined through the relation table, and queryAreaInfos
     * appends the box condition. Each result row carries one polygon together with one linked info
     * area.
     */
    private static final String QUERY_AREAINFOS_BY_BOX = "SELECT polygons.*, infoareadata.* FROM " + TablePolygons.TABLE + ", " + TableInfoAreaData.TABLE + ", "
            + TableRelationInfoAreaDataPolygons.TABLE + " WHERE " + TableRelationInfoAreaDataPolygons.TABLE + "." + TableRelationInfoAreaDataPolygons.DATA_ID
            + " = " + TableInfoAreaData.TABLE + "." + TableInfoAreaData.ID + " AND " + TableRelationInfoAreaDataPolygons.TABLE + "."
            + TableRelationInfoAreaDataPolygons.POLYGON_ID + " = " + TablePolygons.TABLE + "." + TablePolygons.ID;

    @Override
    public boolean onCreate()
    {
        // getWritableDatabase creates the file, or runs onUpgrade as DB_VERSION requires, before
        // it returns.
        DatabaseHelper dbHelper = new DatabaseHelper(getContext(), DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
        // Reports to Android whether the database could be opened.
        return (db == null) ? false : true;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Cursor cursor = null;
        // Only the data-table listing and the box search are served; single-row and polygon URIs
        // throw.
        switch (URI_MATCHER.match(uri))
        {
            case URI_INFOAREAS:
                // Passes the caller's projection, selection, arguments and sort order straight to
                // SQLite.
                cursor = db.query(TableInfoAreaData.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
            break;
            case URI_AREAINFO:
                cursor = queryAreaInfos(selectionArgs);
            break;
            default:
                throw new IllegalArgumentException("Query not supported for " + uri.toString());
        }
        return cursor;
    }

    // Accepts optionally signed decimal integers only, so the value is safe to concatenate into SQL
    private static boolean isInteger(String arg)
    {
        return arg != null && arg.matches("-?\\d+");
    }

    private Cursor queryAreaInfos(String[] args)
    {
        // The values are concatenated into the SQL text rather than bound, so each one must pass
        // isInteger; a wrong count or a value such as 1.5 throws.
        if ((args == null) || (args.length != 4) || !(isInteger(args[0]) && isInteger(args[1]) && isInteger(args[2]) && isInteger(args[3])))
        {
            throw new IllegalArgumentException("Selection arguments must be North, East, South, West as Integers. What you give me is crap: "
                    + Tools.arrayToString(args));
        }

        String north = args[0];
        String east = args[1];
        String south = args[2];
        String west = args[3];
        String northValue = args[0];
        String eastValue = args[1];
        String southValue = args[2];
        String westValue = args[3];
        // A polygon is returned when its bounding box overlaps the requested box, or when the
        // requested box lies inside it. Example: box N=10, E=10, S=0, W=0 against polygon box N=5,
        // E=20, S=-5, W=5; none of 10<-5, 10<5, 0>5 or 0>20 holds, so the overlap test keeps that
        // polygon.
        return db.rawQuery(QUERY_AREAINFOS_BY_BOX + " AND (" + "(NOT (" + north + "<" + TABLE_SOUTH + " OR " + east + "<" + TABLE_WEST + " OR " + south + ">"
                + TABLE_NORTH + " OR " + west + ">" + TABLE_EAST + ")) OR (" + northValue + "<=" + TABLE_NORTH + " AND " + eastValue + "<=" + TABLE_EAST
                + " AND " + southValue + ">=" + TABLE_SOUTH + " AND " + westValue + ">=" + TABLE_WEST + "))", null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        Uri result = null;
        // ID-style URIs insert like the collection ones; the ID segment is not used, and the row's
        // own ID column decides the key.
        switch (URI_MATCHER.match(uri))
        {
            case URI_POLYGON_ID:
            case URI_POLYGONS:
                result = insertPolygon(values);
            break;
            case URI_INFOAREA_ID:
            case URI_INFOAREAS:
                result = insertInfoArea(values);
            break;
            case URI_REL_INFOAREADATA_POLYGONS:
                result = insertRelation(values);
            break;
            default:
                throw new IllegalArgumentException("Insert not supported on " + uri);
        }
        return result;
    }

    private Uri insertRelation(ContentValues values)
    {
        // -1 is what db.insert returns on failure and is kept when SQLException is caught, so both
        // paths end in a null result.
        long row = -1;
        try
        {
            row = db.insert(TableRelationInfoAreaDataPolygons.TABLE, null, values);
        } catch (SQLException e)
        {
            Log.e(MYTAG, "insertRelation failed for " + values, e);
        }
        // The appended number is the relation row's rowid, not either of the linked IDs.
        return (row != -1) ? TableRelationInfoAreaDataPolygons.CONTENT_URI.buildUpon().appendPath(String.valueOf(row)).build() : null;
    }

    /**
     * The URI uses the rowid that db.insert returns. Because the ID column is INTEGER PRIMARY KEY,
     * it equals the polygon ID. Returns null when the insert fails, for example for a
     * duplicate ID or a CHECK violation.
     */
    private Uri insertPolygon(ContentValues values)
    {
        Uri uri = null;
        long row = -1;
        try
        {
            row = db.insert(TablePolygons.TABLE, null, values);
        } catch (SQLException e)
        {
            Log.e(MYTAG, "insertPolygon failed for " + values, e);
        }
        if (row != -1)
        {
            String id = String.valueOf(row);
            uri = TablePolygons.CONTENT_URI.buildUpon().appendPath(id).build();
        }
        return uri;
    }

    /**
     * The ID column is INTEGER PRIMARY KEY, so the returned URI ends with the info-area ID; null
     * signals a rejected row, such as one lacking a NOT NULL column like the description.
     */
    private Uri insertInfoArea(ContentValues values)
    {
        Uri uri = null;
        long row = -1;
        try
        {
            row = db.insert(TableInfoAreaData.TABLE, null, values);
        } catch (SQLException e)
        {
            Log.e(MYTAG, "insertInfoArea failed for " + values, e);
        }
        if (row != -1)
        {
            String id = String.valueOf(row);
            uri = TableInfoAreaData.CONTENT_URI.buildUpon().appendPath(id).build();
        }
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // Rows are only inserted or removed in bulk, and any update call throws.
        throw new IllegalArgumentException("Update not supported for " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // The URI and selection are ignored: every call empties all three tables and returns the
        // summed row counts. Passing "1" as the where clause makes SQLite report how many rows
        // each delete removed.
        int rowsAffected = 0;
        rowsAffected += db.delete(TableInfoAreaData.TABLE, "1", null);
        rowsAffected += db.delete(TablePolygons.TABLE, "1", null);
        rowsAffected += db.delete(TableRelationInfoAreaDataPolygons.TABLE, "1", null);
        return rowsAffected;
    }
}
