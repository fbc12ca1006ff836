/*
 * Holds the content URI, MIME types, column names and default projection for the package table;
 * the private constructor keeps the class from being instantiated.
 */
package com.google.android.apps.gesturesearch.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Listing of all constants associated with the Package table.
 */
public class PackageConstants implements BaseColumns {

  public static final Uri CONTENT_URI =
      Uri.parse("content://com.google.android.apps.gesturesearch.history/package");

  public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.android.gshell.package";
  public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.android.gshell.package";

  public static final String PACKGAGE = "package";
  /**
   * Both names hold the same column string, so either can be used in queries.
   */
  public static final String PACKAGE_NAME = PACKGAGE;

  public static final String GA = "ga";

  /**
   * _ID comes first, so cursors built with this projection return the row id in column 0.
   */
  public static final String PROJECTION[] = {
      _ID, PACKGAGE, GA
  };

  private PackageConstants() {
  }
}
