package com.google.research.ic.gesture.visualgesture;

/**
 * A point of a gesture's sequence, with its time, its direction and its place in the stroke.
 */
public class Vertex {
  public float x;
  public float y;
  public long t;
  public float angle;
  public boolean isStrokeStart;
  public boolean isStrokeEnd;

  public Vertex(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public Vertex(Vertex v) {
    this(v.x, v.y);
    t = v.t;
    angle = v.angle;
    isStrokeStart = v.isStrokeStart;
    isStrokeEnd = v.isStrokeEnd;
  }

  public float distanceSq(Vertex v) {
    float dx = x - v.x;
    float dy = y - v.y;
    return dx * dx + dy * dy;
  }

  public float distance(Vertex v) {
    return (float) Math.sqrt(distanceSq(v));
  }
}
