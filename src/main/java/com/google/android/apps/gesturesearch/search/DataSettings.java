/*
 * Indexes exported, permission-free activities of the system settings package into the search
 * index, one entry per activity label, plus a fixed entry for the phone's call settings. prepare
 * must run first: it loads the package's activity list only when the stored progress for this
 * indexer type is zero, and returns how many activities there are. updateIndex then walks that
 * list, skips known or excluded labels, and stores each launch target as "package*activity" with
 * optional keywords.
 */
package com.google.android.apps.gesturesearch.search;

import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.apps.gesturesearch.IndexingService;

import java.util.HashMap;
import java.util.HashSet;

public class DataSettings extends Indexer {

  private static final String INDEXER_NAME = "Settings";
  private static final String INDEXER_TYPE = "indexer_type_6";
  private static final String SETTINGS_NAME = "Settings";
  private static final String SETTINGS_PACKAGE_NAME = "com.android.settings";
  /**
   * Same "package*class" form that updateIndex builds for each activity, so this entry names the
   * phone app's call settings activity as its target.
   */
  private static final String CALL_SETTINGS_PARAMS = "com.android.phone*com.android.phone.CallFeaturesSetting";
  private static final String CALL_SETTINGS_NAME = "Call settings";
  /**
   * Activity labels that are never indexed, even when exported and free of permissions.
   */
  private static final HashSet<String> BLACK_LIST = new HashSet<String>();
  static {
    BLACK_LIST.add("Application info");
    BLACK_LIST.add("Edit access point");
    BLACK_LIST.add("Bluetooth pairing request");
    BLACK_LIST.add("Choose widget");
    BLACK_LIST.add("Battery use details");
  }
  
  /**
   * Extra search words keyed by exact activity label; a label found here gets its words stored
   * with its entry, and any other label gets null.
   */
  static final HashMap<String, String> KEYWORDS_LIST;
  static {
    KEYWORDS_LIST = new HashMap<String, String>();
    KEYWORDS_LIST.put("Wireless & network settings", "airplane vpn data roaming ..."); 
    KEYWORDS_LIST.put("Call settings", "voicemail ..."); 
    KEYWORDS_LIST.put("Sound settings", "ringtone silent vibrate volume feedback"); 
    KEYWORDS_LIST.put("Display settings", "screen brightness rotate timeout animation"); 
    KEYWORDS_LIST.put("Phone status", "about phone"); 
    KEYWORDS_LIST.put("Location & security settings", "gps screen lock unlock ..."); 
    KEYWORDS_LIST.put("Status", "phone number signal ...");
  }
  private PackageInfo mPackageInfo;
  private PackageManager mPackageManager;

  @Override
  String getIndexerName() {
    return SETTINGS_NAME;
  }

  @Override
  String getIndexerType() {
    return INDEXER_TYPE;
  }

  @Override
  int prepare(IndexingService service) {
    int count = 0;
    // A non-zero stored value skips loading the package, so prepare returns 0.
    long id = service.getSettings().getLong(getIndexerType(), 0);
    if (id == 0) {
      mPackageManager = service.getPackageManager();
      try {
        // When you get this result, you can get a list of all the different activities by looking
        // at PackageInfo.activities
        mPackageInfo = mPackageManager.getPackageInfo(SETTINGS_PACKAGE_NAME,
          PackageManager.GET_ACTIVITIES);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        // Leaving mPackageInfo null makes updateIndex return at once without indexing anything.
        mPackageInfo = null;
        return count;
      }
      // Counts every activity, skipped ones included, which matches the one task.progress() call
      // updateIndex makes per activity.
      count = mPackageInfo.activities.length;
    }
    return count;
  }

  @Override 
  void updateIndex(IndexingService service, IndexingTask task) {
    long startTime = System.currentTimeMillis();
    int numIndexed = 0;
    PackageInfo packageInfo = mPackageInfo;
    if (packageInfo == null) {
      return;
    }
    long id = 0;
    ContentResolver resolver = service.getContentResolver(); 
    
    // Retrieve all activities that can be performed for the given package.
    int count = packageInfo.activities.length;
    PackageManager pm = mPackageManager;
    StringBuilder sb = new StringBuilder(100);
    for (int i = 0; i < count; i++) {
      // Returning here skips updateIndexProgress, so a partial pass records no progress.
      if (task.shouldStop()) {
        return;
      }
      task.progress();
      ActivityInfo ai = packageInfo.activities[i];
      // Check if the activity is exported and doesn't require special permission to start. This
      // check is done because we know we will be launching the activity from outside the package.
      if (ai.permission == null && ai.exported) {
        String nameStr = ai.loadLabel(pm).toString();
        if (nameStr.equals(SETTINGS_NAME)) {
          // Skip the top-level Settings entry.
          continue;
        }
        // Ids are position plus one, so the activity at index 0 gets 1 and index 4 gets 5; id
        // stays 0 only if no activity reaches this line.
        id = i + 1;
        if (Index.isIndexed(resolver, 6, nameStr, service) ||
            BLACK_LIST.contains(nameStr)) {
          // Skip this item since it is already indexed.
          continue;
        }
        try {
          // Clears the shared builder so the params hold only this activity's package and class
          // names.
          sb.setLength(0);
          sb.append(ai.packageName);
          sb.append("*");
          sb.append(ai.name);
          String keywords =KEYWORDS_LIST.get(nameStr);
          if (keywords != null) {
            Index.createIndex(resolver, id, nameStr, SETTINGS, 0,
                sb.toString(), 0, keywords, service);
          } else {
            Index.createIndex(resolver, id, nameStr, SETTINGS, 0,
                sb.toString(), 0, null, service);
          }
        } catch (NullPointerException e) {
          // A failed entry is logged and still counted in numIndexed.
          Log.e("Indexer", "Failed to index: " + nameStr, e);
        }
        numIndexed++;
      }
    }
    // Still, we need to handle the Call Settings. 
    if (!Index.isIndexed(resolver, 6, 
        CALL_SETTINGS_NAME, service)) {
      String keywords = KEYWORDS_LIST.get(CALL_SETTINGS_NAME);
      // Takes the id of the last activity that reached the id assignment, or 0 if none did.
      Index.createIndex(resolver, id, CALL_SETTINGS_NAME, SETTINGS, 0,
          CALL_SETTINGS_PARAMS, 0, keywords, service);
    }
    // Progress is that same id, so a pass where every activity was filtered out passes 0.
    updateIndexProgress(service, id);
  }

  
}
