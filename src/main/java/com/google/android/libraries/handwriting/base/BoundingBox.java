/*
 * Holds an axis-aligned box as a four-float array ordered top, left, bottom, right. Top and bottom
 * are compared against y, and left and right against x. The stroke constructors start from an
 * inverted box and widen it one point at a time through addPoint, so the first point sets all four
 * edges. The intersection and union methods copy this box's array into a new box and then tighten
 * or widen each edge against the other box, so neither input is modified.
 */
package com.google.android.libraries.handwriting.base;

/** A bounding box and utility methods. */
public class BoundingBox {
  /** Top Left Bottom Right array */
  public final float[] tlbr;

  public BoundingBox() {
    tlbr = new float[4];
  }

  public BoundingBox(float[] boundingBox) {
    // The array is cloned so that later setter calls on this box never write into the caller's
    // array.
    tlbr = boundingBox.clone();
  }

  public BoundingBox(StrokeList strokes) {
    // The box starts inverted so that any real coordinate replaces each edge. With no points it
    // stays inverted, and getHeight and getWidth then fall back to 1.
    tlbr = new float[] {
      Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
    for (final Stroke stroke : strokes) {
      for (final Stroke.Point core : stroke) {
          addPoint(core);
      }
    }
  }

  public BoundingBox(Stroke stroke) {
    tlbr = new float[] {
      Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
    for (final Stroke.Point core : stroke) {
      addPoint(core);
    }
  }

  public boolean inside(Stroke.Point core) {
    // Both bounds are inclusive, so a point lying exactly on an edge counts as inside.
    return core.y >= tlbr[0] && core.y <= tlbr[2]
        && core.x >= tlbr[1] && core.x <= tlbr[3];
  }

  public boolean inside(BoundingBox box) {
    return box.tlbr[0] >= tlbr[0] && box.tlbr[1] >= tlbr[1]
        && box.tlbr[2] <= tlbr[2] && box.tlbr[3] <= tlbr[3];
  }

  public void addPoint(Stroke.Point core) {
    if (core.y < tlbr[0]) {
      tlbr[0] = core.y;
    }
    if (core.x < tlbr[1]) {
      tlbr[1] = core.x;
    }
    if (core.y > tlbr[2]) {
      tlbr[2] = core.y;
    }
    if (core.x > tlbr[3]) {
      tlbr[3] = core.x;
    }
  }

  @Override
  public String toString() {
    return "[" + tlbr[0] + "," + tlbr[1] + "," + tlbr[2] + "," + tlbr[3] + "]";
  }

  public void setTop(float top) {
    tlbr[0] = top;
  }

  public float top() {
    return tlbr[0];
  }

  public void setLeft(float left) {
    tlbr[1] = left;
  }

  public float left() {
    return tlbr[1];
  }

  public void setBottom(float bottom) {
    tlbr[2] = bottom;
  }

  public float bottom() {
    return tlbr[2];
  }

  public void setRight(float right) {
    tlbr[3] = right;
  }

  public float right() {
    return tlbr[3];
  }

  public float getHeight() {
    float height = bottom() - top();
    // A zero-size or inverted extent is reported as 1. For example, a box built from a single
    // point has top equal to bottom, so its height is 1 and getArea returns 1.
    if (height < Float.MIN_NORMAL) {
      height = 1;
    }
    return height;
  }

  public float getWidth() {
    float width = right() - left();
    if (width < Float.MIN_NORMAL) {
      width = 1;
    }
    return width;
  }

  public float getArea() {
    return getWidth() * getHeight();
  }

  public boolean intersects(BoundingBox b2) {
    // The comparisons are strict, so boxes that only share an edge still count as intersecting.
    return !((top() > b2.bottom())
        || (bottom() < b2.top())
        || (left() > b2.right())
        || (right() < b2.left()));
  }

  public BoundingBox intersection(BoundingBox other) {
    final BoundingBox ret;
    if (!this.intersects(other)) {
      // Disjoint boxes yield an all-zero box, which getWidth and getHeight report as 1 by 1.
      ret = new BoundingBox(new float[]{0, 0, 0, 0});
    } else {
      // Each edge is clamped inward. For example, this [0,0,10,10] and other [5,5,20,20] give
      // [5,5,10,10].
      ret = new BoundingBox(this.tlbr);
      if (other.top() > ret.top()) {
        ret.setTop(other.top());
      }
      if (other.bottom() < ret.bottom()) {
        ret.setBottom(other.bottom());
      }
      if (other.left() > ret.left()) {
        ret.setLeft(other.left());
      }
      if (other.right() < ret.right()) {
        ret.setRight(other.right());
      }
    }
    return ret;
  }

  public BoundingBox union(BoundingBox other) {
    // Each edge is pushed outward. For example, [0,0,10,10] and [5,5,20,20] give [0,0,20,20].
    final BoundingBox ret = new BoundingBox(tlbr);
    if (other.top() < ret.top()) {
      ret.setTop(other.top());
    }
    if (other.bottom() > ret.bottom()) {
      ret.setBottom(other.bottom());
    }
    if (other.left() < ret.left()) {
      ret.setLeft(other.left());
    }
    if (other.right() > ret.right()) {
      ret.setRight(other.right());
    }
    return ret;
  }
}
