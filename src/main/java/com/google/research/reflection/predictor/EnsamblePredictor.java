/*
 * Predictor that also exposes nested weights and accepts extra signal observations.
 */
package com.google.research.reflection.predictor;

import java.util.Vector;

public interface EnsamblePredictor extends Predictor {
  Vector<Vector<Float>> getWeights();

  void addSignal(Observation ob);
}
