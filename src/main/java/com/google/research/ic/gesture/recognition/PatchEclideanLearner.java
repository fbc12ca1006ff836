package com.google.research.ic.gesture.recognition;

import com.google.research.ic.gesture.GestureUtils;
import com.google.research.ic.gesture.TouchGesture;

/**
 * A vector based nearest neighbor implementation that relies on the Euclidean
 * distance to predict.
 *
 */
public class PatchEclideanLearner extends InstanceLearner {

  /**
   * The patch sample size.
   */
  private static final int PATCH_SAMPLE_SIZE = 16;

  @Override
  public float distance(float[] sample1, float[] sample2, int ssize, int pyramid_level_count) {
    // Squared distance skips the square root but orders neighbours the same.
    return GestureUtils.squaredEuclideanDistance(sample1, sample2);
  }

  @Override
  public Instance sample(String label, float value, TouchGesture gesture, int ssize, int psize, int levels) {
    // The gesture is passed as null, so the instance carries only the id, the sampled vector and
    // the label.
    return new Instance(gesture.getID(), GestureUtils.spatialSampling(gesture, levels, false), label, null);
  }
}
