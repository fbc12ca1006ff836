package com.google.android.apps.gesturesearch;

import com.google.android.apps.gesturesearch.IIndexingServiceCallback;

/** The indexing service, bound to watch its progress. */
interface IIndexingService {
    void registerProgressCallback(IIndexingServiceCallback cb);
    void unregisterProgressCallback();
}
