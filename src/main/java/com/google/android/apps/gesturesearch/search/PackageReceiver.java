/*
 * Reacts to app install and removal broadcasts: an install starts the continue-indexing service
 * intent and a removal starts a full reindex. On removal it also looks up the package's row id
 * and, if found, deletes the dictionary, prefix-tree and target entries tied to that id before
 * deleting the package row itself.
 */
package com.google.android.apps.gesturesearch.search;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.data.DictionaryConstants;
import com.google.android.apps.gesturesearch.data.PackageConstants;
import com.google.android.apps.gesturesearch.data.TargetConstants;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            context.startService(GShell.CONTINUE_INDEXING_INTENT);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            context.startService(GShell.FULL_INDEXING_INTENT);
        }

        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // The data string has the form "package:com.example.app", so cutting the prefix leaves
            // "com.example.app".
            final int prefixLength = "package:".length();
            String data = intent.getDataString();
            String packageName = data.substring(prefixLength);

            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(PackageConstants.CONTENT_URI, 
                    PackageConstants.PROJECTION, "package = ?", 
                    new String[] { packageName }, null);
            String id = null;
            try {
                // Only the first matching row's first column is used as the id; it is turned into
                // a string for the selection arguments.
                if (cursor.moveToFirst()) {
                    id = Integer.toString(cursor.getInt(0));
                }
            } finally {
                cursor.close();
            }
            // A package with no row in the package table leaves every table untouched.
            if (id != null) {
                resolver.delete(DictionaryConstants.CONTENT_URI, "package = ?", 
                        new String[] { id });
                ProbabilisticPrefixTree.remove(context, id);
                resolver.delete(TargetConstants.CONTENT_URI, "package = ?", 
                        new String[] { id });
                resolver.delete(PackageConstants.CONTENT_URI, "_id = ?", 
                        new String[] { id });
            }
        }
    }
}
