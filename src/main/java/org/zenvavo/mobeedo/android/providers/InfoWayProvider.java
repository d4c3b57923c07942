/*
 * Serves three SQLite tables (ways, paths and a path–way relation table) through content URIs
 * under one authority. A UriMatcher maps each URI to a code, and the code picks the table, the
 * optional row ID filter and the MIME type. Queries on way or path URIs always join all three
 * tables, so each result row pairs one path with one way. onCreate opens a writable database
 * through the nested helper, and every later call uses that handle. The nested Table classes hold
 * the table names, column names and URIs that InfoWayDAO also uses.
 */
package org.zenvavo.mobeedo.android.providers;

import android.content.ContentProvider;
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

public class InfoWayProvider extends ContentProvider {

	private static final String TAG = InfoWayProvider.class.getSimpleName();
	
	/**
	 * Match codes; the _ID variants carry a numeric row ID as the second path segment.
	 */
	private static final int URI_WAY = 1;
	private static final int URI_WAY_ID = 2;
	private static final int URI_PATHS = 3;
	private static final int URI_PATHS_ID = 4;
	private static final int URI_RELATION_WAY_PATH = 5;
	
	public static final String AUTHORITY = "org.zenvavo.mobeedo.provider.infoway";
	
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(AUTHORITY, TableInfoWay.URI_SEGMENT, URI_WAY);
		URI_MATCHER.addURI(AUTHORITY, TableInfoWay.URI_SEGMENT + "/#", URI_WAY_ID);
		URI_MATCHER.addURI(AUTHORITY, TableInfoPath.URI_SEGMENT, URI_PATHS);
		URI_MATCHER.addURI(AUTHORITY, TableInfoPath.URI_SEGMENT + "/#", URI_PATHS_ID);
		URI_MATCHER.addURI(AUTHORITY, TableRelationWayPath.URI_SEGMENT, URI_RELATION_WAY_PATH);
	}
	
	private SQLiteDatabase db;
	
	/**
	 * Joins an ID filter taken from an item URI and the given selection with AND, each in
	 * parentheses. Example: .../infoway/5 with selection a=1 gives (infoway.wayid=5) AND (a=1).
	 * Returns null when both parts are empty, which the database treats as no filter.
	 */
	private String getWhereClause(Uri uri, String selection) {
		StringBuilder builder = new StringBuilder();
		switch(URI_MATCHER.match(uri)) {
		case URI_WAY_ID:
			builder.append("(").append(TableInfoWay.TABLE).append(".").append(TableInfoWay.ID).append("=")
					.append(uri.getPathSegments().get(1))
					.append(")");
			break;
		case URI_PATHS_ID:
			builder.append("(").append(TableInfoPath.TABLE).append(".").append(TableInfoPath.ID).append("=")
					.append(uri.getPathSegments().get(1))
					.append(")");
			break;
		}
		
		if (!TextUtils.isEmpty(selection)) {
			if (builder.length() > 0)
				builder.append(" AND ");
			builder.append("(").append(selection).append(")");
		}
		String where = builder.toString();
		return TextUtils.isEmpty(where) ? null : where;
		
	}
	
	/*
	 * Extract the ID field (primary key) of a SQLite table based on the uri.
	 * Used before inserting a row into the table, where the PK shall be referenced.
	 */
	private long getID(Uri uri, ContentValues values) {
		// Only the way and path directory URIs choose a column. For any other code no value is
		// found and the method throws. The ID must be digits only, so a negative value such as -3
		// is also rejected.
		String idColName = null;
		switch (URI_MATCHER.match(uri)) {
		case URI_WAY:
			idColName = TableInfoWay.ID;
			break;
		case URI_PATHS:
			idColName = TableInfoPath.ID;
			break;
		}
		Object idObj = values.get(idColName);
		if(idObj != null) {
			String idStr = idObj.toString();
			if(!TextUtils.isEmpty(idStr) && TextUtils.isDigitsOnly(idStr))
				return Long.parseLong(idStr);
		}
		throw new IllegalArgumentException("Invalid URI " + uri.toString() + ". ID missing or invalid in ContentValues: " + values.toString()); 
	}
	
	/**
	 * The directory and item URIs of a table map to the same table name; any other URI throws
	 * IllegalArgumentException.
	 */
	private String getTable(Uri uri) {
		String name;
		switch (URI_MATCHER.match(uri)) {
		case URI_WAY:
		case URI_WAY_ID:
			name = TableInfoWay.TABLE;
			break;
		case URI_PATHS:
		case URI_PATHS_ID:
			name = TableInfoPath.TABLE;
			break;
		case URI_RELATION_WAY_PATH:
			name = TableRelationWayPath.TABLE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri.toString());
		}
		return name;
	}

	/**
	 * Deletes with the URI's ID filter combined with the caller's selection, then notifies
	 * observers of the URI even when no row was removed.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = getTable(uri);
		
		String where = getWhereClause(uri, selection);
		
		int count = db.delete(table, where, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Relation and unmatched URIs get null.
		String name = null;
		switch (URI_MATCHER.match(uri)) {
		case URI_WAY:
			name = "vnd.android.cursor.dir/vnd.zenvavo.mobeedo.infoway";
			break;
		case URI_WAY_ID:
			name = "vnd.android.cursor.item/vnd.zenvavo.mobeedo.infoway";
			break;
		case URI_PATHS:
			name = "vnd.android.cursor.dir/vnd.zenvavo.mobeedo.infopath";
			break;
		case URI_PATHS_ID:
			name = "vnd.android.cursor.item/vnd.zenvavo.mobeedo.infopath";
			break;
		}
		return name;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// For way and path URIs the primary key is read from the values before inserting, so a
		// missing or non-numeric ID throws before the database is touched. The returned URI is
		// built from that key, not from the row ID. Relation inserts use -1 as a marker, so they
		// return null and send no notification; so does any insert the database rejects.
		String table = getTable(uri);
				
		long id = (URI_MATCHER.match(uri) == URI_RELATION_WAY_PATH) ? -1 : getID(uri, values);
		long row_id = db.insert(table, null, values);
		
		Uri result = null;
		if (row_id != -1 && id != -1) {
			result = ContentUris.appendId(uri.buildUpon(), id).build();
			getContext().getContentResolver().notifyChange(result, null);
		}
		
		return result;
	}

	@Override
	public boolean onCreate() {
		// The database is opened once here and kept in db for the provider's lifetime.
		DatabaseHelper dbHelper = new DatabaseHelper(getContext(), DatabaseHelper.DB_NAME, null, DatabaseHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		return db != null;
	}
	

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Relation URIs cannot be queried; way and path URIs differ only in table order.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (URI_MATCHER.match(uri)) {
		case URI_WAY:
		case URI_WAY_ID:
			qb.setTables(TableInfoWay.TABLE + ", " + TableInfoPath.TABLE + ", " + TableRelationWayPath.TABLE);
			break;
		case URI_PATHS:
		case URI_PATHS_ID:
			qb.setTables(TableInfoPath.TABLE + ", " + TableInfoWay.TABLE + ", " + TableRelationWayPath.TABLE);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri.toString());
		}
		
		// Join condition: the relation row's path and way IDs must equal the path and way table
		// IDs, so only linked paths and ways appear. It goes into appendWhere together with any
		// item ID, and SQLiteQueryBuilder ANDs it with the caller's selection.
		StringBuilder builder = new StringBuilder();
		builder.append(TableRelationWayPath.TABLE)
			.append(".").append(TableRelationWayPath.PATH_ID).append("=")
			.append(TableInfoPath.TABLE)
			.append(".").append(TableInfoPath.ID).append(" AND ")
			.append(TableRelationWayPath.TABLE)
			.append(".").append(TableRelationWayPath.WAY_ID).append("=")
			.append(TableInfoWay.TABLE)
			.append(".").append(TableInfoWay.ID);
		
		String where = getWhereClause(uri, builder.toString());
		qb.appendWhere(where);
		
		return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = getTable(uri);
		String where = getWhereClause(uri, selection);
		// Uses the same table and where resolution as delete, and notifies the same way.
		int count = db.update(table, values, where, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	/**
	 * Creates the schema on first use. On any version change it drops the indexes and tables and
	 * recreates them, so stored rows are discarded rather than migrated.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		private final static String DB_NAME = "infoway.db";
		private final static int DB_VERSION = 4;
		
		private final static String CREATE_INFOWAY_TABLE =
				"CREATE TABLE " + TableInfoWay.TABLE + " (" +
				TableInfoWay.ID + " " + TableInfoWay.TYPE_PK + ", " +
				TableInfoWay.DESCRIPTION + " " + TableInfoWay.TYPE_STRING_NOTNULL + ", " +
				TableInfoWay.CATEGORY_IDS + " " + TableInfoWay.TYPE_STRING_NOTNULL + ", " +
				TableInfoWay.LOCALES + " " + TableInfoWay.TYPE_STRING_NOTNULL + ", " +
				TableInfoWay.URL + " " + TableInfoWay.TYPE_STRING_EMPTY + 
				");";
		
		private final static String CREATE_INFOPATH_TABLE = 
				"CREATE TABLE " + TableInfoPath.TABLE + " (" +
				TableInfoPath.ID + " " + TableInfoPath.TYPE_PK + ", " +
				TableInfoPath.NORTH + " " + TableInfoPath.TYPE_DOUBLE_NOTNULL + ", " +
				TableInfoPath.SOUTH + " " + TableInfoPath.TYPE_DOUBLE_NOTNULL + ", " +
				TableInfoPath.EAST + " " + TableInfoPath.TYPE_DOUBLE_NOTNULL + ", " +
				TableInfoPath.WEST + " " + TableInfoPath.TYPE_DOUBLE_NOTNULL + ", " +
				TableInfoPath.LAT + " " + TableInfoPath.TYPE_STRING_NOTNULL + ", " +
				TableInfoPath.LNG + " " + TableInfoPath.TYPE_STRING_NOTNULL +
				");";
		
		/**
		 * The composite primary key allows each way–path pair once; the two indexes speed up
		 * lookups by either column alone.
		 */
		private final static String CREATE_RELATION_WAY_PATH =
				"CREATE TABLE " + TableRelationWayPath.TABLE + " (" +
				TableRelationWayPath.WAY_ID + " " + TableRelationWayPath.TYPE_NUMBER_NOTNULL + ", " +
				TableRelationWayPath.PATH_ID + " " + TableRelationWayPath.TYPE_NUMBER_NOTNULL + ", " +
				"PRIMARY KEY (" + TableRelationWayPath.WAY_ID + ", " + TableRelationWayPath.PATH_ID + "), " +
				"FOREIGN KEY (" + TableRelationWayPath.WAY_ID + ") REFERENCES " + TableInfoWay.TABLE + "(" + TableInfoWay.ID + "), " +
				"FOREIGN KEY (" + TableRelationWayPath.PATH_ID + ") REFERENCES " + TableInfoPath.TABLE + "(" + TableInfoPath.ID + ")" +
				");";
		
		private static final String CREATE_WAY_INDEX =
				"CREATE INDEX index_way_id ON " + TableRelationWayPath.TABLE + " (" + TableRelationWayPath.WAY_ID + ");";
		
		private static final String CREATE_POINT_INDEX = 
				"CREATE INDEX index_path_id ON " + TableRelationWayPath.TABLE + " (" + TableRelationWayPath.PATH_ID + ");";
		
		private final static String DROP_INFOWAY_TABLE = "DROP TABLE IF EXISTS " + TableInfoWay.TABLE;
		private final static String DROP_INFOPATH_TABLE = "DROP TABLE IF EXISTS " + TableInfoPath.TABLE;
		private final static String DROP_RELATION_WAY_PATH = "DROP TABLE IF EXISTS " + TableRelationWayPath.TABLE;

		private final static String DROP_WAY_INDEX =
				"DROP INDEX IF EXISTS index_way_id";
		
		private final static String DROP_POINT_INDEX = 
				"DROP INDEX IF EXISTS index_point_id";

		
		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_INFOWAY_TABLE);
			db.execSQL(CREATE_INFOPATH_TABLE);
			db.execSQL(CREATE_RELATION_WAY_PATH);
			db.execSQL(CREATE_WAY_INDEX);
			db.execSQL(CREATE_POINT_INDEX);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every drop uses IF EXISTS, so an object that is absent does not stop the upgrade
			// before onCreate runs.
			db.execSQL(DROP_WAY_INDEX);
			db.execSQL(DROP_POINT_INDEX);
			
			db.execSQL(DROP_INFOWAY_TABLE);			
			db.execSQL(DROP_INFOPATH_TABLE);
			db.execSQL(DROP_RELATION_WAY_PATH);
						
			onCreate(db);
		}
		
	}
	
	/**
	 * Way table names and URI; ID shares the column name wayid with the relation table, so a
	 * joined cursor shows both under one name.
	 */
	public static class TableInfoWay {
		public static final String TABLE = "infoway";
		
		private static final String TYPE_PK = "INTEGER PRIMARY KEY";
		private static final String TYPE_STRING_NOTNULL = "TEXT NOT NULL";
		private static final String TYPE_STRING_EMPTY = "TEXT DEFAULT NULL";
		
		private static final String URI_SEGMENT = TABLE;
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_SEGMENT);
		
		public static final String ID = "wayid";

		public static final String DESCRIPTION = "description";
		public static final String URL = "url";
		public static final String CATEGORY_IDS = "categoryid";
		public static final String LOCALES = "locales";
	} 
	
	public static class TableInfoPath {
		public static final String TABLE = "infopath";
		
		private static final String TYPE_PK = "INTEGER PRIMARY KEY";
		/**
		 * Bounds columns hold the micro-degree integers written by InfoWayDAO and compared
		 * directly in its bounding-box selection.
		 */
		private static final String TYPE_DOUBLE_NOTNULL = "INTEGER NOT NULL";
		private static final String TYPE_STRING_NOTNULL = "TEXT NOT NULL";
		
		private static final String URI_SEGMENT = TABLE;
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_SEGMENT);
		
		public static final String ID = "pathid";
		public static final String NORTH = "north";
		public static final String SOUTH = "south";
		public static final String EAST = "east";
		public static final String WEST = "west";
		public static final String LAT = "lat";
		public static final String LNG = "lng";
	}
	
	/**
	 * Relation table with one path ID and one way ID per row. It is reachable only through its
	 * directory URI, for insert, update and delete but not query.
	 */
	public static class TableRelationWayPath {
		public static final String TABLE = "relation_way_path";
		private static final String TYPE_NUMBER_NOTNULL = "INTEGER NOT NULL";
		
		private static final String URI_SEGMENT = TABLE;
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_SEGMENT);
		
		public static final String WAY_ID = "wayid";
		public static final String PATH_ID = "pathid";
	}
}
