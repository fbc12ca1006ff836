package com.google.research.ic.gesture.recognition;

import com.google.research.ic.gesture.GestureUtils;
import com.google.research.ic.gesture.TouchGesture;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A neural network based classifier for visual gesture recognition.
 *
 */
public class LetterRecognizer {
  /**
   * Arguments are swapped so sorting puts the highest score first.
   */
  private static Comparator<LetterRecognition> mComparator = new Comparator<LetterRecognition>() {
    @Override
    public int compare(LetterRecognition prediction1, LetterRecognition prediction2) {
      return Float.compare(prediction2.score, prediction1.score);
    }
  };

  private int patchSize;
  private SigmoidUnit[] hiddenLayer;
  private char[] targetLetters;
  private SigmoidUnit[] outputLayer;

  /**
   * Private constructor that is used to initialize the neural network based
   * classifier with some initialization parameters.
   *
   * @param numOfInput number of input units.
   * @param numOfHidden number of hidden units.
   * @param letters the classification labels.
   */
  private LetterRecognizer(int numOfInput, int numOfHidden, char[] letters) {
    // Inputs are taken as a square patch: 256 inputs give 16, while 250 truncate to 15.
    patchSize = (int) Math.sqrt(numOfInput);
    hiddenLayer = new SigmoidUnit[numOfHidden];
    targetLetters = letters;
    // Sized to the labels; the arrays are replaced by the ones read in read().
    outputLayer = new SigmoidUnit[letters.length];
  }

  /**
   * Identifies the set of the most likely letters matching the given
   * gesture.
   *
   * @param gesture gesture to predict.
   * @return the most likely letters, best first.
   */
  public ArrayList<LetterRecognition> recognize(TouchGesture gesture) {
    // preprocess the gesture
    float[] input = GestureUtils.createHandwritingInput(gesture);
    // classify the preprocessed gesture
    return classify(input);
  }

  /**
   * Returns the letters for the given input based on the learnt model,
   * sorted by descending score.
   *
   * @param sample
   * @return An arraylist of letter predictions base and score.
   */
  private ArrayList<LetterRecognition> classify(float[] sample) {
    final char[] letters = targetLetters;
    final int count = letters.length;
    final ArrayList<LetterRecognition> list = new ArrayList<LetterRecognition>(count);

    // Find the output of the hidden layers
    float[] hidden = compute(hiddenLayer, sample);
    // Find the output of the output layer
    float[] y = compute(outputLayer, hidden);

    // Keep the highest score for each lowercase letter.
    HashMap<Character, Float> charsScore = new HashMap<Character, Float>();
    // Several outputs may share a letter ignoring case; the highest wins: 'A' at 0.3 and 'a' at
    // 0.7 give 'a' at 0.7.
    for (int i = 0; i < count; i++) {
      Float score = y[i];
      Character classLabel = Character.toLowerCase(letters[i]);
      Float lastScore = charsScore.get(classLabel);
      if (lastScore == null || lastScore < score) {
        charsScore.put(classLabel, score);
      }
    }

    float scoreSum = 0;
    for (Float score : charsScore.values()) {
      scoreSum += score;
    }

    // map the score to the [0...1] interval
    for (Map.Entry<Character, Float> entry : charsScore.entrySet()) {
      // Scores are divided by their sum so they add up to 1: 0.9 and 0.3 become 0.75 and 0.25. If
      // every output is 0, each score is NaN.
      float score = entry.getValue() / scoreSum;
      list.add(new LetterRecognition(entry.getKey(), score));
    }

    Collections.sort(list, mComparator);

    return list;
  }

  /**
   * Find the output of the given sigmoid units.
   *
   * @param layer layer of units.
   * @param input input to compute the output using the given layer of units.
   * @return the output of the given layer.
   */
  private float[] compute(SigmoidUnit[] layer, float[] input) {
    float[] result = new float[layer.length];
    for (int i = 0, count = layer.length; i < count; i++) {
      // Every unit receives the full input vector of the previous layer.
      result[i] = layer[i].compute(input);
    }
    return result;
  }

  /**
   * Create a new classifier from the given model.
   *
   * @param in stream providing access to data of the model of the classifier.
   * @return a new character based neural network classifier created using the
   * given model.
   * @throws IOException if unable to read any part of the classifier
   * configuration data.
   */
  public static LetterRecognizer read(DataInputStream in) throws IOException {
    // read network properties.
    int ninputs = in.readInt();
    // Stream layout: three ints (inputs, hidden, outputs), then one char per output, then hidden
    // weights, then output weights; a short stream throws EOFException.
    int nhiddens = in.readInt();
    int noutputs = in.readInt();

    // read classes.
    char[] letters = new char[noutputs];
    for (int i = 0; i < letters.length; i++) {
      letters[i] = in.readChar();
    }

    // read hidden layer weights.
    SigmoidUnit[] hiddenLayer = new SigmoidUnit[nhiddens];
    for (int i = 0; i < nhiddens; i++) {
      // One weight per input plus the bias, which is stored last.
      float[] weights = new float[ninputs + 1];
      for (int w = 0; w <= ninputs; w++) {
        weights[w] = in.readFloat();
      }
      hiddenLayer[i] = new SigmoidUnit(weights);
    }

    // read output weights.
    SigmoidUnit[] outputLayer = new SigmoidUnit[noutputs];
    for (int i = 0; i < noutputs; i++) {
      // One weight per hidden unit plus the bias, stored last.
      float[] weights = new float[nhiddens + 1];
      for (int h = 0; h <= nhiddens; h++) {
        weights[h] = in.readFloat();
      }
      outputLayer[i] = new SigmoidUnit(weights);
    }

    // create instance of classifier.
    LetterRecognizer classifier = new LetterRecognizer(ninputs, nhiddens, letters);

    // set classifier weights.
    classifier.hiddenLayer = hiddenLayer;
    // These replace the arrays allocated empty by the constructor.
    classifier.outputLayer = outputLayer;

    return classifier;
  }

  /**
   * A unit of neural network based on a sigmoid activation function.
   */
  static class SigmoidUnit {
    private final float[] unitWeights;

    /**
     * Create an instance of sigmoid unit given the weights, with the bias
     * weight as the last element.
     *
     * @param w weights for this unit, bias weight last
     */
    SigmoidUnit(float[] w) {
      unitWeights = w;
    }

    /**
     * Evaluate the output of this unit for the given input data.
     *
     * @param input input values
     * @return the output of this sigmoid unit.
     */
    public float compute(float[] input) {
      float sum = 0;

      // The input length must be one less than the weight count; the weight at index n is used as
      // the bias.
      int n = input.length;
      // weights include a bias weight, which is the last element
      float[] weights = unitWeights;

      // compute the weighted sum of input.
      for (int i = 0; i < n; i++) {
        // Weighted sum before the bias; a sum of 0 gives an output of exactly 0.5.
        sum += input[i] * weights[i];
      }
      // Add the bias weight.
      sum += weights[n];

      // compute the output using the sigmoid activation function.
      return 1.0f / (float) (1.0 + Math.exp(-sum));
    }
  }
}
