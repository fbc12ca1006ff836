/*
 * Measures and reshapes gesture geometry held as interleaved x, y float arrays. The oriented box
 * takes the points' mean as its center and aligns with their principal axis. It reports the spread
 * along that axis and across it. temporalSampling walks a stroke's segments to emit a fixed number
 * of points evenly spaced by path length. translate shifts strokes together with their boxes.
 */
package com.google.research.ic.gesture;

import java.util.ArrayList;

/**
 * Sampling and measures of gestures.
 */
public final class GestureUtils {

  private GestureUtils() {
  }

  public static OrientedBoundingBox computeOrientedBoundingBox(ArrayList<TouchPoint> touchPoints) {
    // Flattens the points into x, y pairs, so the array routine below serves both this list form
    // and TouchStroke's arrays.
    int count = touchPoints.size();
    float[] points = new float[count * 2];
    for (int i = 0; i < count; i++) {
      points[i * 2] = touchPoints.get(i).x;
      points[i * 2 + 1] = touchPoints.get(i).y;
    }
    return computeOrientedBoundingBox(points);
  }

  /**
   * The box along the points' main axis, found from their covariance; x, y interleaved.
   */
  static OrientedBoundingBox computeOrientedBoundingBox(float[] points) {
    int count = points.length / 2;
    float meanX = 0;
    float meanY = 0;
    for (int i = 0; i < count; i++) {
      meanX += points[i * 2];
      meanY += points[i * 2 + 1];
    }
    meanX /= count;
    meanY /= count;
    double sxx = 0;
    double syy = 0;
    double sxy = 0;
    // Sums of squared and cross deviations, kept in double. The angle depends only on their ratio,
    // so they are never divided by count.
    for (int i = 0; i < count; i++) {
      double dx = points[i * 2] - meanX;
      double dy = points[i * 2 + 1] - meanY;
      sxx += dx * dx;
      syy += dy * dy;
      sxy += dx * dy;
    }
    // Angle of the eigenvector with the largest eigenvalue.
    double angle = 0.5 * Math.atan2(2 * sxy, sxx - syy);
    // Rotating by minus the axis angle lays the main axis along x. For (0,0) and (2,2): mean
    // (1,1), sxx = syy = sxy = 2, angle π/4. The points map to (±1.414, 0), giving width 2.828 and
    // height 0.
    double cos = Math.cos(-angle);
    double sin = Math.sin(-angle);
    float minX = Float.MAX_VALUE;
    float minY = Float.MAX_VALUE;
    float maxX = -Float.MAX_VALUE;
    float maxY = -Float.MAX_VALUE;
    for (int i = 0; i < count; i++) {
      double dx = points[i * 2] - meanX;
      double dy = points[i * 2 + 1] - meanY;
      float x = (float) (dx * cos - dy * sin);
      float y = (float) (dx * sin + dy * cos);
      minX = Math.min(minX, x);
      maxX = Math.max(maxX, x);
      minY = Math.min(minY, y);
      maxY = Math.max(maxY, y);
    }
    // The center is the mean of the points, not the middle of the rotated extents.
    return new OrientedBoundingBox((float) angle, meanX, meanY, maxX - minX, maxY - minY);
  }

  /**
   * Resamples a stroke into the given number of points, evenly spaced along its path; x, y
   * interleaved.
   */
  public static float[] temporalSampling(TouchStroke stroke, int numPoints) {
    float[] pts = stroke.points;
    float[] vector = new float[numPoints * 2];
    // Spacing between samples. A stroke of zero length makes it 0, which skips the walk below and
    // fills every slot with the end point.
    float increment = stroke.length / (numPoints - 1);
    int index = 0;
    float lastX = pts[0];
    float lastY = pts[1];
    float distanceSoFar = 0;
    vector[index++] = lastX;
    vector[index++] = lastY;
    int i = 2;
    while (i < pts.length && index < vector.length && increment > 0) {
      float x = pts[i];
      float y = pts[i + 1];
      float distance = (float) Math.hypot(x - lastX, y - lastY);
      // When the next sample falls on the current segment, the point is placed there and i stays,
      // so one long segment can yield several samples. For (0,0)-(10,0) with 3 points: increment
      // 5, output (0,0), (5,0), (10,0).
      if (distanceSoFar + distance >= increment) {
        float ratio = (increment - distanceSoFar) / distance;
        lastX += ratio * (x - lastX);
        lastY += ratio * (y - lastY);
        vector[index++] = lastX;
        vector[index++] = lastY;
        distanceSoFar = 0;
      } else {
        distanceSoFar += distance;
        lastX = x;
        lastY = y;
        i += 2;
      }
    }
    // Rounding may leave the last slots: they take the stroke's end.
    while (index < vector.length) {
      vector[index++] = pts[pts.length - 2];
      vector[index++] = pts[pts.length - 1];
    }
    return vector;
  }

  /** Moves a gesture's points and boxes in place. */
  public static void translate(TouchGesture gesture, float dx, float dy) {
    for (TouchStroke stroke : gesture.getStrokes()) {
      for (int i = 0; i < stroke.points.length; i += 2) {
        stroke.points[i] += dx;
        stroke.points[i + 1] += dy;
      }
      offset(stroke.boundingBox, dx, dy);
    }
    // The gesture's box exists only after a stroke has been added, hence the null check.
    if (gesture.getBoundingBox() != null) {
      offset(gesture.getBoundingBox(), dx, dy);
    }
  }

  private static void offset(BoundingBox box, float dx, float dy) {
    // Both edges of each axis move by the same amount, so width and height are kept.
    box.left += dx;
    box.right += dx;
    box.top += dy;
    box.bottom += dy;
  }
}
