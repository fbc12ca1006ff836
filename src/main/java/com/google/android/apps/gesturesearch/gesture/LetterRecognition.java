package com.google.android.apps.gesturesearch.gesture;

/**
 * This class encapsulates the result of letter recognition performed by
 * {@link LetterRecognizer}.
 */
public class LetterRecognition {

  public char letter;
  public float score;

  public LetterRecognition(char letter, float score) {
    this.letter = letter;
    this.score = score;
  }

  /**
   * Prints only the letter; the score is left out.
   */
  @Override
  public String toString() {
    return String.valueOf(letter);
  }
}
