package com.google.android.apps.gesturesearch.search;

import java.util.HashSet;
import java.util.List;

/* This class is not thread-safe */
 class TermMatch {
  int start;
  int end;
  float score;
  String path;
  int depth;

  /**
   * A set is used, so returning the same instance twice still pools it once. Only toString is
   * overridden, so items are compared by identity.
   */
  private static HashSet<TermMatch> candidatePool = new HashSet<TermMatch>();

  private TermMatch() {
  }

  /* caller must ensure items are now unused and clear */
  public static void returnItems(List<TermMatch> items) {
    for (TermMatch item : items) {  
      candidatePool.add(item);
      item.path = null;  /* avoid saving strings longer than needed */
    }  
    items.clear();
  }

  /**
   * Only path is reset on return. start, end, score and depth keep their previous values, so the
   * caller must set them.
   */
  public static synchronized TermMatch borrow() {
    TermMatch reuseItem;
    if (candidatePool.isEmpty()) {
      reuseItem = new TermMatch();
    } else {
      reuseItem = candidatePool.iterator().next();
      candidatePool.remove(reuseItem);
    }
    return reuseItem;
  }

  @Override
  public String toString() {
   return path + " [" + start + ", " + end + "] " + score + " " + depth;
  }
}
