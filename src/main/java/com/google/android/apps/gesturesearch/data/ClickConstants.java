/*
 * Names the columns of click records and the MIME types for listing them or fetching one; several
 * constants are aliases, so two names can refer to the same column string.
 */
package com.google.android.apps.gesturesearch.data;

import android.provider.BaseColumns;

class ClickConstants implements BaseColumns {
  /**
   * The MIME type providing a directory of results.
   */
  static final String CONTENT_TYPE =
      "vnd.android.cursor.dir/vnd.android.gshell.click";

  /**
   * The MIME type of a single click record.
   */
  static final String CONTENT_ITEM_TYPE =
      "vnd.android.cursor.item/vnd.android.gshell.click";

  static final String TIME = "time";
  static final String QUERY = "query";
  static final String NAME = "name";
  static final String TYPE = "type";
  static final String WEIGHT = "weight";
  static final String ONEBOX = "onebox";
  /**
   * Aliases reuse the base strings, so CLICK_TIME and TIME both name the "time" column and either
   * can be used in a query.
   */
  static final String CLICK_TIME = TIME;
  static final String ENTERED_QUERY = QUERY;
  static final String SELECTED_TEXT = NAME;
  static final String ACTION = TYPE;
  static final String USED_ONEBOX = ONEBOX;

  static final String[] PROJECTION = {
    _ID, TIME, QUERY, NAME, TYPE, WEIGHT, ONEBOX
  };

  private ClickConstants() {}
}
