/*
 * Combines some base predictors as a naive Bayes product. For each target it multiplies the
 * likelihoods from the Markov, hour and cell tower predictors, then the target's prior, and
 * normalizes the result. Only those three predictor kinds are trained or asked for scores.
 */
package com.google.research.reflection.predictor;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Vector;

public class NaiveBayesian extends SimpleEnsamblePredictor {
  
  public static HashSet<String> predictorNames = new HashSet<String>();
  
  /**
   * Sets a static count on PredictorWrapper, shared by every wrapper. Also switches each inherited
   * predictor to return likelihoods without its prior and to use uniform smoothing.
   */
  public NaiveBayesian() {
    PredictorWrapper.NUM_UNIQUE_TARGETS = 100;
    for (Predictor predictor : predictors) {
      predictor.commputeLikelihood();
      predictor.setUniformSmooth(true);
    }
  }
  
  @Override
  public float[] predict(float[] scores, Calendar calendar, double latitude,
      double longitude, int towerId, int geoId, boolean inetermediate) {
    Arrays.fill(scores, 1);
    for (Predictor predictor : predictors) {
      if (isTargetedPrecitor(predictor)) {
        // A fresh zeroed array per predictor: any target the predictor leaves at 0 zeroes that
        // target's whole product.
        float[] pscores = new float[wrapper.getTargets().size()];
        Arrays.fill(pscores, 0);
        predictor.predict(pscores, calendar, latitude, longitude, towerId, geoId, true);
        for (Integer id : wrapper.getTargets().values()) {
          scores[id] *= pscores[id];
        }
      }
    }
    for (Integer id : wrapper.getTargets().values()) {
      if (wrapper.isReadyToPredict(id)) {
        scores[id] *= wrapper.getPrior(id);
      } else {
        // Targets not ready to predict end at 0, so normalizing spreads all mass over the ready
        // ones.
        scores[id] = 0;
      }
    }
    Utils.normalize(scores);
    return scores;
  }
  
  @Override
  public void train(Observation newObservation) {
    for (Predictor predictor : predictors) {
      if (isTargetedPrecitor(predictor)) {
        predictor.train(newObservation);
      }
    }
  }
  
  private boolean isTargetedPrecitor(Predictor predictor) {
    return (predictor instanceof MarkovPredictor) ||
        (predictor instanceof HourPredictor) ||
        (predictor instanceof CellTowerPredictor);
  }
  
  @Override
  public Vector<Vector<Float>> getWeights() {
    return null;
  }

  @Override
  public String getName() {
    return "naive";
  }
}
