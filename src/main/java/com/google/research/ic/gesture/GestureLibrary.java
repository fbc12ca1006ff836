package com.google.research.ic.gesture;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Labelled gestures read from a file in the layout of Android's gesture store: short version 1,
 * int entry count; per entry a UTF label and an int gesture count; per gesture a long id and an
 * int stroke count; per stroke an int point count; per point float x, float y, long time.
 */
public class GestureLibrary {
  private final LinkedHashMap<String, ArrayList<TouchGesture>> entries =
      new LinkedHashMap<String, ArrayList<TouchGesture>>();
  private boolean singleStrokeOnly;

  /** When set, gestures of more than one stroke are dropped on load. */
  public void setSingleStrokeOnly(boolean singleStrokeOnly) {
    this.singleStrokeOnly = singleStrokeOnly;
  }

  public void load(InputStream stream) throws IOException {
    DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
    try {
      short version = in.readShort();
      if (version != 1) {
        throw new IOException("Unknown gesture library version " + version);
      }
      int entryCount = in.readInt();
      for (int i = 0; i < entryCount; i++) {
        String label = in.readUTF();
        int gestureCount = in.readInt();
        ArrayList<TouchGesture> gestures = entries.get(label);
        if (gestures == null) {
          gestures = new ArrayList<TouchGesture>();
          entries.put(label, gestures);
        }
        for (int j = 0; j < gestureCount; j++) {
          TouchGesture gesture = readGesture(in);
          if (!singleStrokeOnly || gesture.getStrokesCount() == 1) {
            gestures.add(gesture);
          }
        }
      }
    } finally {
      in.close();
    }
  }

  private static TouchGesture readGesture(DataInputStream in) throws IOException {
    TouchGesture gesture = new TouchGesture();
    gesture.setID(in.readLong());
    int strokeCount = in.readInt();
    for (int i = 0; i < strokeCount; i++) {
      int pointCount = in.readInt();
      ArrayList<TouchPoint> points = new ArrayList<TouchPoint>(pointCount);
      for (int j = 0; j < pointCount; j++) {
        float x = in.readFloat();
        float y = in.readFloat();
        points.add(new TouchPoint(x, y, in.readLong()));
      }
      gesture.addStroke(new TouchStroke(points));
    }
    return gesture;
  }

  public Set<String> getGestureEntries() {
    return entries.keySet();
  }

  public ArrayList<TouchGesture> getGestures(String label) {
    return entries.get(label);
  }
}
