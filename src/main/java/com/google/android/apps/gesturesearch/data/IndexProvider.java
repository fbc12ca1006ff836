/*
 * Serves two SQLite tables with the same columns behind one authority, addressed as a whole table
 * or as a single row by id. A URI's match code picks the table by its value modulo 10 and marks an
 * item URI when it is 10 or more, in which case an id condition is added to the selection. Each
 * query's cursor watches its URI, and updates, deletes, copies and successful inserts notify
 * observers of the URI they used. An empty bulk insert copies the other table wholesale inside one
 * transaction.
 */
package com.google.android.apps.gesturesearch.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The index of searchable items: two tables of the same shape, one in the foreground that is
 * searched, and one in the background that indexing fills (IndexSwitcher flips them).
 */
public class IndexProvider extends ContentProvider {

  static final String AUTHORITY = "com.google.android.apps.gesturesearch.index";
  static final String[] TABLE_NAMES = { "index_1", "index_2" };

  /** Item codes are their table's code plus 10. */
  private static final int URI_MATCH_INDEX_1 = 0;
  private static final int URI_MATCH_INDEX_2 = 1;
  private static final int URI_MATCH_INDEX_1_ID = 10;
  private static final int URI_MATCH_INDEX_2_ID = 11;

  private static final String DEFAULT_SORT_ORDER = IndexConstants._ID + " ASC";

  private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[0], URI_MATCH_INDEX_1);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[1], URI_MATCH_INDEX_2);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[0] + "/#", URI_MATCH_INDEX_1_ID);
    sUriMatcher.addURI(AUTHORITY, TABLE_NAMES[1] + "/#", URI_MATCH_INDEX_2_ID);
  }

  private static class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "index.db";
    private static final int DATABASE_VERSION = 1;

    DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // Both tables get the same columns in the same order, which the SELECT * copy in bulkInsert
      // relies on.
      for (String table : TABLE_NAMES) {
        db.execSQL("CREATE TABLE " + table + " ("
            + IndexConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + IndexConstants.ITEM_TYPE + " INTEGER,"
            + IndexConstants.ITEM_ID + " INTEGER,"
            + IndexConstants.ITEM_NAME + " TEXT,"
            + IndexConstants.ITEM_ICON + " INTEGER,"
            + IndexConstants.ITEM_PARAMETERS + " TEXT,"
            + IndexConstants.ITEM_KEYWORDS + " TEXT,"
            + IndexConstants.ITEM_EMAIL + " TEXT,"
            + IndexConstants.WEIGHT + " INTEGER,"
            + IndexConstants.ACTION + " INTEGER"
            + ");");
      }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }

  private DatabaseHelper mOpenHelper;

  @Override
  public boolean onCreate() {
    mOpenHelper = new DatabaseHelper(getContext());
    return true;
  }

  private static int match(Uri uri) {
    int match = sUriMatcher.match(uri);
    // Unknown URIs throw instead of returning an empty result.
    if (match == UriMatcher.NO_MATCH) {
      throw new IllegalArgumentException("Unknown URL " + uri);
    }
    return match;
  }

  /** The selection, narrowed to the item for an item URI. */
  private static String where(Uri uri, int match, String selection) {
    // Table codes are 0 and 1, and item codes are 10 and 11. For example, index_2/7 matches 11,
    // and a selection "a = 1" becomes "(a = 1) AND _id = 7".
    if (match < 10) {
      return selection;
    }
    String item = IndexConstants._ID + " = " + ContentUris.parseId(uri);
    return TextUtils.isEmpty(selection) ? item : "(" + selection + ") AND " + item;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    int match = match(uri);
    // match % 10 maps 0 and 10 to index_1, and 1 and 11 to index_2.
    Cursor c = mOpenHelper.getReadableDatabase().query(TABLE_NAMES[match % 10], projection,
        where(uri, match, selection), selectionArgs, null, null,
        TextUtils.isEmpty(sortOrder) ? DEFAULT_SORT_ORDER : sortOrder);
    // The cursor is told of later changes notified on this URI.
    c.setNotificationUri(getContext().getContentResolver(), uri);
    return c;
  }

  @Override
  public String getType(Uri uri) {
    return match(uri) < 10 ? IndexConstants.CONTENT_TYPE : IndexConstants.CONTENT_ITEM_TYPE;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    int match = match(uri);
    // Rows can be inserted only through a table URI, never through an item URI.
    if (match >= 10) {
      throw new IllegalArgumentException("Cannot insert into URL " + uri);
    }
    long rowId = mOpenHelper.getWritableDatabase().insert(TABLE_NAMES[match], null, values);
    // A failed insert returns -1; no URI is returned and no change is notified.
    if (rowId < 0) {
      return null;
    }
    Uri result = ContentUris.withAppendedId(uri, rowId);
    getContext().getContentResolver().notifyChange(result, null);
    return result;
  }

  /**
   * With rows, inserts each. With none, replaces the table's rows by a copy of the other table's,
   * which is how indexing starts from the foreground index.
   */
  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    int match = match(uri);
    if (values.length > 0) {
      // A non-empty array goes to the default bulkInsert, which inserts the rows one at a time.
      return super.bulkInsert(uri, values);
    }
    if (match >= 10) {
      throw new IllegalArgumentException("Cannot copy into URL " + uri);
    }
    SQLiteDatabase db = mOpenHelper.getWritableDatabase();
    int count;
    db.beginTransaction();
    try {
      // Clearing first lets the copied _id values go in without clashing, and the transaction
      // makes a failed copy also roll back the delete.
      db.delete(TABLE_NAMES[match], null, null);
      // 1 - match picks the other table: index_1 copies from index_2, and index_2 from index_1.
      db.execSQL("INSERT INTO " + TABLE_NAMES[match] + " SELECT * FROM " + TABLE_NAMES[1 - match]);
      // The count returned is the number of rows in the table after the copy.
      count = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAMES[match]);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    getContext().getContentResolver().notifyChange(uri, null);
    return count;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int match = match(uri);
    // Like query, this works on a whole table or, for an item URI, on that row alone.
    int count = mOpenHelper.getWritableDatabase().update(TABLE_NAMES[match % 10], values,
        where(uri, match, selection), selectionArgs);
    getContext().getContentResolver().notifyChange(uri, null);
    return count;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int match = match(uri);
    int count = mOpenHelper.getWritableDatabase().delete(TABLE_NAMES[match % 10],
        where(uri, match, selection), selectionArgs);
    getContext().getContentResolver().notifyChange(uri, null);
    return count;
  }
}
