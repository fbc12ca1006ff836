package com.google.research.reflection.predictor;

import static org.junit.Assert.assertArrayEquals;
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
    String[] picks = {"7", "3", "7", "9", "7", "3", "7", "7", "9", "7", "3", "7"};
    for (String pick : picks) {
      // One calendar for every pick, as the app's history replay does.
      time.add(Calendar.MINUTE, 37);
      wrapper.train(new Observation(time, pick, 0, 0, 0, 0));
    }

    Calendar now = (Calendar) time.clone();
    now.add(Calendar.MINUTE, 5);
    float[] scores = wrapper.predict(now, 0, 0, 0, 0);
    int seven = wrapper.getTargets().get("7");
    for (String other : new String[] {"3", "9"}) {
      assertTrue(scores[seven] > scores[wrapper.getTargets().get(other)]);
    }

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    wrapper.write(new DataOutputStream(bytes));
    PredictorWrapper read = new PredictorWrapper(new PAEnsamblePredictor());
    read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    assertArrayEquals(scores, read.predict(now, 0, 0, 0, 0), 1e-6f);
  }
}
