/*
 * Indexes music tracks from MediaStore. prepare reads the last indexed track id from settings and
 * queries external storage for music rows with a larger _ID, in ascending order. It queries
 * internal storage only if the external query returns null. updateIndex passes both cursors
 * through updateIndexInternal, internal first, which closes each cursor. For each row not yet
 * indexed by id, it creates an entry whose text is "artist - album".
 */
package com.google.android.apps.gesturesearch.search;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.apps.gesturesearch.IndexingService;

/**
 * This is the class responsible for indexing all the tracks and ringtones  
 * which are stored in the user phone.
 */
public class DataAudio extends Indexer {

    // MediaStore columns.
    public static final String[] TRACK_PROJECTION = new String[] {
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.IS_MUSIC
    };

    /**
     * Ascending order makes the last row visited carry the largest id, which is what lastIndexed
     * holds after the loop.
     */
    public static final String ORDER_BY = MediaStore.Audio.Media._ID + " ASC";

    private static final String UNKNOWN_ARTIST = "Unknown artist";

    private static final String UNKNOWN_ALBUM = "Unknown album";

    private static final String MUSIC_INDEXER_TYPE =
        "indexer_type_5";

    private static final String MUSIC_INDEXER_NAME =
            "music";

    Cursor mExternalTracks;
    Cursor mInternalTracks;

    @Override
    void updateIndex(IndexingService service, IndexingTask indexTask) {
        long startTime = System.currentTimeMillis();

        // A null cursor adds 0, and the internal cursor stays unset unless the external query
        // returned null.
        int count = updateIndexInternal(mInternalTracks, service, indexTask);
        count += updateIndexInternal(mExternalTracks, service, indexTask);
    }

    /**
     * Returns the number of rows newly indexed, counting rows whose creation threw a
     * NullPointerException.
     */
    private int updateIndexInternal(Cursor tracks, IndexingService service, IndexingTask task) {
        int count = 0;
        if (tracks != null) {
            // The finally block closes the cursor even on an early return for a stop request or on
            // an exception.
            try {
                if (tracks.moveToFirst()) {
                    long lastIndexed = 0; 
                    ContentResolver cr = service.getContentResolver();
                    StringBuilder params = new StringBuilder(100);
                    do {
                        // This is required for stopping the thread which is 
                        // bound as a service.
                        if (task.shouldStop()) {
                            // Stopping here returns before updateIndexProgress, so an interrupted
                            // pass records no progress.
                            return count;
                        } else {
                            // Informs that  the indexing task is still ok
                            task.progress();
                        }
                        long id = tracks.getLong(tracks.getColumnIndex(MediaStore.Audio.Media._ID));
                        lastIndexed = id;
                        String name = tracks.getString(tracks.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        // Duplicates are detected by the MediaStore id, not by the title.
                        if (!Index.isIndexed(cr, MUSIC, id, service)) {
                            try {
                                String album = tracks.getString(tracks
                                        .getColumnIndex(MediaStore.Audio.Media.ALBUM));
                                String artist = tracks.getString(tracks
                                        .getColumnIndex(MediaStore.Audio.Media.ARTIST));

                                params.setLength(0);
                                // Missing tags fall back to fixed text, for example a null artist
                                // with album "Blue" gives "Unknown artist - Blue".
                                params.append(artist != null ? artist : UNKNOWN_ARTIST);
                                params.append(" - ");
                                params.append(album != null ? album : UNKNOWN_ALBUM);

                                Index.createIndex(cr, id, name, MUSIC, 0,
                                        params.toString(), 0, null, service);
                            } catch (NullPointerException e) {
                                Log.e("Indexer", "Failed to index: " +name, e);
                            }
                            count++;
                        }
                    } while (tracks.moveToNext());

                    // Will not be reached if the task was requested to stop.
                    updateIndexProgress(service, lastIndexed);
                }
            } finally {
                tracks.close();
            }
        }
        return count;
    }

    @Override
    String getIndexerType() {
        return MUSIC_INDEXER_TYPE;
    }

    @Override
    String getIndexerName() {
        return MUSIC_INDEXER_NAME;
    }

    @Override
    int prepare(IndexingService service) {
        int total = 0;
        // A stored value of 0 means the queries match every music row with _ID above 0.
        long lastIndexed = service.getSettings().getLong(getIndexerType(), 0);
        // Get all audio tracks.
        mExternalTracks = service.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                TRACK_PROJECTION, MediaStore.Audio.Media.IS_MUSIC + " != 0 and "
                + MediaStore.Audio.Media._ID + " > " + lastIndexed, null, ORDER_BY);
        if (mExternalTracks != null) {
            total += mExternalTracks.getCount();
        } else {
            // This query runs only when the external query returned null.
            mInternalTracks = service.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                    TRACK_PROJECTION, MediaStore.Audio.Media.IS_MUSIC + " != 0 and "
                    + MediaStore.Audio.Media._ID + " > " + lastIndexed, null, ORDER_BY);
            if (mInternalTracks != null) {
                total += mInternalTracks.getCount();
            }
        }
        return total;
    }
}
