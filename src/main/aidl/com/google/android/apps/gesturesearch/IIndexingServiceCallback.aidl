package com.google.android.apps.gesturesearch;

/** Progress of an indexing run, sent to the screen that watches it. */
oneway interface IIndexingServiceCallback {
    void setIndexProgress(int total, int progress, String message);
    void notifyIndexingEnd();
}
