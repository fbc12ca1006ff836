package com.google.android.apps.gesturesearch.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.GShellConstants;

public class IndexSwitcher {
  /*
   * We keep two index tables: index_1 and index_2. One is in the foreground
   * and serves data, the other is in the background. flipIndex swaps their
   * roles and persists which one is in the foreground.
   */
  private static boolean index1Foreground = true;
  private static boolean isInitialized = false;

  /**
   * The flag is flipped and saved before rebuildModel runs, so the rebuild already sees the new
   * value through isIndex1Foreground.
   */
  public static void flipIndex(Context context) {
    // The saved state must be loaded first. Flipping the default true could otherwise overwrite a
    // saved false.
    if (!isInitialized) {
      initialize(context);
    }
    index1Foreground = !index1Foreground;
    saveIndex1Foreground(context);

    // We need to refresh the model once the indexing is done
    GShellApp.getApplication().getHistory().rebuildModel(context);
  }

  public static boolean isIndex1Foreground(Context context) {
    if (!isInitialized) {
      initialize(context);
    }
    return index1Foreground;
  }

  private static void initialize(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(GShellConstants.PREF_FILE_NAME,
        Context.MODE_PRIVATE);
    // Defaults to true when nothing is saved, matching the field's initial value.
    index1Foreground = prefs.getBoolean(GShellConstants.INDEX1_FOREGROUND, true);
    isInitialized = true;
  }

  private static void saveIndex1Foreground(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(GShellConstants.PREF_FILE_NAME,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(GShellConstants.INDEX1_FOREGROUND, index1Foreground);

    // commit writes synchronously, so the choice is stored before the model rebuild starts.
    editor.commit();
  }
}
