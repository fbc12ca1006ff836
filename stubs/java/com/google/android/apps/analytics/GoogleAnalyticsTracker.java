package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service's tracker: not the service. It records the events and page
 * views in memory while started and logs them on dispatch; nothing leaves the phone.
 */
public class GoogleAnalyticsTracker {
  private static final String TAG = "AnalyticsStandIn";
  private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

  private final List<String> pending = new ArrayList<String>();
  private String accountId;
  private String product;

  public static GoogleAnalyticsTracker getInstance() {
    return INSTANCE;
  }

  public synchronized void setProductVersion(String product, String version) {
    this.product = product + "/" + version;
  }

  public synchronized void start(String accountId, Context context) {
    this.accountId = accountId;
  }

  public synchronized void stop() {
    accountId = null;
  }

  public synchronized void trackEvent(String category, String action, String label, int value) {
    record("event " + category + "/" + action + "/" + label + "/" + value);
  }

  public synchronized void trackPageView(String page) {
    record("page " + page);
  }

  private void record(String hit) {
    if (accountId != null) {
      pending.add(hit);
    }
  }

  public synchronized boolean dispatch() {
    for (String hit : pending) {
      Log.i(TAG, accountId + " " + product + " " + hit);
    }
    pending.clear();
    return true;
  }

  /** What was recorded and not dispatched yet, oldest first. */
  public synchronized List<String> getPending() {
    return new ArrayList<String>(pending);
  }
}
