/*
 * Keeps the current gesture query and the recent-click visibility flag in a fragment that the
 * system retains across configuration changes. getQuery returns the live list, so callers change
 * it in place.
 */
package com.google.android.apps.gesturesearch;

import android.os.Bundle;
import android.app.Fragment;

import com.google.research.ic.gesture.TouchGesture;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
  private ArrayList<TouchGesture> query = new ArrayList<TouchGesture>();
  private boolean mRecentClickVisible = true;

  public ArrayList<TouchGesture> getQuery() {
    return query;
  }
  
  public boolean isRecentClickVisible() {
    return mRecentClickVisible;
  }

  public void setRecentClickVisibility(boolean visible) {
    mRecentClickVisible = visible;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance, and the fields above, when the activity is recreated.
    setRetainInstance(true);
  }
}
