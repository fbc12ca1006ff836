package com.google.android.apps.gesturesearch.gesture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class represents the result produced by {@link LetterRecognizer}.
 */
public class Observation {
  // Initial capacity of the probability distribution.
  static final int DISTRIBUTION_SIZE = 37;

  // Minimum score for a letter to be prioritized.
  private static final float LETTER_PRIORITY_THRESHOLD = 0.01f;

  /**
   * Probability distribution over symbols (digits and letters).
   */
  public HashMap<Character, Float> probabilities =
      new HashMap<Character, Float>(Observation.DISTRIBUTION_SIZE);

  public HashMap<Character, Float> prioritizedProbabilities;

  /**
   * Constructor.
   */
  public Observation() {
  }

  /**
   * Copy constructor for an existing distribution over symbols (set of
   * probabilities) using a threshold.
   *
   * @param distribution the existing distribution
   * @param threshold scores below that value in the supplied distribution will
   *        not be considered
   */
  public Observation(Observation distribution, float threshold) {
    // Builds a new map rather than changing the source, which is left untouched. The threshold is
    // inclusive. Example: a 0.5, b 0.3, c 0.2 with threshold 0.25 give a 0.625 and b 0.375.
    HashMap<Character, Float> distributionProbabilities =
        new HashMap<Character, Float>();
    float scoreSum = 0;
    for (Map.Entry<Character, Float> entry
        : distribution.probabilities.entrySet()) {
      Float value = entry.getValue();
      if (value >= threshold) {
        scoreSum += value;
        distributionProbabilities.put(entry.getKey(), value);
      }
    }

    // If nothing passes the threshold, the map is empty and the infinite inverse is never applied.
    float inverseScoreSum = 1 / scoreSum;
    for (Map.Entry<Character, Float> entry
        : distributionProbabilities.entrySet()) {
      entry.setValue(entry.getValue() * inverseScoreSum);
    }
    probabilities = distributionProbabilities;
  }

  /**
   * Constructor using a {@link LetterRecognition} for each observation and a
   * threshold. This constructor will build an actual distribution.
   *
   * @param distribution the distribution produced by the letter recognizer
   * @param threshold scores below that value in the supplied distribution will
   *        not be considered
   * @param usePriorities whether to also build the prioritized probabilities
   */
  public Observation(ArrayList<LetterRecognition> distribution, float threshold,
      boolean usePriorities) {
    // Both threshold and LETTER_PRIORITY_THRESHOLD are compared against the raw recognizer scores,
    // before normalization.
    int distributionSize = distribution.size();
    float scoreSum = 0;
    HashMap<Character, Float> distributionProbabilities =
        new HashMap<Character, Float>(Observation.DISTRIBUTION_SIZE);
    ArrayList<Character> sortedLetters = new ArrayList<Character>();
    ArrayList<Float> sortedScores = new ArrayList<Float>();
    for (int i = 0; i < distributionSize; i++) {
      LetterRecognition letter = distribution.get(i);
      float score = letter.score;
      if (score >= threshold) {
        scoreSum += score;
        distributionProbabilities.put(letter.letter, score);

        if (usePriorities && score >= LETTER_PRIORITY_THRESHOLD) {
          sortedLetters.add(letter.letter);
          sortedScores.add(score);
        }
      }
    }

    float inverseScoreSum = 1.0f / scoreSum;
    for (Map.Entry<Character, Float> entry
        : distributionProbabilities.entrySet()) {
      entry.setValue(entry.getValue() * inverseScoreSum);
    }

    // Must be assigned before the sort below, because the comparator reads probabilities.
    probabilities = distributionProbabilities;

    if (usePriorities) {
      // prioritizedProbabilities is set only here, so it stays null when usePriorities is false.
      HashMap<Character, Float> distributionPriorityProbabilities =
          (HashMap<Character, Float>)distributionProbabilities.clone();
      distributionPriorityProbabilities.putAll(distributionProbabilities);

      Collections.sort(sortedScores);
      // Digits come first, then letters; each group by ascending probability.
      Collections.sort(sortedLetters, new Comparator<Character>() {
        @SuppressWarnings("boxing")
        public int compare(Character object1, Character object2) {
          if (Character.isDigit(object1)) {
            if (!Character.isDigit(object2)) {
              return -1;
            }
          } else {
            if (!Character.isDigit(object2)) {
              return Float.compare(probabilities.get(object1),
                                   probabilities.get(object2));
            } else {
              return 1;
            }
          }
          return Float.compare(probabilities.get(object1),
                               probabilities.get(object2));
        }
      });

      // Pairs the i-th letter in comparator order with the i-th smallest raw score. These raw
      // values replace the normalized ones for those letters only; the other letters keep their
      // normalized values.
      for (int i = 0, length = sortedLetters.size(); i < length; i++) {
        distributionPriorityProbabilities.put(
            sortedLetters.get(i),
            sortedScores.get(i));
      }
      prioritizedProbabilities = distributionPriorityProbabilities;
    }
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    HashMap<Character, Float> currentProbabilities = probabilities;
    Set<Map.Entry<Character, Float>> entrySet = currentProbabilities.entrySet();
    for (Map.Entry<Character, Float> entry : entrySet) {
      builder.append(entry.getKey());
      builder.append(" = ");
      builder.append(entry.getValue());
      builder.append("\n");
    }

    return builder.toString();
  }
}
