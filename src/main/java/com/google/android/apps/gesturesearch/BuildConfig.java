package com.google.android.apps.gesturesearch;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
