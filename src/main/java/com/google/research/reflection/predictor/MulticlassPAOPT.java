/*
 * Trains a multiclass passive-aggressive classifier that keeps one weight vector per class. On
 * each example it may update every class whose score comes within a margin of one of the target's
 * score, not only the worst such class. A PrepareMargins variant first collects the violating
 * classes, each with its hinge loss divided by a squared input norm. The training call then sorts
 * them and finds a shared cut theta that keeps the total step at most the aggressiveness value. It
 * moves each surviving class's weights away from that class's input and the target's weights
 * toward the target's input by the summed step. Three input forms are handled: one feature row per
 * class, one dense vector shared by all classes, and a sparse list of index-value features.
 */
package com.google.research.reflection.predictor;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

// This PAOPT kernel uses |C| different weight vectors, one per class.
public class MulticlassPAOPT extends MulticlassPA {

  MulticlassPAOPT() {
    super();
  }

  public MulticlassPAOPT(int num_classes,
                         int num_dimensions,
                         float aggressiveness) {
    super(num_classes, num_dimensions, aggressiveness);
  }

  /**
   * Builds the violation list for the per-class-row form, where class i is scored on its own row
   * inputs[i]. Each entry is normalized by the sum of the squared norms of that row and the
   * target's row, because the later update moves both weight vectors. Returns the largest hinge
   * loss 1 + score_i - score_target, or 0 when no class violates; a nonzero result is how the
   * caller knows the list is not empty.
   */
  float PrepareMargins(int target,
                       float[][] inputs,
                       Vector<NameValuePair> margins) {
    margins.clear();
    float target_class_score = Score(
        inputs[target], parameters().get(target));
    float targetL2NS = L2NormSquare(inputs[target]);
    float shared_max_margin = 0;
    float max_margin = 0;
    for (int i = 0; i < num_classes(); ++i) {
      if (i == target) {
        continue;
      }
      float score = Score(inputs[i], parameters().get(i));
      float margin = 1 + score - target_class_score;

      // Only violating classes get a margin entry.
      if (margin > 0) {
        // Example: a margin of 0.6 with squared norms 1 and 2 stores 0.6 / 3 = 0.2 for class i.
        margins.add(new NameValuePair(i, margin / (L2NormSquare(inputs[i]) + targetL2NS)));
      }
      if (margin > max_margin) {
        max_margin = margin;
      }
    }
    if (max_margin > shared_max_margin) {
      shared_max_margin = max_margin;
    }
    return shared_max_margin;
  }

  /**
   * Same as the per-row form, but every class is scored on the one shared vector, so each entry is
   * its hinge loss divided by that vector's squared norm.
   */
  float PrepareMargins(int target,
                       float[] inputs,
                       Vector<NameValuePair> margins) {
    margins.clear();
    float target_class_score = Score(inputs, parameters().get(target));
    float norm_square = L2NormSquare(inputs);
    float shared_max_margin = 0;
    float max_margin = 0;
    for (int i = 0; i < num_classes(); ++i) {
      if (i == target) {
        continue;
      }
      float score = Score(inputs, parameters().get(i));
      float margin = 1 + score - target_class_score;
      // Only violating classes get a margin entry.
      if (margin > 0) {
        margins.add(new NameValuePair(i, margin / norm_square));
      }
      if (margin > max_margin) {
        max_margin = margin;
      }
    }
    if (max_margin > shared_max_margin) {
      shared_max_margin = max_margin;
    }
    return shared_max_margin;
  }

  /**
   * Sparse form of the shared-vector case: the scores and the squared norm use only the listed
   * index-value features.
   */
  float SparsePrepareMargins(int target,
                             Vector<NameValuePair> inputs,
                             Vector<NameValuePair> margins) {
    margins.clear();
    float target_class_score = SparseScore(
        inputs, parameters().get(target));
    float norm_square = SparseL2NormSquare(inputs);
    float shared_max_margin = 0;
    float max_margin = 0;
    for (int i = 0; i < num_classes(); ++i) {
      if (i == target) {
        continue;
      }
      float score = SparseScore(inputs, parameters().get(i));
      float margin = 1 + score - target_class_score;
      // Only violating classes get a margin entry.
      if (margin > 0) {
        margins.add(new NameValuePair(i, margin / norm_square));
      }
      if (margin > max_margin) {
        max_margin = margin;
      }
    }
    if (max_margin > shared_max_margin) {
      shared_max_margin = max_margin;
    }
    return shared_max_margin;
  }

	/* (non-Javadoc)
	 * @see com.google.research.reflection.predictor.MulticlassPA#TrainOneExample(float[][], int)
	 */
	@Override
	public float TrainOneExample(float[][] inputs, int target) {
    // Per-row update. Returns the largest hinge loss measured before the update, or 0 when nothing
    // violated and no weight changed.
    CHECK_GE(target, 0);
    CHECK_LT(target, num_classes());
    Vector<NameValuePair> margins = new Vector<NameValuePair>();
    float max_margin = PrepareMargins(target, inputs, margins);
    // A nonzero maximum means at least one margin was positive, so margins holds an entry and
    // margins.get(0) below exists.
    if (max_margin != 0) {
      // Sort decending based on the scores of the margins.
      Collections.sort(margins, new Comparator<NameValuePair>() {
        @Override
        public int compare(NameValuePair o1, NameValuePair o2) {
          return Float.compare(o2.value, o1.value);
        }
      });
      float cumulative_sum = margins.get(0).value;
      int index = 1;
      int i;
      // Grows the prefix of the largest normalized losses while the next loss still exceeds
      // (prefix sum - aggressiveness) / prefix length. The first loss that fails is taken back out
      // of the sum and ends the scan, leaving index as the prefix length. Example with
      // aggressiveness 0.1 and values 0.5, 0.3, 0.05: at i = 1 the sum 0.8 gives a threshold of
      // 0.35, 0.3 fails, so index = 1 and the sum returns to 0.5.
      for (i=1; i<margins.size(); i++) {
        cumulative_sum+=margins.get(i).value;
        float threshold =
            (cumulative_sum - aggressiveness()) / (i + 1);
        if (margins.get(i).value > threshold) {
          index = i + 1;
        } else {
          cumulative_sum -= margins.get(i).value;
          break;
        }
      }
      // theta is cut from each kept loss so the steps sum to the aggressiveness; in the example
      // theta = (0.5 - 0.1) / 1 = 0.4. If the losses already sum below it, as with 0.05 and 0.03,
      // theta would be -0.01 and is clamped to 0, so the full losses are used.
      float theta = (cumulative_sum - aggressiveness())/index;
      if (theta < 0) {
        theta = 0;
      }
      // Update all the weight vectors for violating classes.
      float cum_alpha = 0;
      for (i=0; i<margins.size(); ++i) {
        // The pair's value is overwritten with its step alpha = loss - theta, and only positive
        // steps move weights. In the first example only the 0.5 class moves, by 0.1.
        margins.get(i).value -= theta;
        if (margins.get(i).value > 0) {
          cum_alpha += margins.get(i).value;
          // Class i's weights move against its own row, over the length of the target's row.
          for (int j = 0; j < inputs[target].length; ++j) {
            float v = parameters().get(margins.get(i).index).get(j);
            v -= inputs[margins.get(i).index][j] * margins.get(i).value;
            parameters().get(margins.get(i).index).set(j, v);
          }
        }
      }
      // The target's weights gain its row times the sum of all steps, matching what was taken from
      // the other classes.
      for (int j = 0; j < inputs[target].length; ++j) {
        float v = parameters().get(target).get(j);
        v += inputs[target][j] * cum_alpha;
        parameters().get(target).set(j, v);
      }
      return max_margin;
    }
    return 0;
	}

	/* (non-Javadoc)
	 * @see com.google.research.reflection.predictor.MulticlassPA#TrainOneExample(float[], int)
	 */
	@Override
	public float TrainOneExample(float[] inputs, int target) {
    // Same update as the per-row form, but with one shared vector, so every moved class and the
    // target shift along the same input.
    CHECK_GE(target, 0);
    CHECK_LT(target, num_classes());
    Vector<NameValuePair> margins = new Vector<NameValuePair>();
    float max_margin = PrepareMargins(target, inputs, margins);
    if (max_margin != 0) {
      // Sort decending based on the scores of the margins.
      Collections.sort(margins, new Comparator<NameValuePair>() {
        @Override
        public int compare(NameValuePair o1, NameValuePair o2) {
          return Float.compare(o2.value, o1.value);
        }
      });
      float cumulative_sum = margins.get(0).value;
      int index = 1;
      int i;
      for (i=1; i<margins.size(); i++) {
        cumulative_sum+=margins.get(i).value;
        float threshold =
            (cumulative_sum - aggressiveness()) / (i + 1);
        if (margins.get(i).value > threshold) {
          index = i + 1;
        } else {
          cumulative_sum -= margins.get(i).value;
          break;
        }
      }
      float theta = (cumulative_sum - aggressiveness())/index;
      if (theta < 0) {
        theta = 0;
      }
      // Update all the weight vectors for violating classes.
      float cum_alpha = 0;
      for (i=0; i<margins.size(); ++i) {
        margins.get(i).value -= theta;
        if (margins.get(i).value > 0) {
          cum_alpha += margins.get(i).value;
          for (int j = 0; j < inputs.length; ++j) {
            float v = parameters().get(margins.get(i).index).get(j);
            v -= margins.get(i).value * inputs[j];
            parameters().get(margins.get(i).index).set(j, v);
          }
        }
      }
      for (int j = 0; j < inputs.length; ++j) {
        float v = parameters().get(target).get(j);
        v += inputs[j] * cum_alpha;
        parameters().get(target).set(j, v);
      }
      return max_margin;
    }
    return 0;
	}

	/* (non-Javadoc)
	 * @see com.google.research.reflection.predictor.MulticlassPA#SparseTrainOneExample(java.util.Vector, int)
	 */
	@Override
	float SparseTrainOneExample(Vector<NameValuePair> inputs, int target) {
    // Same update for sparse features.
    Vector<NameValuePair> margins = new Vector<NameValuePair>();
    float max_margin = SparsePrepareMargins(target, inputs, margins);
    if (max_margin != 0) {
      // Sort decending based on the scores of the margins.
      Collections.sort(margins, new Comparator<NameValuePair>() {
        @Override
        public int compare(NameValuePair o1, NameValuePair o2) {
          return Float.compare(o2.value, o1.value);
        }
      });
      float cumulative_sum = margins.get(0).value;
      int index = 1;
      int i;
      for (i=1; i<margins.size(); i++) {
        cumulative_sum+=margins.get(i).value;
        float threshold =
            (cumulative_sum - aggressiveness()) / (i + 1);
        if (margins.get(i).value > threshold) {
          index = i + 1;
        } else {
          cumulative_sum -= margins.get(i).value;
          break;
        }
      }
      float theta = (cumulative_sum - aggressiveness())/index;
      if (theta < 0) {
        theta = 0;
      }
      // Update all the weight vectors for violating classes.
      float cum_alpha = 0;
      for (i=0; i<margins.size(); ++i) {
        margins.get(i).value -= theta;
        if (margins.get(i).value > 0) {
          cum_alpha += margins.get(i).value;
          // Only the weight positions named by the sparse input are read and written.
          for (int j = 0; j < inputs.size(); ++j) {
            float v = parameters().get(margins.get(i).index).get(inputs.get(j).index);
            v -= inputs.get(j).value * margins.get(i).value;
            parameters().get(margins.get(i).index).set(inputs.get(j).index, v);
          }
        }
      }
      for (int j = 0; j < inputs.size(); ++j) {
        float v = parameters().get(target).get(inputs.get(j).index);
        v += inputs.get(j).value * cum_alpha;
        parameters().get(target).set(inputs.get(j).index, v);
      }
      return max_margin;
    }
    return 0;
	}
}
