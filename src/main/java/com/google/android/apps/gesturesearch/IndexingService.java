/*
 * Starts indexing runs through IndexingTask when started with an intent, and reports progress to
 * one remote callback that clients register through the binder. Intent extras choose the run:
 * "clear" zeroes the stored progress and starts a rebuild, "incremental" (true by default) starts
 * an incremental run, and false resets progress and starts a full run. A request that arrives
 * while a task is already indexing is ignored. Stored progress lives in a private preferences file
 * whose editor is shared through getSettingEditor.
 */
package com.google.android.apps.gesturesearch;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.apps.gesturesearch.search.Indexer;
import com.google.android.apps.gesturesearch.search.IndexingTask;

public class IndexingService extends Service {
  private static final String LOGTAG = "IndexingService";
  public static final String CLEAR_INDEX_TABLE = "clear";
  public static final String INCREMENTAL_INDEXING = "incremental";
  /**
   * Per-indexer progress is kept here under keys INDEXER_PREFIX + index.
   */
  private SharedPreferences mInternalStates;
  /**
   * Created once in onCreate and shared, so getSettingEditor returns null before onCreate has run.
   */
  private Editor mInternalStatesEditor;
  private SharedPreferences mUserSettings;

  /**
   * Holds at most one callback; a new registration replaces the previous one.
   */
  IIndexingServiceCallback mCallback = null;
  
  private final IIndexingService.Stub mBinder = new IIndexingService.Stub() {
    @Override
    public void registerProgressCallback(IIndexingServiceCallback cb) {
      mCallback = cb;
    }

    @Override
    public void unregisterProgressCallback() {
      mCallback = null;
    }
  };
  
  @Override
  public void onCreate() {
    super.onCreate();
    mInternalStates = getSharedPreferences(GShellConstants.PREF_FILE_NAME,
        MODE_PRIVATE);
    mUserSettings = PreferenceManager.getDefaultSharedPreferences(this);
    mInternalStatesEditor = mInternalStates.edit();
  }

  @Override
  public IBinder onBind(final Intent intent) {
    return mBinder;
  }

  public SharedPreferences getSettings() {
    return mInternalStates;
  }
  
  public SharedPreferences getUserSettings() {
    return mUserSettings;
  }
  
  public Editor getSettingEditor() {
    return mInternalStatesEditor;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent or a running task makes the request a no-op.
    if(intent != null && !IndexingTask.isIndexing()) {
      // Missing extras fall back to an empty bundle, so the defaults below apply.
      Bundle args = intent.getExtras() != null ? intent.getExtras() : Bundle.EMPTY;
      boolean isClear = args.getBoolean(CLEAR_INDEX_TABLE, false);
      if (isClear) {
  	    resetIndexingProgress();
        IndexingTask.runIndexingTask(true, false, this);
      } else {
        // Defaults to true, so a start with no extras runs runIndexingTask(false, true, this).
        boolean incremental = args.getBoolean(INCREMENTAL_INDEXING, true);
        if (incremental) {
          if (!IndexingTask.isIndexing())
            IndexingTask.runIndexingTask(false, true, this);
        } else {
          if (IndexingTask.isIndexing()) {
            if(IndexingTask.isIncrementalIndexing()) {
              resetIndexingProgress();
              IndexingTask.runIndexingTask(true, true, this);
            }
          } else {
            // Zeroes progress first so the full run starts from nothing.
            resetIndexingProgress();
            IndexingTask.runIndexingTask(true, true, this);
          }
        }
      }
    }
    // The system will not restart the service with a null intent after killing it.
    return START_NOT_STICKY;
  }

  /**
   * Zeroes the stored progress of every indexer type. commit() writes the values before the new
   * task starts.
   */
  private void resetIndexingProgress() {
    for (int i = 0; i < Indexer.TOTAL_INDEXER_COUNT; i++) {
      mInternalStatesEditor.putLong(GShellConstants.INDEXER_PREFIX + i, 0);
    }
    mInternalStatesEditor.commit();
  }
  
  /**
   * setIndexProgress calls the callback directly, so callers check this first.
   */
  public boolean hasProgressCallback() {
    return mCallback != null;
  }
  
  public void setIndexProgress(int indexType, String text, int count) {
    try {
      // The callback takes count before text, the reverse of this method's parameters.
      mCallback.setIndexProgress(indexType, count, text);
    } catch (RemoteException e) {
      Log.e(LOGTAG, "cannot update index progress", e);
    }
  }
  
  public void notifyIndexingEnd() {
    // Widgets are refreshed even when no callback is registered.
    GShell.notifyWidgets(this.getApplicationContext(),
        GShellAppWidget4x1Provider.class);
    try {
      if (mCallback != null) {
        mCallback.notifyIndexingEnd();
      }
    } catch (RemoteException e) {}
  }
}
