package com.google.android.apps.gesturesearch.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.apps.gesturesearch.AnalyticsWrapper;
import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.GShellConstants;

/**
 * This class handles the broadcast sent when power is connected.
 * When the phone starts charging, this class checks
 * when the last reindexing was done and then reindexes if necessary.
 */
public class BatteryReceiver extends BroadcastReceiver {


    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, which fits in int arithmetic
     * before widening to long.
     */
    private static final long INDEXING_INTERVAL = 24 * 60 * 60 * 1000;

    private static final String LOGTAG = "BatteryReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            AnalyticsWrapper.getInstance().dispatch(context);
            SharedPreferences settings = context.getSharedPreferences(
                    GShellConstants.PREF_FILE_NAME, Context.MODE_PRIVATE);
            // CronJob is started on every power connection, whether or not a reindex is due.
            context.startService(new Intent(context, CronJob.class));

            long now = System.currentTimeMillis();
            // A missing LAST_REINDEX_TIME reads as 0, so the first charge always triggers indexing.
            long lastindex = settings.getLong(GShellConstants.LAST_REINDEX_TIME, 0);
            long timesinceindex = now - lastindex;

            if (timesinceindex > INDEXING_INTERVAL) {
                context.startService(GShell.CONTINUE_INDEXING_INTENT);
            }
        }
    }
}
