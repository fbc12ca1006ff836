package com.google.android.libraries.handwriting.base;

/**
 * This class contains some utilities that are commonly used when manipulating ink data on Android devices.
 */
public class InkUtils {

  /**
   * Move and Scale the {@link com.google.android.libraries.handwriting.base.StrokeList}.
   *
   * @param ink         Ink to Move and Scale.
   * @param xtrans      X translation. negative values move ink to the left, positive values move it to the right.
   * @param ytrans      Y translation. negative values move ink upward, positive values move it downward.
   * @param scaleFactor scale factor applied after the translation.
   * @return The ink moved and scaled.
   */
  public static StrokeList moveAndScale(StrokeList ink, float xtrans, float ytrans,
                                        float scaleFactor) {

    // Builds a new list; the input ink is left unmodified.
    StrokeList target = new StrokeList(ink.size());
    for (Stroke s : ink) {
      target.add(moveAndScale(s, xtrans, ytrans, scaleFactor));
    }

    return target;
  }

  /**
   * Move and Scale a  {@link com.google.android.libraries.handwriting.base.Stroke}.
   *
   * @param s           Stroke to Move and Scale.
   * @param xtrans      X translation. negative values move ink to the left, positive values move it to the right.
   * @param ytrans      Y translation. negative values move ink upward, positive values move it downward.
   * @param scaleFactor scale factor applied after the translation.
   * @return The ink moved and scaled.
   */
  public static Stroke moveAndScale(Stroke s, float xtrans, float ytrans,
                                    float scaleFactor) {

    Stroke targets = new Stroke(s.size());
    for (Stroke.Point p : s) {
      // Translation comes first, so it is scaled too: x 10, xtrans -4, scale 2 gives (10 - 4) * 2
      // = 12.
      float newx = (p.x + xtrans) * scaleFactor;
      float newy = (p.y + ytrans) * scaleFactor;
      // t and p are copied unchanged.
      targets.addPoint(newx, newy, p.t, p.p);
    }
    return targets;
  }
}
