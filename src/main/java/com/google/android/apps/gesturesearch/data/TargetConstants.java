package com.google.android.apps.gesturesearch.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines constants for clicked target provider interface
 */
public class TargetConstants implements BaseColumns {
  /**
   * Holds constants only and is never instantiated.
   */
  private TargetConstants() {
  }

  /**
   * The content:// style URL for this table
   */
  public static final Uri CONTENT_URI = Uri.parse("content://"
      + "com.google.android.apps.gesturesearch.history" + "/clickeditem");

  /**
   * The MIME type of {@link #CONTENT_URI} providing a directory of clicked
   * items.
   */
  public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.android.gshell.clickeditem";

  /**
   * The MIME type of a {@link #CONTENT_URI} subdirectory of a single clicked
   * item.
   */
  public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.android.gshell.clickeditem";

  /**
   * The name of the item.
   */
  public static final String NAME = "name";

  /**
   * The package of the item.
   */
  public static final String PACKGAGE = "package";
  public static final String PACKAGE = PACKGAGE;

  /**
   * The action of the item.
   */
  public static final String ACTION = "action";

  /**
   * The type of the item.
   */
  public static final String TYPE = "type";

  /**
   * Cursor column indexes follow this order: 0 _ID, 1 NAME, 2 TYPE, 3 PACKGAGE, 4 ACTION.
   */
  public static final String[] PROJECTION = new String[] {_ID, NAME, TYPE, PACKGAGE, ACTION};
}
