/*
 * Checks that the character recognizer ranks a drawn vertical line as "l" and a drawn circle as
 * "o" among six candidates, and that it reports which characters it knows. draw turns a flat x,y
 * array into a one-stroke gesture, and recognize runs the recognizer and flips the sign of each
 * score it fills in. createRecognizer has to run before recognize or contains is called.
 */
package com.google.android.apps.gesturesearch.gesture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.TouchPoint;
import com.google.research.ic.gesture.TouchStroke;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniversalCharacterRecognizerTest {

  private static TouchGesture draw(float[] xy) {
    ArrayList<TouchPoint> points = new ArrayList<TouchPoint>();
    for (int i = 0; i < xy.length; i += 2) {
      // The index steps by 2, so consecutive points are 20 ms apart, starting at 1000.
      points.add(new TouchPoint(xy[i], xy[i + 1], 1000 + i * 10));
    }
    TouchGesture gesture = new TouchGesture();
    gesture.addStroke(new TouchStroke(points));
    return gesture;
  }

  /** The probability of each candidate, as DictNode reads it. */
  private static float[] recognize(TouchGesture gesture, String[] vocabulary) {
    float[] scores = new float[vocabulary.length];
    // Scores come back in vocabulary order. After each sign is flipped, a larger value means
    // likelier, which the comparisons below rely on.
    UniversalCharacterRecognizer.recognize(gesture, vocabulary, null, scores);
    for (int i = 0; i < scores.length; i++) {
      scores[i] = -scores[i];
    }
    return scores;
  }

  @Test
  public void drawnLettersScoreHighestAsThemselves() {
    // Builds the recognizer from the application context. Both recognize and contains depend on
    // it.
    UniversalCharacterRecognizer.createRecognizer(RuntimeEnvironment.getApplication());
    String[] vocabulary = {"l", "o", "c", "L", "O", "C"};

    float[] line = new float[24];
    for (int i = 0; i < 12; i++) {
      // The x value alternates between 300 and 301, giving a slight jitter. The y value runs from
      // 200 to 365 in steps of 15, so the stroke is a near-vertical line drawn downwards.
      line[i * 2] = 300 + (i % 2);
      line[i * 2 + 1] = 200 + i * 15;
    }
    float[] l = recognize(draw(line), vocabulary);
    assertTrue(l[0] > l[1] && l[0] > l[2]);
    // An upper-case candidate is scored by its lower-case template.
    assertTrue(l[3] == l[0]);

    float[] circle = new float[2 * 25];
    for (int i = 0; i < 25; i++) {
      // The angle starts at the top (PI/2) and takes 24 steps of 15 degrees, so the 25th point
      // repeats the first and closes the circle.
      double a = Math.PI / 2 + i * 2 * Math.PI / 24;
      circle[i * 2] = (float) (300 + 60 * Math.cos(a));
      // y is subtracted because screen y grows downwards, so the circle of radius 60 around
      // 300,300 is drawn counterclockwise.
      circle[i * 2 + 1] = (float) (300 - 60 * Math.sin(a));
    }
    float[] o = recognize(draw(circle), vocabulary);
    assertTrue(o[1] > o[0] && o[1] > o[2]);
    // Besides beating the other letters, the "o" score must also clear a fixed floor of 0.04.
    assertTrue(o[1] > .04f);

    assertTrue(UniversalCharacterRecognizer.contains('l'));
    assertTrue(UniversalCharacterRecognizer.contains('7'));
    assertFalse(UniversalCharacterRecognizer.contains('#'));
  }
}
