/*
 * Fills the 4x1 home-screen widget: the first button opens the main GShell activity, and the other
 * three show the most recent clicked items from queryRecentClicks, each launching
 * GShellAppWidgetItemLauncher with the item's name, type and slot.
 */
package com.google.android.apps.gesturesearch;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.widget.RemoteViews;

/**
 * GShellAppWidgetProvider for the 4x1 format.
 *
 */
public class GShellAppWidget4x1Provider extends GShellAppWidgetProvider {

  @Override
  void updateWidget(final Context context,
                    final AppWidgetManager appWidgetManager, final int appWidgetId) {
    final int[] appWidgetButtonIds = {
        R.id.button2, R.id.button3, R.id.button4
    };
    final int[] appWidgetIconIds = {
        R.id.icon2, R.id.icon3, R.id.icon4
    };
    final int[] appWidgetTextIds = {
        R.id.text2, R.id.text3, R.id.text4
    };
    final int numButtons = appWidgetButtonIds.length;

    // Need to clear the external widget calling identity so that queryRecentClicks
    // can fetch our data.
    Binder.clearCallingIdentity();

    // Asks for as many items as there are buttons; the loop stops at the first null entry, so
    // slots after a gap keep their layout defaults.
    GShellAppWidgetProvider.GShellAppWidgetItem[] items = queryRecentClicks(context, numButtons);
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);

    for (int i = 0; i < numButtons && (items[i] != null); i++) {
      GShellAppWidgetProvider.GShellAppWidgetItem item = items[i];

      views.setTextViewText(appWidgetTextIds[i], item.name);
      views.setImageViewBitmap(appWidgetIconIds[i], item.icon);

      // On click, open the item launcher with the details of the pressed item
      Intent clickIntent = new Intent(context, GShellAppWidgetItemLauncher.class);
      Bundle b = new Bundle();
      b.putString(EXTRA_NAME, item.name);
      b.putInt(EXTRA_TYPE, item.type);
      b.putInt(EXTRA_POS, i);
      clickIntent.putExtras(b);

      // Request code i + 1 gives each button its own PendingIntent; the intents differ only in
      // extras, which do not make PendingIntents distinct, so a shared code with
      // FLAG_UPDATE_CURRENT would make every button open the last item.
      views.setOnClickPendingIntent(appWidgetButtonIds[i],
          PendingIntent.getActivity(context, i + 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    // The first button opens GShell.
    views.setOnClickPendingIntent(R.id.button1,
        PendingIntent.getActivity(context, 0, new Intent(context, GShell.class),
            PendingIntent.FLAG_UPDATE_CURRENT));
    appWidgetManager.updateAppWidget(appWidgetId, views);
  }
}
