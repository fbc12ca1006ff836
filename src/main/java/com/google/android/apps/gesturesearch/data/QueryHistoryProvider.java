/*
 * Exposes the tables of one SQLite database through a ContentProvider. A UriMatcher turns a table
 * name, with an optional numeric id segment, into a code whose remainder mod 10 indexes
 * TABLE_NAMES, and query, insert, update and delete all route through that index. DatabaseHelper
 * builds the current schema for a new database. On upgrade it runs each step whose version the old
 * database is below, folding old click rows into the item table (clickeditem) and the
 * query-to-item weight table (dict). The maps and matcher are static and filled once, the helper
 * is made in onCreate, and every write sends a change notification.
 */
package com.google.android.apps.gesturesearch.data;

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
import android.util.Log;

import java.util.HashMap;

public class QueryHistoryProvider extends ContentProvider {

  private static final String TAG = "QueryHistoryProvider";

  static final String AUTHORITY = "com.google.android.apps.gesturesearch.history";
  /**
   * Base codes 0 to 5 are positions in TABLE_NAMES and each id code is its base plus 10, so code %
   * 10 names the table for both; for example URI_MATCH_TARGET_ID 13 gives 3, "clickeditem".
   */
  private static final int URI_MATCH_CLICK = 0;
  private static final int URI_MATCH_CLICK_ID = 10;
  private static final int URI_MATCH_LOG = 1;
  private static final int URI_MATCH_LOG_ID = 11;
  private static final int URI_MATCH_DICT = 2;
  private static final int URI_MATCH_DICT_ID = 12;
  private static final int URI_MATCH_TARGET = 3;
  private static final int URI_MATCH_TARGET_ID = 13;
  private static final int URI_MATCH_PACKAGE = 4;
  private static final int URI_MATCH_PACKAGE_ID = 14;
  private static final int URI_MATCH_ACCESS_HISTORY = 5;
  private static final int URI_MATCH_ACCESS_HISTORY_ID = 15;

  //Should be aligned with the above values.
  private static final String[] TABLE_NAMES =
      { "clicks", "logs", "dict", "clickeditem", "package", "accesshistory" };
  
  /**
   * Used by query when the caller passes a null or empty sort order; the clicks order is also used
   * when reading the old clicks table during upgrade.
   */
  private static final String DEFAULT_CLICKS_SORT_ORDER = "time ASC";
  private static final String DEFAULT_LOGS_SORT_ORDER = ClickConstants._ID + " ASC";
  private static final String DEFAULT_DICT_SORT_ORDER = "time ASC";
  private static final String DEFAULT_TARGET_SORT_ORDER = ClickConstants._ID + " ASC";
  private static final String DEFAULT_PACKAGE_SORT_ORDER ="_id ASC";
  private static final String DEFAULT_ACCESS_HISTORY_SORT_ORDER = "time ASC";

  /**
   * SQLiteOpenHelper calls onCreate when the database does not exist yet, and onUpgrade when the
   * stored version is below DATABASE_VERSION.
   */
  public static class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "gshell.db";
    /**
     * Raising this sends existing databases through onUpgrade; a schema change then needs its own
     * "oldVersion <" block there and the same change in onCreate.
     */
    private static final int DATABASE_VERSION = 13;

    public DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // Builds the version 13 schema in one go, the same end state as running every onUpgrade
      // step; no clicks table is made here, since that table only exists in databases older than
      // version 7.
      db.execSQL("CREATE TABLE " + TABLE_NAMES[URI_MATCH_LOG] + " ("
          + LogConstants._ID + " LONG PRIMARY KEY,"
          + LogConstants.TYPE + " INTEGER,"
          + LogConstants.GESTURE + " BLOB"
      + ");");

      // Dict rows link an entered query to a clickeditem row through CLICKED_ITEM_ID and carry the
      // weight that insertRecord sums per click.
      db.execSQL("CREATE TABLE " + TABLE_NAMES[URI_MATCH_DICT] + " ("
          + DictionaryConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
          + DictionaryConstants.CLICK_TIME + " LONG,"
          + DictionaryConstants.ENTERED_QUERY + " TEXT, "
          + DictionaryConstants.CLICKED_ITEM_ID + " INTEGER, "
          + DictionaryConstants.MATCHES + " BLOB, "
          + DictionaryConstants.WEIGHT + " FLOAT, "
          + DictionaryConstants.PACKAGE + " INTEGER);");

      db.execSQL("CREATE TABLE " + TABLE_NAMES[URI_MATCH_TARGET] + " ("
          + TargetConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
          + TargetConstants.NAME + " TEXT, "
          + TargetConstants.TYPE + " INTEGER, "
          + TargetConstants.ACTION + " INTEGER, "
          + TargetConstants.PACKAGE + " INTEGER);");
      
      db.execSQL("CREATE TABLE " + TABLE_NAMES[URI_MATCH_PACKAGE] + " ("
          + PackageConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
          + PackageConstants.PACKAGE_NAME + " TEXT, "
          + PackageConstants.GA + " INTEGER);");
      
      db.execSQL("CREATE TABLE " + TABLE_NAMES[URI_MATCH_ACCESS_HISTORY] + " ("
          + AccessHistoryConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
          + AccessHistoryConstants.CLICK_TIME + " LONG,"
          + AccessHistoryConstants.CLICKED_ITEM_ID + " INTEGER, "
          + AccessHistoryConstants.PACKAGE + " INTEGER);");
    }

    /**
     * Steps are cumulative and run in ascending order: a version 6 database runs every block,
     * while a version 11 database runs only the blocks for 12 and 13. Later steps add columns to
     * tables the first step creates, so reordering them would break older databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
      // Before version 7 the click data lived only in the clicks table; the new tables are made in
      // their version 7 shape, and the package and action columns come from the later steps.
      if (oldVersion < 7) {
        db.execSQL("CREATE TABLE " + TABLE_NAMES[URI_MATCH_DICT] + " ("
            + DictionaryConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DictionaryConstants.CLICK_TIME + " LONG,"
            + DictionaryConstants.ENTERED_QUERY + " TEXT, "
            + DictionaryConstants.CLICKED_ITEM_ID + " INTEGER, "
            + DictionaryConstants.WEIGHT + " FLOAT);");

        db.execSQL("CREATE TABLE " + TABLE_NAMES[URI_MATCH_TARGET] + " ("
            + TargetConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + TargetConstants.NAME + " TEXT, "
            + TargetConstants.TYPE + " INTEGER);");

        // Move the old click records into the dict and target tables.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setProjectionMap(sQueryProjectionMap);
        qb.setTables(TABLE_NAMES[URI_MATCH_CLICK]);
        
        // Reads every old click row oldest first, so repeated clicks on the same query and item
        // accumulate in order and the dict row ends with the latest time.
        Cursor cursor = qb.query(db, ClickConstants.PROJECTION, null, null, null, null,
            DEFAULT_CLICKS_SORT_ORDER);
        try {
          if (cursor.moveToFirst()) {
            // One ContentValues serves every row; insertRecord clears it before each insert or
            // update, so nothing carries over between rows.
            ContentValues initialValues = new ContentValues();
            do {
              // Columns are read by position, so these indices depend on the order of
              // ClickConstants.PROJECTION; position 0 is not read.
              long time = cursor.getLong(1);
              String query = cursor.getString(2);
              String name = cursor.getString(3);
              int type = cursor.getInt(4);
              float weight = cursor.getFloat(5);
              // Each old row's weight is capped at 1 before merging: 2.5 becomes 1.0, while 0.4
              // passes unchanged.
              if (weight > 1.f) weight = 1.f;
              insertRecord(qb, db, query, name, type, time, initialValues, weight);
            } while (cursor.moveToNext());
          }
        } finally {
          cursor.close();
        }

        // Dropped only after the loop has copied every row, since the cursor above reads from this
        // table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAMES[URI_MATCH_CLICK]);
      }
      // Existing rows get -1 in the new package columns.
      if (oldVersion < 8) {
        db.execSQL("alter table " + TABLE_NAMES[URI_MATCH_DICT] + " add column "
            + DictionaryConstants.PACKAGE + " integer default -1;");
        db.execSQL("alter table " + TABLE_NAMES[URI_MATCH_TARGET] + " add column "
            + TargetConstants.PACKAGE + " integer default -1;");
      }
      if (oldVersion < 9) {
        // The package table restarts empty whatever it held before, so package rows from before
        // version 9 are not kept.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAMES[URI_MATCH_PACKAGE]);
        db.execSQL("CREATE TABLE " + TABLE_NAMES[URI_MATCH_PACKAGE] + " ("
            + PackageConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PackageConstants.PACKAGE_NAME + " TEXT, "
            + PackageConstants.GA + " INTEGER);");
      }
      // Existing target rows get IndexConstants.ACTION_NONE as their action.
      if (oldVersion < 11) {
        db.execSQL("alter table " + TABLE_NAMES[URI_MATCH_TARGET] + " add column "
            + TargetConstants.ACTION + " integer default " + IndexConstants.ACTION_NONE + ";");
      }
      if (oldVersion < 12) {
        // No default is given, so dict rows from before version 12 hold null here.
        db.execSQL("alter table " + TABLE_NAMES[URI_MATCH_DICT] + " add column "
            + DictionaryConstants.MATCHES + " blob");
      }
      if (oldVersion < 13) {
        // The access history table is new at version 13 and starts empty; nothing is copied into
        // it.
        db.execSQL("CREATE TABLE " + TABLE_NAMES[URI_MATCH_ACCESS_HISTORY] + " ("
              + AccessHistoryConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
              + AccessHistoryConstants.CLICK_TIME + " LONG,"
              + AccessHistoryConstants.CLICKED_ITEM_ID + " INTEGER, "
              + AccessHistoryConstants.PACKAGE + " INTEGER);");
      }
    }

    /**
     * @param qb The query builder to use.
     * @param database The database to insert into.
     * @param enteredQuery The query entered.
     * @param selectedText The name of the clicked item.
     * @param selectedType The type of the clicked item.
     * @param now The time to stamp the click.
     * @param initialValues Values to use
     * @param weight The weight to add for this click.
     */
    private static void insertRecord(
        SQLiteQueryBuilder qb, SQLiteDatabase database, String enteredQuery, String selectedText,
        int selectedType, long now, ContentValues initialValues, float weight) {
      // Merges one click: it finds or creates the target row for the item's type and name, then
      // finds the dict row for that target and query and either adds the weight to it or creates
      // it. A null initialValues is replaced, and a passed one is cleared and refilled, so callers
      // should not rely on its contents afterwards. The builder's tables and projection map are
      // switched per step and are left on the dict table on return.
      if (initialValues == null)
        initialValues = new ContentValues();

      // See if the target entry matching this item exists yet.
      String targetID;
      qb.setTables(TABLE_NAMES[URI_MATCH_TARGET]);
      qb.setProjectionMap(sTargetProjectionMap);
      // Only the columns of the version 7 tables are read: package and action come in later steps.
      Cursor cursor = qb.query(database, new String[] {TargetConstants._ID},
          TargetConstants.TYPE + " = ? AND " + TargetConstants.NAME + " = ?", new String[] {
            Integer.toString(selectedType), selectedText },
            null, null, DEFAULT_TARGET_SORT_ORDER);
      try {
        if (cursor.moveToFirst()) {
          // An existing target is reused, so one type and name pair keeps one target id; the first
          // match in ascending id order wins.
          targetID = Integer.toString(cursor.getInt(0));
        } else {
          // Only name and type are written, matching the version 7 table this runs against.
          initialValues.clear();
          initialValues.put(TargetConstants.NAME, selectedText);
          initialValues.put(TargetConstants.TYPE, selectedType);
          // The new row id becomes the target id stored as CLICKED_ITEM_ID in the dict row below.
          long rowID = database.insert(TABLE_NAMES[URI_MATCH_TARGET], "name", initialValues);
          targetID = Long.toString(rowID);
        }
      } finally {
        cursor.close();
      }

      // See if the dict entry for this query and item exists yet.
      qb.setTables(TABLE_NAMES[URI_MATCH_DICT]);
      qb.setProjectionMap(sDictProjectionMap);
      cursor = qb.query(database,
          new String[] {DictionaryConstants._ID, DictionaryConstants.WEIGHT},
          DictionaryConstants.CLICKED_ITEM_ID + " = ? AND " + DictionaryConstants.ENTERED_QUERY + " = ?",
          new String[] { targetID, enteredQuery }, null, null, DEFAULT_DICT_SORT_ORDER);
      try {
        // Both branches store the click time, so an updated row also takes the newest time.
        initialValues.clear();
        initialValues.put(DictionaryConstants.CLICK_TIME, now);
        if (cursor.moveToFirst()) {
          // Weights add up: a stored 0.6 plus this click's 0.3 is written back as 0.9, with no cap
          // at this point.
          weight += cursor.getFloat(cursor.getColumnIndex(DictionaryConstants.WEIGHT));
          initialValues.put(DictionaryConstants.WEIGHT, weight);
          int id = cursor.getInt(0);
          // The id comes from the cursor as an int, so it goes straight into the clause without
          // selection arguments.
          String where = DictionaryConstants._ID + " = " + id;
          database.update(TABLE_NAMES[URI_MATCH_DICT], initialValues, where, null);
        } else {
          // Only a new row gets the query and target id; an update leaves them as they are, since
          // they are what the lookup matched.
          initialValues.put(DictionaryConstants.ENTERED_QUERY, enteredQuery);
          initialValues.put(DictionaryConstants.CLICKED_ITEM_ID, targetID);
          initialValues.put(DictionaryConstants.WEIGHT, weight);
          database.insert(TABLE_NAMES[URI_MATCH_DICT], "query", initialValues);
        }
      } finally {
        cursor.close();
      }
    }
  }

  /**
   * Each map lists the column names a caller may request from its table, each mapped to itself;
   * SQLiteQueryBuilder rejects names missing from the map and, for a null projection, returns
   * every mapped column.
   */
  private static HashMap<String, String> sQueryProjectionMap;
  private static HashMap<String, String> sLogsProjectionMap;
  private static HashMap<String, String> sDictProjectionMap;
  private static HashMap<String, String> sTargetProjectionMap;
  private static HashMap<String, String> sPackageProjectionMap;
  private static HashMap<String, String> sAccessHistoryProjectionMap;
  private static final UriMatcher sUriMatcher;

  static {
    sQueryProjectionMap = new HashMap<String, String>();
    sQueryProjectionMap.put(ClickConstants._ID, ClickConstants._ID);
    sQueryProjectionMap.put(ClickConstants.CLICK_TIME, ClickConstants.CLICK_TIME);
    sQueryProjectionMap.put(ClickConstants.ENTERED_QUERY, ClickConstants.ENTERED_QUERY);
    sQueryProjectionMap.put(ClickConstants.SELECTED_TEXT, ClickConstants.SELECTED_TEXT);
    sQueryProjectionMap.put(ClickConstants.ACTION, ClickConstants.ACTION);
    sQueryProjectionMap.put(ClickConstants.WEIGHT, ClickConstants.WEIGHT);
    sQueryProjectionMap.put(ClickConstants.USED_ONEBOX, ClickConstants.USED_ONEBOX);

    sLogsProjectionMap = new HashMap<String, String>();
    sLogsProjectionMap.put(LogConstants._ID, LogConstants._ID);
    sLogsProjectionMap.put(LogConstants.TYPE, LogConstants.TYPE);
    sLogsProjectionMap.put(LogConstants.GESTURE, LogConstants.GESTURE);

    sDictProjectionMap = new HashMap<String, String>();
    sDictProjectionMap.put(DictionaryConstants._ID, DictionaryConstants._ID);
    sDictProjectionMap.put(DictionaryConstants.ENTERED_QUERY, DictionaryConstants.ENTERED_QUERY);
    sDictProjectionMap.put(DictionaryConstants.CLICKED_ITEM_ID, DictionaryConstants.CLICKED_ITEM_ID);
    sDictProjectionMap.put(DictionaryConstants.CLICK_TIME, DictionaryConstants.CLICK_TIME);
    sDictProjectionMap.put(DictionaryConstants.WEIGHT, DictionaryConstants.WEIGHT);
    sDictProjectionMap.put(DictionaryConstants.PACKAGE, DictionaryConstants.PACKAGE);
    sDictProjectionMap.put(DictionaryConstants.MATCHES, DictionaryConstants.MATCHES);

    sAccessHistoryProjectionMap = new HashMap<String, String>();
    sAccessHistoryProjectionMap.put(AccessHistoryConstants._ID, AccessHistoryConstants._ID);
    sAccessHistoryProjectionMap.put(AccessHistoryConstants.CLICKED_ITEM_ID, AccessHistoryConstants.CLICKED_ITEM_ID);
    sAccessHistoryProjectionMap.put(AccessHistoryConstants.CLICK_TIME, AccessHistoryConstants.CLICK_TIME);
    sAccessHistoryProjectionMap.put(AccessHistoryConstants.PACKAGE, AccessHistoryConstants.PACKAGE);
    
    sTargetProjectionMap = new HashMap<String, String>();
    sTargetProjectionMap.put(TargetConstants._ID, TargetConstants._ID);
    sTargetProjectionMap.put(TargetConstants.NAME, TargetConstants.NAME);
    sTargetProjectionMap.put(TargetConstants.TYPE, TargetConstants.TYPE);
    sTargetProjectionMap.put(TargetConstants.PACKAGE, TargetConstants.PACKAGE);
    sTargetProjectionMap.put(TargetConstants.ACTION, TargetConstants.ACTION);

    sPackageProjectionMap = new HashMap<String, String>();
    sPackageProjectionMap.put(PackageConstants._ID, PackageConstants._ID);
    sPackageProjectionMap.put(PackageConstants.PACKAGE_NAME, PackageConstants.PACKAGE_NAME);
    sPackageProjectionMap.put(PackageConstants.GA, PackageConstants.GA);

    sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_CLICK], URI_MATCH_CLICK);
    // "#" matches one numeric segment, so a path such as dict/abc, or one with more segments,
    // gives NO_MATCH.
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_CLICK] + "/#", URI_MATCH_CLICK_ID);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_LOG], URI_MATCH_LOG);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_LOG] + "/#", URI_MATCH_LOG_ID);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_DICT], URI_MATCH_DICT);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_DICT] + "/#", URI_MATCH_DICT_ID);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_TARGET], URI_MATCH_TARGET);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_TARGET] + "/#", URI_MATCH_TARGET_ID);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_PACKAGE], URI_MATCH_PACKAGE);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_PACKAGE] + "/#", URI_MATCH_PACKAGE_ID);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_ACCESS_HISTORY], URI_MATCH_ACCESS_HISTORY);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[URI_MATCH_ACCESS_HISTORY] + "/#", URI_MATCH_ACCESS_HISTORY_ID);  
}

  /**
   * Created in onCreate; the database opens only when a method first asks the helper for it, and
   * that is also when DatabaseHelper.onCreate or onUpgrade runs.
   */
  private DatabaseHelper mOpenHelper;

  @Override
  public boolean onCreate() {
    // Returning true reports the provider as loaded; no database work happens here.
    mOpenHelper = new DatabaseHelper(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
                      String[] selectionArgs, String sortOrder) {
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
    String orderBy;

    // Unknown URIs are rejected before any database is opened.
    int match = sUriMatcher.match(uri);
    if (match == UriMatcher.NO_MATCH) {
      throw new IllegalArgumentException(uri + " -- Unknown URL");
    }
    int uriMatch;
    // A table URI and its id URI share one case and one projection map; this method does not add
    // the id segment to the selection.
    switch (match) {
      case URI_MATCH_CLICK:
      case URI_MATCH_CLICK_ID:
        uriMatch = URI_MATCH_CLICK;
        qb.setProjectionMap(sQueryProjectionMap);

        // A null or empty sort order falls back to the table default, for example "time ASC" for
        // dict.
        orderBy = TextUtils.isEmpty(sortOrder) ? DEFAULT_CLICKS_SORT_ORDER : sortOrder;
        break;
      case URI_MATCH_LOG:
      case URI_MATCH_LOG_ID:
        uriMatch = URI_MATCH_LOG;
        qb.setProjectionMap(sLogsProjectionMap);

        orderBy = TextUtils.isEmpty(sortOrder) ? DEFAULT_LOGS_SORT_ORDER : sortOrder;
        break;
      case URI_MATCH_DICT:
      case URI_MATCH_DICT_ID:
        uriMatch = URI_MATCH_DICT;
        qb.setProjectionMap(sDictProjectionMap);

        orderBy = TextUtils.isEmpty(sortOrder) ? DEFAULT_DICT_SORT_ORDER : sortOrder;
        break;
      case URI_MATCH_TARGET:
      case URI_MATCH_TARGET_ID:
        uriMatch = URI_MATCH_TARGET;
        qb.setProjectionMap(sTargetProjectionMap);

        orderBy = TextUtils.isEmpty(sortOrder) ? DEFAULT_TARGET_SORT_ORDER : sortOrder;
        break;
      case URI_MATCH_PACKAGE:
      case URI_MATCH_PACKAGE_ID:
        uriMatch = URI_MATCH_PACKAGE;
        qb.setProjectionMap(sPackageProjectionMap);

        orderBy = TextUtils.isEmpty(sortOrder) ? DEFAULT_PACKAGE_SORT_ORDER : sortOrder;
        break;
      case URI_MATCH_ACCESS_HISTORY:
      case URI_MATCH_ACCESS_HISTORY_ID:
        uriMatch = URI_MATCH_ACCESS_HISTORY;
        qb.setProjectionMap(sAccessHistoryProjectionMap);

        orderBy = TextUtils.isEmpty(sortOrder) ? DEFAULT_ACCESS_HISTORY_SORT_ORDER : sortOrder;
        break;
      default:
        // Invalid URI
        throw new IllegalArgumentException("Unknown URL " + uri);
    }

    // Get the database and run the query
    SQLiteDatabase db = mOpenHelper.getReadableDatabase();
    // uriMatch already holds a base code here, so the remainder returns it unchanged.
    qb.setTables(TABLE_NAMES[uriMatch % 10]);
    // No group-by or having is applied; projection, selection and arguments pass through, with
    // columns checked against the projection map.
    Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

    // Tell the cursor what uri to watch, so it knows when its source data
    // changes
    c.setNotificationUri(getContext().getContentResolver(), uri);
    // The cursor is registered on the requested URI, so a notifyChange from insert, update or
    // delete on that URI prompts its observers to reload.
    return c;
  }

  /**
   * Gives code that works on the database directly the same table name that the provider uses for
   * dict URIs.
   */
  public static String getDictTableName() {
    return TABLE_NAMES[URI_MATCH_DICT];
  }
  
  @Override
  public String getType(Uri url) {
    // Each table URI returns the CONTENT_TYPE of its constants class and each id URI the
    // CONTENT_ITEM_TYPE; any other URI throws.
    switch (sUriMatcher.match(url)) {
      case URI_MATCH_CLICK:
        return ClickConstants.CONTENT_TYPE;
      case URI_MATCH_CLICK_ID:
        return ClickConstants.CONTENT_ITEM_TYPE;
      case URI_MATCH_LOG:
        return LogConstants.CONTENT_TYPE;
      case URI_MATCH_LOG_ID:
        return LogConstants.CONTENT_ITEM_TYPE;
      case URI_MATCH_TARGET:
        return TargetConstants.CONTENT_TYPE;
      case URI_MATCH_TARGET_ID:
        return TargetConstants.CONTENT_ITEM_TYPE;
      case URI_MATCH_PACKAGE:
        return PackageConstants.CONTENT_TYPE;
      case URI_MATCH_PACKAGE_ID:
        return PackageConstants.CONTENT_ITEM_TYPE;
      case URI_MATCH_DICT:
        return DictionaryConstants.CONTENT_TYPE;
      case URI_MATCH_DICT_ID:
        return DictionaryConstants.CONTENT_ITEM_TYPE;
      case URI_MATCH_ACCESS_HISTORY:
        return AccessHistoryConstants.CONTENT_TYPE;
      case URI_MATCH_ACCESS_HISTORY_ID:
        return AccessHistoryConstants.CONTENT_ITEM_TYPE;
      default:
        throw new IllegalArgumentException("Unknown URL");
    }
  }

  /**
   * Rows are inserted only through the table URIs of dict, clickeditem, package, logs and
   * accesshistory; an id URI throws at the default case, and the clicks URI inserts nothing and
   * leaves result null, so it throws at the null check.
   */
  @Override
  public Uri insert(Uri url, ContentValues initialValues) {
    // Validate the requested uri
    SQLiteDatabase db = mOpenHelper.getWritableDatabase();
    long rowID;
    Uri result = null;
    switch (sUriMatcher.match(url)) {
      case URI_MATCH_CLICK:
        break;

      case URI_MATCH_DICT:
        // The second argument is the column set to null when initialValues is empty, so an empty
        // insert still makes a row.
        rowID = db.insert(TABLE_NAMES[URI_MATCH_DICT], DictionaryConstants.ENTERED_QUERY, initialValues);
        // SQLiteDatabase.insert returns -1 on failure, which leaves result null and ends in the
        // exception below.
        if (rowID >= 0) {
          result = ContentUris.withAppendedId(DictionaryConstants.CONTENT_URI, rowID);
        }
        break;

      case URI_MATCH_TARGET:
        rowID = db.insert(TABLE_NAMES[URI_MATCH_TARGET], TargetConstants.NAME, initialValues);
        if (rowID >= 0) {
          result = ContentUris.withAppendedId(TargetConstants.CONTENT_URI, rowID);
        }
        break;
        
      case URI_MATCH_PACKAGE:
        rowID = db.insert(TABLE_NAMES[URI_MATCH_PACKAGE], PackageConstants.PACKAGE_NAME, initialValues);
        if (rowID >= 0) {
          result = ContentUris.withAppendedId(PackageConstants.CONTENT_URI, rowID);
        }
        break;

      case URI_MATCH_LOG:
        rowID = db.insert(TABLE_NAMES[URI_MATCH_LOG], LogConstants.TYPE, initialValues);
        // For logs only a positive row id counts as success.
        if (rowID > 0) {
          // The log _id is no alias of the rowid, so the item URI carries the row's own _id.
          result = ContentUris.withAppendedId(LogConstants.CONTENT_URI,
              initialValues.containsKey(LogConstants._ID)
                  ? initialValues.getAsLong(LogConstants._ID) : rowID);
        }
        break;
        
      case URI_MATCH_ACCESS_HISTORY :
        // No null-column name is given here, so empty values are not turned into a row of nulls.
        rowID = db.insert(TABLE_NAMES[URI_MATCH_ACCESS_HISTORY], null, initialValues);
        if (rowID >= 0) {
          result = ContentUris.withAppendedId(AccessHistoryConstants.CONTENT_URI, rowID);
        }
        break;
        
      default:
        throw new IllegalArgumentException("Unknown URL");
    }
    // Every failed insert, and the clicks case, reach this throw with the same message as an
    // unknown URI.
    if (result == null)
      throw new IllegalArgumentException("Unknown URL");

    // The notification goes to the new row's item URI, built from the constants class's
    // CONTENT_URI rather than from url.
    getContext().getContentResolver().notifyChange(result, null);
    return result;
  }

  /**
   * Works on the table of any matched URI; for an id URI it limits the change to that row by
   * adding an id condition to the caller's where.
   */
  @Override
  public int delete(Uri url, String where, String[] whereArgs) {
    SQLiteDatabase db = mOpenHelper.getWritableDatabase();
    int count;
    int match = sUriMatcher.match(url);
    if (match == UriMatcher.NO_MATCH) {
      throw new IllegalArgumentException("Unknown URL");
    } else {
      // The segments are the table name and, for id URIs, the number, so more than one segment
      // marks an id URI.
      if (url.getPathSegments().size() > 1) {
        StringBuilder myWhere = new StringBuilder();
        if (where != null && where.length() > 0)
          myWhere.append("( ").append(where).append(" ) AND ");
        // For dict/7 with where "weight < ?", the clause becomes the caller's where in
        // parentheses, AND the ClickConstants._ID column = 7; whereArgs still fill the caller's
        // placeholders, and the parentheses keep an OR in the caller's clause from escaping the id
        // condition.
        myWhere.append(ClickConstants._ID).append(" = ").append(url.getPathSegments().get(1));
        where = myWhere.toString();
      }
      // dict/7 matches code 12, giving TABLE_NAMES[2], "dict"; a table URI with a null where
      // deletes every row of that table.
      count = db.delete(TABLE_NAMES[match % 10], where, whereArgs);
    }

    // Observers of url are notified even when no row was removed.
    getContext().getContentResolver().notifyChange(url, null);
    return count;
  }

  /**
   * Follows delete's URI handling: any matched URI names its table by code % 10, and an id URI
   * adds the id condition.
   */
  @Override
  public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
    SQLiteDatabase db = mOpenHelper.getWritableDatabase();
    int count;
    int match = sUriMatcher.match(url);
    if (match == UriMatcher.NO_MATCH) {
      throw new IllegalArgumentException("Unknown URL");
    } else {
      if (url.getPathSegments().size() > 1) {
        StringBuilder myWhere = new StringBuilder();
        if (where != null && where.length() > 0)
          myWhere.append("( ").append(where).append(" ) AND ");
        myWhere.append(ClickConstants._ID).append(" = ").append(url.getPathSegments().get(1));
        where = myWhere.toString();
      }
      // Returns the number of rows changed; values are not checked against any projection map.
      count = db.update(TABLE_NAMES[match % 10], values, where, whereArgs);
    }

    // As in delete, the notification goes out for url whatever the count.
    getContext().getContentResolver().notifyChange(url, null);
    return count;
  }
}
