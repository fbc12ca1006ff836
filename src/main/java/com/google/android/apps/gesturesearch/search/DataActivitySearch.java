/*
 * Indexes the device's launcher activities. prepare queries the package manager for MAIN/LAUNCHER
 * activities, but only when the value stored in settings under the indexer type key is 0, and
 * keeps the list in mAppList. updateIndex then walks that list and creates an index entry for each
 * activity whose label is not already indexed, skipping this app's own package. prepare has to run
 * first, because updateIndex does nothing while mAppList is null.
 */
package com.google.android.apps.gesturesearch.search;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.google.android.apps.gesturesearch.IndexingService;

import java.util.List;

/**
 * This is the class implements the Indexer for indexing
 * applications shortcuts in the phone.
 */
public class DataActivitySearch extends Indexer {

    private static final String PACKAGE_NAME =
            "com.google.android.apps.gesturesearch";

    private static final String APP_INDEXER_TYPE =
        "indexer_type_1";

    private static final String APP_INDEXER_NAME =
            "apps";

    private PackageManager mPackageManager;
    private List<ResolveInfo> mAppList;

    @Override
    int prepare(IndexingService service) {
        int total = 0;
        long lastIndexed = service.getSettings().getLong(getIndexerType(), 0);
        // A nonzero stored value skips the query, so prepare reports a total of 0.
        if (lastIndexed == 0) {
            // Loading applications.
            mPackageManager = service.getPackageManager();

            Intent main = new Intent(Intent.ACTION_MAIN, null);
            main.addCategory(Intent.CATEGORY_LAUNCHER);

            mAppList = mPackageManager.queryIntentActivities(main, 0);
            total = mAppList.size();
        }
        return total;
    }

    @Override
    void updateIndex(IndexingService service,IndexingTask indexTask) {
        long startTime = System.currentTimeMillis();

        int count = 0;
        long lastIndexed = 0;

        List<ResolveInfo> appList = mAppList;

        // The list is null when prepare has not queried the package manager.
        if (appList == null) {
            // Queried before.
            return;
        }

        // Generate the index for applications
        ContentResolver cr = service.getContentResolver();
        final int N = appList.size();
        PackageManager packageManager = mPackageManager;
        StringBuilder params = new StringBuilder(100);
        for (int i = 0; i < N; i++) {
            // This is required for stopping the thread which is 
            // bound as a service.
            if (indexTask.shouldStop()) {
                // Returning here skips updateIndexProgress, so an interrupted run passes no
                // progress on.
                return;
            }
            // Indicate that the process is going okay
            indexTask.progress();

            ResolveInfo info = appList.get(i);
            String name = info.loadLabel(packageManager).toString();
            // Activities from this app's own package are skipped and never indexed.
            if (!info.activityInfo.packageName.equals(PACKAGE_NAME)) {
                // The id is the 1-based list position, so the third launcher entry gets id 3;
                // lastIndexed ends as the highest such id among indexed packages.
                int appId = i + 1;
                lastIndexed = appId;
                // Duplicates are detected by label, so a second app with the same label as an
                // indexed one is skipped.
                if (!Index.isIndexed(cr, APPLICATION, name, service)) {
                    try {
                        // The builder is reused across iterations, so it is cleared and then
                        // filled as "package*activityClass".
                        params.setLength(0);
                        params.append(info.activityInfo.applicationInfo.packageName);
                        params.append("*");
                        params.append(info.activityInfo.name);

                        // The activity's own icon resource is used when nonzero, otherwise the
                        // application icon.
                        Index.createIndex(cr, appId, name, APPLICATION,
                                info.activityInfo.icon != 0 ? info.activityInfo.icon
                                        : info.activityInfo.applicationInfo.icon, params.toString()
                                , 0, null, service);
                    } catch (NullPointerException e) {
                        // A NullPointerException only logs, and the loop continues with the next
                        // activity.
                        Log.e("Indexer", "Failed to index: " +name, e);
                    }
                    count++;
                }
            }
        }

        updateIndexProgress(service, lastIndexed);
    }

    @Override
    String getIndexerType() {
        return APP_INDEXER_TYPE;
    }

    @Override
    String getIndexerName() {
        return APP_INDEXER_NAME;
    }
}
