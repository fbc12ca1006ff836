/*
 * Keeps an observer on the contacts provider for as long as the service lives and, on each
 * reported change, starts the indexing service for an incremental pass.
 */
package com.google.android.apps.gesturesearch;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

/**
 * Watches the phone's contacts and starts an incremental indexing when they change.
 */
public class ContactsObserverService extends Service {
  private ContentObserver mObserver;

  @Override
  public void onCreate() {
    super.onCreate();
    // A Handler created without a looper binds to the thread running onCreate, so onChange is
    // delivered on that thread.
    mObserver = new ContentObserver(new Handler()) {
      @Override
      public void onChange(boolean selfChange) {
        startService(GShell.CONTINUE_INDEXING_INTENT);
      }
    };
    // Passing true also reports changes to URIs below the contacts URI, such as a single contact's
    // row.
    getContentResolver().registerContentObserver(
        ContactsContract.Contacts.CONTENT_URI, true, mObserver);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Sticky, so after the system kills the service it is recreated and onCreate registers the
    // observer again.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    getContentResolver().unregisterContentObserver(mObserver);
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
