/*
 * Checks three behaviours of the prediction code. A PredictorWrapper over the ensemble predictor
 * must rank the most often picked target first and give the same scores after write and read into
 * a fresh wrapper. The conditional table must fall back on the prior for a target it never saw
 * under a condition. A Poisson likelihood must come out equal whether its hourly picks cross
 * midnight or not.
 */
package com.google.research.reflection.predictor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

import org.junit.Test;

public class PredictorWrapperTest {

  @Test
  public void mostFrequentTargetScoresHighestAndSurvivesWriteAndRead() throws Exception {
    PredictorWrapper wrapper = new PredictorWrapper(new PAEnsamblePredictor());
    Calendar time = Calendar.getInstance();
    time.set(2026, Calendar.MARCH, 2, 9, 0);
    // Nothing is predicted before the first pick.
    assertEquals(0, wrapper.predict(time, 0, 0, 0, 0).length);
    // Seven of these twelve picks are "7", three are "3" and two are "9", so "7" must score
    // highest.
    String[] picks = {"7", "3", "7", "9", "7", "3", "7", "7", "9", "7", "3", "7"};
    for (String pick : picks) {
      // One calendar for every pick, as the app's history replay does.
      time.add(Calendar.MINUTE, 37);
      wrapper.train(new Observation(time, pick, 0, 0, 0, 0));
    }

    Calendar now = (Calendar) time.clone();
    now.add(Calendar.MINUTE, 5);
    float[] scores = wrapper.predict(now, 0, 0, 0, 0);
    // getTargets maps each label to its index in the score array.
    int seven = wrapper.getTargets().get("7");
    for (String other : new String[] {"3", "9"}) {
      assertTrue(scores[seven] > scores[wrapper.getTargets().get(other)]);
    }

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    wrapper.write(new DataOutputStream(bytes));
    PredictorWrapper read = new PredictorWrapper(new PAEnsamblePredictor());
    read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    // The copy read back must give every score within 1e-6 at the same moment.
    assertArrayEquals(scores, read.predict(now, 0, 0, 0, 0), 1e-6f);
  }

  @Test
  public void aTargetNotSeenUnderAConditionKeepsItsShareOfThePrior() {
    ConditionalProbabilityTable table = new ConditionalProbabilityTable(10);
    table.addOccurrence(1, 7, 1, 0);
    table.addOccurrence(1, 7, 1, 0);
    table.addOccurrence(2, 3, 1, 0);
    // Target 7 is two thirds of all: (2/3 * 10 + 0) / (1 + 10).
    assertEquals(20f / 33, table.getProbability(2, 7), 1e-6f);
  }

  /** The likelihood of one more pick of "7" at the end of hourly picks from the given hour. */
  private static float hourlyLikelihood(int firstHour) {
    PoissonPredictor poisson = new PoissonPredictor();
    poisson.setInterval(0);
    poisson.likelihood = true;
    PredictorWrapper wrapper = new PredictorWrapper(poisson);
    Calendar time = Calendar.getInstance();
    time.set(2026, Calendar.MARCH, 2, firstHour, 10);
    for (int i = 0; i < 4; i++) {
      wrapper.train(new Observation(time, "7", 0, 0, 0, 0));
      time.add(Calendar.HOUR_OF_DAY, 1);
    }
    // With firstHour 22 the picks fall at 22:10, 23:10, 00:10 and 01:10, and the loop ends at
    // 02:10. This step moves the query back to 01:20, twenty minutes into the last pick's hour;
    // firstHour 10 gives 13:20 in the same way.
    time.add(Calendar.MINUTE, -50);
    return poisson.predict(new float[1], time, 0, 0, 0, 0, true)[0];
  }

  @Test
  public void hourlyWindowsCloseAcrossMidnightAsDuringTheDay() {
    assertEquals(hourlyLikelihood(10), hourlyLikelihood(22), 1e-6f);
  }
}
