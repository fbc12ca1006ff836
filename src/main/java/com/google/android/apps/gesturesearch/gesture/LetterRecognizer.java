package com.google.android.apps.gesturesearch.gesture;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.android.apps.gesturesearch.R;
import com.google.research.ic.gesture.GestureUtils;
import com.google.research.ic.gesture.TouchGesture;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class performs the letter recognition via a neural net whose parameters
 * are externally trained and provided via a resource in the Android apk.
 */
@SuppressWarnings("boxing")
public class LetterRecognizer {
  private static final String LOG_TAG = "LetterRecognizer";

  /** Buffer size used to load resource data when creating recognizer. */
  private static final int IO_BUFFER_SIZE = 256 * 1024;

  /*
   * Comparator, needed to order the results of the recognition.
   */
  private static Comparator<LetterRecognition> mComparator =
      new Comparator<LetterRecognition>() {
        // The arguments are swapped so the highest score sorts first.
        public int compare(LetterRecognition prediction1,
            LetterRecognition prediction2) {
          // orders the predictions by descending score
          return Float.compare(prediction2.score, prediction1.score);
        }
      };

  private char[] targetLetters;

  private SigmoidUnit[] hiddenLayer;

  private SigmoidUnit[] outputLayer;

  /**
   * Create a {@link LetterRecognizer} from a resource for the provided
   * locale.
   *
   * @param context the context to be used to locate the resource.
   * @param locale the language we want to get the recognizer for.
   * @return the letter recognizer loaded from resource, {@code null} if
   *         could not load data from resource or performs character
   *         recognition for the supplied locale is unsupported.
   */
  public static LetterRecognizer getLetterRecognizer(
      Context context,
      Locale locale) {
    // Only the language code is compared, so any English region, such as en_GB or en_US, uses the
    // same resource.
    if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
      return createFromResource(context, R.raw.english);
    }

    // We currently do not support recognition for languages other than English.
    return null;
  }

  /**
   * inputSize is not kept. Both layer arrays hold nulls until readV1 replaces them after
   * construction.
   */
  private LetterRecognizer(int inputSize, int hiddenSize,
      char[] letters) {
    hiddenLayer = new SigmoidUnit[hiddenSize];
    targetLetters = letters;
    outputLayer = new SigmoidUnit[letters.length];
  }

  /**
   * Recognize passed in {@link TouchGesture}.
   *
   * @param touchGesture {@link TouchGesture} to recognize
   * @return recognized letters, sorted by descending score
   */
  public ArrayList<LetterRecognition> recognize(TouchGesture touchGesture) {
    float[] handwritingInput = GestureUtils.createHandwritingInput(touchGesture);
    return classify(handwritingInput);
  }

  /**
   * Returns one entry per distinct lower-cased letter, with scores scaled to sum to 1 and sorted
   * highest first.
   */
  private ArrayList<LetterRecognition> classify(
      float[] handwritingInput) {
    char[] letters = targetLetters;
    int size = letters.length;
    ArrayList<LetterRecognition> sortedLetters =
        new ArrayList<LetterRecognition>(size);

    float[] hidden = compute(hiddenLayer, handwritingInput);
    float[] output = compute(outputLayer, hidden);

    // The network output vector has one score for each target symbol; we
    // create a map which combines the scores for lower and upper case
    // instances of the same letter (we currently consider such occurrences
    // equivalent) by keeping the higher of their scores.
    HashMap<Character, Float> charsScore = new HashMap<Character, Float>();
    // Example: 'a' scoring 0.6 and 'A' scoring 0.8 merge into a single 'a' entry of 0.8.
    for (int i = 0; i < size; i++) {
      Float score = output[i];
      Character codePoint = Character.toLowerCase(letters[i]);
      Float prevScore = charsScore.get(codePoint);
      if (prevScore == null || prevScore < score) {
        charsScore.put(codePoint, score);
      }
    }

    // This computes the sum of all the scores in charsScore so that we can
    // normalize them to get the probability distribution we are looking for.
    float scoreSum = 0;
    // Example: merged scores 0.6 and 0.2 sum to 0.8, so they become 0.75 and 0.25.
    for (Float score : charsScore.values()) {
      scoreSum += score;
    }
    float invScoreSum = 1.0f / scoreSum;

    for (Map.Entry<Character, Float> entry : charsScore.entrySet()) {
      float score = entry.getValue();
      score *= invScoreSum;
      sortedLetters.add(new LetterRecognition(entry.getKey(), score));
    }

    Collections.sort(sortedLetters, mComparator);
    return sortedLetters;
  }

  /**
   * Runs one layer. Each unit sees the whole input vector and yields one value, so the result
   * length equals the number of units.
   */
  private float[] compute(SigmoidUnit[] outputUnits, float[] input) {
    float[] result = new float[outputUnits.length];
    for (int i = 0, length = outputUnits.length; i < length; i++) {
      SigmoidUnit sigmoidUnit = outputUnits[i];
      result[i] = sigmoidUnit.compute(input);
    }
    return result;
  }

  // ========================================================================
  // Loading Logic
  // ========================================================================

  /**
   * Creates a {@link LetterRecognizer} from a given resource.
   *
   * @param context context to locate a resource
   * @param resourceId id of the resource.
   * @return {@link LetterRecognizer} constructed from the specified
   *         resource. Otherwise {@code null} is returned in case we could
   *         not recognize data format in the resource.
   */
  private static LetterRecognizer createFromResource(Context context, int resourceId) {
    DataInputStream in = null;
    Resources resources = context.getResources();
    try {
      in = new DataInputStream(
          new BufferedInputStream(resources.openRawResource(resourceId), IO_BUFFER_SIZE));

      // The leading short is a format version. Any value other than 1 falls through to the null
      // return.
      switch (in.readShort()) {
        case 1:
          return readV1(in);
      }
    } catch (IOException e) {
      // Truncated or unreadable data, including an early end of stream, lands here, and the method
      // then returns null.
      Log.d(LOG_TAG, "Failed to load handwriting data:", e);
    } finally {
      // Runs on every path, including the early return from readV1, so the resource stream is
      // always closed.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          Log.e(LOG_TAG, "Could not close stream", e);
        }
      }
    }

    return null;
  }

  /**
   * Layout, big-endian as DataInputStream reads it: int input size, int hidden size, int letter
   * count, that many chars, then the weights of each hidden unit, then the weights of each output
   * unit.
   */
  public static LetterRecognizer readV1(DataInputStream in)
      throws IOException {
    int inputSize = in.readInt();
    int hiddenSize = in.readInt();

    char[] letters = new char[in.readInt()];
    for (int i = 0; i < letters.length; i++) {
      letters[i] = in.readChar();
    }

    SigmoidUnit[] hiddenLayer = new SigmoidUnit[hiddenSize];
    for (int i = 0; i < hiddenSize; i++) {
      // The extra weight per unit is the bias, read last. Example: inputSize 2 and hiddenSize 3
      // give three hidden rows of 3 floats each.
      float[] weights = new float[inputSize + 1];
      for (int j = 0; j <= inputSize; j++) {
        weights[j] = in.readFloat();
      }
      hiddenLayer[i] = new SigmoidUnit(weights);
    }

    SigmoidUnit[] outputLayer = new SigmoidUnit[letters.length];
    for (int i = 0; i < letters.length; i++) {
      // Output units take the hidden layer's values as input, so each row holds hiddenSize weights
      // plus the bias.
      float[] weights = new float[hiddenSize + 1];
      for (int j = 0; j <= hiddenSize; j++) {
        weights[j] = in.readFloat();
      }
      outputLayer[i] = new SigmoidUnit(weights);
    }

    LetterRecognizer predictor = new LetterRecognizer(inputSize,
        hiddenSize, letters);
    predictor.hiddenLayer = hiddenLayer;
    predictor.outputLayer = outputLayer;

    return predictor;
  }

  // ========================================================================
  // Inner Classes
  // ========================================================================

  private static class SigmoidUnit {
    private final float[] unitWeights;

    SigmoidUnit(float[] weights) {
      unitWeights = weights;
    }

    /**
     * Computes the activation value (output value) of the sigmoid unit
     * given the unit's weight and the values (output) of the units it is
     * connected to.
     *
     * @param input input values coming from units feeding the sigmoid
     *        unit.
     * @return output of the unit
     */
    public float compute(float[] input) {
      float sum = 0;
      int length = input.length;
      float[] localWeights = unitWeights;
      // The input length decides which weight is taken as the bias, so it must equal the weight
      // count minus one.
      for (int i = 0; i < length; i++) {
        sum += input[i] * localWeights[i];
      }

      // Add the bias term and apply the sigmoidal function to get the output:
      return 1 / (float)(1 + Math.exp(-(sum + localWeights[length])));
    }
  }
}
