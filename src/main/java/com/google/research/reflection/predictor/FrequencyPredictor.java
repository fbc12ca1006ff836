/*
 * Scores each ready target only from its frequency in the wrapper, with no regard to time or
 * place. The score is 1 − 1/frequency + kEpsilon, and the scores are then normalized. train
 * records nothing, and the only saved state is the likelihood flag.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

public class FrequencyPredictor implements Predictor {
  private static final float SCALAR= 1.8827f;
  private static final float EXPONENT = -1.9930f;

  private PredictorWrapper wrapper;

  public static final TreeMap<Integer, Integer> counts = new TreeMap<Integer, Integer>();

  boolean likelihood = false;

  static final float kEpsilon = 0.00001f;

  @Override
  public float[] predict(float[] scores, Calendar calendar, double lattitude, double longtitude,
      int tower, int cellId, boolean inetermediate) {
    for (Integer id : wrapper.getTargets().values()) {
      // Should we calculate the probability or not
      if (!inetermediate && !wrapper.isReadyToPredict(id)) {
        continue;
      }

      // Example: frequency 1 gives 0.00001 and frequency 4 gives 0.75001, so more frequent targets
      // approach 1; kEpsilon keeps a once-seen target above zero.
      scores[id] = 1.0f - 1.0f / (wrapper.getFrequency(id)) + kEpsilon;
    }
    // Unlike the table-based predictors, normalization runs in likelihood mode too.
    Utils.normalize(scores);
    return scores;
  }

  @Override
  public void train(Observation ob) {

  }

  private int getRanking(Integer id) {
    int ranking = 0;
    if (id != null) {
      int freq = wrapper.getFrequency(id);
      for (Map.Entry<String, Integer> f : wrapper.getTargets().entrySet()) {
        if (f.getValue() != id) {
          if (wrapper.getFrequency(f.getValue()) > freq) {
            ranking++;
          }
        }
      }
    } else {
      ranking = wrapper.getTargets().size();
    }
    ranking++;
    return ranking;
  }

  @Override
  public void setWrapper(PredictorWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void write(DataOutputStream output) throws IOException {
    // Only the flag is written, matching the single read in read.
    output.writeBoolean(likelihood);
  }

  @Override
  public void read(DataInputStream input) throws IOException {
    likelihood = input.readBoolean();
  }

  @Override
  public String getName() {
    return "frequency";
  }

  @Override
  public void commputeLikelihood() {
    likelihood = true;
  }

  @Override
  public void setUniformSmooth(boolean uniform) {
  }
}
