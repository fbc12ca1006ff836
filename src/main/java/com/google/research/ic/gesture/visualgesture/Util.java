package com.google.research.ic.gesture.visualgesture;

import com.google.research.ic.gesture.BoundingBox;
import com.google.research.ic.gesture.TouchPoint;
import com.google.research.ic.gesture.TouchStroke;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utilities common to image-based gesture recognition code.
 */
public class Util {

  /**
   * Returns the diagonal length of the provided bounding box.
   */
  public static float getDiagLength(BoundingBox box) {
    // The difference may be negative here; squaring makes the sign irrelevant.
    float top = box.top - box.bottom;
    float right = box.right - box.left;
    return (float) Math.sqrt(top * top + right * right);
  }

  /**
   * Returns the distance between the center of two bounding boxes.
   */
  public static float centerDistance(BoundingBox b1, BoundingBox b2) {
    float ret = b1.centerX()-b2.centerX();
    float difY = b1.centerY() - b2.centerY();
    ret = ret*ret;
    difY = difY*difY;
    return (float) Math.sqrt(ret+difY);
  }

  /**
   * Returns a bounding box that encompasses all the provided strokes.
   */
  public static BoundingBox getBoundingBox(List<TouchStroke> strokes) {
    // The first stroke seeds the box, so the list must not be empty.
    BoundingBox box = new BoundingBox(strokes.get(0).boundingBox);
    for (int i = 1; i < strokes.size(); i++) {
      box.union(strokes.get(i).boundingBox);
    }
    return box;
  }

  /**
   * Returns a bounding box that encompasses all the points.
   */
  public static BoundingBox getBoundingBoxVertices(List<Vertex> vertices) {
    // Starting from the first vertex avoids sentinel values, but an empty list throws. top takes
    // the smallest y and bottom the largest.
    Vertex start = vertices.get(0);
    BoundingBox ret = new BoundingBox(start.x, start.y, start.x, start.y);
    for (Vertex v : vertices) {
      if (v.x < ret.left) {
         ret.left = v.x;
      }
      if (v.x > ret.right) {
        ret.right = v.x;
      }
      if (v.y < ret.top) {
        ret.top = v.y;
      }
      if (v.y > ret.bottom) {
        ret.bottom = v.y;
      }
    }
    return ret;
  }

  /**
   * Returns the requested sub section of a stroke.
   */
  public static TouchStroke getSubStroke(TouchStroke s, int startVertex, int finalVertex) {
    final ArrayList<TouchPoint> path = getTouchPoints(s);
    TouchStroke ret = new TouchStroke(new ArrayList<TouchPoint>(
        path.subList(startVertex, finalVertex == -1 ? path.size() : finalVertex)));
    return ret;
  }

  /**
   * Returns an ArrayList version of a TouchStroke.
   *
   * @param s a TouchStroke.
   */
  public static ArrayList<TouchPoint> getTouchPoints(TouchStroke s) {
    int size = s.points.length;
    ArrayList<TouchPoint> pathPoints = new ArrayList<TouchPoint>();
    // Points are stored as x, y pairs, and timestamp k belongs to pair k, so i / 2.
    for (int i = 0; i < size; i+=2) {
      float x = s.points[i];
      float y = s.points[i+1];
      TouchPoint p = new TouchPoint(x, y, s.timestamps[i / 2]);
      pathPoints.add(p);
    }
    return pathPoints;
  }

  /** Bounds a value to the range [min, max]. */
  public static int bound(int value, int min, int max) {
    // If min exceeds max, min wins.
    if (value <= min) {
      return min;
    }
    return value >= max ? max : value;
  }

  /**
   * Down samples the provided image.
   * @param image image that should be downsampled
   * @param rate the factor by which the image is downsampled
   * @return the downsample image
   */
  public static float[][] downSample(float[][] image, int rate) {
    // The image is treated as square. Rows and columns beyond size * rate are dropped; for
    // example, length 28 with rate 3 gives 9.
    int size = image.length/rate;
    float[][] newImage = new float[size][size];
    for (int x = 0; x < size; x++) {
      for (int y = 0; y < size; y++) {
        for (int i = 0; i < rate; i++) {
          for (int j = 0; j < rate; j++) {
            // pick the largest intensity of the downsampling block
            newImage[x][y] = Math.max(newImage[x][y], image[x*rate+i][y*rate+j]);
          }
        }
      }
    }
    return newImage;
  }

  /** Smooths an image using a Gaussian blur. */
  public static void smooth(float[][] image, float sigma) {
    int n = image.length;
    // Sigma below 1 still gives a half width of 1. For example, sigma = 2 gives a kernel of length
    // 5.
    int halfKernelSize = (int) Math.max(1, sigma);
    // Calculates the Gaussian kernel.
    float[] kernel = new float[halfKernelSize * 2 + 1];
    // The kernel is indexed by distance from the centre pixel, so kernel[d] is the weight at
    // offset d. The weights are not rescaled to sum to 1.
    for (int i = 0; i < kernel.length; i++) {
      kernel[i] = gaussian(i, sigma);
    }
    // The blur is separable: this first pass runs along x into imageX, and the second pass runs
    // along y back into image.
    float[][] imageX = new float[n][n];
    for (int x = 0; x < n; x++) {
      for (int y = 0; y < n; y++) {
        for (int i = Math.max(0, x - kernel.length + 1);
            i < Math.min(n, x + kernel.length); i++) {
          imageX[x][y] += kernel[Math.abs(i - x)] * image[i][y];
        }
      }
    }
    // The second pass accumulates with +=, so image must be zeroed before it starts.
    for (int x = 0; x < n; x++) {
      for (int y = 0; y < n; y++) {
        image[x][y] = 0;
      }
    }
    for (int x = 0; x < n; x++) {
      for (int y = 0; y < n; y++) {
        for (int i = Math.max(0, y - kernel.length + 1);
            i < Math.min(n, y + kernel.length); i++) {
          image[x][y] += kernel[Math.abs(i - y)] * imageX[x][i];
        }
      }
    }
    // Only the upper end is clamped, to 1; values below 0 are left as they are.
    for (int x = 0; x < n; x++) {
      for (int y = 0; y < n; y++) {
        image[x][y] = Math.min(1, image[x][y]);
      }
    }
  }

  /** Smooths an array using a Gaussian blur. */
  public static float[] smooth(float x[], float sigma) {
    int n = x.length;
    int halfKernelSize = (int) Math.max(1, sigma);
    // Calculates the Gaussian kernel.
    float[] kernel = new float[halfKernelSize * 2 + 1];
    for (int i = 0; i < kernel.length; i++) {
      kernel[i] = gaussian(i, sigma);
    }
    float y[] = new float[n];
    for (int i = 0; i < n; i++) {
        // This uses the same distance-indexed kernel as the image version, but the result goes
        // into a new array and is not clamped.
        for (int j = Math.max(0, i - kernel.length + 1);
            j < Math.min(n, i + kernel.length); j++) {
          y[i] += kernel[Math.abs(j - i)] * x[j];
        }
    }
    return y;
  }

  /** Sigmoid function. */
  public static float sigmoid(float x) {
    return 1 / (1 + (float) Math.exp(-x));
  }

  /** Thickens a matrix used to represent an image. */
  public static float[][] thicken(float[][] input) {
    int n = input.length;
    float[][] output = new float[n][n];
    for (int y = 0; y < n; y++) {
      for (int x = 0; x < n; x++) {
        // This reads only from input, so a widened pixel never spreads further within one call.
        // The result is a 4-neighbour maximum.
        output[x][y] = input[x][y];
        // Adds pixel to the left.
        if (x - 1 >= 0 && input[x - 1][y] > output[x][y]) {
          output[x][y] = input[x - 1][y];
        }
        // Adds pixel to the right.
        if (x + 1 < n && input[x + 1][y] > output[x][y]) {
          output[x][y] = input[x + 1][y];
        }
        // Adds pixel directly above.
        if (y - 1 >= 0 && input[x][y - 1] > output[x][y]) {
          output[x][y] = input[x][y - 1];
        }
        // Adds pixel directly below.
        if (y + 1 < n && input[x][y + 1] > output[x][y]) {
          output[x][y] = input[x][y + 1];
        }
      }
    }
    return output;
  }

  /** Computes the Gaussian function at x. */
  public static float gaussian(float x, float sigma) {
    return (float) (Math.exp(-x * x / (2 * sigma * sigma))
        / Math.sqrt(2 * Math.PI * sigma * sigma));
  }

  /**
   * Returns the mean squared Euclidean distance between two arrays.
   */
  public static float euclideanDistSq(float[] x, float[] y) {
    float sumDist = 0;
    for (int i = 0; i < x.length; i++) {
      float d = x[i] - y[i];
      sumDist += d * d;
    }
    // The squared sum is divided by the length, so this is a mean. y must be at least as long as
    // x, and empty input gives NaN.
    return sumDist / x.length;
  }

  /** Returns the mean (ie average) of X. */
  public static float mean(float[] X) {
    float sum = 0;
    for (int i = 0; i < X.length; i++) {
      sum += X[i];
    }
    return sum / X.length;
  }

  /** Returns the maximum value of X. */
  public static int max(Collection<Integer> X) {
    // An empty collection returns -Integer.MAX_VALUE.
    int max = -Integer.MAX_VALUE;
    for (int x : X) {
      if (x > max) {
        max = x;
      }
    }
    return max;
  }

  /** Returns the sum of over an array. */
  public static float sum(float[] X) {
    float sum = 0;
    for (float x : X) {
      sum += x;
    }
    return sum;
  }

  /** Converts a list of IDs to a String. */
  public static String idsToString(List<Long> ids) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < ids.size(); i++) {
      sb.append(ids.get(i));
      if (i < ids.size() - 1) {
        sb.append(",");
      }
    }
    return sb.toString();
  }

  /** Converts a string of IDs to a List. */
  public static ArrayList<Long> stringToIds(String string) {
    ArrayList<Long> ids = new ArrayList<Long>();
    // The expected format is what idsToString writes: decimal longs joined by commas, with no
    // spaces, and nothing for no ids. Any other token makes parseLong throw.
    String[] tokens = string.isEmpty() ? new String[0] : string.split(",");
    for (String token : tokens) {
      ids.add(Long.parseLong(token));
    }
    return ids;
  }

  /**
   * Serializes an array of floats into a data output stream.
   */
  public static void serializeArray(float[] X, DataOutputStream out) throws IOException {
    // Format: an int count, then the floats in order. deserializeArray reads in exactly this
    // order.
    out.writeInt(X.length);
    for (int i = 0; i < X.length; i++) {
      out.writeFloat(X[i]);
    }
  }

  /**
   * Reads an array of floats from a data input stream.
   */
  public static float[] deserializeArray(DataInputStream in) throws IOException {
    int n = in.readInt();
    float[] X = new float[n];
    for (int i = 0; i < n; i++) {
      X[i] = in.readFloat();
    }
    return X;
  }

  /**
   * Serializes a set of strings into a data output stream.
   */
  public static void serializeStringSet(Set<String> set, DataOutputStream out)
      throws IOException {
    out.writeInt(set.size());
    for (String x : set) {
      // writeUTF rejects strings longer than 65535 encoded bytes. Set iteration order is not kept
      // when the set is read back into a HashSet.
      out.writeUTF(x);
    }
  }

  /**
   * Reads a set of strings from a data input stream.
   */
  public static HashSet<String> deserializeStringSet(DataInputStream in)
      throws IOException {
    int n = in.readInt();
    HashSet<String> set = new HashSet<String>();
    for (int i = 0; i < n; i++) {
        set.add(in.readUTF());
    }
    return set;
  }

  /**
   * Returns a list of lower case values.
   */
  public static List<String> toLowerCase(List<String> labels) {
    List<String> ret = new ArrayList<String>();
    for (String s : labels) {
      s = s.toLowerCase();
      // Duplicates after lowercasing are dropped, and first-seen order is kept. contains is a
      // linear scan.
      if (!ret.contains(s)) {
        ret.add(s);
      }
    }
    return ret;
  }

  /**
   * Sorts a map by its values.
   */
  public static <K, V extends Comparable<V>> List<Map.Entry<K, V>> sortMapByValue(Map<K, V> map) {
    List<Map.Entry<K, V>> ret = new ArrayList<Map.Entry<K, V>>();
    ret.addAll(map.entrySet());
    // Ascending by value. Collections.sort is stable, so ties keep entry-set order.
    Collections.sort(ret, new ValueComparator<V>());
    return ret;
  }

  private static final class ValueComparator<V extends Comparable<? super V>>
      implements Comparator<Map.Entry<?, V>> {
    @Override
    public int compare(Map.Entry<?, V> o1, Map.Entry<?, V> o2) {
      return o1.getValue().compareTo(o2.getValue());
    }
  }

  /**
   * Returns the distance between two touch points.
   */
  public static float distance(TouchPoint v1, TouchPoint v2) {
    float dx = v2.x - v1.x;
    float dy = v2.y - v1.y;
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  /**
   * Combines a pair of bounding boxes into one bounding box.
   */
  public static BoundingBox combine(BoundingBox b1, BoundingBox b2) {
    BoundingBox ret = new BoundingBox(b1);
    ret.union(b2);
    return ret;
  }

  /**
   * Returns the minimum distance between touch stroke points.
   */
  public static float minDist(TouchStroke s1, TouchStroke s2) {
    // Points are interleaved x, y, so a length of 2 is a single point and is measured against the
    // other stroke's segments. A stroke with no segment leaves the result at Float.MAX_VALUE.
    float minDist = Float.MAX_VALUE;
    if (s1.points.length == 2) {
      minDist = minDist(s2, s1.points[0], s1.points[1]);
    } else if (s2.points.length == 2) {
      minDist = minDist(s1, s2.points[0], s2.points[1]);
    } else {
      // Index i is the x of a segment's end point; i - 2 and i - 1 hold its start.
      for (int i = 2; i < s1.points.length; i += 2) {
        for (int j = 2; j < s2.points.length; j += 2) {
          Line l1 = new Line();
          Line l2 = new Line();
          l1.x1 = s1.points[i - 2];
          l1.y1 = s1.points[i - 1];
          l1.x2 = s1.points[i];
          l1.y2 = s1.points[i + 1];
          l2.x1 = s2.points[j - 2];
          l2.y1 = s2.points[j - 1];
          l2.x2 = s2.points[j];
          l2.y2 = s2.points[j + 1];
          float dist = l1.minDist(l2);
          if (dist < minDist) {
            minDist = dist;
          }
        }
      }
    }
    return minDist;
  }

  /** Dot product of two vectors. */
  public static float dotProduct(float[] x, float[] y) {
    float result = 0;
    for (int i = 0; i < x.length; i++) {
      result += x[i] * y[i];
    }
    return result;
  }

  /** Dot product of two vectors, where x is an array of floats and y is an
   * array of doubles. */
  public static float dotProduct(float[] x, double[] y) {
    float result = 0;
    for (int i = 0; i < x.length; i++) {
      // Each product is computed in double and narrowed back to float on every step.
      result += x[i] * y[i];
    }
    return result;
  }


  /**
   * Calculates the distance between a point and a stroke.
   */
  public static float minDist(TouchStroke s1, float x, float y) {
    float minDist = Float.MAX_VALUE;
    for (int i = 2; i < s1.points.length; i += 2) {
      Line l1 = new Line();
      l1.x1 = s1.points[i - 2];
      l1.y1 = s1.points[i - 1];
      l1.x2 = s1.points[i];
      l1.y2 = s1.points[i + 1];
      float dist = l1.ptDist(x, y);
      if (dist < minDist) {
        minDist = dist;
      }
    }
    return minDist;
  }

  /**
   * Line segment from (x1, y1) to (x2, y2).
   */
  static class Line {
    float x1, x2, y1, y2;

    /**
     * Returns the minimum distance between two lines.
     */
    public float minDist(Line l2) {
      // Takes the smallest of the four endpoint-to-segment distances.
      float d1 = Math.min(this.ptDist(l2.x1, l2.y1), this
          .ptDist(l2.x2, l2.y2));
      float d2 = Math.min(l2.ptDist(this.x1, this.y1), l2.ptDist(this.x2,
          this.y2));
      return Math.min(d1, d2);
    }

    /**
     * Computes the minimum distance between a point and a line segment.
     */
    public float ptDist(float x, float y) {
      // d is the dot product of (point - p1) and the segment direction, so d / lenSq is how far
      // along the segment the projection falls. Outside (0, 1) the nearest endpoint is used. A
      // zero-length segment gives d = 0 and so never reaches the division.
      float len = this.distance(this.x1, this.y1, this.x2, this.y2);
      float lenSq = len * len;
      float d = (x - this.x1) * (this.x2 - this.x1) + (y - this.y1)
          * (this.y2 - this.y1);
      float distance = 0;
      if (d <= 0 || d >= lenSq) {
        distance = Math.min(this.distance(x, y, this.x1, this.y1),
            this.distance(x, y, this.x2, this.y2));
      } else {
        d = d / lenSq;

        // Example: segment (0,0)-(4,0) and point (1,3) give d = 4, lenSq = 16, t = 0.25, nearest
        // (1,0) and distance 3.
        float nearestX = this.x1 + d * (this.x2 - this.x1);
        float nearestY = this.y1 + d * (this.y2 - this.y1);
        distance = this.distance(x, y, nearestX, nearestY);
      }
      return distance;
    }

    /**
     * Calculates the distance between points (x1, y1) and (x2, y2).
     */
    private float distance(float x1, float y1, float x2, float y2) {
      float a = x2 - x1;
      float b = y2 - y1;
      return (float) Math.sqrt(a * a + b * b);
    }
  }

  /** Checks if the stroke is a line using a heuristic. */
  public static boolean isLine(TouchStroke s) {
    double diag = Util.getDiagLength(s.boundingBox);
    // The ratio is path length over box diagonal, which is about 1 for a straight stroke. For
    // example, length 10 over diagonal 8 gives 1.25, which counts as a line. A zero diagonal gives
    // infinity or NaN, and the result is false.
    return s.length / diag < 1.3f;
  }

  /**
   * Calculates the moments of an array.
   */
  public static float[] moments(float[] V) {
    float[] result = new float[2];
    float x, x2;
    x = x2 = 0.0f;
    int n = V.length;
    for (int i = 0; i < n; i++) {
      x += V[i];
      x2 += V[i] * V[i];
    }
    result[0] = x / n; // mean
    // Population variance, computed as E[x^2] - mean^2. For example, [1, 3] gives mean 2 and
    // variance 5 - 4 = 1.
    result[1] = x2 / n - result[0] * result[0]; // variance
    return result;
  }

  /**
   * Find the density of points in a stroke.
   */
  public static float getDensity(TouchStroke stroke) {
    return stroke.length / Util.getDiagLength(stroke.boundingBox);
  }

  /**
   * Increments a counter in a map.
   */
  public static void incrementMap(HashMap<String, Integer> map, String key) {
    Integer value = map.get(key);
    // A missing key starts at 1.
    if (value == null) {
      map.put(key, 1);
    } else {
      map.put(key, value + 1);
    }
  }
}
