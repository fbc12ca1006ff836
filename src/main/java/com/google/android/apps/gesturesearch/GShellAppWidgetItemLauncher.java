/*
 * Trampoline activity behind the widget buttons: it reads the item name, type and slot from the
 * intent, looks up the matching row in the foreground index, opens it, records the pick as coming
 * from the app itself and refreshes the widgets, then finishes without showing any UI.
 */
package com.google.android.apps.gesturesearch;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import com.google.android.apps.gesturesearch.data.IndexConstants;
import com.google.android.apps.gesturesearch.data.LoggingEngine;
import com.google.android.apps.gesturesearch.data.SessionLogger;
import com.google.android.apps.gesturesearch.search.Index;

/**
 * When the widget is clicked, this activity launches the correct activity in Gesture Search 
 *
 */
public class GShellAppWidgetItemLauncher extends Activity {

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      final String name = extras.getString(GShellAppWidgetProvider.EXTRA_NAME);
      final int type = extras.getInt(GShellAppWidgetProvider.EXTRA_TYPE, 0);
      final int position = extras.getInt(GShellAppWidgetProvider.EXTRA_POS, 0);
      if (name != null) {
          this.execute(name, type, position);
      }
    }
    // Called on every path, including missing extras or name, so the activity never stays open.
    finish();
  }

  private void execute(final String appName, final int appType, final int position) {

    // Launch the correct activity here.
    Cursor cursor = getContentResolver().query(
        IndexConstants.getForegroundContentURI(this),
        IndexConstants.PROJECTION, "itemtype = ? AND itemname = ?",
        new String[] { Integer.toString(appType), appName }, null);
    try {
      // Only the first matching row is opened; with none, nothing is launched or logged.
      if (cursor.moveToFirst()) {
        // There is at least one.
        Index item = Index.readIndexFromCursor(cursor,
            Index.borrowIndex());

        Index.onClicked(this, item, true);
        // The widget is the app's own: its picks are logged as the app's.
        GShellApp.getApplication().setInvoker(getPackageName(), GShellApp.INVOKER_GESTURE_SEARCH);
        LoggingEngine.logWidget(this,item,position,System.currentTimeMillis());
        GShell.notifyWidgets(this, GShellAppWidget4x1Provider.class);
        
        // A session is opened and closed at once, with the widget slot passed as the picked
        // position.
        SessionLogger.onSessionStart(false);
        SessionLogger.onSessionEnd(this, position, item.mIndexID, item.mItemType);
      }
    } finally {
      cursor.close();
    }
  }
}
