/*
 * Runs one indexing pass on a worker thread: each enabled source first reports how many items it
 * has, the background index is emptied and optionally seeded from the foreground copy, and then
 * each source writes its items. After that the background dictionary is built from the background
 * rows, saved, and flipped to become the foreground one. A static field holds the running task, so
 * isIndexing() and isIncrementalIndexing() report on it until onPostExecute() clears it. Sources
 * receive this task and can call progress(), which publishProgress() turns into percent-throttled
 * updates labelled with the current source's name.
 */
package com.google.android.apps.gesturesearch.search;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;

import com.google.android.apps.gesturesearch.ContactsPreference;
import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.GShellConstants;
import com.google.android.apps.gesturesearch.GShellPreferences;
import com.google.android.apps.gesturesearch.GShellWakeLock;
import com.google.android.apps.gesturesearch.IndexingService;
import com.google.android.apps.gesturesearch.R;
import com.google.android.apps.gesturesearch.data.IndexConstants;
import com.google.android.apps.gesturesearch.data.IndexSwitcher;

import java.util.ArrayList;

public class IndexingTask implements Runnable {

    /**
     * Set by runIndexingTask() before the task is queued and reset to null only in
     * onPostExecute(), so it is non-null for the whole pass; a second call replaces the reference.
     */
    private static IndexingTask sIndexingTask = null;    
    private boolean isCompleteReindexing;
    private boolean useForegroundToStart;

    /**
     * Running number of items reported through progress(); count is the sum of every accepted
     * source's prepare() result and is the denominator for the percent.
     */
    private int progress;
    private int count = 0;
    /**
     * Per-source item counts, saved by onPostExecute() only on complete reindexing; each stays 0
     * if its source is disabled or its prepare() throws.
     */
    private int appSize = 0;
    private int settingSize = 0;
    private int contactSize = 0;
    private int bookmarkSize = 0;
    private int musicSize = 0;

    /**
     * indexers and indexerNames are parallel lists, and indexingSection indexes both while the
     * update loop runs.
     */
    ArrayList<Indexer> indexers = new ArrayList<Indexer>();
    ArrayList<String> indexerNames = new ArrayList<String>();
    private IndexingService indexingService;
    private int indexingSection = 0;

    private boolean shouldStop = false;

    /**
     * Last whole percent reported; it only grows, so at most one update goes out per percent step,
     * e.g. with count 400 progress 3 gives 0 (skipped) and progress 4 gives 1 (sent).
     */
    private int oldRatio = 0;

    private IndexingTask(boolean completeReindexing, boolean startFromForeground,
            IndexingService indexingService) {
        this.indexingService = indexingService;
        this.isCompleteReindexing = completeReindexing;
        this.useForegroundToStart = startFromForeground;
    }

    
    public boolean shouldStop() {
        return shouldStop;
    }

    
    public void stop() {
        shouldStop = true;
    }

    
    /**
     * The static reference is set before the task is handed to the application's executor, so
     * isIndexing() is true as soon as this returns, even before run() starts.
     */
    public static void runIndexingTask(boolean completeReindexing, boolean startFromForeground, 
            IndexingService indexingService) {
        sIndexingTask = new IndexingTask(completeReindexing, startFromForeground, indexingService);
        GShellApp.getApplication().execute(sIndexingTask);
    }
    
    
    public static boolean isIndexing() {
        return sIndexingTask != null;
    }

    
    public static boolean isIncrementalIndexing() {
        return sIndexingTask != null && !sIndexingTask.isCompleteReindexing;
    }


    /**
     * Every call counts one item, but updates go out only for complete reindexing when the service
     * has a progress callback.
     */
    void progress() {
        progress++;
        if (isCompleteReindexing && indexingService.hasProgressCallback()) {
            publishProgress(progress);
        }
    }

    
    public void run() {
        // Released in onPostExecute(), which run() always reaches unless the dictionary build or
        // flip throws.
        GShellWakeLock.acquireCpuWakeLock(indexingService);

        long now = System.currentTimeMillis();

        try {
            // The value -1 selects the "prepare" message; count is still 0 at this point.
            publishProgress(-1);

            Indexer.prepareIndexing(indexingService);
            Resources res = indexingService.getResources();
            SharedPreferences prefs = indexingService.getUserSettings();

            // Prepare indexers
            if (prefs.getBoolean(GShellPreferences.SEARABLE_APPS, true)) {
                // An indexer whose prepare() throws, as with an SQLiteException or a denied
                // permission, is skipped. Its size stays 0, and neither its name nor the indexer is
                // added. This keeps indexers and indexerNames at matching positions, which
                // publishProgress() relies on.
                try {
                    Indexer dapp = new DataActivitySearch();
                    appSize = dapp.prepare(indexingService);
                    count += appSize;
                    indexerNames.add(res.getString(R.string.index_message_apps));
                    indexers.add(dapp);
                } catch(RuntimeException e) {
                    e.printStackTrace();
                }
            }

            if (prefs.getBoolean(GShellPreferences.SEARABLE_SETTINGS, true)) {
                try {
                    Indexer dset = new DataSettings();
                    settingSize = dset.prepare(indexingService);
                    count += settingSize;
                    indexerNames.add(res.getString(R.string.index_message_settings));
                    indexers.add(dset);
                } catch(RuntimeException e) {
                    e.printStackTrace();
                }
            }

            // Contacts are indexed for every source setting except NONE.
            if (ContactsPreference.getContactsSourcePreference(prefs)
                    != ContactsPreference.SEARCHABLE_CONTACTS_SOURCE_NONE) {
                try {
                    Indexer dctm = new DataMultiContacts();
                    contactSize = dctm.prepare(indexingService);
                    count += contactSize;
                    indexerNames.add(res.getString(R.string.index_message_contact));
                    indexers.add(dctm);
                } catch(RuntimeException e) {
                    e.printStackTrace();
                }
            }

            if (prefs.getBoolean(GShellPreferences.SEARABLE_BROWSER, true)) {
                try {
                    Indexer dbk = new DataBookmarks();
                    bookmarkSize = dbk.prepare(indexingService);
                    count += bookmarkSize;
                    indexerNames.add(res.getString(R.string.index_message_bookmark));
                    indexers.add(dbk);
                } catch(RuntimeException e) {
                    e.printStackTrace();
                }
            }

            if (prefs.getBoolean(GShellPreferences.SEARABLE_MUSIC, true)) {
                try {
                    Indexer dau = new DataAudio();
                    musicSize = dau.prepare(indexingService);
                    count += musicSize;
                    indexerNames.add(res.getString(R.string.index_message_music));
                    indexers.add(dau);
                } catch(RuntimeException e) {
                    e.printStackTrace();
                }
            }

            // All prepare() calls are done here, so count is the final total and the bar is reset
            // to position 0 with an empty label.
            if (isCompleteReindexing && indexingService.hasProgressCallback()) {
                indexingService.setIndexProgress(count, "", 0);
            }
            
            // Reset background index
            ContentResolver resolver = indexingService.getContentResolver();
            // The background index and its in-memory dictionary are emptied first so rows from an
            // earlier pass cannot survive into this one.
            resolver.delete(IndexConstants.getBackgroundContentURI(indexingService), null, null);
            GShellApp.getApplication().getBackgroundDictionary().clear();
            
            // Copy dictionary from foreground index for incremental indexing.
            if (useForegroundToStart && GShellApp.getApplication().getForegroundDictionary().getRoot() != null) {
                copyForeToBackIndex();
            }

            // Start indexing
            final int N = indexers.size();
            // indexingSection is a field rather than a local so publishProgress() can label
            // updates with the source now running; sources run in the order they were added: apps,
            // settings, contacts, bookmarks, music.
            for (indexingSection = 0; indexingSection < N; indexingSection++) {
                indexers.get(indexingSection).updateIndex(indexingService, this);
            }
        } catch(RuntimeException e) {
            // Any failure of a source ends its pass here, so the task still finishes below.
            Log.e("GShell", "Indexing errors...", e);
        }

        // Build up the dictionary
        Cursor cursor = indexingService.getContentResolver().query(
                IndexConstants.getBackgroundContentURI(indexingService),
                IndexConstants.PROJECTION, null, null, null);
        // The dictionary is built from whatever rows the background index holds, including a
        // partial set if the loop above threw; the cursor is closed even if building fails.
        try {
            GShellApp.getApplication().getBackgroundDictionary().buildDictionaryFromCursor(
                    indexingService, cursor, false, 
                    GShellApp.getApplication().getTransliterationMap());
        } finally {
            cursor.close();
        }
        // Saved before the flip so the stored dictionary matches the index that becomes
        // foreground.
        GShellApp.getApplication().getBackgroundDictionary().saveDictionary(
                GShellApp.getApplication());
        
        // Switch index
        IndexSwitcher.flipIndex(indexingService);
        // Both in-memory structures are emptied after the flip; the next pass rebuilds them.
        GShellApp.getApplication().getBackgroundDictionary().clear();
        GShellApp.getApplication().getTransliterationMap().clear();

        // Called directly on the worker thread, not posted to the main thread.
        onPostExecute();
    }


    /**
     * values[0] is -1 for the prepare stage or else the absolute item position; the percent is
     * position / count * 100 truncated, e.g. 3 of 200 gives 1.
     */
    protected void publishProgress(Integer... values) {
        if (!indexingService.hasProgressCallback()) return;
        if (values[0] == -1) {
            indexingService.setIndexProgress(count, 
                    indexingService.getResources().getString(R.string.index_message_prepare), 0);
        } else {
            // After the loop indexingSection equals the number of sources, and before any source
            // is added the list may be empty; this check keeps both cases from indexing past the
            // names.
            if (indexingSection < indexerNames.size()) {
                int newRatio = (int) (values[0] / (float) count * 100);
                if (newRatio > oldRatio) {
                    oldRatio = newRatio;
                    indexingService.setIndexProgress(count, indexerNames.get(indexingSection), 
                            values[0]);
                }
            }
        }
    }

    
    /**
     * Sizes are stored under fixed numbered keys with the current time as the last reindex time;
     * commit() writes synchronously before the service is notified.
     */
    protected void onPostExecute()  {
        // Update indexing result
        if (isCompleteReindexing) {
            SharedPreferences.Editor prefEditor = indexingService.getSettingEditor();
            prefEditor.putInt("indexer_size_1", appSize);
            prefEditor.putInt("indexer_size_6", settingSize);
            prefEditor.putInt("indexer_size_0", contactSize);
            prefEditor.putInt("indexer_size_3", bookmarkSize);
            prefEditor.putInt("indexer_size_5", musicSize);
            prefEditor.putLong(GShellConstants.LAST_REINDEX_TIME, System.currentTimeMillis());
            prefEditor.commit();
        }

        GShellWakeLock.release();
        // Cleared before notifyIndexingEnd() so anything reacting to the notification already sees
        // isIndexing() as false.
        sIndexingTask = null;
        indexingService.notifyIndexingEnd();
        indexingService.stopSelf();
    }
    
    
    // Copies items from foreground to background index. 
    private void copyForeToBackIndex() {
        ContentResolver resolver = indexingService.getContentResolver();
        // No rows are passed here; the provider copies the foreground rows on an empty insert.
        resolver.bulkInsert(IndexConstants.getBackgroundContentURI(indexingService),
            new ContentValues[0]);
    }
}
