/*
 * Holds the string keys under which the app stores its settings, plus a preference file name, an
 * intent action string and one default value. Callers such as GShellPreferences read and write
 * preferences through these keys.
 */
package com.google.android.apps.gesturesearch;

/**
 * Constants used by the gesture search activity.
 */
public class GShellConstants {
    
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private GShellConstants(){
        
    }

    public static final String LOG_USAGE_KEY      = "log_usage";
    public static final String BUILD_VERSION_KEY  = "build";
    public static final String TIME_SENSITIVE_KEY = "time_sensitive";    
    public static final String PRIVACY_KEY        = "privacy_selected";
    public static final String SPLASH_KEY         = "splash_screen_seen";    
    public static final String INSTALL_ID         = "install_id";
    public static final String LAST_REINDEX_TIME  = "reindex_time";
    public static final String DOUBLE_FLIP_KEY   = "enable_doubleflip";
    public static final String LOG_URL_KEY        = "log_url";
    
    public static final String INDEXER_PREFIX      = "indexer_type_";
    public static final String INDEXER_SIZE        = "indexer_size_";
    public static final String INDEX1_FOREGROUND   = "index_1_foreground";

    public static final String UNKNOWN_INSTALL = "unknown_install";
    
    public static final String PREF_FILE_NAME = "gesturesearch";
    public static final String INDEXING_INTENT = "com.google.android.apps.gesturesearch.indexservice";

    /**
     * With this default of 0, GShellPreferences shows no battery warning dialog; it shows that
     * dialog only for values above 0.
     */
    public static final int DEFAULT_DOUBLE_FLIP_VALUE = 0;
}
