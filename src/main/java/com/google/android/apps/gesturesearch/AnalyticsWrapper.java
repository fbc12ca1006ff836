/*
 * Wraps one GoogleAnalyticsTracker in a process-wide singleton that starts the tracker lazily: the
 * first event, page view or dispatch starts it with the application context, and stop() lets the
 * next call start it again. trackEvent and trackPageView are dropped while usage logging is off,
 * whereas the always* methods, reportException and dispatch go through regardless.
 */
package com.google.android.apps.gesturesearch;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * AnalyticsWrapper is a convenience layer on top of GoogleAnalytics.
 *
 */
public class AnalyticsWrapper {
  private static final String LOG_TAG = "AnalyticsWrapper";

  /**
   * Built when the class loads; the constructor reads GShellApp.getApplication(), so this class
   * must not be touched before GShellApp.onCreate has set it.
   */
  private static AnalyticsWrapper INSTANCE = new AnalyticsWrapper();

  private final GoogleAnalyticsTracker tracker;
  private static final String ACCOUNT_ID = "UA-00000000-0";

  /** When disabled, only exceptions are still reported. */
  private boolean analyticsEnabled = true;
  /**
   * Shared guard for the lazy start and for stop(), so tracker.stop() runs once per start.
   */
  private boolean isStarted = false;

  private AnalyticsWrapper() {
    this.tracker = GoogleAnalyticsTracker.getInstance();
    tracker.setProductVersion(GShellApp.getProductName(),
        Integer.toString(GShellApp.getApplication().getVersionCode()));
  }

  public static AnalyticsWrapper getInstance() {
    return INSTANCE;
  }

  public static void stop() {
    if (INSTANCE.isStarted) {
      INSTANCE.isStarted = false;
      INSTANCE.tracker.stop();
    }
  }

  private void start(Context context) {
    // Only the application context is handed over, so the tracker is not given a short-lived
    // Activity context.
    tracker.start(ACCOUNT_ID, context.getApplicationContext());
    isStarted = true;
  }

  protected void setUsageLogging(boolean usageLogging) {
    this.analyticsEnabled = usageLogging;
  }

  public boolean isAnalyticsEnabled() {
    return analyticsEnabled;
  }

  void alwaysTrackEvent(Context context, String category, String action, String label, int value) {
    if (!isStarted) {
      start(context);
    }
    tracker.trackEvent(category, action, label, value);
  }

  public void trackEvent(Context context, String category, String action, String label, int value) {
    if (analyticsEnabled) {
      alwaysTrackEvent(context, category, action, label, value);
    }
  }

  void alwaysTrackPageView(Context context, String pageUrl) {
    if (!isStarted) {
      start(context);
    }
    tracker.trackPageView(pageUrl);  
  }

  void trackPageView(Context context, String pageUrl) {
    if (analyticsEnabled) {
      alwaysTrackPageView(context, pageUrl);
    }
  }

  public void dispatch(Context context) {
    if (!isStarted) {
      start(context);
    }
    tracker.dispatch();
  }

  /**
   * Log an exception.
   * 
   * @param context the current Context
   * @param description the text describing the exception
   */
  public void reportException(Context context, String description) {
    // Goes through alwaysTrackEvent, so errors are still sent when usage logging is off; the value
    // is always 0.
    alwaysTrackEvent(context, "error", "exception", description, 0);
  }
}
