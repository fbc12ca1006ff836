/*
 * Builds synthetic handwriting for tests. letter gives a fixed outline per character in a 0-100
 * box, built from line and arc segments joined by concat. word places letters side by side and
 * turns them into one shaken, scaled and shifted stroke, samples repeats that for each label, and
 * write stores the result in a gesture library's binary layout. All randomness comes from one
 * seeded Random, so a new GestureFiles called in the same order draws the same shapes every run;
 * only the timestamps come from the wall clock.
 */
package com.google.research.ic.gesture;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Draws letters as a person would and writes them as gesture library files. */
public class GestureFiles {
  /**
   * The fixed seed makes the shapes repeat between runs. The Random is shared by every call, so
   * the call order changes what each call gets.
   */
  private final Random random = new Random(7);

  /** One stroke of a letter, points x,y in a 0-100 box. */
  public static float[] letter(char c) {
    // "o" goes all the way round from 90 to 450 degrees, starting at the top, while "c" stops
    // between 45 and 315 degrees and leaves a gap on the right. Any character not listed gets a
    // three-segment Z shape.
    switch (c) {
      case 'l':
        return line(50, 0, 50, 100);
      case 'o':
        return arc(50, 50, 40, 40, 90, 450);
      case 'c':
        return arc(50, 50, 40, 40, 45, 315);
      case 'v':
        return concat(line(10, 20, 50, 100), line(50, 100, 90, 20));
      default:
        return concat(concat(line(15, 15, 85, 15), line(85, 15, 15, 85)), line(15, 85, 85, 85));
    }
  }

  public static float[] line(float x0, float y0, float x1, float y1) {
    // Produces 10 evenly spaced points with both ends included. For example, line(50, 0, 50, 100)
    // gives y values 0, 11.1, and so on up to 100.
    float[] points = new float[20];
    for (int i = 0; i < 10; i++) {
      points[i * 2] = x0 + (x1 - x0) * i / 9;
      points[i * 2 + 1] = y0 + (y1 - y0) * i / 9;
    }
    return points;
  }

  public static float[] arc(float cx, float cy, float rx, float ry, float from, float to) {
    // Produces 16 points with both angles included. y is subtracted so that a rising angle turns
    // counterclockwise on screen; arc(50, 50, 40, 40, 90, 450) starts at 50,10.
    float[] points = new float[32];
    for (int i = 0; i < 16; i++) {
      double a = Math.toRadians(from + (to - from) * i / 15);
      points[i * 2] = (float) (cx + rx * Math.cos(a));
      points[i * 2 + 1] = (float) (cy - ry * Math.sin(a));
    }
    return points;
  }

  public static float[] concat(float[] a, float[] b) {
    float[] points = new float[a.length + b.length];
    System.arraycopy(a, 0, points, 0, a.length);
    System.arraycopy(b, 0, points, a.length, b.length);
    return points;
  }

  /** A stroke through the points, a little shaken, scaled and moved. */
  public TouchStroke stroke(float[] points, float scale, float dx, float dy, long start) {
    ArrayList<TouchPoint> touch = new ArrayList<TouchPoint>();
    for (int i = 0; i < points.length; i += 2) {
      // Each coordinate is shaken by up to 2 either way. The index steps by 2, so points are 16 ms
      // apart.
      touch.add(new TouchPoint(points[i] * scale + dx + (random.nextFloat() - .5f) * 4,
          points[i + 1] * scale + dy + (random.nextFloat() - .5f) * 4, start + i * 8));
    }
    return new TouchStroke(touch);
  }

  /** A word written in one stroke, its letters side by side. */
  public TouchGesture word(String word) {
    // The scale falls between 0.8 and 1.2.
    float scale = .8f + random.nextFloat() * .4f;
    float[] points = new float[0];
    for (int i = 0; i < word.length(); i++) {
      // The outline is cloned because it gets shifted in place just below.
      float[] letter = letter(word.charAt(i)).clone();
      for (int j = 0; j < letter.length; j += 2) {
        // Each letter moves right by 110, leaving a 10-unit gap between the 0-100 boxes. In "lo",
        // the "o" spans x 110 to 190 before scaling.
        letter[j] += i * 110;
      }
      points = concat(points, letter);
    }
    TouchGesture gesture = new TouchGesture();
    // The whole word is also shifted by 0 to 50 on each axis.
    gesture.addStroke(stroke(points, scale, random.nextFloat() * 50, random.nextFloat() * 50,
        System.currentTimeMillis()));
    return gesture;
  }

  /** Writes the labelled gestures in the layout of Android's gesture store. */
  public static void write(File file, Map<String, List<TouchGesture>> entries) throws IOException {
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
      // The layout is a short 1 and the label count, then per label its UTF name and gesture
      // count, per gesture its id and stroke count, and per stroke a point count followed by x, y
      // and time for each point.
      out.writeShort(1);
      out.writeInt(entries.size());
      for (Map.Entry<String, List<TouchGesture>> entry : entries.entrySet()) {
        out.writeUTF(entry.getKey());
        out.writeInt(entry.getValue().size());
        for (TouchGesture gesture : entry.getValue()) {
          out.writeLong(gesture.getID());
          out.writeInt(gesture.getStrokesCount());
          for (TouchStroke stroke : gesture.getStrokes()) {
            // The point count comes from timestamps, and points holds two floats for each
            // timestamp.
            out.writeInt(stroke.timestamps.length);
            for (int i = 0; i < stroke.timestamps.length; i++) {
              out.writeFloat(stroke.points[i * 2]);
              out.writeFloat(stroke.points[i * 2 + 1]);
              out.writeLong(stroke.timestamps[i]);
            }
          }
        }
      }
    }
  }

  /** Samples of each label, as the word method draws them. */
  public Map<String, List<TouchGesture>> samples(int count, String... labels) {
    // A LinkedHashMap keeps the labels in the order given, so write lists them in that order.
    Map<String, List<TouchGesture>> entries = new LinkedHashMap<String, List<TouchGesture>>();
    for (String label : labels) {
      List<TouchGesture> gestures = new ArrayList<TouchGesture>();
      for (int i = 0; i < count; i++) {
        gestures.add(word(label));
      }
      entries.put(label, gestures);
    }
    return entries;
  }
}
