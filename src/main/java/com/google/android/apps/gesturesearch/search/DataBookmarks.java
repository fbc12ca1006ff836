package com.google.android.apps.gesturesearch.search;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.android.apps.gesturesearch.IndexingService;

/**
 * This is the class responsible for indexing all the browser bookmarks which 
 * are stored in the user phone's browser.
 */
public class DataBookmarks extends Indexer {

    // Browser columns.
    public static final String[] SUGGEST_PROJECTION = new String[] {
        "_id", "url", "title", "bookmark", "visits"
    };

    public static final Uri SUGGESTION_URI =
        Uri.parse("content://browser/bookmarks");

    public static final String ORDER_BY = "_id"
        + " ASC";

    private static final String BOOKMARK_INDEXER_TYPE =
        "indexer_type_3";

    private static final String BOOKMARK_INDEXER_NAME =
            "bookmarks";

    static final String HTTP_PREFIX1 = "http://";

    static final String HTTP_PREFIX2 = "https://";

    /**
     * Set by prepare and closed by updateIndex.
     */
    Cursor mCursor;
    
    @Override
    void updateIndex(IndexingService service, IndexingTask indexTask) {
        long startTime = System.currentTimeMillis();
        int count = 0;
        long lastIndexed = 0;
        Cursor cursor = mCursor;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ContentResolver cr = service.getContentResolver();
                    do {
                        if (indexTask.shouldStop()) {
                            // Returning here skips saving progress, though finally still closes
                            // the cursor.
                            return;
                        } else {
                            // We are happy that the indexing is ok
                            indexTask.progress();
                        }

                        // Column indices follow SUGGEST_PROJECTION: 0 is _id, 1 url, 2 title, 4
                        // visits.
                        long id = cursor.getLong(0);
                        lastIndexed = id;

                        if (!Index.isIndexed(cr, BOOKMARKS,
                                id, service)) {
                            String name = cursor.getString(2);
                            try {
                                String url = cursor.getString(1);
                                // Rows with a null url are counted and move lastIndexed past them,
                                // but are never indexed.
                                if (url != null) {
                                    Index.createIndex(cr, id, name,
                                            BOOKMARKS, 0,
                                            url, cursor.getInt(4), null, service);
                                }
                            } catch (NullPointerException e) {
                              Log.e("Indexer", "Failed to index: " +name, e);
                            }
                            count++;
                        }
                    } while (cursor.moveToNext());
                    // Will not be executed if there was a stop indexing
                    // service
                    updateIndexProgress(service, lastIndexed);
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Extracts the domain name from an URL. Eliminates the "http://" or
     * "https://" prefix and anything following the first '/' character after that.
     *
     * @param weburl The full URL string
     * @return String The domain string to be indexed or null if the URL
     * doesn't represent a web URL
     */
    static String extractDomainName(String weburl) {
        String extract = null;
        int stop = -1;
        String prefix = null;

        stop = weburl.indexOf(HTTP_PREFIX1);
        if (stop != -1) {
            prefix = HTTP_PREFIX1;
        } else {
            stop = weburl.indexOf(HTTP_PREFIX2);
            if (stop != -1) {
                prefix = HTTP_PREFIX2;
            }
        }

        if (stop != -1) {
            stop += prefix.length();

            // Stop at the first '/' after the prefix
            int tstop = weburl.indexOf("/", stop);

            if (tstop == -1) {
                tstop = weburl.length();
            }

            if (tstop > prefix.length()) {
                extract = weburl.substring(stop, tstop);
            }
        }

        return extract;
    }

    @Override
    String getIndexerType() {
        return BOOKMARK_INDEXER_TYPE;
    }

    @Override
    String getIndexerName() {
        return BOOKMARK_INDEXER_NAME;
    }

    @Override
    int prepare(IndexingService service) {
        long lastIndexed = service.getSettings().getLong(getIndexerType(), 0);
        // Only rows with bookmark = 1 and _id above the saved id are read, in ascending order, so
        // the last row processed holds the highest id and the next run resumes after it.
        mCursor = service.getContentResolver().query(SUGGESTION_URI, SUGGEST_PROJECTION,
               "_id > " + lastIndexed
               + " AND bookmark = 1",
               null, ORDER_BY);
        return mCursor == null ? 0 : mCursor.getCount();
    }
}
