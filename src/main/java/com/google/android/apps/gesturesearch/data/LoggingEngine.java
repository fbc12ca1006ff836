package com.google.android.apps.gesturesearch.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.google.android.apps.gesturesearch.AnalyticsWrapper;
import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.GShellConstants;
import com.google.android.apps.gesturesearch.gesture.UniversalCharacterRecognizer;
import com.google.android.apps.gesturesearch.search.Index;
import com.google.android.apps.gesturesearch.search.SearchEngine;
import com.google.research.ic.gesture.TouchGesture;
import com.google.research.reflection.predictor.PredictorWrapper;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * A class providing methods for logging the users interaction with GShell.
 */
public final class LoggingEngine {

  /**
   * The Pref key for the number of items in access history in embedded mode.
   */
  public static final String PREF_KEY_HIST_SIZE_EMBEDDED = "history_size_embedded";

  /**
   * The Pref key for the number of items in access history in standalone mode.
   */
  public static final String PREF_KEY_HIST_SIZE_STANDALONE = "history_size_standalone";

  /**
   * The maximum number of records in the log table.
   */
  private static final int MAXIMUM_LOGS = 300;

  /**
   * The maximum number of one-box queries recorded per selection.
   */
  private static final int THRESHOLD = 3;

  private static final String LOGTAG = "LoggingEngine";
  private static final String ANALYTICS_ACTION_REGULAR = "clk_nbx";
  private static final String ANALYTICS_ACTION_ONEBOX = "clk_1bx";
  private static final String ANALYTICS_ACTION_RECENT = "clk_rct";
  private static final String ANALYTICS_ACTION_WIDGET_RECENT = "clk_wgt";
  private static final String ANALYTICS_ACTION_LIST = "clk_lst";

  /**
   * Shared buffer that getMatches writes into and returns. The initial 20 bytes hold a count plus
   * four offsets. It only ever grows, and each call overwrites what the previous call returned.
   */
  private static ByteBuffer byteBuffer = ByteBuffer.allocate(20);

  /**
   * Any single whitespace character; insertRecord removes every match from a query before storing
   * it.
   */
  public static Pattern SPACE_PATTERN = Pattern.compile("\\s");

  /**
   * About half of eligible selections feed one handwriting sample back to the recognizer.
   */
  private static final float LOGGING_RATIO = 0.5F;

  private static final String ANALYTICS_LABEL_PREFIX = "itm_";
  private static final String ANALYTICS_CATEGORY_PREFIX = "pos_";

  public static final String DICTIONARY_CONDITION = "cii = ? AND query = ?";

  public static final String TARGET_CONDITION = "type = ? AND name = ? AND package = ?";

  public static boolean sLoggingEnabled = false;

  /**
   * Private constructor that forbids the instantiation of this class.
   */
  private LoggingEngine() {
  }

  /**
   * Method to log a user interaction including the search target and the query that prompted it.
   *
   * @param context the context of caller
   * @param idx specifies all information related to the search target
   * @param ts the time stamp
   * @param position the position of the item in the search result
   * @param weight the content provider weight that was given
   * @param data the {@link TouchGesture} instances of the query
   */
  public static void log(GShell context, Index idx, long ts, int position,
      final long weight, final ArrayList<TouchGesture> data) {
    // Add a record to the history for this item
    final ContentResolver resolver = context.getContentResolver();
    final String query = idx.getMatchedString();
    final ContentValues vals = new ContentValues();
    int packageId = GShellApp.getApplication().getInvokerId();
    String itemId = getItemId(resolver, vals, idx, packageId);
    // The target id comes back as text from the database or a content URI; a non-numeric segment
    // would throw NumberFormatException here.
    int ciiId = Integer.parseInt(itemId);
    GShellApp.getApplication().getHistory().addToTimeTables(ciiId, ts);
    insertRecord(resolver, query, ts, vals, 1.0F, idx, itemId, ciiId, packageId);
    insertAccessHistoryRecord(context, resolver, ciiId, packageId, ts);

    // Gesture Search's own invoker id is the one getHistorySize counts as standalone
    // (package = -1); only those selections train and persist the predictor.
    if (packageId == GShellApp.INVOKER_GESTURE_SEARCH) {
      GShellApp.getApplication().trainPredictor(ciiId);
      GShellApp.getApplication().savePredictor();
    }

    if (!context.isEmbedded()) {
      // The same ContentValues was filled by getItemId and insertRecord, so it must be cleared
      // before reuse for the foreground update.
      vals.clear();
      vals.put("weight", weight);
      Uri updateUri = IndexConstants.getForegroundContentURI(context);
      int id = idx.mIndexID;
      String condition = "_id = " + id;
      resolver.update(updateUri, vals, condition, null);
    }

    // randomly collect samples for HWR
    if (sLoggingEnabled && Math.random() < LOGGING_RATIO) {
      // Pairs the i-th gesture with the i-th character of the matched query.
      collectHWRSamples(data, query);
    }

    if (AnalyticsWrapper.getInstance().isAnalyticsEnabled()) {
      String actionCategory;
      if (SearchEngine.hasHistoryPrediction()) {
        actionCategory = ANALYTICS_ACTION_ONEBOX;
      } else {
        actionCategory = ANALYTICS_ACTION_REGULAR;
      }
      if (context.isEmbedded()) {
        AnalyticsWrapper.getInstance().trackEvent(
            context,
            ANALYTICS_CATEGORY_PREFIX + position,
            actionCategory,
            ANALYTICS_LABEL_PREFIX + GShellApp.getApplication().getInvokerForGA(),
            data.size());
      } else {
        AnalyticsWrapper.getInstance().trackEvent(
            context,
            ANALYTICS_CATEGORY_PREFIX + position,
            actionCategory,
            ANALYTICS_LABEL_PREFIX + idx.mItemType,
            data.size());
      }
    }
  }

  private static void collectHWRSamples(final ArrayList<TouchGesture> data, final String query) {
    // Only positions that have both a gesture and a character can be paired. With 5 gestures and a
    // 3-character query, index is drawn from 0..2.
    int count = Math.min(data.size(), query.length());
    if (count == 0) {
      return;
    }
    // Math.random() is below 1, so the index stays under count.
    int index = (int) (count * Math.random());
    TouchGesture gesture = data.get(index);
    String character = query.substring(index, index + 1);
    UniversalCharacterRecognizer.feedback(gesture, character);
  }

  /**
   * Method to log a user interaction with the one-box, recording the most probable queries
   * with normalized weights.
   *
   * @param context the context of caller
   * @param idx specifies all information related to the search target
   * @param ts the time stamp
   * @param oneBoxPath2prob the dictionary of query-weight pair
   * @param position the position of the item in the search result
   * @param data the {@link TouchGesture} instances of the query
   */
  public static void log(GShell context, Index idx, final long ts,
      final HashMap<String, Float> oneBoxPath2prob, int position,
      final ArrayList<TouchGesture> data) {
    ArrayList<String> list = new ArrayList<String>(oneBoxPath2prob.size());
    list.addAll(oneBoxPath2prob.keySet());
    // Sorts queries by descending probability so the first THRESHOLD entries are the most likely
    // ones.
    Collections.sort(list, new Comparator<String>() {

      @Override
      public int compare(String object1, String object2) {
        float value1 = oneBoxPath2prob.get(object1);
        float value2 = oneBoxPath2prob.get(object2);
        if (value1 > value2) {
          return -1;
        } else if (value1 < value2) {
          return 1;
        } else {
          return 0;
        }
      }
    });
    // won't save more than THRESHOLD entries
    float normalizer = 0;
    int size = list.size();

    // Sums only the weights that will be stored, so the stored weights add up to 1. For
    // probabilities 0.5, 0.3, 0.1, 0.1 the normalizer is 0.9, giving 0.556, 0.333 and 0.111.
    for (int i = 0; i < THRESHOLD && i < size; i++) {
      String key = list.get(i);
      float weight = oneBoxPath2prob.get(key);
      normalizer += weight;
    }

    final ContentResolver resolver = context.getContentResolver();

    final ContentValues vals = new ContentValues();
    int packageId = GShellApp.getApplication().getInvokerId();
    String itemId = getItemId(resolver, vals, idx, packageId);
    int ciiId = Integer.parseInt(itemId);
    GShellApp.getApplication().getHistory().addToTimeTables(ciiId, ts);

    for (int i = 0; i < THRESHOLD && i < size; i++) {
      String key = list.get(i);
      // One selection contributes a total weight of 1 across its queries, the same as the
      // single-query log.
      float weight = oneBoxPath2prob.get(key) / normalizer;
      insertRecord(resolver, key, ts, vals, weight, idx, itemId, ciiId, packageId);
    }
    insertAccessHistoryRecord(context, resolver, ciiId, packageId, ts);
    if (packageId == GShellApp.INVOKER_GESTURE_SEARCH) {
      GShellApp.getApplication().trainPredictor(ciiId);
      GShellApp.getApplication().savePredictor();
    }

    // randomly collect samples for HWR
    if (sLoggingEnabled && Math.random() < LOGGING_RATIO) {
      // The highest-probability query after sorting.
      String query = list.get(0);
      collectHWRSamples(data, query);
    }

    if (AnalyticsWrapper.getInstance().isAnalyticsEnabled()) {
      if (context.isEmbedded()) {
        // One-box selections are always reported at position 0.
        AnalyticsWrapper.getInstance().trackEvent(context, ANALYTICS_CATEGORY_PREFIX + 0,
            ANALYTICS_ACTION_ONEBOX, ANALYTICS_LABEL_PREFIX
                + GShellApp.getApplication().getInvokerForGA(), data.size());
      } else {
        AnalyticsWrapper.getInstance().trackEvent(context, ANALYTICS_CATEGORY_PREFIX + 0,
            ANALYTICS_ACTION_ONEBOX, ANALYTICS_LABEL_PREFIX + idx.mItemType, data.size());
      }
    }
  }

  /**
   * Method to log a user interaction with the widget.
   *
   * @param context the context of caller
   * @param idx specifies all information related to the search target
   * @param position the position of the item in the search result
   * @param ts the time stamp
   */
  public static void logWidget(Context context, Index idx, int position, long ts) {
    if (AnalyticsWrapper.getInstance().isAnalyticsEnabled()) {
      AnalyticsWrapper.getInstance().trackEvent(context, ANALYTICS_CATEGORY_PREFIX + position,
          ANALYTICS_ACTION_WIDGET_RECENT, ANALYTICS_LABEL_PREFIX + idx.mItemType, 0);
    }

    final ContentResolver resolver = context.getContentResolver();
    final ContentValues vals = new ContentValues();
    int packageId = GShellApp.getApplication().getInvokerId();
    String itemId = getItemId(resolver, vals, idx, packageId);
    int ciiId = Integer.parseInt(itemId);
    insertAccessHistoryRecord(context, resolver, ciiId, packageId, ts);

    if (packageId == GShellApp.INVOKER_GESTURE_SEARCH) {
      // Loads, trains and saves a separate predictor instance rather than the application's shared
      // one.
      PredictorWrapper predictor = GShellApp.loadPredictor(context);
      GShellApp.trainPredictor(predictor, ciiId, Calendar.getInstance());
      GShellApp.savePredictor(predictor, context);
    }
  }

  /**
   * Returns a boolean indicating whether the log table has reached the maximum number of
   * records.
   *
   * @param resolver a {@link ContentResolver} instance to access the database
   * @return true if the log table is full
   */
  public static boolean isLogsFull(ContentResolver resolver) {
    Cursor c = null;
    try {
      c = resolver.query(LogConstants.CONTENT_URI, LogConstants.SIMPLE_PROJECTION, null, null, null);
      // Counts every row of the log table; true from MAXIMUM_LOGS (300) rows upward.
      int count = c.getCount();
      return count >= MAXIMUM_LOGS;
    } finally {
      if (c != null) {
        c.close();
      }
    }
  }

  /**
   * Method to log a user interaction with the Recent items.
   *
   * @param context the context of caller
   * @param idx specifies all information related to the search target
   */
  public static void log(GShell context, Index idx) {
    if (AnalyticsWrapper.getInstance().isAnalyticsEnabled()) {
      if (context.isEmbedded()) {
        AnalyticsWrapper.getInstance().trackEvent(context, ANALYTICS_CATEGORY_PREFIX + 0,
            ANALYTICS_ACTION_RECENT, ANALYTICS_LABEL_PREFIX
                + GShellApp.getApplication().getInvokerForGA(), 0);
      } else {
        AnalyticsWrapper.getInstance().trackEvent(context, ANALYTICS_CATEGORY_PREFIX + 0,
            ANALYTICS_ACTION_RECENT, ANALYTICS_LABEL_PREFIX + idx.mItemType, 0);
      }
    }

    final ContentResolver resolver = context.getContentResolver();
    final ContentValues vals = new ContentValues();
    int packageId = GShellApp.getApplication().getInvokerId();
    String itemId = getItemId(resolver, vals, idx, packageId);
    int ciiId = Integer.parseInt(itemId);
    insertAccessHistoryRecord(context, resolver, ciiId, packageId, System.currentTimeMillis());
    if (packageId == GShellApp.INVOKER_GESTURE_SEARCH) {
      GShellApp.getApplication().trainPredictor(ciiId);
      GShellApp.getApplication().savePredictor();
    }
  }

  /**
   * Method to log a user interaction with the list.
   *
   * @param context the context of caller
   * @param idx specifies all information related to the search target
   * @param position the position of the item in the search result
   */
  public static void log(Context context, Index idx, int position) {
    if (AnalyticsWrapper.getInstance().isAnalyticsEnabled()) {
      AnalyticsWrapper.getInstance().trackEvent(context, ANALYTICS_CATEGORY_PREFIX + position,
          ANALYTICS_ACTION_LIST, ANALYTICS_LABEL_PREFIX
              + GShellApp.getApplication().getInvokerForGA(), 0);
    }

    final ContentResolver resolver = context.getContentResolver();
    final ContentValues vals = new ContentValues();
    int packageId = GShellApp.getApplication().getInvokerId();
    String itemId = getItemId(resolver, vals, idx, packageId);
    int ciiId = Integer.parseInt(itemId);
    insertAccessHistoryRecord(context, resolver, ciiId, packageId, System.currentTimeMillis());
    if (packageId == GShellApp.INVOKER_GESTURE_SEARCH) {
      PredictorWrapper predictor = GShellApp.loadPredictor(context);
      GShellApp.trainPredictor(predictor, ciiId, Calendar.getInstance());
      GShellApp.savePredictor(predictor, context);
    }
  }

  /**
   * Obtains the item id for a given index entry. Creates an entry in {@link TargetConstants}
   * if necessary.
   *
   * @param resolver a {@link ContentResolver} instance to access the database
   * @param cv a {@link ContentValues} instance pooled by the caller
   * @param idx specifies all information related to the search target
   * @param invoker the caller of GShell
   * @return the target id for the given index entry
   */
  private static String getItemId(final ContentResolver resolver, ContentValues cv,
      Index idx, int invoker) {
    String targetName = idx.mOriginalName;
    int targetType = idx.mItemType;
    // A null ContentValues is replaced locally. Otherwise the caller's instance is cleared and
    // overwritten here.
    if (cv == null) {
      cv = new ContentValues();
    }

    // A target is identified by type, original name and invoker id together.
    Cursor c = resolver.query(TargetConstants.CONTENT_URI, TargetConstants.PROJECTION,
        LoggingEngine.TARGET_CONDITION, new String[] {
            Integer.toString(targetType), targetName, GShellApp.getApplication().getInvokerIdAsString()
        }, null);

    String itemId;
    try {
      if (c.moveToFirst()) {
        itemId = Integer.toString(c.getInt(0));
        // Pushes a changed action to an existing target once, then resets the flag so later
        // selections skip the update.
        if (idx.actionChanged) {
          idx.actionChanged = false;
          cv.clear();
          cv.put("action", idx.action);
          resolver.update(TargetConstants.CONTENT_URI, cv, "_ID="
              + itemId, null);
        }
      } else {
        cv.clear();
        cv.put("name", targetName);
        cv.put("type", targetType);
        cv.put("package", invoker);
        cv.put("action", idx.action);
        Uri u = resolver.insert(TargetConstants.CONTENT_URI, cv);
        // A new target's id is the last path segment of the URI the provider returns.
        itemId = u.getLastPathSegment();
      }
    } finally {
      c.close();
    }

    return itemId;
  }

  /**
   * Insert the target into access history table, keeping at most MAX_NUM_OF_ITEMS_PER_PACKAGE
   * records per package.
   *
   * @param context the context of caller
   * @param resolver a {@link ContentResolver} instance to access the database
   * @param ciiId target id
   * @param packageId the invoker id
   * @param time as long value
   */
  private static void insertAccessHistoryRecord(Context context, final ContentResolver resolver,
      int ciiId, int packageId, long time) {
    // Removes any earlier entry for this item and invoker first, so each item appears at most once
    // per invoker and the new insert makes it the latest.
    resolver.delete(AccessHistoryConstants.CONTENT_URI,
        "package = " + packageId + " and "
            + "cii" + " = " + ciiId, null);
    int[] ids = null;

    Cursor c = resolver.query(AccessHistoryConstants.CONTENT_URI,
        AccessHistoryConstants.PROJECTION, "package = ?",
        new String[] {
          Integer.toString(packageId)
        }, null);

    try {
      int count = c.getCount();
      // Keeps at most MAX_NUM_OF_ITEMS_PER_PACKAGE rows per invoker once the new row is added. With
      // that many existing rows, one is removed. Removed rows are the first ones the cursor
      // returns; no sort order is requested.
      if (count + 1 > AccessHistoryConstants.MAX_NUM_OF_ITEMS_PER_PACKAGE) {
        ids = new int[count + 1 - AccessHistoryConstants.MAX_NUM_OF_ITEMS_PER_PACKAGE];
        if (c.moveToFirst()) {
          for (int i = 0; i < ids.length; i++) {
            ids[i] = c.getInt(0);
            c.moveToNext();
          }
        }
      }
    } finally {
      c.close();
    }

    if (ids != null) {
      for (int id : ids) {
        resolver.delete(AccessHistoryConstants.CONTENT_URI,
            "_ID = " + id, null);
      }
    }

    final ContentValues vals = new ContentValues();
    vals.put("time", time);
    vals.put("package", packageId);
    vals.put("cii", ciiId);

    resolver.insert(AccessHistoryConstants.CONTENT_URI, vals);

    // The cached size grows by one on every access, including when rows were trimmed or replaced
    // above.
    setHistorySize(context, packageId, getHistorySize(context, packageId) + 1);
  }

  /**
   * Returns the size of the access history. To avoid counting all the rows when querying, it
   * is cached in {@link SharedPreferences}; when not cached it is initialized from the sum of the
   * dictionary weights.
   *
   * @param context the context of caller
   * @param packageId the invoker id
   * @return the access history size
   */
  public static int getHistorySize(Context context, int packageId) {
    SharedPreferences pref
        = context.getSharedPreferences(GShellConstants.PREF_FILE_NAME, Context.MODE_PRIVATE);

    boolean isEmbedded = GShellApp.isInvokerEmbedded(packageId);
    String prefKey = isEmbedded ? PREF_KEY_HIST_SIZE_EMBEDDED : PREF_KEY_HIST_SIZE_STANDALONE;

    // -1 marks an uncached value. The key depends only on embedded versus standalone, so all
    // embedded invokers share one counter.
    int historySize = pref.getInt(prefKey, -1);
    if (historySize >= 0) {
      return historySize; // already cached
    }

    historySize = 0;

    // initialize the # of items in access history
    SQLiteOpenHelper dbHelper = new QueryHistoryProvider.DatabaseHelper(context);
    SQLiteDatabase database = dbHelper.getReadableDatabase();
    String query;
    Cursor c;
    // Standalone counts dictionary weights of invoker -1; embedded counts those of every other
    // invoker.
    if (!isEmbedded) {
      query = String.format("select SUM(%s) from %s where %s = ?",
          "weight", QueryHistoryProvider.getDictTableName(),
          "package");
      c = database.rawQuery(query, new String[] {
        "-1"
      });
    } else {
      query = String.format("select SUM(%s) from %s where %s != ?",
          "weight", QueryHistoryProvider.getDictTableName(),
          "package");
      c = database.rawQuery(query, new String[] {
        "-1"
      });
    }

    try {
      if (c != null && c.moveToFirst()) {
        float weight = c.getFloat(0);
        // Rounds the summed weight to the nearest whole count, for example 12.6 becomes 13.
        historySize = (int) (weight + 0.5F);
      }
    } finally {
      c.close();
    }
    dbHelper.close();
    // Caches the computed size so later calls return it without querying.
    setHistorySize(context, packageId, historySize);
    Log.d(LOGTAG, "historySize is initized to " + historySize);
    return historySize;
  }

  /**
   * Stores the size of access history in {@link SharedPreferences}.
   *
   * @param context the context of caller
   * @param packageId the invoker id
   * @param size the access history size
   */
  public static void setHistorySize(Context context, int packageId, int size) {
    SharedPreferences pref
        = context.getSharedPreferences(GShellConstants.PREF_FILE_NAME, Context.MODE_PRIVATE);

    boolean isEmbedded = GShellApp.isInvokerEmbedded(packageId);
    String prefKey = isEmbedded ? PREF_KEY_HIST_SIZE_EMBEDDED : PREF_KEY_HIST_SIZE_STANDALONE;

    SharedPreferences.Editor editor = pref.edit();
    editor.putInt(prefKey, size);
    // commit() writes synchronously, so the new size is stored before this method returns.
    editor.commit();
  }

  /**
   * Inserts a record matching the key.
   *
   * @param resolver a {@link ContentResolver} instance to access the database
   * @param key the query that produced the item being inserted
   * @param ts the time stamp
   * @param vals a {@link ContentValues} instance to update the values in the database
   * @param weight the weight of the query in prediction
   * @param idx specifies all information related to the search target
   * @param itemId the item id as obtained from {@link #getItemId(ContentResolver, ContentValues,
   *        Index, int)}
   * @param ciiId the item id as an int
   * @param packageId the invoker id
   */
  private static void insertRecord(ContentResolver resolver, String key, long ts,
      ContentValues vals, float weight, Index idx, String itemId, int ciiId, int packageId) {
    // Queries are stored without whitespace, so "a b" and "ab" share a dictionary row.
    key = key.replaceAll(SPACE_PATTERN.pattern(), "");

    // The in-memory history is updated before the dictionary table, with the same weight and
    // timestamp.
    GShellApp.getApplication().getHistory().add(GShellApp.getApplication(), key, ciiId, weight, ts);

    Cursor c = resolver.query(DictionaryConstants.CONTENT_URI, DictionaryConstants.PROJECTION,
        LoggingEngine.DICTIONARY_CONDITION, new String[] {
            itemId, key
        }, null);

    try {
      vals.clear();
      vals.put("time", ts);
      // An existing query/target row accumulates weight and takes the newest time. Its stored
      // matches are kept, and filled only when still absent.
      if (c.moveToFirst()) {
        vals.put("weight",
            weight + c.getFloat(c.getColumnIndex("weight")));
        byte[] blob = c.getBlob(c.getColumnIndex("matches"));
        if (blob == null) { // no matches stored yet, add them
          blob = getMatches(idx, key);
          vals.put("matches", blob);
        }
        int id = c.getInt(0);
        resolver.update(DictionaryConstants.CONTENT_URI, vals,
            "_id = " + id, null);
      } else {
        // A new row stores the query, target, invoker, match offsets and this selection's weight.
        byte[] blob = getMatches(idx, key);
        vals.put("query", key);
        vals.put("cii", itemId);
        vals.put("matches", blob);
        vals.put("weight", weight);
        vals.put("package", packageId);
        resolver.insert(DictionaryConstants.CONTENT_URI, vals);
      }
    } finally {
      c.close();
    }
  }

  /**
   * Returns an encoding of the current information as follows.<br>
   * <ul>
   * <li>[0 - 3], number of valid characters <i>N</i>, 32 bits.
   * <li>[4 - (N+1)*4), token offsets, 32 bits each.
   * </ul>
   *
   * @param idx the {@link Index} instance which contains the original token
   * @param filter the user query
   * @return a byte array containing the encoding
   */
  private static byte[] getMatches(Index idx, String filter) {
    int matchCount = idx.matchCount;
    // Needs (N + 1) * 4 bytes: 3 matches need 16 bytes, laid out as [3, m0, m1, m2] in big-endian
    // ints.
    if (byteBuffer.capacity() < (matchCount + 1) * 4) {
      byteBuffer = ByteBuffer.allocate((matchCount + 1) * 4);
    }
    IntBuffer intBuffer = byteBuffer.asIntBuffer();
    // Writes start from the beginning of the buffer, overwriting the previous encoding.
    intBuffer.clear();
    intBuffer.put(matchCount);
    intBuffer.put(idx.matches, 0, matchCount);

    // Returns the whole backing array, which may be longer than (N + 1) * 4 bytes. Readers must
    // rely on the leading count.
    return byteBuffer.array();
  }
}
