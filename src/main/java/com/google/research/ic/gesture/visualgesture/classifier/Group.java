/*
 * A candidate symbol made of fragments. Each add widens the id range start..end and unions the
 * bounding box. The group offers stroke span, ink length, density, conversion back to a gesture or
 * a vertex sequence, and two equivalence tests: one on fragment timestamps, one on box edges.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

import com.google.research.ic.gesture.BoundingBox;
import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.visualgesture.Util;
import com.google.research.ic.gesture.visualgesture.Vertex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A group is (a set of) a contiguous set of fragments in the gesture from start to end.
 */
public class Group {
  /**
   * Starting start at MAX_VALUE and end at 0 lets the first add set both to that fragment's id.
   */
  public int start = Integer.MAX_VALUE;
  public int end = 0;
  BoundingBox box;
  public String label;
  public List<Fragment> fragments = new ArrayList<>();
  // Prediction scores per label for this group.
  Map<String, Float> predictions = null;
  List<Map.Entry<String, Float>> rankedPredictions = null;

  /**
   * The copy shares the fragments list, box and predictions map with the original, so adding to
   * either changes both; rankedPredictions is not copied.
   */
  public Group duplicate() {
    Group group = new Group();
    group.start = start;
    group.end = end;
    group.box = box;
    group.label = label;
    group.fragments = fragments;
    group.predictions = predictions;
    return group;
  }

  // The number of strokes spanned by this gesture.
  public int getStrokeSpan() {
    // Counts one for the first fragment plus every later fragment that begins a stroke. For
    // example, starts flagged [yes, no, yes] give 2. An empty group still returns 1.
    int count = 1;
    for (int i = 1; i < fragments.size(); i++) {
      if (fragments.get(i).isStrokeStart()) {
        count++;
      }
    }
    return count;
  }

  public boolean isStrokeStart() {
    return fragments.size() > 0 ? fragments.get(0).isStrokeStart() : false;
  }

  public boolean isStrokeEnd() {
    int n = fragments.size();
    return n > 0 ? fragments.get(n - 1).isStrokeEnd() : false;
  }

  public float density() {
    // The divisor is held at 1 or more, so a very small box does not inflate density.
    return length() / Math.max(1, Util.getDiagLength(box));
  }

  public float length() {
    float length = 0;
    for (Fragment fragment : fragments) {
      length += fragment.length;
    }
    return length;
  }

  public TouchGesture toGesture() {
    TouchGesture gesture = new TouchGesture();
    for (Fragment fragment : fragments) {
      gesture.addStroke(fragment.toStroke());
    }
    return gesture;
  }

  public List<Vertex> getSequence() {
    List<Vertex> sequence = new ArrayList<>();
    for (Fragment fragment : fragments) {
      for (Vertex v : fragment.vertices) {
        // New Vertex objects are returned, so a caller can edit the sequence without moving the
        // fragments' vertices.
        sequence.add(new Vertex(v));
      }
    }
    return sequence;
  }

  public void add(Fragment fragment) {
    this.start = Math.min(this.start, fragment.id);
    this.end = Math.max(this.end, fragment.id);
    fragments.add(fragment);
    if (box == null) {
      // Cloning the first box keeps later unions from changing that fragment's cached box.
      box = fragment.getBox().clone();
    } else {
      box.union(fragment.getBox());
    }
  }

  @Override
  public String toString() {
    return label != null ? start + ":" + end + "=" + label : start + ":" + end;
  }

  public boolean equivalentFragments(Group group) {
    boolean equivalent = false;
    int size = fragments.size();
    if (size == group.fragments.size()) {
      for (int i = 0; i < size; i++) {
        Fragment fragment1 = fragments.get(i);
        Fragment fragment2 = group.fragments.get(i);
        // Fragments are compared in order, and only the timestamps of their first and last
        // vertices are checked.
        if (fragment1.getFirst().t != fragment2.getFirst().t
            || fragment1.getLast().t != fragment2.getLast().t) {
          return false;
        }
      }
      equivalent = true;
    }
    return equivalent;
  }

  public boolean equivalentBoxes(Group group) {
    // Each edge may differ by 5% of this group's diagonal; with a diagonal of 100, every edge must
    // be within 5. Because the threshold comes from this box, the test can give different results
    // when the two groups are swapped.
    float threshold = Util.getDiagLength(box) * .05f;
    return !(Math.abs(group.box.left - box.left) > threshold)
        && !(Math.abs(group.box.right - box.right) > threshold)
        && !(Math.abs(group.box.top - box.top) > threshold)
        && !(Math.abs(group.box.bottom - box.bottom) > threshold);
  }
}
