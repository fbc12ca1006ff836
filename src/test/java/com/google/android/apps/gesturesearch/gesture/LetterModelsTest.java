/*
 * Checks two small behaviours of the gesture letter models on hand-built inputs: an empty history
 * cursor and a two-letter score list.
 */
package com.google.android.apps.gesturesearch.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterModelsTest {

  @Test
  public void aSequenceModelOfNoHistoryOffersNoLabel() {
    // The cursor has columns but no rows, so the model sees no history at all.
    FastHMM model = new FastHMM(new MatrixCursor(new String[] {"_id", "q", "t", "w"}));
    assertTrue(model.getMostLikelyLabels().isEmpty());
  }

  @Test
  public void scoresBelowThePriorityThresholdLeaveThePrioritiesAsTheyAre() {
    ArrayList<LetterRecognition> scores = new ArrayList<LetterRecognition>();
    scores.add(new LetterRecognition('a', 0.006f));
    scores.add(new LetterRecognition('b', 0.002f));
    Observation observation = new Observation(scores, 0.001f, true);
    // The expected 0.75 is 0.006 divided by the sum of the two scores, 0.008.
    assertEquals(0.75f, observation.prioritizedProbabilities.get('a'), 1e-6f);
  }
}
