/*
 * Wraps a native single-character handwriting recognizer, loaded through JNI, that scores a touch
 * gesture against a caller-supplied vocabulary, plus a cloud recognizer that only sends labelled
 * gestures as feedback. All state is static, and createRecognizer must run before contains,
 * recognize or the set* methods that reach recognizer. Gestures are turned into stroke lists that
 * are cached by gesture ID and shared by recognize and the background feedback task. A search in
 * progress is stopped by setCancel, which flips a flag the native search polls.
 */
package com.google.android.apps.gesturesearch.gesture;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseIntArray;

import com.google.android.libraries.handwriting.base.HandwritingRecognizer;
import com.google.android.libraries.handwriting.base.Stroke;
import com.google.android.libraries.handwriting.base.StrokeList;
import com.google.android.libraries.handwriting.classifiers.JNIHelpers;
import com.google.android.libraries.handwriting.classifiers.SingleCharRecognizerJNI;
import com.google.android.libraries.handwriting.classifiers.SingleCharacterRecognizerSettings;
import com.google.android.libraries.handwriting.networkrecognizer.CloudRecognizer;
import com.google.android.libraries.handwriting.networkrecognizer.HandwritingHttpClient;
import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.TouchStroke;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Handwriting classifier that supports ALL characters.
 */
public class UniversalCharacterRecognizer {

  // Configurations of character recognizer for all symbols.
  private static final SingleCharacterRecognizerSettings UNIVERSAL_LOGLIN =
      new SingleCharacterRecognizerSettings();

  /**
   * Settings for the feedback-only cloud recognizer; setFeedbackUrl writes here, and the
   * recognizer is built from them on the first feedback call.
   */
  private static final CloudRecognizer.CloudRecognizerSettings FEEDBACK_SETTINGS =
      new CloudRecognizer.CloudRecognizerSettings();

  private static SingleCharRecognizerJNI recognizer;
  private static CloudRecognizer feedbackRecognizer = null;
  /**
   * Volatile so that a setCancel from one thread is seen by the thread whose native search polls
   * isCanceled.
   */
  private static volatile boolean shouldCancel = false;
  /**
   * Keyed by gesture ID and touched only inside the three synchronized static methods, so
   * recognize and the feedback task can share entries.
   */
  private static HashMap<Long, StrokeList> strokeListCache =
      new HashMap<Long, StrokeList>();
  /**
   * Built lazily by contains and left null until then.
   */
  private static HashSet<Character> supportedCharacters;

  static {
    UNIVERSAL_LOGLIN.classifierType = "loglin";
    UNIVERSAL_LOGLIN.model = "raw/gesturesearch20141208_model";
    UNIVERSAL_LOGLIN.inkreader = "raw/gesturesearch20141208_feature_reader";
    UNIVERSAL_LOGLIN.numResults = 1;
    UNIVERSAL_LOGLIN.language = "universal";

    FEEDBACK_SETTINGS.language = "universal";
    FEEDBACK_SETTINGS.clientName = "gesturesearch_datacollector";
    // Copied once when the class initializes; the feedback recognizer takes the later device and
    // version settings of recognizer when it is created.
    FEEDBACK_SETTINGS.clientVersion = UNIVERSAL_LOGLIN.clientVersion;
    FEEDBACK_SETTINGS.sendFeedbackImmediately = true;
    FEEDBACK_SETTINGS.feedbackBatchSize = 5;
  }

  private static int writingGuideWidth;
  private static int writingGuideHeight;

  private UniversalCharacterRecognizer() { }

  /**
   * Builds the native recognizer once; later calls do nothing. The && means hwr is only loaded
   * after gnustl_shared succeeds, and any failure throws rather than leaving recognizer null.
   */
  public static void createRecognizer(Context context) {
    if (recognizer == null) {
      boolean loaded = JNIHelpers.loadHandwritingLibraryFailsafe("gnustl_shared", context) &&
               JNIHelpers.loadHandwritingLibraryFailsafe("hwr", context);
      if (!loaded) {
        throw new RuntimeException("Cannot load handwriting library");
      }

      try {
        recognizer = new SingleCharRecognizerJNI(UNIVERSAL_LOGLIN, context);
      } catch (IOException e) {
        throw new RuntimeException("Cannot create single char recognizer");
      }
    }
  }

  public static void setCancel() {
    shouldCancel = true;
  }

  public static boolean contains(Character c) {
    if (supportedCharacters == null) {
      HashSet<Character> s = new HashSet<Character>();
      // Keeps only the first character of each class name, so classes sharing a first character
      // collapse into one entry.
      for (String i : recognizer.supportedClasses()) {
        s.add(i.charAt(0));
      }
      supportedCharacters = s;
    }
    return supportedCharacters.contains(c);
  }

  /**
   * Scores the gesture against the vocabulary, writing the results into vocabularyScores.
   * vocabularyCounters is not used.
   */
  public static void recognize(
      TouchGesture gesture,
      final String[] vocabulary,
      SparseIntArray vocabularyCounters,
      float[] vocabularyScores) {
    StrokeList strokeList = convertToStrokeList(gesture);

    // Cleared on every call, so a setCancel made before this point only stops an earlier search.
    shouldCancel = false;
    HandwritingRecognizer.CancelStruct cancelStruct = new HandwritingRecognizer.CancelStruct() {
      @Override
      public boolean isCanceled() {
        return shouldCancel;
      }
    };

    // Scores are written into vocabularyScores in place, one per vocabulary entry, so the caller
    // must size the array to match.
    recognizer.gestureSearch(strokeList, cancelStruct, vocabulary, vocabularyScores, true);
  }

  public static synchronized void removeGesture(TouchGesture gesture) {
    strokeListCache.remove(gesture.getID());
  }

  public static synchronized void clearStrokeListCache() {
    strokeListCache.clear();
  }

  /**
   * A cached list is reused only while its stroke count matches the gesture. For example, one
   * cached with 2 strokes is rebuilt once the gesture has 3.
   */
  private static synchronized StrokeList convertToStrokeList(TouchGesture gesture) {
    StrokeList strokeList = strokeListCache.get(gesture.getID());
    if (strokeList == null || strokeList.size() != gesture.getStrokesCount()) {
      // Rebuild a StrokeList from TouchGesture.
      strokeList = new StrokeList(gesture.getStrokesCount());
      // The guide size is taken at rebuild time, so setWritingGuide does not change lists already
      // cached.
      strokeList.setWritingGuide(writingGuideWidth, writingGuideHeight);
      for (TouchStroke stroke : gesture.getStrokes()) {
        Stroke hwrStroke = new Stroke(stroke.timestamps.length);
        for (int i = 0; i < stroke.timestamps.length; ++i) {
          // Points are stored interleaved as x,y pairs. Point i=3 reads indices 6 and 7, and the
          // timestamps array sets the point count.
          hwrStroke.addPoint(stroke.points[i * 2], stroke.points[i * 2 + 1], stroke.timestamps[i]);
        }
        strokeList.add(hwrStroke);
      }
      strokeListCache.put(gesture.getID(), strokeList);
    }
    return strokeList;
  }

  /**
   * Returns at once; conversion and the network send happen on the AsyncTask's background thread.
   */
  public static void feedback(TouchGesture gesture, String label) {
    new AsyncSendFeedbackTask(gesture, label).execute();
  }

  public static void setWritingGuide(int width, int height) {
    writingGuideWidth = width;
    writingGuideHeight = height;
  }

  /** Where feedback on recognized letters is sent. */
  public static void setFeedbackUrl(String url) {
    FEEDBACK_SETTINGS.feedbackUrl = url;
  }

  /**
   * Requires createRecognizer first; the feedback recognizer is updated only if it already exists.
   */
  public static void setDeviceName(String name) {
    recognizer.getSettings().deviceName = name;
    if (feedbackRecognizer != null) {
      feedbackRecognizer.getSettings().deviceName = name;
    }
  }

  public static void setDeviceVersion(int version) {
    recognizer.getSettings().deviceVersion = version;
    if (feedbackRecognizer != null) {
      feedbackRecognizer.getSettings().deviceVersion = version;
    }
  }

  public static void setClientVersion(int version) {
    recognizer.getSettings().clientVersion = version;
    if (feedbackRecognizer != null) {
      feedbackRecognizer.getSettings().clientVersion = version;
    }
  }

  private static class AsyncSendFeedbackTask extends AsyncTask<Void, Void, Void> {

    private final TouchGesture gesture;
    private final String label;

    public AsyncSendFeedbackTask(TouchGesture g, String l) {
      gesture = g;
      label = l;
      // Created on the first feedback call only, so it takes the device and version settings
      // that setDevice and setClientVersion gave recognizer before then.
      if (feedbackRecognizer == null) {
        feedbackRecognizer = new CloudRecognizer(
            HandwritingHttpClient.getNewHttpClient(), FEEDBACK_SETTINGS);
        feedbackRecognizer.getSettings().deviceName = recognizer.getSettings().deviceName;
        feedbackRecognizer.getSettings().deviceVersion = recognizer.getSettings().deviceVersion;
        feedbackRecognizer.getSettings().clientVersion = recognizer.getSettings().clientVersion;
      }
    }

    @Override
    protected Void doInBackground(Void... params) {
      try {
        // Runs off the calling thread but goes through the synchronized converter, so it can reuse
        // the list recognize cached for the same gesture.
        final StrokeList sl = convertToStrokeList(gesture);
        feedbackRecognizer.feedback(label, sl, "selected", null);
      } catch (HandwritingRecognizer.SendingFeedbackFailedException e) {
        // A failed send is only logged; the sample is dropped, not retried.
        Log.e("UniversalCharacterRecognizer", "cannot submit gesture samples", e);
      }
      return null;
    }

  }

}
