package com.google.android.libraries.handwriting.classifiers;

import com.google.android.libraries.handwriting.base.HandwritingRecognizer;

/**
 * Settings of a single character recognizer: its classifier, model and ink reader.
 */
public class SingleCharacterRecognizerSettings
    extends HandwritingRecognizer.HandwritingRecognizerSettings {
  public String classifierType = "loglin";
  public String model;
  public String inkreader;
  public String recognizerFile;
  public int numResults;
}
