package com.google.android.libraries.handwriting.base;

import java.util.ArrayList;

/**
 * One stroke of ink: its points in drawing order.
 */
public class Stroke extends ArrayList<Stroke.Point> {

  /** A point with its time and pressure. */
  public static class Point {
    public final float x;
    public final float y;
    public final float t;
    public final float p;

    public Point(float x, float y, float t, float p) {
      this.x = x;
      this.y = y;
      this.t = t;
      this.p = p;
    }
  }

  public Stroke(int capacity) {
    super(capacity);
  }

  public void addPoint(float x, float y, float t) {
    addPoint(x, y, t, 1);
  }

  public void addPoint(float x, float y, float t, float p) {
    add(new Point(x, y, t, p));
  }
}
