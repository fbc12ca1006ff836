package com.google.research.ic.gesture.recognition;

public class LetterRecognition {
  /**
   * A recognized letter.
   */
  public char letter;
  /**
   * The score mapped to this prediction. The higher a score is, the closer the
   * observed instance looks like the learned training set.
   */
  public float score;

  /**
   * Create a new prediction with the specified letter and score
   *
   * @param character The character
   * @param score     The character's score
   */
  public LetterRecognition(char character, float score) {
    // When built by LetterRecognizer.classify the letter is always lowercase.
    this.letter = character;
    this.score = score;
  }

  /**
   * Pretty string output
   *
   * @return The recognized letter as string
   */
  @Override
  public String toString() {
    // The letter as a one-character string.
    return String.valueOf(letter);
  }
}
