package com.google.research.ic.gesture.recognition;

public class Prediction {
  /**
   * The name of the recognized gesture;
   */
  public final String name;
  /**
   * The score mapped to this prediction. The higher a score is, the closer the
   * observed instance looks like the learned training set.
   */
  public float score;

  /**
   * Create a new prediction with the specified label and score
   *
   * @param name The name of the gesture
   * @param s    The score of the prediction
   */
  public Prediction(String name, float s) {
    // The name is fixed, while the score stays mutable so it can be rescaled after creation.
    this.name = name;
    this.score = s;
  }

  /**
   * Pretty string output
   *
   * @return The name of the predicted gesture
   */
  @Override
  public String toString() {
    // The gesture name alone, without its score.
    return name;
  }
}
