/*
 * Pooled record of one query match against a target id, holding a score, a matched path string,
 * start/end index pairs and an optional map of path probabilities. Instances come only from
 * borrowItem, since the constructor is private, and go back through returnItem or returnItems.
 * Returning an instance resets its fields and puts it into a static pool shared by all callers.
 * The copying borrowItem fills a pooled instance from an existing one. compareTo sorts best
 * matches first, looking up each target's item on demand to break ties on score.
 */
package com.google.android.apps.gesturesearch.search;

import android.util.SparseArray;

import com.google.android.apps.gesturesearch.GShellApp;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A class describing a query match result, including the matching path in the Trie structure,
 * the path's probabilities, matching segments, and the target's ID. Also defines a method
 * to compare to another result.
 */
public class QueryMatch implements Comparable<QueryMatch> {

  /**
   * Shared pool of reset instances; a set, so returning the same instance twice leaves one entry.
   */
  private static HashSet<QueryMatch> mergePool = new HashSet<QueryMatch>();
  public static int instanceCount = 0;

  private int target;
  private Item targetItem;
  private float score = 0.0f;
  /**
   * Flat start/end pairs: even slots hold starts, odd slots hold ends, and startEndCount counts
   * ints, not pairs.
   */
  private int[] startEnd = new int[4];
  private int startEndCount;
  private StringBuilder path = new StringBuilder();
  /**
   * Null until a probability is stored or looked up.
   */
  private HashMap<String, Float> pathProbabilities;

  @Override
  public String toString() {
    String e = "";
    // Steps by two to print pairs, e.g. {0,3,5,7} with count 4 gives "0-3, 5-7, ".
    for (int i = 0; i < startEndCount; i += 2) {
      e = e + startEnd[i] + "-" + startEnd[i + 1] + ", ";
    }
    return path.toString() + " " + target + " " + score + " [" + e + "]";
  }

  /**
   * Resets every field that callers read so a reused instance starts like a new one; the startEnd
   * array is kept and only its count is zeroed.
   */
  public static void returnItem(QueryMatch m) {
    mergePool.add(m);
    m.target = 0;
    m.score = 0;
    m.startEndCount = 0;
    m.pathProbabilities = null;
    m.path.setLength(0);
    m.targetItem = null;
  }

  /**
   * Empties the list after returning its values so it holds no pooled instances.
   */
  public static void returnItems(SparseArray<QueryMatch> list) {
    int count = list.size();
    for (int i = 0; i < count; i++) {
      QueryMatch m = list.valueAt(i);
      returnItem(m);
    }
    list.clear();
  }

  public static void returnItems(Collection<QueryMatch> l) {
    Iterator<QueryMatch> iter = l.iterator();
    while (iter.hasNext()) {
      QueryMatch m = iter.next();
      returnItem(m);
    }
    l.clear();
  }

  private QueryMatch() {
  }

  /**
   * Reuses any pooled instance when one is available, otherwise allocates a new one.
   */
  public synchronized static QueryMatch borrowItem() {
    QueryMatch m;
    if (mergePool.isEmpty()) {
      m = new QueryMatch();
    } else {
      m = mergePool.iterator().next();
      mergePool.remove(m);
    }
    return m;
  }

  public static QueryMatch borrowItem(QueryMatch orig) {
    QueryMatch m = borrowItem();
    orig.setTo(m);
    return m;
  }

  /**
   * Copies this instance into other: the path is copied as text, pairs are re-added after
   * clearing, and the probability map is copied into a new HashMap so the two instances never
   * share it.
   */
  private void setTo(QueryMatch other) {
    other.target = target;
    other.targetItem = targetItem;
    other.score = score;
    other.path.setLength(0);
    other.path.append(path.toString());
    other.clearStartEnd();
    other.addStartEnd(this);
    if (pathProbabilities != null) {
      other.pathProbabilities = new HashMap<String, Float>();
      other.pathProbabilities.putAll(pathProbabilities);
    } else {
      other.pathProbabilities = null;
    }
  }

  public void addStartEnd(QueryMatch other) {
    for (int i = 0; i < other.startEndCount; i += 2) {
      addStartEnd(other.startEnd[i], other.startEnd[i + 1]);
    }
  }

  /**
   * When full, the array grows by exactly one pair: count 4 in length 4 becomes length 6 with the
   * old four ints copied.
   */
  public void addStartEnd(int start, int end) {
    int[] arr = startEnd;
    if (startEndCount == arr.length) {
      int[] newArr = new int[startEndCount + 2];
      for (int i = 0; i < startEndCount; i++) {
        newArr[i] = startEnd[i];
      }
      arr = newArr;
      startEnd = newArr;
    }
    arr[startEndCount++] = start;
    arr[startEndCount++] = end;
  }

  public void clearStartEnd() {
    startEndCount = 0;
  }

  @Override
  public int compareTo(QueryMatch another) {
    return isSmallerThan(another);
  }

  /**
   * Negative means this ranks first: higher score, then higher type priority, then higher weight,
   * then fewer numTerms; target items are fetched by id from the foreground dictionary and cached
   * in targetItem.
   */
  public int isSmallerThan(QueryMatch another) {
    if (score > another.score) {
      return -1;
    }
    if (score < another.score) {
      return 1;
    }

    if (targetItem == null) {
      targetItem =
          GShellApp.getApplication().getForegroundDictionary().getTarget(target);
    }
    if (another.targetItem == null) {
      another.targetItem =
          GShellApp.getApplication().getForegroundDictionary().getTarget(another.target);
    }
    int mypriority = Indexer.TYPE_PRIORITY.get(targetItem.type);
    int anotherpriority = Indexer.TYPE_PRIORITY.get(another.targetItem.type);
    if (mypriority > anotherpriority) {
      return -1;
    }
    if (mypriority < anotherpriority) {
      return 1;
    }
    if (targetItem.weight > another.targetItem.weight) return -1;
    if (targetItem.weight < another.targetItem.weight) return 1;

    if (targetItem.numTerms > another.targetItem.numTerms) return 1;
    if (targetItem.numTerms < another.targetItem.numTerms) return -1;
    return 0;
  }

  /**
   * End of the last pair; needs at least one pair to be stored.
   */
  public int getLastPosition() {
    return startEnd[startEndCount - 1];
  }

  public void setPath(String path) {
    this.path.setLength(0);
    this.path.append(path);
  }

  /**
   * Joins with one space, so "foo" then "bar" gives "foo bar"; an empty path gets no leading
   * space.
   */
  public void expandPath(String expandingPath) {
    if (path.length() > 0) {
      path.append(" ");
    }
    path.append(expandingPath);
  }

  public String getPath() {
    return path.toString();
  }

  public void updatePathProbabilities(String name, float prob) {
    if (pathProbabilities == null) {
      pathProbabilities = new HashMap<String, Float>();
    }
    pathProbabilities.put(name, prob);
  }

  /**
   * Creates an empty map when none exists, so an unknown name yields null.
   */
  public Float getPathProbability(String name) {
    if (pathProbabilities == null) {
      pathProbabilities = new HashMap<String, Float>();
    }
    return pathProbabilities.get(name);
  }

  public HashMap<String, Float> getPathProbabilities() {
    return pathProbabilities;
  }

  public Set<Map.Entry<String, Float>> getPathProbabilitySet() {
    return pathProbabilities.entrySet();
  }

  public int getTargetId() {
    return target;
  }

  public void setTarget(int i) {
    target = i;
  }

  public float getScore() {
    return score;
  }

  public void setScore(float f) {
    score = f;
  }

  public void addScore(float f) {
    score += f;
  }

  /**
   * Only the first getStartEndCount() ints are valid; the array can be longer.
   */
  public int[] getStartEnd() {
    return startEnd;
  }

  public int getStartEndCount() {
    return startEndCount;
  }
}
