package com.google.android.apps.gesturesearch.gesture;

/** Common constants for gesture-related classes. */
interface GestureConstants {
    /**
     * Log tag for gesture logging.
     */
    public static final String LOG_TAG = "Gestures";
    
    /**
     * The default buffer size for StringBuffers that handle strokes.
     */
    public static final int STROKE_STRING_BUFFER_SIZE = 1024;
    /**
     * The default buffer size for buffers of stroke points.
     */
    public static final int STROKE_POINT_BUFFER_SIZE = 100;
    
    /**
     * The default buffer size to use when reading or writing streams.
     */
    public static final int IO_BUFFER_SIZE = 32 * 1024;
}
