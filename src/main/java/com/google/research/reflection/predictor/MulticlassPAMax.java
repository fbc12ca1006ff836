/*
 * Runs a passive-aggressive update with a separate input vector per class. The competing class is
 * the highest-scoring wrong class, and the margin, step size and update then follow the base
 * per-class form.
 */
package com.google.research.reflection.predictor;

public class MulticlassPAMax extends MulticlassPA {

  public MulticlassPAMax(int num_classes, int num_dimensions, float aggressiveness) {
    super(num_classes, num_dimensions, aggressiveness);
  }
  
  @Override
  public float TrainOneExample(
      float[][] unmappedInput, int ground_truth_class) {
    // An out-of-range true class ends the process through the base checks.
    CHECK_GE(ground_truth_class, 0);
    CHECK_LT(ground_truth_class, num_classes_);
    
    float[][] input = unmappedInput;
    float targetScore = Score(input[ground_truth_class],
        parameters_.get(ground_truth_class));
    
    // Pick the highest scoring wrong class
    int violatedClass = -1;
    float otherScore = -Float.MAX_VALUE;
    // input needs a row for each class. With only one class no rival is found and violatedClass
    // stays -1, so the indexing below throws.
    for (int i = 0; i < num_classes(); ++i) {
      if (i == ground_truth_class) continue;
      float score = Score(input[i], parameters().get(i));
      if (score > otherScore) {
        otherScore = score;
        violatedClass = i;
      }
    }
    otherScore = Score(input[violatedClass], parameters_.get(violatedClass));
    
    float hinge_margin = 1.0f - targetScore +
        otherScore;
    
    float learningRate = 0f;
    if (!(hinge_margin > 0f)) {
      return 0f;
    }
    float l2NormSquare = L2NormSquare(
        input[ground_truth_class]) +
        L2NormSquare(input[violatedClass]);
    if (l2NormSquare == 0f) {
      l2NormSquare = kEpsilon;
    }
    // The step is the margin divided by the summed squared norms, capped by aggressiveness. For
    // example, target 0.2 and rival 0.5 give margin 1.3, and norms 1 and 1.6 give 0.5, which a cap
    // of 0.1 would lower to 0.1.
    learningRate = hinge_margin / l2NormSquare;
    if (learningRate > aggressiveness_) {
      learningRate = aggressiveness_;
    }
    
    for (int i = 0; i < input[ground_truth_class].length; ++i) {
      parameters_.get(ground_truth_class).set(
          i, parameters_.get(ground_truth_class).get(i)
              + input[ground_truth_class][i] * learningRate);
      parameters_.get(violatedClass).set(
          i, parameters_.get(violatedClass).get(i)
              - input[violatedClass][i] * learningRate);
    }
    return hinge_margin;
  }
  
}
