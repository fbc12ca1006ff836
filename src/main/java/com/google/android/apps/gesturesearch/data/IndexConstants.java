/*
 * Defines the column names, action codes and two content URIs for a pair of index tables, whose
 * path segments come from IndexProvider.TABLE_NAMES. Callers pick a table through
 * getForegroundContentURI or getBackgroundContentURI, both of which consult
 * IndexSwitcher.isIndex1Foreground; that flag is loaded from shared preferences on first use and
 * toggled by IndexSwitcher.flipIndex, so the URI each method returns swaps after a flip.
 */
package com.google.android.apps.gesturesearch.data;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

public class IndexConstants implements BaseColumns {

  /**
   * The MIME type of {@link #CONTENT_URI_1} providing a directory of results.
   */
  public static final String CONTENT_TYPE =
      "vnd.android.cursor.dir/vnd.android.gshell.index";

  /**
   * The MIME type of a {@link #CONTENT_URI_1} sub-directory of a single
   * index record.
   */
  public static final String CONTENT_ITEM_TYPE =
      "vnd.android.cursor.item/vnd.android.gshell.index";

  /**
   * The content:// style URIs for the two Gesture Search index tables.
   */
  public static final Uri CONTENT_URI_1 = Uri.parse(
      "content://com.google.android.apps.gesturesearch.index/"
      + IndexProvider.TABLE_NAMES[0]);
  public static final Uri CONTENT_URI_2 = Uri.parse(
      "content://com.google.android.apps.gesturesearch.index/"
      + IndexProvider.TABLE_NAMES[1]);

  public static final String ITEM_TYPE = "itemtype";
  public static final String ITEM_ID = "itemid";
  public static final String ITEM_NAME = "itemname";
  public static final String ITEM_ICON = "itemicon";
  public static final String ITEM_PARAMETERS = "params";
  public static final String ITEM_KEYWORDS = "keywords";
  public static final String ITEM_EMAIL = "email";
  public static final String WEIGHT = "weight";
  public static final String ACTION = "action";

  /**
   * Values stored in the ACTION column; 0 means the item has no action.
   */
  public static final int ACTION_NONE = 0;
  public static final int ACTION_MESS = 1;
  public static final int ACTION_EMAIL = 2;
  public static final int ACTION_CALL = 3;

  /**
   * Column order sets cursor indices: _ID is 0, WEIGHT 7, ACTION 8 and ITEM_EMAIL 9.
   */
  public static final String[] PROJECTION = { _ID, ITEM_TYPE, ITEM_ID,
      ITEM_NAME, ITEM_ICON, ITEM_PARAMETERS, ITEM_KEYWORDS, WEIGHT, ACTION,
      ITEM_EMAIL };

  public static final String[] SIMPLE_PROJECTION = { _ID };

  private IndexConstants() {}

  public static final Uri getForegroundContentURI(Context context) {
    if (IndexSwitcher.isIndex1Foreground(context)) {
      return CONTENT_URI_1;
    } else {
      return CONTENT_URI_2;
    }
  }

  /**
   * For the same flag value this returns the table the foreground getter does not: CONTENT_URI_2
   * while index 1 is foreground, otherwise CONTENT_URI_1.
   */
  public static final Uri getBackgroundContentURI(Context context) {
    if (IndexSwitcher.isIndex1Foreground(context)) {
      return CONTENT_URI_2;
    } else {
      return CONTENT_URI_1;
    }
  }
}
