package com.google.research.ic.gesture.visualgesture;

import com.google.research.ic.gesture.BoundingBox;
import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.TouchStroke;

import java.util.ArrayList;
import java.util.List;

public class FeatureImage {
  public float[][][] images;

  public static final int NORMALIZE_XY = 1;
  public static final int NORMALIZE_X = 2;
  public static final int NORMALIZE_Y = 3;
  public static final int NORMALIZE_MAX = 4;

  public static int sequenceSize = 20; // the number of sampled points in the sequence features.
  public float[] sequenceFeatures; // (x, y, cos(angle), sin(angle), cos(curvature), sin(curvature))

  int imageSize = 12;
  int imageCount = 5;
  float sigma = 1f;

  // the four feature images correspond to line segments of four orientations.
  // the first image corresponds to a line segment at about 0 degree, and so on.
  // the last feature image encodes information only for stroke endpoints.
  final static float[] ORIENTATIONS = {0, (float) Math.PI / 4, (float) Math.PI / 2, 3 * (float) Math.PI / 4};

  // Rasterize a gesture by four orientation images and an endpoint image.
  // <imageSize> is the width of the feature images. The height of the feature images is also imageSize.
  // The strokes are disregarded and only the sequence of the sampled points is considered.
  public FeatureImage(TouchGesture gesture, int imageSize, int imageCount, int normType) {
    this.imageSize = imageSize;
    this.imageCount = imageCount;
    images = new float[imageCount][imageSize][imageSize];

    List<Vertex> vertices = getSequence(gesture.getStrokes());
    float sampleDist = Util.getDiagLength(gesture.getBoundingBox()) * 0.04f; // sample step size.
    vertices = sampleSequence(vertices, sampleDist);

    // Angles are taken after resampling but before standardize, so they use raw coordinates.
    // standardize may scale x and y differently and truncates them to grid cells.
    computeAngles(vertices);
    standardize(vertices, normType, imageSize);
    renderOrientationImages(vertices);
    if (imageCount == 5)
      renderEndpointImage(vertices);

    for (int i = 0; i < this.imageCount; i++)
      Util.smooth(images[i], sigma);
  }

  public FeatureImage(List<Vertex> vertices, BoundingBox box, int imageSize, int normType) {
    this.imageSize = imageSize;
    this.imageCount = 4;
    float sampleDist = Math.max(3f, box.height() * 0.03f);
    vertices = sampleSequence(vertices, sampleDist);

    images = new float[imageCount][imageSize][imageSize];
    computeAngles(vertices);
    standardize(vertices, normType, imageSize);
    renderOrientationImages(vertices);
    if (imageCount == 5)
      renderEndpointImage(vertices);

    for (int i = 0; i < this.imageCount; i++)
      Util.smooth(images[i], 0.7f);

    computeSequenceFeatures(vertices, sequenceSize);
  }

  public void computeSequenceFeatures(List<Vertex> vertices, int n) {
    // each point has 6 features: x, y, cos(angle), sin(angle), cos(angle difference), sin(angle difference)
    // cos(curvature) = cos(a1 - a0)
    sequenceFeatures = new float[n * 6];
    List<Vertex> sampleVertices = sampleSequenceN(vertices, n);
    float[] curvatures = computeCurvatures(sampleVertices);
    // Capping at n drops any extra sample; feature slots past the sampled count stay zero.
    for (int i = 0; i < n && i < sampleVertices.size(); i++) {
      Vertex v = sampleVertices.get(i);
      int pointId = i * 6;
      sequenceFeatures[pointId + 0] = v.x / imageSize;
      sequenceFeatures[pointId + 1] = v.y / imageSize;
      sequenceFeatures[pointId + 2] = (float) Math.cos(v.angle);
      sequenceFeatures[pointId + 3] = (float) Math.sin(v.angle);
      sequenceFeatures[pointId + 4] = (float) Math.cos(curvatures[i]);
      sequenceFeatures[pointId + 5] = (float) Math.sin(curvatures[i]);
    }
  }

  private float[] computeCurvatures(List<Vertex> vertices) {
    float[] curvatures = new float[vertices.size()];
    // Each difference spans two steps; the first and last curvatures stay 0.
    for (int i = 1; i < vertices.size() - 1; i++)
      curvatures[i] = vertices.get(i + 1).angle - vertices.get(i - 1).angle;
    return curvatures;
  }

  private List<Vertex> sampleSequenceN(List<Vertex> vertices, int n) {
    // The step is size / n. For example, 50 vertices with n = 20 gives 2.5, picking 0, 2, 5, 7, 10
    // and so on. Float accumulation can yield one extra sample, and with fewer than n vertices the
    // indices repeat.
    float sampleRate = vertices.size() * 1.f / n;
    List<Vertex> sampleVertices = new ArrayList<Vertex>();
    int id;
    for (float i = 0; i < vertices.size(); i += sampleRate) {
      id = (int) i;
      sampleVertices.add(vertices.get(id));
    }

    return sampleVertices;
  }

  public float[] toVector() {
    int h = images[0].length;
    int count = 0;
    float[] vector = new float[imageSize * imageSize * imageCount];
    // The vector is laid out by image, then row y, then column x. This matches the offsets
    // downSampleVector reads.
    for (int i = 0; i < images.length; i++)
      for (int y = 0; y < h; y++)
        for (int x = 0; x < h; x++)
          vector[count++] = images[i][x][y];
    return vector;
  }

  // downsample a vector of five feature images by taking the maximum of each rate x rate block.
  public static float[] downSampleVector(float[] image, int imageSize, int rate) {
    // Integer division drops leftover rows and columns, so imageSize 12 with rate 5 uses only the
    // first 10. Exactly five images are expected.
    int size2 = imageSize / rate;
    float[] image2 = new float[5 * size2 * size2];
    int offset2 = 0;
    int offset;
    for (int i = 0; i < 5; i++) {
      int imageOffset = i * imageSize * imageSize;
      for (int y = 0; y < size2; y++) {
        for (int x = 0; x < size2; x++) {
          for (int dy = 0; dy < rate; dy++) {
            for (int dx = 0; dx < rate; dx++) {
              offset = (y * rate + dy) * imageSize + imageOffset + (x * rate + dx);
              if (image[offset] > image2[offset2])
                image2[offset2] = image[offset];
            }
          }
          offset2++;
        }
      }
    }
    return image2;
  }

  public static List<Vertex> sampleSequence(List<Vertex> vertices, float sampleDist) {
    List<Vertex> seq = new ArrayList<Vertex>();
    for (int i = 0; i < vertices.size(); i++) {
      Vertex v = vertices.get(i);
      // Stroke starts are copied without interpolation, so no points are added between strokes and
      // isStrokeStart survives for the endpoint image.
      if (i != 0 && !v.isStrokeStart) {
        if (sampleDist <= 0)
          continue;
        // sample several points between vertices[i - 1] and vertices[i]
        // the sampled points end with vertices[i]
        List<Vertex> lineSample = sampleLine(vertices.get(i - 1), v, sampleDist);
        seq.addAll(lineSample);
      } else
        seq.add(v);
    }
    return seq;
  }

  //==================================================================================================

  // get a virtual sequence from a gesture.
  // The virtual sequence contains all the points of all the strokes.
  protected static List<Vertex> getSequence(List<TouchStroke> strokes) {
    List<Vertex> sequence = new ArrayList<Vertex>();
    for (TouchStroke stroke : strokes) {
      List<Vertex> strokeSeq = getSequence(stroke);
      sequence.addAll(strokeSeq);
    }
    return sequence;
  }

  public static List<Vertex> getSequence(TouchStroke stroke) {
    List<Vertex> sequence = new ArrayList<Vertex>();
    // points holds interleaved x, y pairs and timestamps holds one entry per pair. A stroke needs
    // at least one point.
    for (int j = 0; j < stroke.points.length; j += 2) {
      Vertex v = new Vertex(stroke.points[j], stroke.points[j + 1]);
      v.t = stroke.timestamps[j / 2];
      sequence.add(v);
    }
    sequence.get(0).isStrokeStart = true;
    sequence.get(sequence.size() - 1).isStrokeEnd = true;
    return sequence;
  }

  // standardize the vertices by their mean and standard deviation and map them
  // into [0, size), bounded to the image when size > 1.
  protected static void standardize(List<Vertex> vertices, int normType, int size) {
    int n = vertices.size();
    float mx = 0;
    float my = 0;
    float sx = 0;
    float sy = 0;
    float x, y;
    for (int i = 0; i < n; i++) {
      x = vertices.get(i).x;
      y = vertices.get(i).y;
      mx += x;
      my += y;
      sx += x * x;
      sy += y * y;
    }
    mx /= n;
    my /= n;
    // Deviations are floored at 1 so that a single point or an axis-aligned line does not divide
    // by zero.
    sx = Math.max(1, (float) Math.sqrt(sx / n - mx * mx));
    sy = Math.max(1, (float) Math.sqrt(sy / n - my * my));

    if (normType == NORMALIZE_MAX) {
      sx = Math.max(sx, sy);
      sy = sx;
    } else if (normType == NORMALIZE_X)
      sy = sx;
    else if (normType == NORMALIZE_Y)
      sx = sy;

    for (int i = 0; i < n; i++) {
      // The mean maps to 0.5 * size and one standard deviation to 0.2 * size. With size 12, the
      // mean goes to 6 and +1 sd to 8.4, so about ±2.5 sd fits before clamping.
      vertices.get(i).x = ((vertices.get(i).x - mx) / sx * 0.2f + 0.5f) * size;
      vertices.get(i).y = ((vertices.get(i).y - my) / sy * 0.2f + 0.5f) * size;
      // With size > 1, coordinates become whole cell indices in [0, size - 1]. The render methods
      // use them directly as array indices.
      if (size > 1) {
        vertices.get(i).x = Util.bound((int) vertices.get(i).x, 0, size - 1);
        vertices.get(i).y = Util.bound((int) vertices.get(i).y, 0, size - 1);
      }
    }
  }

  private void renderOrientationImages(List<Vertex> vertices) {
    int n = vertices.size();
    for (int pid = 1; pid < n; pid++) {
      Vertex v = vertices.get(pid);
      for (int i = 0; i < 4; i++) {
        float intensity = getOrientationIntensity(v.angle, ORIENTATIONS[i]);
        if (images[i][(int) v.x][(int) v.y] < intensity)
          images[i][(int) v.x][(int) v.y] = intensity;
      }
    }
  }

  private void renderEndpointImage(List<Vertex> vertices) {
    int n = vertices.size();
    Vertex v;
    for (int pid = 0; pid < n; pid++) {
      v = vertices.get(pid);
      // This marks the first vertex of each stroke and the vertex just before the next stroke
      // start or the end of the sequence.
      if (v.isStrokeStart || pid == n - 1 || vertices.get(pid + 1).isStrokeStart)
        images[4][(int) v.x][(int) v.y] = 1;
    }
  }

  //==================================================================================================

  // sample a line from v1 to v2 by the distance of a unit "step". Return the sampled
  // points, ending with v2.
  private static List<Vertex> sampleLine(Vertex v1, Vertex v2, float sampleDist) {
    float dist = v1.distance(v2);

    float x = v1.x, y = v1.y;
    float dx = (v2.x - v1.x) / dist * sampleDist;
    float dy = (v2.y - v1.y) / dist * sampleDist;

    List<Vertex> sampledVertices = new ArrayList<Vertex>();
    // A step of 4 over a distance of 10 adds points at 4 and 8, then v2. A zero distance skips the
    // loop, so only v2 is returned.
    for (float len = sampleDist; len < dist; len += sampleDist) {
      x += dx;
      y += dy;
      sampledVertices.add(new Vertex(x, y));
    }
    sampledVertices.add(v2);

    return sampledVertices;
  }

  // return the intensity of an angle for the line orientation <orientation>.
  // the angle window size is PI/4.
  private float getOrientationIntensity(float angle, float orientation) {
    // Angles are folded into [0, PI), so an angle just below PI lies next to orientation 0.
    float diff = Math.abs(angle - orientation);
    if (diff > Math.PI / 2)
      diff = (float) Math.PI - diff;
    // Linear falloff: an angle PI/8 from the orientation gives 0.5, and PI/4 or more gives 0.
    return (float) Math.max(0, 1 - diff / (Math.PI / 4));
  }

  // estimate the angles of the sampled vertices
  public static void computeAngles(List<Vertex> vertices) {
    if (vertices.size() == 1) {
      return;
    }
    int n = vertices.size();
    for (int i = 1; i < n - 1; i++)
      vertices.get(i).angle = computeAngle(vertices.get(i - 1).x, vertices.get(i - 1).y, vertices.get(i + 1).x, vertices.get(i + 1).y);
    // The end vertices copy their neighbour's angle because they lack one side.
    vertices.get(0).angle = vertices.get(1).angle;
    vertices.get(n - 1).angle = vertices.get(n - 2).angle;
  }

  // compute the angle of line segment (x1, y1, x2, y2)
  public static float computeAngle(float x1, float y1, float x2, float y2) {
    float angle;
    float dx = x2 - x1, dy = y2 - y1;
    if (dx == 0) {
      // Up and down share the vertical orientation, as opposite directions do below.
      angle = (float) (Math.PI / 2);
    } else {
      angle = (float) Math.atan2(dy, dx);
      // Angles are folded into [0, PI), so opposite directions share one orientation.
      if (angle < 0) angle += (float) Math.PI;
    }
    return angle;
  }
}
