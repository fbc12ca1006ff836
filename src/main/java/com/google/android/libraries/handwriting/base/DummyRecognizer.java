/*
 * Stands in as a recognizer that recognizes nothing: recognize always returns null, it reports no
 * cloud use and no feedback, and it ignores feedback toggles. It has the spec-taking constructor
 * that the reflective factory looks up.
 */
package com.google.android.libraries.handwriting.base;

import com.google.research.handwriting.proto.OnDeviceSpecs;

/**
 * Dummy Recognizer that returns null.
 */

public class DummyRecognizer extends HandwritingRecognizer {

  /**
   * This settings object is static, so every instance returns the same one, and a change made
   * through getSettings is seen by all of them.
   */
  private static final HandwritingRecognizerSettings settings =
      new HandwritingRecognizerSettings();

  public DummyRecognizer() {
    this(null);
  }

  /**
   * The spec is ignored.
   */
  public DummyRecognizer(OnDeviceSpecs.HandwritingRecognizerSpec spec) {
  }

  @Override
  public RecognitionResult recognize(StrokeList strokes, CancelStruct cancelStruct) {
    return null;
  }

  @Override
  public boolean isCloudRecognizer() {
    return false;
  }

  @Override
  public boolean isSendingFeedback() {
    return false;
  }

  @Override
  public void setSendingFeedback(boolean sendingFeedback) {}

  @Override
  public HandwritingRecognizerSettings getSettings() {
    return settings;
  }
}
