/*
 * A run of vertices from one stroke, with a path length set by its creator and a lazily cached
 * bounding box. Density and nearest-point distance are both derived from these fields.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

import com.google.research.ic.gesture.BoundingBox;
import com.google.research.ic.gesture.TouchPoint;
import com.google.research.ic.gesture.TouchStroke;
import com.google.research.ic.gesture.visualgesture.Util;
import com.google.research.ic.gesture.visualgesture.Vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment corresponds to a segment of a stroke, possibly divided via segmentation.
 */
public class Fragment {
  public List<Vertex> vertices;
  /**
   * Cached by getBox on first use; code that changes vertices must reset it to null, as the
   * segmenter does after merging a delayed stroke.
   */
  public BoundingBox box;
  public float length;
  int id = 0;

  public Fragment() {
    vertices = new ArrayList<>();
    length = 0;
  }

  public TouchStroke toStroke() {
    ArrayList<TouchPoint> points = new ArrayList<>();
    for (Vertex v : vertices) {
      points.add(new TouchPoint(v.x, v.y, v.t));
    }
    return new TouchStroke(points);
  }

  public BoundingBox getBox() {
    if (box == null) {
      box = Util.getBoundingBoxVertices(vertices);
    }
    return box;
  }

  /**
   * Assumes at least one vertex, as do isStrokeEnd, getFirst and getLast.
   */
  public boolean isStrokeStart() {
    return vertices.get(0).isStrokeStart;
  }
  public boolean isStrokeEnd() {
    return vertices.get(vertices.size() - 1).isStrokeEnd;
  }

  public Vertex getFirst() {
    return vertices.get(0);
  }

  public Vertex getLast() {
    return vertices.get(vertices.size() - 1);
  }

  /**
   * Path length divided by the box diagonal: a straight diagonal line gives 1, and looped or
   * overwritten ink gives more.
   */
  public float density() {
    return this.length / Util.getDiagLength(getBox());
  }

  /**
   * Compares squared distances and takes a single square root at the end; an empty fragment
   * returns the root of Float.MAX_VALUE.
   */
  public float minDist(Vertex p2) {
    float minDist = Float.MAX_VALUE;
    for (Vertex p1 : vertices) {
      float dist = p1.distanceSq(p2);
      if (dist < minDist) {
        minDist = dist;
      }
    }
    return (float) Math.sqrt(minDist);
  }
}
