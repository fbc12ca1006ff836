package com.google.android.libraries.handwriting.classifiers;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.google.android.libraries.handwriting.base.HandwritingRecognizer;
import com.google.android.libraries.handwriting.base.RecognitionResult;
import com.google.android.libraries.handwriting.base.StrokeList;
import com.google.android.libraries.handwriting.base.Util;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public class SingleCharRecognizerJNI extends HandwritingRecognizer {
  protected final SingleCharacterRecognizerSettings settings;

  private final long storage;
  private final static String TAG = "SingleCharacterRecognizerJNI";

  /**
   * Create and initialize a JNI SingleCharRecognizer.
   * @param settings Settings for the recognizer.
   * @param context Context might be required for some resources.
   * @throws IOException If there's an error opening the inkreader or model file.
   */
  public SingleCharRecognizerJNI(SingleCharacterRecognizerSettings settings, Context context) throws IOException {
    this.settings = settings;

    // A non-empty recognizerFile takes precedence. The inkreader, model and classifierType
    // settings are then ignored, and JNI logging is never enabled on this path.
    if (settings.recognizerFile != null && settings.recognizerFile.length() > 0) {
      String filename = Util.maybeMakeFilenameFromUrl(context, settings.recognizerFile);
      // http: and assets: URLs become a hashed private file name. Nothing here fetches or copies
      // the file, so it must already exist.
      storage = initJNIFromFile(filename);
    } else {
      InputStream inkReaderStream = Util.openStream(settings.inkreader, context);
      byte[] inkreaderBytes = Util.bytesFromStream(inkReaderStream);

      // A non-loglin type is only logged, and initialization continues with the given model bytes.
      if (!settings.classifierType.contentEquals("loglin")) {
        Log.e(TAG, "JNI classifier currently only knows loglin");
      }

      InputStream modelStream = Util.openStream(settings.model, context);
      byte[] smallloglinBytes = Util.bytesFromStream(modelStream);

      storage = initJNI(inkreaderBytes, smallloglinBytes, settings.numResults);

      if (settings.verbosity > 5) {
        Log.i(TAG, "verbosity > 5 => enabling JNI logging to /sdcard/");
        // The log directory is fixed here, whatever the settings say.
        enableJniLogging(storage, "/sdcard");
      }
    }
  }

  /**
   * Create and initialize a JNI SingleCharRecognizer.
   * @param settings Settings for the recognizer.
   * @param bundle An AssetFileDescriptor holding a recognizer bundle.
   */
  public SingleCharRecognizerJNI(SingleCharacterRecognizerSettings settings, AssetFileDescriptor bundle) {
    this.settings = settings;

    FileDescriptor fd = null;
    long offset = 0;
    long length = 0;

    // A null bundle passes a null descriptor with offset 0 and length 0 to the native side.
    if (bundle != null) {
      fd = bundle.getFileDescriptor();
      offset = bundle.getStartOffset();
      length = bundle.getLength();
    }

    storage = initJNIFromFD(fd, offset, length);

    if (settings.verbosity > 5) {
      Log.i(TAG, "verbosity > 5 => enabling JNI logging to /sdcard/");
      enableJniLogging(storage, "/sdcard");
    }
  }

  /**
   * Create and initialize a JNI SingleCharRecognizer using an inkreader config file
   * and a model file.
   * @param inkReaderStream InputStream containing the inkreader config.
   * @param modelStream InputStream containing the model.
   * @param modelStreamLength Length of the model stream.
   * @param classifierType String describing the model type.
   * @param numResults Maximum number of results to return.
   * @throws IOException if an exception occurs while reading the input files.
   */
  public SingleCharRecognizerJNI(InputStream inkReaderStream, InputStream modelStream,
      long modelStreamLength, String classifierType, int numResults) throws IOException {
    // These settings are built locally, so the verbosity check below sees only the default value
    // of SingleCharacterRecognizerSettings.
    settings = new SingleCharacterRecognizerSettings();
    settings.numResults = numResults;
    settings.classifierType = classifierType;
    settings.model = "from stream";
    settings.inkreader = "from stream";

    byte[] inkreaderBytes = Util.bytesFromStream(inkReaderStream);

    if (!classifierType.contentEquals("loglin")) {
      Log.e(TAG, "JNI classifier currently only knows loglin");
    }

    byte[] smallloglinBytes = Util.bytesFromStream(modelStream);
    storage = initJNI(inkreaderBytes, smallloglinBytes, numResults);

    if (settings.verbosity > 5) {
      Log.i(TAG, "verbosity > 5 => enabling JNI logging to /sdcard/");
      enableJniLogging(storage, "/sdcard");
    }
  }

  /**
   * The native handle is released only when this object is finalized. No other method here calls
   * deinitJNI.
   */
  @Override
  protected void finalize() throws Throwable {
    deinitJNI(storage);
  }

  /**
   * Recognize a handwriting sample.
   * @param input The input to analyze
   * @param cancel The cancellation structure (currently ignored)
   * @return RecognitionResult the candidate answers and their scores
   */
  @Override
  public RecognitionResult recognize(StrokeList input,
                                     CancelStruct cancel) {
    long starttime = System.currentTimeMillis();

    float data[][][] = JNIHelpers.strokesAsFloatArray(input);
    // A numResults of 0 gives 20 score slots. The array is sized before the native call fills it.
    float scores[] = new float[settings.numResults == 0 ? 20 : settings.numResults];

    long copied = System.currentTimeMillis();
    String[] answers = recognizeJNI(
        storage, data, input.getWritingGuideWidth(), input.getWritingGuideHeight(), scores);

    // This writes into the settings object held since construction, which may be the caller's own.
    // Later calls then allocate at least as many score slots as the largest answer count seen so
    // far.
    if (answers.length > settings.numResults) {
      settings.numResults = answers.length;
    }

    long recognized = System.currentTimeMillis();
    // "Copy" is the stroke-to-array conversion time, and "Recognize" is the native call time, both
    // in milliseconds.
    Log.i(TAG, String.format("Copy: %d   Recognize: %d   Total: %d",
          copied - starttime,
          recognized - copied,
          recognized - starttime));

    return new RecognitionResult(answers, scores);
  }

  @Override
  public boolean isCloudRecognizer() {
    return false;
  }

  private boolean sendingFeedback = true;

  @Override
  public void setSendingFeedback(boolean enable) {
    sendingFeedback = enable;
  }

  @Override
  public boolean isSendingFeedback() {
    // Feedback is reported only when it is enabled and a secondary recognizer exists. The default
    // of true alone is not enough.
    return sendingFeedback && hasSecondaryRecognizer();
  }

  /**
   * Perform a direct comparison between input and the requested candidate
   * classes. This is useful for gesture search scenarios.
   *
   * @param input Input to analyze
   * @param cancel Cancellation structure (currently ignored)
   * @param candidates Candidate classes to search within
   * @param scores Scores for each of the candidates (to be filled)
   * @param returnProbabilities Whether the scores should be returned as probabilities
   */
  public void gestureSearch(StrokeList input,
                            CancelStruct cancel,
                            String[] candidates,
                            float[] scores,
                            boolean returnProbabilities) {
    long starttime = System.currentTimeMillis();

    float data[][][] = JNIHelpers.strokesAsFloatArray(input);

    long copied = System.currentTimeMillis();
    // Results come back only through the caller's scores array, which is filled in place.
    gestureSearchJNI(storage, data, input.getWritingGuideWidth(), input.getWritingGuideHeight(),
        candidates, scores, returnProbabilities);

    long recognized = System.currentTimeMillis();
    Log.i(TAG, String.format("Copy: %d   Recognize: %d   Total: %d",
          copied - starttime,
          recognized - copied,
          recognized - starttime));
  }

  /*
   * Return a list of all supported classes as exposed by the underlying model.
   * @return String[] List of supported classes.
   */
  public String[] supportedClasses() {
    return supportedClassesJNI(storage);
  }

  /*
   * Configure and initialize the model.
   * @return long Handle to the model.
   */
  protected native long initJNIFromFD(
      FileDescriptor inkreaderStream,
      long inkreaderOffest,
      long inkreaderSize);
  protected native long initJNIFromFile(String inkreaderFile);
  private native long initJNI(byte[] inkreaderData,
                              byte[] modelData,
                              int numResults);

  /**
   * Release the model handle when done with it.
   * @param storage Model handle returned by initJNI.
   */
  private native void deinitJNI(long storage);

  /**
   * Perform recognition using the current model.
   * @param storage Model handle returned by initJNI.
   * @param data Stroke data to analyze.
   * @param width Canvas width.
   * @param height Canvas height.
   * @param scores Resulting scores for each candidate.
   * @return String[] List of recognized candidates.
   */
  private native String[] recognizeJNI(long storage,
                                       float[][][] data,
                                       int width,
                                       int height,
                                       float[] scores);

  /**
   * Calculate the score for a set of candidates.
   * @param storage Model handle returned by initJNI.
   * @param data Stroke data to analyze.
   * @param width Canvas width.
   * @param height Canvas height.
   * @param candidates Candidates to score.
   * @param scores Resulting scores for each candidate.
   * @param returnProbabilities Whether the scores should be returned as probabilities.
   */
  private native void gestureSearchJNI(long storage,
                                       float[][][] data,
                                       int width,
                                       int height,
                                       String[] candidates,
                                       float[] scores,
                                       boolean returnProbabilities);

  /**
   * Return a list of supported classes by the given model.
   * @param storage Model handle returned by initJNI.
   * @return String[] List of supported classes.
   */
  private native String[] supportedClassesJNI(long storage);

  /**
   * Enable JNI logging
   * @param storage Model handle returned by initJNI.
   * @param path Folder to put log files in.
   */
  public native void enableJniLogging(long storage, String path);

  /**
   * Disable JNI logging
   * @param storage Model handle returned by initJNI.
   */
  public native void disableJniLogging(long storage);

  @Override
  public HandwritingRecognizerSettings getSettings() {
    // This returns the live settings object, including any numResults changes made by recognize.
    return settings;
  }
}
