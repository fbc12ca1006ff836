package com.google.research.ic.gesture;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A gesture: its strokes in drawing order. Each new gesture gets its own non-zero id.
 */
public class TouchGesture {
  private static final long BASE_ID = System.currentTimeMillis();
  private static final AtomicInteger sCount = new AtomicInteger(0);

  private final ArrayList<TouchStroke> strokes = new ArrayList<TouchStroke>();
  private BoundingBox boundingBox;
  private long id;

  public TouchGesture() {
    id = BASE_ID + sCount.incrementAndGet();
  }

  public long getID() {
    return id;
  }

  public void setID(long id) {
    this.id = id;
  }

  public ArrayList<TouchStroke> getStrokes() {
    return strokes;
  }

  public int getStrokesCount() {
    return strokes.size();
  }

  public void addStroke(TouchStroke stroke) {
    strokes.add(stroke);
    if (boundingBox == null) {
      boundingBox = stroke.boundingBox.clone();
    } else {
      boundingBox.union(stroke.boundingBox);
    }
  }

  /** A new gesture holding the strokes from the given one to the end. */
  public TouchGesture subGesture(int from) {
    TouchGesture gesture = new TouchGesture();
    for (int i = from; i < strokes.size(); i++) {
      gesture.addStroke(strokes.get(i));
    }
    return gesture;
  }

  public BoundingBox getBoundingBox() {
    return boundingBox;
  }

  public float getLength() {
    float length = 0;
    for (TouchStroke stroke : strokes) {
      length += stroke.length;
    }
    return length;
  }
}
