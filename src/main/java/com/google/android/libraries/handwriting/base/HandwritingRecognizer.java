package com.google.android.libraries.handwriting.base;

/** Base class for handwriting recognizers, optionally chained to a secondary recognizer. */
public abstract class HandwritingRecognizer {

  public interface CancelStruct {
    /**
     * Shared instance for callers that never cancel.
     */
    CancelStruct UNCANCELABLE = new CancelStruct() {
      @Override
      public boolean isCanceled() {
        return false;
      }
    };
    boolean isCanceled();
  }

  public abstract RecognitionResult recognize(final StrokeList strokeList,
      CancelStruct cancelStruct) throws RecognitionFailedException;

  /**
   * The native-handle methods below are defaults that do nothing: handles and lattices are 0,
   * decode gives null.
   */
  public long startRecognition(
          int writingGuideWidth, int writingGuideHeight, String preContext, boolean enablePreSpace) {
    return 0L;
  }

  public void finalizeRecognition(long immutableResultNativePointer) {
    // Do nothing
  }

  public long getLattice(long immutableResultNativePointer) {
    return 0L;  // not supported
  }

  public long getLatticeInterface(long immutableResultNativePointer) {
    return 0L;
  }

  public RecognitionResult decode(long immutableResultNativePointer) {
    return null;  // not supported
  }

  public void addStroke(long immutableResultNativePointer, Stroke stroke) {}

  public String feedback(String correctString, StrokeList strokeList,
      String recognizerName, String feedbackData) throws SendingFeedbackFailedException {
    // Forwards only when a secondary exists and this recognizer, not the secondary, is sending
    // feedback. The forwarded name gains a "datacollector_" prefix; otherwise the result is an
    // empty string.
    return hasSecondaryRecognizer() && isSendingFeedback() ?
           secondaryRecognizer.feedback(correctString, strokeList, "datacollector_"+recognizerName, feedbackData) :
           "";
  }

  public String feedback(String correctString, String resultId,
      String recognizerName, String feedbackData) throws SendingFeedbackFailedException {
    // Same gate as above, but the recognizer name is forwarded unchanged.
    return hasSecondaryRecognizer() && isSendingFeedback() ?
           secondaryRecognizer.feedback(correctString, resultId, recognizerName, feedbackData) :
           "";
  }

  public boolean hasSecondaryRecognizer() {
    return secondaryRecognizer != null;
  }

  /** Returns true if and only if this recognizer sends data. */
  public abstract boolean isCloudRecognizer();
  /** Returns true if and only if this recognizer is sending feedback, e.g. data collection. */
  public abstract boolean isSendingFeedback();
  /** Instructs this recognizer to start or stop sending feedback, e.g. data collection. */
  public abstract void setSendingFeedback(boolean sendingFeedback);

  public void setSecondaryRecognizer(HandwritingRecognizer secondary) {
    this.secondaryRecognizer = secondary;
  }

  public HandwritingRecognizer getSecondaryRecognizer() {
    return secondaryRecognizer;
  }

  /** Returns the settings of the recognizer. */
  public abstract HandwritingRecognizerSettings getSettings();

    /**
     * Null means no chain; the factory sets it from spec.secondaryRecognizer.
     */
    protected HandwritingRecognizer secondaryRecognizer = null;

  /** Exception thrown when handwriting recognition failed. */
  public static class RecognitionFailedException extends Exception {
    public final Exception e;
    public final String s;

    /**
     * Message and cause live only in the public fields; the Exception superclass gets neither, so
     * getMessage and getCause do not return them.
     */
    public RecognitionFailedException(String s, Exception e) {
      this.e = e;
      this.s = s;
    }
  }

  /** Exception thrown when sending feeback failed. */
  public static class SendingFeedbackFailedException extends Exception {
    public final Exception e;
    public final String s;

    public SendingFeedbackFailedException(String s, Exception e) {
      this.e = e;
      this.s = s;
    }
  }

  /** The struct class that contains recognizer settings. */
  public static class HandwritingRecognizerSettings {
    /**
     * Defaults used until setSettingsFromSpec overwrites the fields that the spec sets.
     */
    public String language = "en";
    public String clientName = "unset";
    public int clientVersion;
    public String deviceName;
    public int deviceVersion;
    public int verbosity;
    public boolean useSpaces;
    public int maxRequestsInParallel;
    public int timeoutBeforeNextRequest;
    @Override
    public String toString() {
        return String.format("lang:%s client:%s:%d device:%s:%d v:%d space:%b maxParallel:%d timeout:%d",
                    language, clientName, clientVersion, deviceName,
                        deviceVersion, verbosity, useSpaces, maxRequestsInParallel, timeoutBeforeNextRequest);
    }
  }
}
