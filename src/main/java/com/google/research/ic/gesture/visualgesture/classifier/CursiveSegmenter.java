package com.google.research.ic.gesture.visualgesture.classifier;

import com.google.research.ic.gesture.BoundingBox;
import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.TouchStroke;
import com.google.research.ic.gesture.visualgesture.FeatureImage;
import com.google.research.ic.gesture.visualgesture.Util;
import com.google.research.ic.gesture.visualgesture.Vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Segments uni-strokes into fragments (fragment strokes).
 */
public class CursiveSegmenter {
  public static float minSplitDistance = 1.5f;

  /**
   * Determines whether we do cursive segmentation (if false, each stroke is a single fragment)
   */
  public static boolean cursiveEnabled = true;

  public CursiveSegmenter() {
  }

  /**
   * Segment a gesture and correct horizontal skewing.
   *
   * @param allFragments Previous fragments (for total stroke index), added to. May be null.
   */
  public static List<Fragment> segment(TouchGesture gesture, boolean correctSkew,
                                       boolean liftSegment, List<Fragment> allFragments) {
    // A supplied list is emptied before filling and the same object is returned, so anything the
    // caller had in it is lost.
    if (allFragments == null) {
      allFragments = new ArrayList<>();
    } else {
      allFragments.clear();
    }

    // Extract the sequence of points for each stroke in the gesture.
    List<List<Vertex>> strokePoints = new ArrayList<>();
    BoundingBox box = gesture.getBoundingBox();
    for (TouchStroke stroke : gesture.getStrokes()) {
      strokePoints.add(FeatureImage.getSequence(stroke));
    }

    // Mean and standard deviation of y over all points.
    float meany = 0;
    float stdevy = 0;
    int n = 0;
    for (List<Vertex> points : strokePoints) {
      for (Vertex p : points) {
        meany += p.y;
        stdevy += p.y * p.y;
        n++;
      }
    }
    meany /= n;
    // Uses var = E[y^2] - mean^2. For y values 0 and 2: mean 1, E[y^2] 2, stdev sqrt(2 - 1) = 1.
    stdevy = (float) Math.sqrt((stdevy / n) - meany * meany);

    // Only wide gestures (wider than four y-deviations, e.g. more than 40 for stdev 10) get skew
    // correction.
    if (correctSkew && gesture.getBoundingBox().width() > stdevy * 4) {
      float skew = computeSkew(strokePoints);
      float tan = (float) Math.tan(skew);
      // computeSkew yields NaN when no length falls in its angle bins; then the points are left
      // unsheared.
      if (!(Double.isNaN(tan))) {
        for (List<Vertex> points : strokePoints) {
          for (Vertex p : points) {
            // Shears in place: each point moves by its distance below the box top times tan(skew),
            // so the top row stays fixed.
            p.x += ((p.y - box.top) * tan);
          }
        }
      }
    }

    // Segment each of the strokes.
    for (int i = 0; i < strokePoints.size(); i++) {
      List<Vertex> points = strokePoints.get(i);
      TouchStroke stroke = gesture.getStrokes().get(i);
      if (liftSegment) {
        // Lift segmentation keeps each whole stroke as one fragment and skips the delayed-stroke
        // merge.
        Fragment fragment = new Fragment();
        fragment.length = stroke.length;
        fragment.vertices.addAll(points);
        allFragments.add(fragment);
      } else {
        List<Fragment> strokeFragments = split(points, stroke, meany, stdevy);

        // Merge a "delayed stroke" (e.g. dot on i or x crossing) into its parent fragment.
        boolean isDelayStroke = false;
        // Only a single-fragment stroke ending left of the previous fragment's right edge can be a
        // delayed stroke.
        if (strokeFragments.size() == 1 && allFragments.size() > 0) {
          Fragment lastFragment = allFragments.get(allFragments.size() - 1);
          Fragment fragment = strokeFragments.get(0);
          if (fragment.getBox().right < lastFragment.getBox().right) {
            Fragment parent = getDelayStrokeParent(fragment, allFragments);
            if (parent != null) {
              parent.vertices.addAll(fragment.vertices);
              // Clears the cached box so the parent's next getBox() covers the merged vertices.
              parent.box = null;
              isDelayStroke = true;
            }
          }
        }

        if (!isDelayStroke) {
          for (Fragment fragment : strokeFragments) {
            fragment.id = allFragments.size();
            allFragments.add(fragment);
          }
        }
      }
    }

    // Assign unique IDs to each fragment.
    for (int id = 0; id < allFragments.size(); id++) {
      allFragments.get(id).id = id;
    }

    return allFragments;
  }

  /**
   * Computes an angle histogram on the fragments.
   */
  public static float[] getAngleHistogram(List<Fragment> fragments, int bins) {
    List<List<Vertex>> allPoints = new ArrayList<>();
    for (Fragment fragment : fragments) {
      allPoints.add(fragment.vertices);
    }
    return getAngleHistogram(allPoints, bins, true);
  }

  /**
   * Delayed strokes always start after the parent. Find the direct parent (if any).
   *
   * @param prevFragments Previous fragments in time.
   */
  private static Fragment getDelayStrokeParent(Fragment fragment, List<Fragment> prevFragments) {
    Fragment parent = null;
    float minDist = fragment.getBox().width() / 2;
    // Only short, flat strokes qualify: density under 1.2 and height under half the width.
    if (fragment.density() < 1.2f && fragment.getBox().height() < fragment.getBox().width() * .5f) {
      Vertex center = new Vertex(fragment.getBox().centerX(), fragment.getBox().centerY());
      for (Fragment previous : prevFragments) {
        // The parent must reach lower (greater bottom) than the candidate. The nearest one within
        // half the candidate's width of its center wins.
        if (previous.getBox().bottom > fragment.getBox().bottom) {
          float dist = previous.minDist(center);
          if (dist < minDist) {
            minDist = dist;
            parent = previous;
          }
        }
      }
    }
    return parent;
  }

  /**
   * Segments simple strokes.
   */
  private static List<Fragment> split(List<Vertex> points, TouchStroke stroke,
                                      float meany, float stdevy) {
    List<Fragment> fragments = new ArrayList<>();
    // len[i] is the arc length from the first point to point i. An empty point list fails on
    // len[0].
    float[] len = new float[points.size()];
    len[0] = 0;
    for (int i = 1; i < points.size(); i++) {
      len[i] = len[i - 1] + points.get(i).distance(points.get(i - 1));
      if (Double.isNaN(len[i])) {
        System.out.println("LEN " + i + " " + points.get(i).x + " " + points.get(i).y);
      }
    }

    List<Integer> splits;
    // Short strokes (under 10 raw points) and low-density strokes stay one fragment.
    if (!cursiveEnabled || stroke.points.length < 10 || Util.getDensity(stroke) < 1.2f) {
      splits = new ArrayList<>();
      splits.add(0);
      splits.add(points.size());
    } else {
      splits = split(points, len, meany, stdevy);
    }

    for (int i = 1; i < splits.size(); i++) {
      Fragment fragment = new Fragment();
      // Fragment i spans split indices [s(i-1), s(i)]. The end vertex is shared with the next
      // fragment, but length is only measured to s(i) - 1.
      fragment.length = len[splits.get(i) - 1] - len[splits.get(i - 1)];
      for (int j = splits.get(i - 1); j <= splits.get(i) && j < points.size(); j++) {
        fragment.vertices.add(points.get(j));
      }
      // Fragments with fewer than two vertices are dropped.
      if (fragment.vertices.size() >= 2) {
        fragments.add(fragment);
      }
    }

    return fragments;
  }

  /**
   * Compute the skew-angle of the cursive word. Many cursive writers tend to bias cursive words
   * forwards. The magnitude of this skew is fairly small but it causes the baseline-descender
   * trick to stop working as strokes move forwards in time. As a quick correction we try to un-skew
   * the words before we search for vertices. We use the angle histogram to detect excess mass on
   * the up-right corner (higher that normal angles).
   */
  private static float computeSkew(List<List<Vertex>> allPoints) {
    // Ten bins of PI/10 (18 degrees) each. Bins 3 to 6 cover 54 to 126 degrees.
    int bins = 10;
    float[] hists = getAngleHistogram(allPoints, bins, true);
    float angle = 0;
    float sum = 0;
    // Compute angle between 54 and 126 degrees... Lower angles are letters '(' '/' etc. Higher
    // angles are skew.
    for (int i = 3; i < 7; i++) {
      // Each bin is weighted by its lower edge angle.
      angle += (float) (i * Math.PI / bins) * hists[i];
      sum += hists[i];
    }
    // Result is relative to vertical. All mass in bin 6 gives 6PI/10 - PI/2 = PI/10. Zero mass
    // gives NaN.
    return (float) (angle / sum - 0.5f * Math.PI);
  }

  /**
   * Gets a histogram of angle.
   *
   * @param positiveOnly If true, all angles are positive (0 to PI). Otherwise angles from -PI to
   *     PI are mapped into 0 to PI.
   */
  private static float[] getAngleHistogram(List<List<Vertex>> allPoints, int bins,
                                           boolean positiveOnly) {
    float[] hists = new float[bins];
    float sum = 0;
    for (List<Vertex> points : allPoints) {
      for (int i = 1; i < points.size(); i++) {
        float dx = (points.get(i).x - points.get(i - 1).x);
        float dy = (points.get(i).y - points.get(i - 1).y);
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        float angle = computeAngle(dx, dy, positiveOnly);
        if (!positiveOnly) {
          angle = (float) (angle + Math.PI) / 2;
        }
        // Angles of exactly PI or above, e.g. 1.5PI for straight-down segments, are clamped into
        // the last bin.
        int bin = Math.min(bins - 1, (int) (angle / Math.PI * bins));
        hists[bin] += length;
        sum += length;
      }
    }

    // If the total length is zero (no segments or all points equal), every bin becomes NaN.
    for (int i = 0; i < bins; i++) {
      hists[i] /= sum;
    }
    return hists;
  }

  private static float computeAngle(float dx, float dy, boolean positiveOnly) {
    float angle;
    // Vertical segments return PI/2 or 1.5PI. The latter is not folded even when positiveOnly is
    // set.
    if (dx == 0) {
      if (dy >= 0) {
        angle = (float) (0.5 * Math.PI);
      } else {
        angle = (float) (1.5 * Math.PI);
      }
    } else {
      angle = (float) Math.atan2(dy, dx);
      if (angle < 0 && positiveOnly) {
        angle += (float) Math.PI;
      }
    }
    return angle;
  }

  private static List<Integer> split(List<Vertex> points, float[] len, float meany, float stdevy) {
    int n = points.size();
    // Scales all distances by the y-deviation, floored at 1. With stdev 10: inc 2, minDist 15.
    float max = Math.max(1, stdevy);
    float inc = max / 5;

    boolean inMin = false; // If true we're in a minimum in Y.
    float minY = 0;
    int lastSplit = 0;
    List<Integer> splits = new ArrayList<>();
    splits.add(0);
    float minDist = max * minSplitDistance;
    for (int i = 1; i < n - 1; i++) {
      // No split lies within minDist arc length of either end of the stroke.
      if (!(len[i] > minDist && len[i] < len[n - 1] - minDist)) {
        continue;
      }
      float x = points.get(i).x;
      float y = points.get(i).y;

      // Steps outward to the nearest points at least 2*inc of arc length away, stopping at the
      // stroke ends.
      int prevId = i - 1;
      while (prevId > 0 && len[i] - len[prevId] < 2 * inc) {
        prevId--;
      }
      int nextId = i + 1;
      while (nextId < n - 1 && len[nextId] - len[i] < 2 * inc) {
        nextId++;
      }

      Vertex prev = points.get(prevId);
      Vertex next = points.get(nextId);

      float dx = Math.abs(next.x - x) + Math.abs(prev.x - x);
      float dy = Math.abs(next.y - y) + Math.abs(prev.y - y);

      float dist = len[i] - len[lastSplit];
      // Consecutive splits are always more than minDist apart in arc length.
      if (dist > minDist) {
        if (inMin) {
          // We need to either turn up or move forwards in X.
          float threshold = minY - 0.2f * inc;
          if (y < threshold && next.y < threshold) {
            splits.add(i);
            lastSplit = i;
            inMin = false;
          }
        } else if (!inMin && dx > 0.5f * dy) {
          // Handle typical three-split cases.
          if (prev.y < y && next.y < y) {
            // A new stroke (|) either going forwards or in minimum-Y zone.
            if (next.x > x || y < meany) {
              inMin = true;
              minY = y;
            }
          } else if (prev.y > y && next.y > y) {
            // An ascender (}).
            splits.add(i);
            lastSplit = i;
          } else if (next.x > x + inc / 2 && prev.x > x + inc / 2) {
            // A curve away (') or (().
            splits.add(i);
            lastSplit = i;
          }
        }
      }
    }
    // The list always starts with 0 and ends with points.size(), in increasing order.
    splits.add(points.size());

    return splits;
  }
}
