/*
 * Checks that FeatureImage lights the orientation image matching a straight line's direction,
 * whichever way the line is drawn. It also checks that Util.smooth spreads a single point evenly
 * to both sides in one and two dimensions, and that id lists survive a trip through text.
 */
package com.google.research.ic.gesture.visualgesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.research.ic.gesture.BoundingBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FeatureImageTest {

  /** The most intense cell of each orientation image of a straight line. */
  private static float[] strongest(float x1, float y1, float x2, float y2) {
    // Builds a FeatureImage from a two-vertex line in a 0-100 box and returns the brightest cell
    // in each of its first four orientation images.
    List<Vertex> line = new ArrayList<Vertex>(Arrays.asList(new Vertex(x1, y1), new Vertex(x2, y2)));
    FeatureImage image = new FeatureImage(line, new BoundingBox(0, 0, 100, 100), 12,
        FeatureImage.NORMALIZE_XY);
    // Maxima start at 0, so a dark image reports 0.
    float[] strongest = new float[4];
    for (int i = 0; i < 4; i++) {
      for (float[] row : image.images[i]) {
        for (float v : row) {
          strongest[i] = Math.max(strongest[i], v);
        }
      }
    }
    return strongest;
  }

  @Test
  public void aLineLightsTheImageOfItsOrientationWhicheverWayItIsDrawn() {
    // Drawn upwards on the screen: the vertical image.
    float[] up = strongest(50, 100, 50, 0);
    assertTrue(up[2] > 0.5f);
    // Rightwards and rising slightly: the horizontal image.
    float[] right = strongest(0, 2, 100, 0);
    assertTrue(right[0] > 0.5f);
    // The line rises slightly, but the horizontal image must still beat the one at index 3.
    assertTrue(right[0] > right[3]);
  }

  @Test
  public void smoothingSpreadsAPointEquallyToBothSides() {
    float[] point = new float[9];
    point[4] = 1;
    // A single 1 sits at the centre of 9 cells, so each pair of cells at equal distance from it
    // must match.
    float[] smoothed = Util.smooth(point, 1);
    for (int d = 1; d <= 4; d++) {
      assertEquals(smoothed[4 - d], smoothed[4 + d], 1e-6f);
    }
    float[][] image = new float[9][9];
    image[4][4] = 1;
    // The 2-D version smooths the array in place, and both axes are checked for symmetry.
    Util.smooth(image, 1);
    assertEquals(image[2][4], image[6][4], 1e-6f);
    assertEquals(image[4][2], image[4][6], 1e-6f);
  }

  @Test
  public void idsWrittenAsTextReadBackTheSame() {
    // An empty list and an unsorted list both have to come back equal, which shows that order is
    // kept.
    for (List<Long> ids : List.of(List.<Long>of(), List.of(3L, 12L, 5L))) {
      assertEquals(ids, Util.stringToIds(Util.idsToString(ids)));
    }
  }
}
