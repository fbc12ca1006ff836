package com.google.research.ic.gesture;

/**
 * A point of a stroke, with the time it was touched.
 */
public class TouchPoint {
  public final float x;
  public final float y;
  public final long timestamp;

  public TouchPoint(float x, float y, long t) {
    this.x = x;
    this.y = y;
    this.timestamp = t;
  }
}
