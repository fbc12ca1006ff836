package com.google.android.libraries.handwriting.base;

/**
 * The candidate answers of a recognition, best first, with their scores.
 */
public class RecognitionResult {
  public final String[] answers;
  public final float[] scores;

  public RecognitionResult(String[] answers, float[] scores) {
    this.answers = answers;
    this.scores = scores;
  }
}
