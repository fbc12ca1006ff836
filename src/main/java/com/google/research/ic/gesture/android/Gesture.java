package com.google.research.ic.gesture.android;

import android.graphics.Path;

import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.TouchStroke;

/**
 * A gesture that can be drawn on Android.
 */
public class Gesture extends TouchGesture {

  /** Adds the gesture's strokes to the given path, or to a new one when it is null. */
  public Path toPath(Path path) {
    if (path == null) {
      path = new Path();
    }
    for (TouchStroke stroke : getStrokes()) {
      float[] points = stroke.points;
      path.moveTo(points[0], points[1]);
      for (int i = 2; i < points.length; i += 2) {
        path.lineTo(points[i], points[i + 1]);
      }
    }
    return path;
  }
}
