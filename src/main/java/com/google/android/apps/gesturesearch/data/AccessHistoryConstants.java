package com.google.android.apps.gesturesearch.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column names and URI for the access history table. Implementing BaseColumns supplies _ID.
 */
public class AccessHistoryConstants implements BaseColumns {
  /**
   * The MIME type of {@link #CONTENT_URI} providing a directory of results.
   */
  public static final String CONTENT_TYPE =
      "vnd.android.cursor.dir/vnd.android.gshell.accesshistory";

  /**
   * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
   * access record.
   */
  public static final String CONTENT_ITEM_TYPE =
      "vnd.android.cursor.item/vnd.android.gshell.accesshistory";

 /**
  * The content:// style URI for access history.
  */
  public static final Uri CONTENT_URI = Uri.parse(
      "content://com.google.android.apps.gesturesearch.history/accesshistory");

  /**
   * Stored under the column name "cii", the same name DictionaryConstants uses for its TARGET_ID.
   */
  public static final String TARGET_ID = "cii";
  public static final String TIME = "time";
  public static final String PACKAGE = "package";
  public static final String CLICK_TIME = TIME;
  public static final String CLICKED_ITEM_ID = TARGET_ID;

  /**
   * Default query columns. Cursor indexes follow this order, with _ID at 0.
   */
  public static final String[] PROJECTION = { _ID, TARGET_ID, TIME, PACKAGE };

  /**
   * Max number of items allowed for each package.
   */
  public static final int MAX_NUM_OF_ITEMS_PER_PACKAGE = 100;

  private AccessHistoryConstants() {}
}
