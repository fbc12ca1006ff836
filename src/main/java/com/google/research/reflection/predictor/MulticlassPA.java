package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Multiclass passive-aggressive linear classifier with one weight row per class. The score of a
 * class is the dot product of its row with the input.
 */
public class MulticlassPA {
  
  // replaces a zero norm to avoid a division by zero
  final float kEpsilon = 1e-4f;

  public int num_classes_;
  int num_dimensions_;
  float aggressiveness_;
  
  //
  // one parameter vector of num_dimensions_ entries per class,
  // where num_dimensions_ is the number of features
  //
  Vector<Vector<Float>> parameters_ = new Vector<>(1000);

  /**
   * Leaves zero classes and dimensions; read() must fill the model before use.
   */
  MulticlassPA() {
  }

  public MulticlassPA(int num_classes, int num_dimensions, float aggressiveness) {
    num_classes_ = num_classes;
    num_dimensions_ = num_dimensions;
    aggressiveness_ = aggressiveness;
    InitializeParameters();
  }
  
  public Vector<Vector<Float>> parameters() {
    return parameters_;
  }
  public int dimensions() {
    return num_dimensions_;
  }

  //
  // fill all positions of the matrix num_dimensions_ by num_classes_
  // with 0
  //
  void InitializeParameters() {
    // allocate space for the matrix
    parameters_.setSize(num_classes_);
    // assure that all the images have the required size
    for (int i = 0; i < num_classes_; ++i) {
      // setSize pads with nulls, so each entry is set to 0 explicitly; otherwise unboxing in Score
      // would throw NullPointerException.
      parameters_.set(i, new Vector<Float>(num_dimensions_));
      parameters_.get(i).setSize(num_dimensions_);
      for (int j = 0; j < num_dimensions_; j++) {
        parameters_.get(i).set(j, 0F);
      }
    }
  }

  //
  // assume input and parameter are of the same length, and that the parameters
  // are allocated; specially tailored for sparse input
  //
  float SparseScore(Vector<NameValuePair> input, Vector<Float> parameter) {
    float score = 0F;
    for (int i = 0; i < input.size(); ++i) {
      float value = input.get(i).value;
      // A value of 1 adds the weight directly, which gives the same result as the multiply.
      if (value == 1F) {
        score += parameter.get(input.get(i).index);
      } else {
        score += parameter.get(input.get(i).index) * value;
      }
    }
    return score;
  }

  //
  // assume input and parameter are of the same length, and that the parameters
  // are allocated.
  //
  public float Score(float[] input, Vector<Float> parameter) {
    float score = 0F;
    for (int i = 0; i < input.length; i++) {
      float value = input[i];
      score += parameter.get(i) * value;
    }
    return score;
  }

  //
  // pick a random class in the range [0, num_classes_) except
  // for the one specified as input
  //
  int PickAClassExcept(int except) {
    int output;
    do {
      // Math.random() is in [0, 1), so output is in [0, num_classes_). At least two classes are
      // required: with one class and except 0, the loop never exits.
      output = (int) (Math.random() * num_classes_);
    } while (except == output);
    return output;
  }

  //
  // squared L2 norm of a sparse input
  //
  float SparseL2NormSquare(Vector<NameValuePair> input) {
    float norm = 0F;
    for (int i = 0; i < input.size(); ++i) {
      float value = input.get(i).value;
      norm += input.get(i).value * value;
    }
    return norm;
  }

  static float L2NormSquare(float[] v) {
    float norm = 0F;
    for (int i = 0; i < v.length; ++i) {
      norm += v[i] * v[i];
    }
    return norm;
  }

  public static float L2Norm(float[] v) {
    return (float) Math.sqrt(L2NormSquare(v));
  }

  public float mercer(float a) {
    // Returns 0.5 + a^5; for example, a = 1 gives 1.5 and a = -1 gives -0.5.
    return (0.5f) + (float) Math.pow(a, 5);
  }

  // Update parameters according to Kernel PA, with one input per class.
  public float TrainOneExample(float[][] input_images, int ground_truth_class) {
    // A class index out of range ends the process through System.exit instead of throwing.
    CHECK_GE(ground_truth_class, 0);
    CHECK_LT(ground_truth_class, num_classes_);

    float targetScore = Score(input_images[ground_truth_class],
        parameters_.get(ground_truth_class));

    // Pick up a bad one.
    int violatedClass = PickAClassExcept(ground_truth_class);

    float otherScore = Score(input_images[violatedClass],
        parameters_.get(violatedClass));

    // hinge_margin = 1 - score_target_class + score_other_class
    float hinge_margin = 1.0f - targetScore +
        otherScore;
    float learningRate = 0f;

    // The test is negated so that a NaN margin also returns without an update.
    if (!(hinge_margin > 0f)) {
      return 0f;
    }
    // Both rows move, each by its own input, so the step is divided by the sum of both squared
    // norms.
    float l2NormSquare = L2NormSquare(
        input_images[ground_truth_class]) +
        L2NormSquare(input_images[violatedClass]);
    // An all-zero input would divide by zero; kEpsilon stands in, and the update then adds nothing
    // anyway.
    if (l2NormSquare == 0f) {
      l2NormSquare = kEpsilon;
    }
    // The step is min(aggressiveness_, margin / norm); for example, margin 0.5, norm 2 and
    // aggressiveness 1 give 0.25.
    learningRate = hinge_margin / l2NormSquare;
    if (learningRate > aggressiveness_) {
      learningRate = aggressiveness_;
    }

    // The loop length comes from the ground-truth input, so both inputs must be that long and no
    // longer than num_dimensions_.
    for (int i = 0; i < input_images[ground_truth_class].length; ++i) {
      parameters_.get(ground_truth_class).set(
          i, parameters_.get(ground_truth_class).get(i)
              + input_images[ground_truth_class][i] * learningRate);
      parameters_.get(violatedClass).set(
          i, parameters_.get(violatedClass).get(i)
              - input_images[violatedClass][i] * learningRate);
    }
    return hinge_margin;
  }

  // Update parameters according to classical PA.
  public float TrainOneExample(float[] unmappedInput, int ground_truth_class) {
    CHECK_GE(ground_truth_class, 0);
    CHECK_LT(ground_truth_class, num_classes_);

    float targetScore = Score(unmappedInput, parameters_.get(ground_truth_class));

    // Pick up a bad one.
    int violatedClass = PickAClassExcept(ground_truth_class);

    float otherScore = Score(unmappedInput, parameters_.get(violatedClass));

    // hinge_margin = 1 - score_target_class + score_other_class
    float hinge_margin = 1.0f - targetScore + otherScore;
    
    float learningRate = 0f;

    if (!(hinge_margin > 0f)) {
      return 0f;
    }
    // The same input is added to one row and subtracted from the other, so the joint update has
    // squared norm 2·‖x‖².
    float l2NormSquare = 2.0f * L2NormSquare(unmappedInput);
    if (l2NormSquare == 0f) {
      l2NormSquare = kEpsilon;
    }
    learningRate = hinge_margin / l2NormSquare;
    if (learningRate > aggressiveness_) {
      learningRate = aggressiveness_;
    }

    for (int i = 0; i < unmappedInput.length; ++i) {
      parameters_.get(ground_truth_class).set(i,
          parameters_.get(ground_truth_class).get(i) + unmappedInput[i] * learningRate);
      parameters_.get(violatedClass).set(i,
          parameters_.get(violatedClass).get(i) - unmappedInput[i] * learningRate);
    }
    return hinge_margin;
  }

  //
  // update the parameters of the classifier according to
  // classical PA for a sparse input
  //
  float SparseTrainOneExample(Vector<NameValuePair> unmappedInput, int ground_truth_class) {
    CHECK_GE(ground_truth_class, 0);
    CHECK_LT(ground_truth_class, num_classes_);

    Vector<NameValuePair> input = unmappedInput;
    float targetScore = SparseScore(input,
        parameters_.get(ground_truth_class));

    // Pick up a bad one.
    int violatedClass = PickAClassExcept(ground_truth_class);
    float otherScore = SparseScore(input,
        parameters_.get(violatedClass));

    float hinge_margin = 1.0f - targetScore +
        otherScore;

    float learningRate = 0f;
    if (!(hinge_margin > 0f)) {
      return 0f;
    }
    float l2NormSquare = 2.0f * SparseL2NormSquare(input);
    if (l2NormSquare == 0f) {
      l2NormSquare = kEpsilon;
    }
    learningRate = hinge_margin / l2NormSquare;
    if (learningRate > aggressiveness_) {
      learningRate = aggressiveness_;
    }

    // Only the indices listed in the sparse input are changed.
    for (int i = 0; i < input.size(); ++i) {
      parameters_.get(ground_truth_class).set(
          input.get(i).index,
          parameters_.get(ground_truth_class).get(input.get(i).index) +
              input.get(i).value * learningRate);
      parameters_.get(violatedClass).set(
          input.get(i).index,
          parameters_.get(violatedClass).get(input.get(i).index) -
              input.get(i).value * learningRate);
    }
    return hinge_margin;
  }

  int num_classes() {
    return num_classes_;
  }

  float aggressiveness() {
    return aggressiveness_;
  }


  /////////////////////////////////////////////////////////
  // versions of the CHECK and DCHECK macros
  static void CHECK_LT(int v1, int v2) {
    if (v1 >= v2) {
      System.err.println("" + v1 + " >= " + v2);
      System.exit(1);
    }
  }

  static void CHECK_GE(int v1, int v2) {
    if (v1 < v2) {
      System.err.println("" + v1 + " >= " + v2);
      System.exit(1);
    }
  }

  private void DCHECK_LT(int index, int i) {
    if (index >= i) {
      System.err.println("" + index + " >= " + i);
      System.exit(1);
    }
  }

  private void DCHECK_GE(int index, int i) {
    if (index < 0) {
      System.err.println("" + index + " < 0");
      System.exit(1);
    }
  }

  /////////////////////////////////////////////////////////
  //
  // resize the parameter matrix to take into account input vectors with
  // more entries than before and/or a greater number of classes to consider
  //
  public void resize(int new_num_dimensions, int new_num_classes) {
    // resize columns corresponding to the classes
    if (new_num_classes > num_classes_) {
      // New rows are zeroed at the current width, and resize(int) then widens every row, so all
      // rows end with the same length.
      parameters_.setSize(new_num_classes);
      // need to initialize the extra classes
      for (int i = num_classes_; i < new_num_classes; ++i) {
        parameters_.set(i, new Vector<Float>(num_dimensions_));
        parameters_.get(i).setSize(num_dimensions_);
        for (int j = 0; j < num_dimensions_; j++) {
          parameters_.get(i).set(j, 0F);
        }
      }
      num_classes_ = new_num_classes;
    }
    // resize rows corresponding to the feature vectors size
    resize(new_num_dimensions);
  }

  public void resize(int new_num_dimensions) {
    // resize rows corresponding to the feature vectors size
    if (new_num_dimensions > num_dimensions_) {
      for (int i = 0; i < num_classes_; ++i) {
        parameters_.get(i).setSize(new_num_dimensions);
        for (int j = num_dimensions_; j < new_num_dimensions; j++) {
          parameters_.get(i).set(j, 0F);
        }
      }
      num_dimensions_ = new_num_dimensions;
    }
  }
  
  /**
   * The layout is classes, dimensions, aggressiveness, then weights row by row: 12 +
   * 4·classes·dims bytes, so 3 × 4 gives 60 bytes.
   */
  public void write(DataOutputStream outstream) throws IOException {
    outstream.writeInt(num_classes_);
    outstream.writeInt(num_dimensions_);
    outstream.writeFloat(aggressiveness_);
    for (int i = 0; i < num_classes_; i++) {
      for (int j = 0; j < num_dimensions_; j++) {
        outstream.writeFloat(parameters_.get(i).get(j));
      }
    }
  }
  
  public void read(DataInputStream instream) throws IOException {
    num_classes_ = instream.readInt();
    num_dimensions_ = instream.readInt();
    aggressiveness_ = instream.readFloat();
    // Replaces the whole matrix, so the old rows and sizes are discarded.
    parameters_ = new Vector<Vector<Float>>(num_classes_);
    parameters_.setSize(num_classes_);
    for (int i = 0; i < num_classes_; i++) {
      Vector<Float> row = new Vector<Float>(num_dimensions_);
      row.setSize(num_dimensions_);
      parameters_.set(i, row);
      for (int j = 0; j < num_dimensions_; j++) {
        row.set(j, instream.readFloat());
      }
    }
  }

}
