/*
 * Trains with the same max-violation passive-aggressive rule as the highest-scoring-wrong-class
 * variant and keeps a PredictorWrapper reference from construction. The training step itself reads
 * only the per-class inputs and the parameter rows.
 */
package com.google.research.reflection.predictor;

public class MulticlassPAMaxFrq extends MulticlassPA {
  PredictorWrapper wrapper;
  public MulticlassPAMaxFrq(int num_classes, int num_dimensions, float aggressiveness, PredictorWrapper wrapper) {
    super(num_classes, num_dimensions, aggressiveness);
    this.wrapper = wrapper;
  }
  
  @Override
  public float TrainOneExample(
      float[][] unmappedInput, int ground_truth_class) {
    CHECK_GE(ground_truth_class, 0);
    CHECK_LT(ground_truth_class, num_classes_);
    
    float[][] input = unmappedInput;
    float targetScore = Score(input[ground_truth_class],
        parameters_.get(ground_truth_class));
    
    // Pick the highest scoring wrong class
    int violatedClass = -1;
    float otherScore = -Float.MAX_VALUE;
    // Scans every class except the true one and keeps the first strictly highest score, so ties go
    // to the lower index.
    for (int i = 0; i < num_classes(); ++i) {
      if (i == ground_truth_class) continue;
      float score = Score(input[i], parameters().get(i));
      if (score > otherScore) {
        otherScore = score;
        violatedClass = i;
      }
    }
    otherScore = Score(input[violatedClass], parameters_.get(violatedClass));
    
    // When the margin 1 - target + rival is zero, negative or NaN, no update is made and 0 is
    // returned.
    float hinge_margin = 1.0f - targetScore + otherScore;
        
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
    learningRate = hinge_margin / l2NormSquare;
    if (learningRate > aggressiveness_) {
      learningRate = aggressiveness_;
    }
    
    // The loop length comes from the true class's input, so the rival's input and both parameter
    // rows must be at least that long. The true row moves toward its input and the rival row moves
    // away from its own.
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
