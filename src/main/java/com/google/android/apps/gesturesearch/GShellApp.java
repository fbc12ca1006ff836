/*
 * Holds process-wide state for the app and exposes it through a static accessor set in onCreate:
 * version info, the two search dictionaries swapped between foreground and background by
 * IndexSwitcher, a history prefix tree, a transliteration map, the current invoker and a launch
 * predictor. Two thread pools run work: a low-priority background pool and a single-thread search
 * pool that keeps at most the newest pending search. The predictor is loaded from a private file
 * or, failing that, retrained from the access-history provider; loadPredictor must run before the
 * instance train and save methods, which use the field it sets.
 */
package com.google.android.apps.gesturesearch;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import com.google.android.apps.gesturesearch.data.AccessHistoryConstants;
import com.google.android.apps.gesturesearch.data.IndexSwitcher;
import com.google.android.apps.gesturesearch.search.Dictionary;
import com.google.android.apps.gesturesearch.search.ProbabilisticPrefixTree;
import com.google.android.apps.gesturesearch.search.ReverseTransliteration;
import com.google.research.reflection.predictor.Observation;
import com.google.research.reflection.predictor.PAEnsamblePredictor;
import com.google.research.reflection.predictor.PredictorWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Defines some global constants as well as some handy things for the entire library.
 *
 */
public class GShellApp extends Application {

  public static final String LOG_TAG = "GShell";

  private static final String LIBRARY_PATH = "custom_gesture.lib";
  public static final String PREDICTION_MODEL = "prediction_model";
  private static final String PRODUCT_NAME = "Gesture-Search";

  // List of dictionaries to search through.
  private final Dictionary dictionary1 = new Dictionary();
  private final Dictionary dictionary2 = new Dictionary();
  private final ProbabilisticPrefixTree history = new ProbabilisticPrefixTree();
  private ReverseTransliteration transliterationMap;

  public static final String INVOKER_GESTURE_SEARCH_ID = "-1";
  public static final int INVOKER_GESTURE_SEARCH = -1;

  private static final String INVOKER_UNKNOWN = "unknown";
  private static final int INVOKER_UNKNOWN_ID = -2;
  private static final String INVOKER_UNKNOWN_ID_STRING = "-2";

  private String invokerName = INVOKER_UNKNOWN;
  private int invokerId = INVOKER_UNKNOWN_ID;
  private String invokerIdString = INVOKER_UNKNOWN_ID_STRING;

  /**
   * Two threads and a one-slot queue: while both threads are busy and one task waits, a further
   * execute is refused by the default handler, which throws RejectedExecutionException.
   */
  private ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(
      2, 2, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1));
  /**
   * One thread with a one-slot queue; executeSearchThread keeps that slot for the latest request.
   */
  private ThreadPoolExecutor searchExecutor = new ThreadPoolExecutor(
      1, 1, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1));

  private String versionName = null;
  private int versionCode = 0;

  /**
   * Assigned in onCreate; getApplication() returns null before that.
   */
  private static GShellApp application;
  
  /**
   * Null until loadPredictor() runs.
   */
  private PredictorWrapper mPredictorWrapper;

  @Override
  public void onCreate() {
    super.onCreate();

    application = this;

    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      versionName = packageInfo.versionName;
      versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // Ignore and use defaults...
      versionName = "??";
      versionCode = 1;
    }
    transliterationMap = new ReverseTransliteration(this);
    
    // Background work runs on lowest-priority threads.
    ThreadFactory backgroundThreadFactory = new ThreadFactory() {
	
    @Override
    public Thread newThread(Runnable r) {
          Thread t = new Thread(r);
          t.setPriority(Thread.MIN_PRIORITY);
          return t;
        }
    };

    // Threads are created on first execute, not at construction, so a factory set here still
    // applies to the threads the background pool starts; the search pool keeps the default factory
    // and normal priority.
    backgroundExecutor.setThreadFactory(backgroundThreadFactory);
  }

  public void execute(Runnable runnable) {
    backgroundExecutor.execute(runnable);
  }

  public void executeSearchThread(Runnable runnable) {
    // Drops a search still waiting in the queue before adding the new one, so a burst of queries
    // runs at most the one in progress plus the latest; e.g. requests A, B, C arriving while A
    // runs leave only C queued.
    searchExecutor.getQueue().clear();
    searchExecutor.execute(runnable);
  }

  public void resetInvoker() {
    invokerName = INVOKER_UNKNOWN;
    invokerId = INVOKER_UNKNOWN_ID;
    invokerIdString = INVOKER_UNKNOWN_ID_STRING;
  }

  public void setInvoker(String name, int id) {
    this.invokerName = name;
    this.invokerId = id;
    // The string form is stored once so getInvokerIdAsString does not format it on every call.
    this.invokerIdString = Integer.toString(id);
  }

  public String getInvoker() {
    return invokerName;
  }

  /**
   * This is for use in GoogleAnalytics instrumentation. It returns a fixed
   * name rather than the actual invoker.
   */
  public String getInvokerForGA() {
    return "app";
  }

  public int getInvokerId() {
    return invokerId;
  }

  public String getInvokerIdAsString() {
    return invokerIdString;
  }

  public static boolean isInvokerEmbedded(final int invokerId) {
    // Any id other than -1 counts as embedded, including the unknown id -2 left by resetInvoker.
    return invokerId != INVOKER_GESTURE_SEARCH;
  }

  public static GShellApp getApplication() {
    return application;
  }

  protected String getVersionName() {
    return versionName;
  }

  public int getVersionCode() {
    return versionCode;
  }

  static String getProductName() {
    return PRODUCT_NAME;
  }

  public Dictionary getForegroundDictionary() {
    // Both getters read the same IndexSwitcher flag, so at one moment they return different
    // dictionaries; a switch between two calls can make them return the same one.
    return IndexSwitcher.isIndex1Foreground(this) ? dictionary1 : dictionary2;
  }

  public Dictionary getBackgroundDictionary() {
    return IndexSwitcher.isIndex1Foreground(this) ? dictionary2 : dictionary1;
  }
  
  public ReverseTransliteration getTransliterationMap() {
	    return transliterationMap;
	  }
  
  public ProbabilisticPrefixTree getHistory() {
    return history;
  }

  /**
   * Returns PredictionWrapper.
   */
  public PredictorWrapper getPredictorWrapper() {
    return mPredictorWrapper;
  }

  /**
   * Load Predictor.
   */
  public void loadPredictor() {
    mPredictorWrapper = loadPredictor(getApplicationContext());
  }

  /** Load a predictor from its saved state or return a newly initialized one. */
  public static PredictorWrapper loadPredictor(Context context) {
    PredictorWrapper wrapper = new PredictorWrapper(new PAEnsamblePredictor());
    InputStream is = null;
    try {
      is = context.openFileInput(PREDICTION_MODEL);
      // Reading happens inside the try so any IOException, including the FileNotFoundException
      // from a missing file, reaches the catch, which discards the partly read wrapper for a new
      // one trained from history.
      wrapper.read(new DataInputStream(new BufferedInputStream(is)));
    } catch (IOException ex) {
      // Could not read from file for some reason. Recreate model from the data.
      wrapper = new PredictorWrapper(new PAEnsamblePredictor());
      // Backup -- train from raw launch history.
      populatePredictorFromHistory(wrapper, context.getContentResolver());
    } finally {
      if (is != null) {
        // Close the input stream.
        try {
          is.close();
        } catch (IOException ex) {
          Log.e(LOG_TAG, "Failed to close input stream", ex);
        }
      }
    }
    return wrapper;
  }


  /**
   * Train a predictor from recent history (backup method in case predictor model
   * file is removed.
   */
  public static void populatePredictorFromHistory(PredictorWrapper wrapper,
      ContentResolver cr) {

    // Only rows with package = -1 (the value of INVOKER_GESTURE_SEARCH) are used; column 1 becomes
    // the item key as a decimal string and column 2 the launch time in milliseconds, matching what
    // trainPredictor builds for a live launch.
    Cursor cursor = cr.query(AccessHistoryConstants.CONTENT_URI,
        AccessHistoryConstants.PROJECTION, "package = -1", null, null);

    try {
      Calendar calendar = Calendar.getInstance();
      // An empty result skips the loop and leaves the new predictor untrained.
      if (cursor.moveToFirst()) {
        do {
          // Train the predictor on each recorded launch.
          String itemFeatureVector = Integer.toString( cursor.getInt(1));
          calendar.setTimeInMillis( cursor.getLong(2));

          Observation observation = new Observation(calendar, itemFeatureVector, 0, 0, 0, 0);

          wrapper.train(observation);
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }
  }

  /** Save the current predictor to the file. */
  public void savePredictor() {
    savePredictor(mPredictorWrapper, getApplicationContext());
  }

  /** Write the given predictor to the file. */
  public static void savePredictor(PredictorWrapper wrapper, Context context) {

    DataOutputStream os = null;
    try {
      // MODE_PRIVATE replaces any earlier model file; failures are only logged, so callers cannot
      // tell whether the save worked.
      os = new DataOutputStream(new BufferedOutputStream(
          context.openFileOutput(PREDICTION_MODEL, Context.MODE_PRIVATE)));
      wrapper.write(os);
    } catch (IOException ex) {
      Log.e(LOG_TAG, "Failed in saving prediction model", ex);
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException ex) {
          Log.e(LOG_TAG, "Failed to close output stream", ex);
        }
      }
    }
  }

  public void trainPredictor(int appId) {
    // Uses the current time as the launch time; requires loadPredictor() first.
    trainPredictor(mPredictorWrapper, appId, Calendar.getInstance());
  }

  public static void trainPredictor(PredictorWrapper wrapper, int appId, Calendar calendar) {
    // For example appId 42 becomes the key "42", the same form populatePredictorFromHistory reads
    // from the history provider.
    String itemFeatureVector = Integer.toString( appId );
    Observation observation = new Observation(calendar, itemFeatureVector, 0, 0, 0, 0);
    wrapper.train(observation);
  }
}
