/*
 * Checks gesture geometry: the box of a multi-stroke gesture, oriented boxes of flat, tall and
 * square point sets, evenly spaced resampling along a path, and loading a GestureLibrary from a
 * file written by GestureFiles, with and without single-stroke filtering. stroke builds a
 * TouchStroke from x,y pairs, with each timestamp equal to the point's array index.
 */
package com.google.research.ic.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class GestureUtilsTest {

  private static TouchStroke stroke(float... xy) {
    ArrayList<TouchPoint> points = new ArrayList<TouchPoint>();
    for (int i = 0; i < xy.length; i += 2) {
      // Timestamps 0, 2, 4 and so on keep the points in strictly increasing time.
      points.add(new TouchPoint(xy[i], xy[i + 1], i));
    }
    return new TouchStroke(points);
  }

  @Test
  public void gestureBoxIsTheUnionOfItsStrokes() {
    TouchGesture gesture = new TouchGesture();
    gesture.addStroke(stroke(10, 10, 20, 30));
    gesture.addStroke(stroke(5, 40, 8, 50));
    BoundingBox box = gesture.getBoundingBox();
    // Each side comes from whichever stroke reaches furthest: left 5 and bottom 50 from the second
    // stroke, top 10 and right 20 from the first.
    assertEquals(5, box.left, 0);
    assertEquals(10, box.top, 0);
    assertEquals(20, box.right, 0);
    assertEquals(50, box.bottom, 0);
    // The first stroke's own box is left as it was.
    assertEquals(30, gesture.getStrokes().get(0).boundingBox.bottom, 0);
  }

  @Test
  public void orientedBoxOfFlatAndTallStrokes() {
    // Three nearly collinear points give a squareness near 0. The axis may point either way, so an
    // orientation near 0 or near PI is accepted.
    OrientedBoundingBox flat = stroke(0, 50, 50, 52, 100, 50).computeOrientedBoundingBox();
    assertTrue(flat.squareness < .1f);
    assertTrue(Math.abs(flat.orientation) < .1f || Math.abs(flat.orientation) > Math.PI - .1f);
    // A near-vertical stroke gives an orientation of about PI/2 in either sign.
    OrientedBoundingBox tall = stroke(50, 0, 51, 50, 50, 100).computeOrientedBoundingBox();
    assertTrue(tall.squareness < .1f);
    assertEquals(Math.PI / 2, Math.abs(tall.orientation), .1);
    // The four corners of a square give a squareness of about 1.
    OrientedBoundingBox round = GestureUtils.computeOrientedBoundingBox(
        new ArrayList<TouchPoint>(Arrays.asList(new TouchPoint(0, 0, 0), new TouchPoint(100, 0, 1),
            new TouchPoint(100, 100, 2), new TouchPoint(0, 100, 3))));
    assertEquals(1, round.squareness, .05);
  }

  @Test
  public void temporalSamplingSpacesPointsEvenlyAlongThePath() {
    // The path 0,0 to 30,0 to 30,30 is 60 long, so 7 samples leave 6 gaps of 10, ending at the
    // corner point 30,30.
    float[] points = GestureUtils.temporalSampling(stroke(0, 0, 30, 0, 30, 30), 7);
    assertEquals(14, points.length);
    // Starting at the second point, each point is compared with the one before it.
    for (int i = 2; i < points.length; i += 2) {
      double step = Math.hypot(points[i] - points[i - 2], points[i + 1] - points[i - 1]);
      assertEquals(10, step, .01);
    }
    assertEquals(30, points[12], .01);
    assertEquals(30, points[13], .01);
  }

  @Test
  public void libraryFileLoadsLabelsStrokesAndPoints() throws Exception {
    File file = File.createTempFile("letters", ".lib");
    TouchGesture two = new TouchGesture();
    two.addStroke(stroke(0, 0, 10, 10));
    two.addStroke(stroke(5, 5));
    TouchGesture one = new TouchGesture();
    one.addStroke(stroke(1, 2, 3, 4, 5, 6));
    // Map.of has no set order, so the labels below are looked up by name rather than by position.
    GestureFiles.write(file, Map.of("t", List.of(two), "l", List.of(one)));

    GestureLibrary library = new GestureLibrary();
    library.load(new FileInputStream(file));
    TouchGesture loaded = library.getGestures("t").get(0);
    assertEquals(two.getID(), loaded.getID());
    assertEquals(2, loaded.getStrokesCount());
    // A stroke of a single point survives the round trip.
    assertEquals(1, loaded.getStrokes().get(1).timestamps.length);
    // Index 4 is the x of the third point, 5,6.
    assertEquals(5, library.getGestures("l").get(0).getStrokes().get(0).points[4], 0);

    GestureLibrary singles = new GestureLibrary();
    singles.setSingleStrokeOnly(true);
    singles.load(new FileInputStream(file));
    // With single-stroke filtering, the two-stroke "t" is dropped, and its label gives an empty
    // list, not null.
    assertEquals(Collections.emptyList(), singles.getGestures("t"));
    assertEquals(1, singles.getGestures("l").size());
    Files.delete(file.toPath());
  }
}
