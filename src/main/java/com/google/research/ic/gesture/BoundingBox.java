/*
 * Holds a box as four mutable edges and measures it. It grows in place to take in a point or
 * another box, and clone gives an independent copy.
 */
package com.google.research.ic.gesture;

/**
 * An axis-aligned box; y grows downward. The unions change the box in place.
 */
public class BoundingBox implements Cloneable {
  public float left;
  public float top;
  public float right;
  public float bottom;

  public BoundingBox(float left, float top, float right, float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  public BoundingBox(BoundingBox box) {
    this(box.left, box.top, box.right, box.bottom);
  }

  /**
   * Negative if left exceeds right, since nothing here keeps the edges ordered.
   */
  public float width() {
    return right - left;
  }

  public float height() {
    return bottom - top;
  }

  public float centerX() {
    return (left + right) / 2;
  }

  public float centerY() {
    return (top + bottom) / 2;
  }

  /**
   * Only ever grows the box: for (0,0,10,10), union(5,-2) gives (0,-2,10,10), and a point already
   * inside changes nothing.
   */
  public void union(float x, float y) {
    left = Math.min(left, x);
    top = Math.min(top, y);
    right = Math.max(right, x);
    bottom = Math.max(bottom, y);
  }

  public void union(BoundingBox box) {
    left = Math.min(left, box.left);
    top = Math.min(top, box.top);
    right = Math.max(right, box.right);
    bottom = Math.max(bottom, box.bottom);
  }

  @Override
  public BoundingBox clone() {
    return new BoundingBox(this);
  }
}
