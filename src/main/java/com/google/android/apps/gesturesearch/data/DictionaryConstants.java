package com.google.android.apps.gesturesearch.data;

import android.net.Uri;
import android.provider.BaseColumns;

public class DictionaryConstants implements BaseColumns {
  /**
   * The MIME type of {@link #CONTENT_URI} providing a directory of results.
   */
  public static final String CONTENT_TYPE =
      "vnd.android.cursor.dir/vnd.android.gshell.dict";

  /**
   * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
   * query.
   */
  public static final String CONTENT_ITEM_TYPE =
      "vnd.android.cursor.item/vnd.android.gshell.dict";

  /**
   * The content:// style URI for dictionary data
   */
  public static final Uri CONTENT_URI = Uri.parse(
      "content://com.google.android.apps.gesturesearch.history/dict");

  public static final String TARGET_ID = "cii";
  public static final String QUERY = "query";
  public static final String TIME = "time";
  public static final String WEIGHT = "weight";
  public static final String PACKGAGE = "package";
  public static final String MATCHES = "matches";
  public static final String CLICK_TIME = TIME;
  public static final String ENTERED_QUERY = QUERY;
  public static final String CLICKED_ITEM_ID = TARGET_ID;
  public static final String PACKAGE = PACKGAGE;

  /**
   * QUERY comes before TARGET_ID here, unlike the declaration order, so cursor indexes follow this
   * array.
   */
  public static final String[] PROJECTION = {
      _ID, QUERY, TARGET_ID, WEIGHT, TIME, PACKGAGE, MATCHES
  };

  /**
   * Three placeholders, bound in order: package, target id, then the query. LIKE makes the query a
   * pattern, so "ab%" matches every query starting with "ab".
   */
  public static final String SELECTION_CONDITION =
      PACKGAGE + " = ? and " + TARGET_ID + " = ? and " + QUERY + " LIKE ?";

  private DictionaryConstants() {}
}
