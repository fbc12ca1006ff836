/*
 * Reuses CellPredictor's tables, hourly saturation check and scoring, but keys both training and
 * prediction on the tower id instead of the geo cell id, and saves under its own name.
 */
package com.google.research.reflection.predictor;

import java.util.Calendar;

public class CellTowerPredictor extends CellPredictor {
  @Override
  public float[] predict(float[] scores, Calendar calendar, double lattitude, double longtitude,
      int tower, int cellId, boolean inetermediate) {
    return predict(scores, tower, inetermediate);
  }

  @Override
  public void train(Observation newObservation) {
    String name = newObservation.getEventName();
    int cell = newObservation.getTowerId();

    train(name, cell, newObservation.getTime());
  }

  @Override
  public String getName() {
    return "celltowerid";
  }
}
