package com.google.android.apps.gesturesearch.search;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.apps.gesturesearch.GShellConstants;
import com.google.android.apps.gesturesearch.UploadTask;

/**
 * Periodic work started on charging: uploads the session logs when the user allowed usage logs.
 * UploadTask stops the service once the upload ends.
 */
public class CronJob extends Service {

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    boolean logUsage = getSharedPreferences(GShellConstants.PREF_FILE_NAME, MODE_PRIVATE)
        .getBoolean(GShellConstants.LOG_USAGE_KEY, false);
    if (logUsage) {
      UploadTask.upload(this);
    } else {
      stopSelf();
    }
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
