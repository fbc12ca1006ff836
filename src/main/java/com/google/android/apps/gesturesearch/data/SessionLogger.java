/*
 * Records one user session into reusable protocol buffer builders and appends it to a private log
 * file when the session ends. onSessionStart resets the shared static state and sets startTime,
 * which every event hook checks, so calls outside a session are ignored. Touch, menu and search
 * hooks add records timed in milliseconds from startTime, and search results pass through
 * currentResult (onHistorySearch, then onGenericSearch, then onResultShown) into tmpResults. The
 * four-argument onSessionEnd turns pending results into messages and the one-argument one discards
 * them; both clear startTime and call saveSession, which adds index, device and history statistics
 * before writing. All state is static, so the class tracks one session at a time.
 */
package com.google.android.apps.gesturesearch.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.GShellConstants;
import com.google.android.apps.gesturesearch.search.Index;
import com.google.android.apps.gesturesearch.search.ProbabilisticPrefixTree;
import com.google.android.apps.gesturesearch.search.QueryMatch;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Logging Provider. This is where gather data during the life of a GShell so that
 * it can be saved to a file. 
 */
public class SessionLogger {
  /**
   * Name of the file in the app's private storage that saveSession opens in append mode, so each
   * ended session adds one length-delimited message after the previous ones.
   */
  public static final String LOG_FILE = "sessions.log";

  /**
   * Builders are kept in static fields and reused: each is cleared before being filled again, and
   * session is also cleared after each save so the next session starts empty.
   */
  static SessionProtos.Session.Builder session = SessionProtos.Session.newBuilder();
  static SessionProtos.Session.Device.Builder device = SessionProtos.Session.Device.newBuilder();
  static SessionProtos.Session.HistorySize.Builder history =
      SessionProtos.Session.HistorySize.newBuilder();
  static SessionProtos.Session.IndexSize.Builder index =
      SessionProtos.Session.IndexSize.newBuilder();
  static SessionProtos.Session.Touch.Builder touches = SessionProtos.Session.Touch.newBuilder();
  static SessionProtos.Session.Result.Builder results = SessionProtos.Session.Result.newBuilder();

  /**
   * Results shown during the current session, held until the four-argument onSessionEnd turns them
   * into messages; null until the first onSessionStart, which is why every use sits behind the
   * startTime check.
   */
  static private List<Result> tmpResults;
  /**
   * Result being assembled by the search hooks; only onResultShown moves it into tmpResults.
   */
  static private Result currentResult;
  /**
   * Session start in epoch milliseconds; 0 means no session is active, and the end methods reset
   * it to 0 so a second end call does nothing.
   */
  static private long startTime;
  /**
   * Sum of milliseconds spent inside the logging hooks themselves, measured around each call's own
   * work.
   */
  static private int duration;

  // action types
  public static final int SCROLL_TAP_DOT = 0;
  public static final int GESTURE_STROKE = 1;
  public static final int CLEAR = 2;
  public static final int BACKSPACE_BTM = 3;
  public static final int BACKSPACE = 4;
  public static final int CONTEXT_MENU_SHOWN = 5;
  public static final int CONTEXT_MENU_SELECTED = 6;
  public static final int MENU_SHOWN = 7;
  public static final int MENU_SELECTED = 8;

  /**
   * Discards any data of an unfinished session and starts a new one; selected starts false and is
   * only set true by the four-argument onSessionEnd.
   */
  public static void onSessionStart(boolean embeded) {
    duration = 0;
    long now = System.currentTimeMillis();
    session.clear();
    session.setVersion(GShellApp.getApplication().getVersionCode());
    session.setEmbeded(embeded);
    session.setSelected(false);
    startTime = System.currentTimeMillis();
    session.setTimestamp(startTime);
    tmpResults = new ArrayList<Result>();
    currentResult = null;
    duration += (System.currentTimeMillis() - now);
  }

  /**
   * Ends a session in which the user picked an item: position and type go into the session, while
   * target is the item id searched for in each pending result to find where it appeared. Times are
   * stored as int milliseconds since startTime, which fits for sessions shorter than about 24.8
   * days.
   */
  public static void onSessionEnd(Context context, int position, int target, int type) {
    if (startTime != 0) {
      session.setSelected(true);
      session.setSelectedTarget(position);
      session.setSelectedType(type);
      session.setEnd((int) (System.currentTimeMillis() - startTime));

      for (Result r : tmpResults) {
        results.clear();
        results.setCount(r.count);
        results.setGestures(r.gestures);
        // Result times are absolute epoch milliseconds, so they are made relative here; a result
        // from onRecentResults carries the caller's time.
        results.setTime((int) (r.time - startTime));
        results.setHistoryShown(r.historyShown);
        // recentTarget is 0 when this result's recent item is the picked target and -1 otherwise.
        results.setRecentTarget(-1);
        if (r.recentItem == target) {
          results.setRecentTarget(0);
        }
        // The loop does not stop at a match, so with duplicate ids the last position wins: items
        // [7, 3, 7] and target 7 give genericTarget 2; no match leaves -1.
        results.setGenericTarget(-1);
        // Generic lists exist only if onGenericSearch ran after onHistorySearch for this result;
        // scores and items are filled together, so their sizes match.
        if ((r.genericScores != null) && (!r.genericScores.isEmpty())) {
          results.addAllGenericScores(r.genericScores);
          int N = r.genericItems.size();
          for (int i = 0; i < N; i++) {
            int value = r.genericItems.get(i);
            if (value == target) {
              results.setGenericTarget(i);
            }
          }
        }
        // Same search over the history items, with -1 when the target is absent and the last
        // matching position kept otherwise.
        results.setHistoryTarget(-1);
        if ((r.historyScores != null) && (!r.historyScores.isEmpty())) {
          results.addAllHistoryScores(r.historyScores);
          int N = r.historyItems.size();
          for (int i = 0; i < N; i++) {
            int value = r.historyItems.get(i);
            if (value == target) {
              results.setHistoryTarget(i);
            }
          }
        }

        session.addResults(results.build());
      }

      // Cleared before saving so later hooks are ignored until the next onSessionStart.
      startTime = 0;
      tmpResults.clear();
      saveSession(context);
    }
  }

  /**
   * Ends a session without a selection: pending results are discarded, selectedTarget is -1 and
   * selected keeps the false set at start.
   */
  public static void onSessionEnd(Context context) {
    if (startTime > 0) {
      session.setEnd((int) (System.currentTimeMillis() - startTime));
      session.setSelectedTarget(-1);
      startTime = 0;
      tmpResults.clear();
      saveSession(context);
    }
  }

  /**
   * Returns the history size for logging, using the invoker id when the
   * context is a GShell.
   */
  private static int getHistorySize(Context context) {
    if (context instanceof GShell) {
      return LoggingEngine.getHistorySize(context,
          GShellApp.getApplication().getInvokerId());
    }

    return LoggingEngine.getHistorySize(context, GShellApp.INVOKER_GESTURE_SEARCH);
  }

  /**
   * Completes the session with statistics gathered at save time and appends it to LOG_FILE. If the
   * log store reports full, nothing is written and the session builder is left as is until the
   * next onSessionStart clears it.
   */
  private static void saveSession(Context context) {
    if (LoggingEngine.isLogsFull(context.getContentResolver())) {
      return;
    }

    SharedPreferences settings = context.getSharedPreferences(GShellConstants.PREF_FILE_NAME, 0);

    index.clear();
    // Index counts come from preferences, with 0 for any key never written.
    index.setAppSize(settings.getInt("indexer_size_1", 0));
    index
        .setSettingSize(settings.getInt("indexer_size_6", 0));
    index
        .setContactSize(settings.getInt("indexer_size_0", 0));
    index
        .setBookmarkSize(settings.getInt("indexer_size_3", 0));
    index
        .setMusicSize(settings.getInt("indexer_size_5", 0));
    session.setIndexSize(index);

    // The language is stored as its display name in the default locale, not as a code.
    session.setLanguage(Locale.getDefault().getDisplayLanguage());

    device.clear();
    device.setManufacturer(Build.MANUFACTURER);
    device.setModel(Build.MODEL);
    device.setDisplay(Build.DISPLAY);
    device.setProduct(Build.PRODUCT);
    device.setSdk(Build.VERSION.SDK_INT);
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    device.setXdpi(metrics.xdpi);
    device.setYdpi(metrics.ydpi);
    device.setWidth(wm.getDefaultDisplay().getWidth());
    device.setHeight(wm.getDefaultDisplay().getHeight());
    // Only a GShell has a gesture overlay to measure; other contexts record 0.
    if (context instanceof GShell) {
      device.setOverlayHeight(((GShell) context).getGestureOverlay().getHeight());
    } else {
      device.setOverlayHeight(0);
    }
    session.setDevice(device);

    history.clear();
    // History statistics are read from the application's prefix tree at save time, not at session
    // start.
    ProbabilisticPrefixTree tree = GShellApp.getApplication().getHistory();
    history.setModelSize(tree.getNumNodes());
    history.setUniqueItemSize(tree.getUniqueTargetSize());
    history.setHistoryStart(tree.getStart());
    history.setHistoryEnd(tree.getEnd());
    history.setHistorySize(getHistorySize(context));

    session.setHistorySize(history);
    // Falls back to UNKNOWN_INSTALL when no install id has been stored.
    session.setId(settings.getString(GShellConstants.INSTALL_ID, GShellConstants.UNKNOWN_INSTALL));
    session.setTimeSensitive(ProbabilisticPrefixTree.TIME_SENSITIVE);

    BufferedOutputStream bos = null;
    try {
      // MODE_APPEND keeps earlier sessions, and writeDelimitedTo prefixes the message with its
      // length so the file can be read back one session at a time.
      bos = new BufferedOutputStream(context.openFileOutput(LOG_FILE, Context.MODE_APPEND));
      session.build().writeDelimitedTo(bos);
    } catch (FileNotFoundException e) {
      Log.e("log", LOG_FILE + " is not found");
    } catch (IOException e) {
      Log.e("log", "Failed to load logs from sessions.log");
    } finally {
      // Closing flushes the buffer; a failure here is only logged.
      try {
        if (bos != null) {
          bos.close();
        }
      } catch (IOException e) {
        Log.e("log", "Failed to close sessions.log");
      }
    }
    // Runs even when writing failed, so a failed session is dropped, not retried.
    session.clear();
  }

  /**
   * Writes every session field to the debug log, one line per group; touches appear as down-up:
   * direction, distance, action, with times in elapsed milliseconds.
   */
  private static void printSession(SessionProtos.Session session) {
    int version = session.getVersion();
    Log.d("log", "version=" + version);
    long timestamp = session.getTimestamp();
    Log.d("log", "timestamp=" + timestamp);
    String id = session.getId();
    Log.d("log", "id=" + id);
    boolean timesensitive = session.getTimeSensitive();
    Log.d("log", "timesensitive=" + timesensitive);

    // Device
    float xdpi = session.getDevice().getXdpi();
    float ydpi = session.getDevice().getYdpi();
    int width = session.getDevice().getWidth();
    int height = session.getDevice().getHeight();
    int overlayHeight = session.getDevice().getOverlayHeight();
    String manufacturer = session.getDevice().getManufacturer();
    String model = session.getDevice().getModel();
    String display = session.getDevice().getDisplay();
    String product = session.getDevice().getProduct();
    int sdk = session.getDevice().getSdk();
    Log.d("log", "device=" + xdpi + "," + ydpi + "," + width + "," + height + "," + overlayHeight
        + "," + manufacturer + "," + model + "," + display + "," + product + "," + sdk);

    // History
    int historysize = session.getHistorySize().getHistorySize();
    // History start and end are treated as epoch milliseconds and shown as dates.
    String start = new Date(session.getHistorySize().getHistoryStart()).toString();
    String end = new Date(session.getHistorySize().getHistoryEnd()).toString();
    int size = session.getHistorySize().getModelSize();
    int uniqueItemSize = session.getHistorySize().getUniqueItemSize();
    Log.d("log", "history=" + historysize + "," + start + "," + end + "," + size + ","
        + uniqueItemSize);

    // Index
    int appSize = session.getIndexSize().getAppSize();
    int bookmarkSize = session.getIndexSize().getBookmarkSize();
    int contactSize = session.getIndexSize().getContactSize();
    int musicSize = session.getIndexSize().getMusicSize();
    int settingSize = session.getIndexSize().getSettingSize();
    Log.d("log", "index=" + appSize + "," + bookmarkSize + "," + contactSize + "," + musicSize
        + "," + settingSize);

    // Menu
    int menu = session.getMenu();
    Log.d("log", "menu=" + menu);

    boolean embeded = session.getEmbeded();
    Log.d("log", "embeded=" + embeded);

    boolean selected = session.getSelected();
    Log.d("log", "selected=" + selected);

    int selectedTarget = session.getSelectedTarget();
    Log.d("log", "selectedTarget=" + selectedTarget);

    int selectedType = session.getSelectedType();
    Log.d("log", "selectedType=" + selectedType);

    String language = session.getLanguage();
    Log.d("log", "language=" + language);

    int end1 = session.getEnd();
    Log.d("log", "end=" + end1);

    int touches = session.getTouchesCount();
    int results = session.getResultsCount();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < touches; i++) {
      sb.append(session.getTouches(i).getDown());
      sb.append("-");
      sb.append(session.getTouches(i).getUp());
      sb.append(": ");
      sb.append(session.getTouches(i).getDirection());
      sb.append(", ");
      sb.append(session.getTouches(i).getDistance());
      sb.append(", ");
      sb.append(session.getTouches(i).getAction());
      sb.append(", ");
    }
    Log.d("log", "touches=" + sb.toString());

    sb.setLength(0);
    for (int i = 0; i < results; i++) {
      sb.append(printResult(session.getResults(i)));
    }
    Log.d("log", "results=" + sb.toString());
  }

  /**
   * Formats one result as a block opened by a row of asterisks, each field on its own line and
   * score lists comma-terminated, for example scores=0.5,0.2,.
   */
  private static String printResult(SessionProtos.Session.Result r) {
    StringBuffer str = new StringBuffer();
    str.append("*****************\n");
    int count = r.getCount();
    str.append("count=" + count);
    str.append("\n");

    int historyShown = r.getHistoryShown();
    str.append("historyShown=" + historyShown);
    str.append("\n");

    int gesture = r.getGestures();
    str.append("gesture=" + gesture);
    str.append("\n");

    int time = r.getTime();
    str.append("time=" + time);
    str.append("\n");
    int recentTarget = r.getRecentTarget();
    str.append("recent_target=" + recentTarget);
    str.append("\n");
    int historyTarget = r.getHistoryTarget();
    str.append("history_target=" + historyTarget + " scores=");
    int N = r.getHistoryScoresCount();
    for (int i = 0; i < N; i++) {
      float m = r.getHistoryScores(i);
      str.append(m + ",");
    }
    str.append("\n");
    int genericTarget = r.getGenericTarget();
    str.append("generic_target=" + genericTarget + " scores=");
    N = r.getGenericScoresCount();
    for (int i = 0; i < N; i++) {
      float m = r.getGenericScores(i);
      str.append(m + ",");
    }
    str.append("\n");
    return str.toString();
  }

  /**
   * Starts a new touch record; the down time is elapsed milliseconds since startTime.
   */
  public static void onTouchDown() {
    if (startTime != 0) {
      long now = System.currentTimeMillis();
      touches.clear();
      touches.setDown((int) (System.currentTimeMillis() - startTime));
      duration += (System.currentTimeMillis() - now);
    }
  }

  /**
   * Completes the touch begun by onTouchDown and appends it; without a preceding onTouchDown the
   * builder still holds whatever down time was set last.
   */
  public static void onTouchUp(int action, float distance, int direction) {
    if (startTime != 0) {
      long now = System.currentTimeMillis();
      touches.setDirection(direction);
      touches.setDistance(distance);
      touches.setUp((int) (System.currentTimeMillis() - startTime));
      touches.setAction(action);
      session.addTouches(touches.build());
      duration += (System.currentTimeMillis() - now);
    }
  }

  /**
   * Only the last menu id of a session is kept, since each call overwrites it.
   */
  public static void onMenuUsed(int id) {
    if (startTime != 0) {
      long now = System.currentTimeMillis();
      session.setMenu(id);
      duration += (System.currentTimeMillis() - now);
    }
  }

  /**
   * Queues a result for a recent item at once, with count 1 and the caller's absolute time,
   * bypassing currentResult.
   */
  public static void onRecentResults(int id, long time) {
    if (startTime != 0) {
      long now = System.currentTimeMillis();
      tmpResults.add(new Result(id, time));
      duration += (System.currentTimeMillis() - now);
    }
  }

  /**
   * Starts a new currentResult from the history matches, replacing any earlier one whether or not
   * it was shown; scores and ids are stored in parallel lists in result order.
   */
  public static void onHistorySearch(List<Index> results, int gestures, int historyShown) {
    if (startTime != 0) {
      long now = System.currentTimeMillis();
      currentResult = new Result();
      currentResult.historyShown = historyShown;
      currentResult.gestures = gestures;
      currentResult.historyScores = new ArrayList<Float>();
      currentResult.historyItems = new ArrayList<Integer>();
      for (Index r : results) {
        currentResult.historyScores.add(r.matchScore);
        currentResult.historyItems.add(r.mIndexID);
      }
      duration += (System.currentTimeMillis() - now);
    }
  }

  /**
   * Adds generic matches to the result begun by onHistorySearch; with no such result the matches
   * are dropped, and a second call replaces the lists.
   */
  public static void onGenericSearch(List<QueryMatch> results) {
    if (startTime != 0) {
      long now = System.currentTimeMillis();

      if (currentResult != null) {
        currentResult.genericScores = new ArrayList<Float>();
        currentResult.genericItems = new ArrayList<Integer>();
        for (QueryMatch m : results) {
          currentResult.genericScores.add(m.getScore());
          currentResult.genericItems.add(m.getTargetId());
        }
      }
      duration += (System.currentTimeMillis() - now);
    }
  }

  /**
   * Stamps the current result with the shown count and the current time and queues it.
   * currentResult is not cleared, so another call without a new search queues the same object
   * again and both entries then share the latest count and time.
   */
  public static void onResultShown(int count) {
    if (startTime != 0) {
      long now = System.currentTimeMillis();
      if (currentResult != null) {
        currentResult.count = count;
        currentResult.time = now;
        tmpResults.add(currentResult);
      }
      duration += (System.currentTimeMillis() - now);
    }
  }

  /**
   * Holds one shown result until the session ends; item ids and scores are kept in parallel lists.
   */
  private static class Result {
    long time;
    int count;
    public int gestures;
    int recentItem;
    List<Float> historyScores;
    List<Integer> historyItems;
    List<Float> genericScores;
    List<Integer> genericItems;
    public int historyShown;

    /**
     * Result for a recent item: count is 1 and the score lists stay null, so the end loop leaves
     * both generic and history targets at -1.
     */
    Result(int recentItem, long time) {
      this.time = time;
      this.count = 1;
      this.recentItem = recentItem;
    }

    Result() {
      // A search result is no recent item, so it never matches a picked target.
      recentItem = -1;
    }
  }
}
