package com.google.research.ic.gesture;

import java.util.ArrayList;

/**
 * One stroke: its points as x, y pairs, one time per point, its box and its path length.
 */
public class TouchStroke {
  public final float[] points;
  public final long[] timestamps;
  public final BoundingBox boundingBox;
  public final float length;

  /** Copies the given points. */
  public TouchStroke(ArrayList<TouchPoint> touchPoints) {
    int count = touchPoints.size();
    points = new float[count * 2];
    timestamps = new long[count];
    BoundingBox box = null;
    float len = 0;
    for (int i = 0; i < count; i++) {
      TouchPoint p = touchPoints.get(i);
      points[i * 2] = p.x;
      points[i * 2 + 1] = p.y;
      timestamps[i] = p.timestamp;
      if (box == null) {
        box = new BoundingBox(p.x, p.y, p.x, p.y);
      } else {
        box.union(p.x, p.y);
        len += (float) Math.hypot(p.x - points[i * 2 - 2], p.y - points[i * 2 - 1]);
      }
    }
    boundingBox = box;
    length = len;
  }

  public OrientedBoundingBox computeOrientedBoundingBox() {
    return GestureUtils.computeOrientedBoundingBox(points);
  }
}
