package com.google.research.ic.gesture;

/**
 * The smallest box around a set of points along their main axis. orientation is the angle of that
 * axis in radians; squareness is the ratio of the short side to the long one, from 0 to 1.
 */
public class OrientedBoundingBox {
  public final float squareness;
  public final float width;
  public final float height;
  public final float orientation;
  public final float centerX;
  public final float centerY;

  OrientedBoundingBox(float orientation, float centerX, float centerY, float width, float height) {
    this.orientation = orientation;
    this.centerX = centerX;
    this.centerY = centerY;
    this.width = width;
    this.height = height;
    float longSide = Math.max(width, height);
    squareness = longSide == 0 ? 0 : Math.min(width, height) / longSide;
  }
}
