/*
 * Stacks the base predictors' scores into features and uses a multiclass passive-aggressive engine
 * to learn how to weigh them for each target. computeInput builds one row per target, whose column
 * j is base predictor j's score for that target. predict scores each target's row against that
 * target's weight vector. train grows the engine when a new event appears and trains it once at
 * least two classes exist. It then trains every base predictor on the same observation, so the
 * engine learns from features computed before that observation.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * PA based ensemble method.
 */
public class PAEnsamblePredictor extends SimpleEnsamblePredictor {
  private final static int FEATURE_BIT = 8;

  private static final int REFLECTION = 0x5;
  private static final int PA_FACTORIZED = 0x1;
  private static final int OPT_FACTORIZED = 0x3;
  private static final int PA = 0x2;
  private static final int ORIGINAL = 0x4;
  private static final int OPT = 0x0;

  /**
   * Selects the branch taken in train; OPT_FACTORIZED trains on each target's own feature row.
   */
  private static final int MODE = OPT_FACTORIZED;
  // aggressiveness
  public static float AGGRESSIVENESS = .1f;
  /**
   * In ranking mode, the number of top ranks per predictor that get a one-hot column.
   */
  private static final int RANKING_SCOPE = 5;
  // PA engine to be trained/used to compute score
  MulticlassPA pa;
  SparseFeatureGenerator sparseFeatureGenerator;

  private final boolean mercerKernel = false;
  private boolean rankingKernel = false;

  @Override
  public float[] predict(float[] scores, Calendar calendar, double latitude,
      double longitude, int towerId, int geoId, boolean inetermediate) {
    // Before the first observation trains a class there is no PA engine.
    float[][] inputs = pa == null ? null : computeInput(calendar, latitude, longitude, towerId,
        geoId);
    for (Integer target : wrapper.getTargets().values()) {
      if (!wrapper.isReadyToPredict(target)) {
        // Targets not ready get the lowest float, so any ranking puts them last.
        scores[target] = -Float.MAX_VALUE;
      } else {
        // Without a PA engine or with fewer than two classes nothing has been trained, so every
        // ready target ties at 1.
        if (pa == null || pa.num_classes_ < 2){
          scores[target] = 1.0f;
        } else {
          scores[target] = pa.Score(inputs[target],
              pa.parameters().get((target)));
        }
      }
    }
    return scores;
  }

  private float[][] computeInput(Calendar calendar, double latitude,
      double longitude, int towerId, int geoId) {
    // Rows are indexed by target id, so every id must be below the number of targets; the row
    // width comes from the engine's dimension count.
    float[][] inputs =
        new float[wrapper.getTargets().size()][pa.num_dimensions_];
    int index = 0;
    for (; index < predictors.length; ++index) {
      float[] outputs = new float[wrapper.getTargets().size()];
      Arrays.fill(outputs, 0);
      outputs = predictors[index].predict(outputs, calendar, latitude,
          longitude, towerId, geoId, true);

      for (Integer target : wrapper.getTargets().values()) {
        inputs[target][index] = outputs[target];
      }
    }
    // add ranking information to features if requested
    if (this.rankingKernel) {
      final float[][] rawScores = inputs;
      inputs = new float[inputs.length][inputs[0].length];
      List<Integer> targets = new ArrayList<Integer>();
      for (Integer target : wrapper.getTargets().values()) {
        targets.add(target);
      }
      for (int j = 0; j < index; j++) {
        final int fj = j;
        // Orders target ids by predictor j's raw score, highest first.
        Collections.sort(targets, new Comparator<Integer>() {
          @Override
          public int compare(Integer o1, Integer o2) {
            return Float.compare(rawScores[o2][fj], rawScores[o1][fj]);
          }
        });
        for (int i = 0; i < targets.size() && i < RANKING_SCOPE; i++) {
          // Rank i under predictor j sets column j * RANKING_SCOPE + i; for example, rank 2 under
          // predictor 1 sets column 7.
          inputs[targets.get(i)][j * RANKING_SCOPE + i] = 1.0f;
        }
      }
    }
    for (int i = 0; i < wrapper.getTargets().size(); i++) {
      MulticlassPA.L2Norm(inputs[i]);
    }
    return inputs;
  }

  /**
   * Flattens the per-target rows target-major: entry (i, j) goes to i * numPredictions + j, so
   * with 3 predictions target 2's second value lands at 7.
   */
  private float[] concatenate(float[][] inputs, int numPredictions) {
    int numTargets = wrapper.getTargets().size();
    float[] input = new float[numPredictions * numTargets];
    for (int i = 0; i < numTargets; i++) {
      for (int j = 0; j < numPredictions; j++) {
        input[i * numPredictions + j] = inputs[i][j];
      }
    }
    return input;
  }

  @Override
  public void train(Observation newObservation) {
    int numPredictions = predictors.length;
    Integer target = wrapper.getTargets().get(newObservation.getEventName());
    if (target == null) {
      if (rankingKernel) {
        numPredictions *= RANKING_SCOPE;
      } else {
        numPredictions = predictors.length;
      }
      // A new event takes the current target count as its class index. The engine is created with
      // one class or grown to that index plus one, and this observation does not train it.
      target = wrapper.getTargets().size();

      if (pa == null) {
        pa = new MulticlassPAOPT(1, numPredictions, AGGRESSIVENESS);
      } else {
        pa.resize(numPredictions, target + 1);
      }
    } else {
      if (pa.num_classes_ < 2) {
        //don't do anything at the beginning when there is only one class
      } else {
        float[] inputVector = null;
        Vector<NameValuePair> sparseFeatures = null;
        float[][] inputs = computeInput(newObservation.getCalendar(),
                            newObservation.getLatitude(),
                            newObservation.getLongitude(),
                            newObservation.getTowerId(),
                            newObservation.getGeoId());
        switch(MODE){
        case REFLECTION:
          pa.TrainOneExample(inputVector, target);
          break;
        case PA_FACTORIZED:
          pa.TrainOneExample(inputs, target);
          break;
        case PA:
          pa.TrainOneExample(inputVector, target);
          break;
        case ORIGINAL:
          for (Map.Entry<String,Integer> targn : wrapper.getTargets().entrySet()) {
            int id = targn.getValue();
            pa.TrainOneExample(inputs[id], target);
          }
          break;
        case OPT_FACTORIZED:
          pa.TrainOneExample(inputs, target);
          break;
        case OPT:
          pa.SparseTrainOneExample(sparseFeatures, target);
          break;
        }
      }
    }
    // train base predictors
    for (Predictor predictor : predictors) {
      // Base predictors train after the engine, so its update used their state from before this
      // observation.
      predictor.train(newObservation);
    }
  }

  @Override
  public Vector<Vector<Float>> getWeights() {
    return pa == null ? null : pa.parameters();
  }

  @Override
  public void write(DataOutputStream output) throws IOException {
    super.write(output);
    if (pa != null) {
      // A flag written ahead of the engine tells read whether engine state follows.
      output.writeBoolean(true);
      pa.write(output);
    } else {
      output.writeBoolean(false);
    }
  }

  @Override
  public void read(DataInputStream input) throws IOException {
    super.read(input);
    // Mirrors write. A false flag leaves the pa field as it was.
    if (input.readBoolean()) {
      pa = new MulticlassPAOPT();
      pa.read(input);
    }
  }

  @Override
  public String getName() {
    return "pa";
  }
}
