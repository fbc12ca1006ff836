/*
 * Base for per-source indexers that fill the index table; it also holds the item-type codes used
 * by Index, stop-word sets, type priorities and a static ID counter. Subclasses supply a name, a
 * type key, prepare and updateIndex, and updateIndexProgress saves the last processed source ID
 * under that type key. prepareIndexing must run before getNextID, since it seeds the counter from
 * the last row of the background index. retrieve fetches one record, either from the host app's
 * suggestions when embedded or from the foreground index by type and name.
 */
package com.google.android.apps.gesturesearch.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.util.Log;

import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.IndexingService;
import com.google.android.apps.gesturesearch.data.IndexConstants;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Extends DataSetObserver so an indexer can be registered for data changes; this class overrides
 * no callback.
 */
public abstract class Indexer extends DataSetObserver {

  public static final int CONTACTS = 0;
  public static final int APPLICATION = CONTACTS + 1;
  public static final int LOCATION_SEARCH = CONTACTS + 2;
  public static final int BOOKMARKS = CONTACTS + 3;
  public static final int WEB_SEARCH = CONTACTS + 4;
  public static final int MUSIC = CONTACTS + 5;
  public static final int SETTINGS = CONTACTS + 6;
  public static final int SUGGESTIONS = CONTACTS + 7;
  public static final int ALL_CONTACTS = CONTACTS + 8;
  /**
   * Value 16, set apart from the consecutive codes 0 to 8; MORE_RESULTS_TYPE at -1 clashes with
   * none of them.
   */
  public static final int CONTACTS_SELECTED = CONTACTS + 16;
  public static final int MORE_RESULTS_TYPE = -1;
  public static final int TOTAL_INDEXER_COUNT = 7;
  public static final int USED_INDEXER_COUNT = 3;
  public static final int MAX_SEARCH_RESULTS = 15;

  static final HashSet<String> URL_STOP_WORDS = new HashSet<String>();
  static {
    URL_STOP_WORDS.add("http");
    URL_STOP_WORDS.add("https");
    URL_STOP_WORDS.add("com");
    URL_STOP_WORDS.add("org");
    URL_STOP_WORDS.add("net");
    URL_STOP_WORDS.add("www");
    URL_STOP_WORDS.add("edu");
    URL_STOP_WORDS.add("us");
    URL_STOP_WORDS.add("de");
    URL_STOP_WORDS.add("uk");
    URL_STOP_WORDS.add("cn");
    URL_STOP_WORDS.add("gov");
  }
  static final HashSet<String> CONTACTS_STOP_WORDS = new HashSet<String>();
  static {
    CONTACTS_STOP_WORDS.add("gmail");
    CONTACTS_STOP_WORDS.add("google");
    CONTACTS_STOP_WORDS.add("hotmail");
    CONTACTS_STOP_WORDS.add("yahoo");
    // Static blocks run in source order, so the URL words are already present here and the contact
    // stop words cover them too.
    CONTACTS_STOP_WORDS.addAll(URL_STOP_WORDS);
  }

  static final HashSet<String> MUSIC_STOP_WORDS = new HashSet<String>();
  static {
    MUSIC_STOP_WORDS.add("and");
    MUSIC_STOP_WORDS.add("the");
    MUSIC_STOP_WORDS.add("a");
    MUSIC_STOP_WORDS.add("an");
  }

  /**
   * Values fall from 0 for contacts to -5 for suggestions; types without an entry, such as web and
   * location search, give null on lookup.
   */
  static final HashMap<Integer, Integer> TYPE_PRIORITY =
    new HashMap<Integer, Integer>();
  static {
    TYPE_PRIORITY.put(CONTACTS, 0);
    TYPE_PRIORITY.put(APPLICATION, -1);
    TYPE_PRIORITY.put(BOOKMARKS, -2);
    TYPE_PRIORITY.put(MUSIC, -3);
    TYPE_PRIORITY.put(SETTINGS, -4);
    TYPE_PRIORITY.put(SUGGESTIONS, -5);
  }

  /**
   * Starts empty; nothing in this class fills it.
   */
  public static final HashMap<Integer, Boolean> SEARCH_TYPE_ENABLED =
    new HashMap<Integer, Boolean>();
  
  static final String LOGTAG = "Indexer";

  public static final String INDEX_DEBUG_PREFIX = "**** INDEXED";
  public static final String INDEX_DEBUG_DELIMITER = " ";

  /**
   * Highest index ID handed out so far, static and shared by every indexer.
   */
  private static long sAvailableIndexID;

  private static final String RETRIEVE_CONDITION = "itemtype = ? AND itemname = ?";

  abstract String getIndexerName();

  abstract String getIndexerType();

  abstract int prepare(IndexingService ctx);

  abstract void updateIndex(IndexingService ctx, IndexingTask indexingTask);

  /**
   * commit writes synchronously, so the progress is stored before this method returns.
   */
  void updateIndexProgress(IndexingService ctx, long lastSourceId) {
    SharedPreferences.Editor editor = ctx.getSettingEditor();
    editor.putLong(getIndexerType(), lastSourceId);
    editor.commit();
  }

  void printDebug(int count, long duration) {
    Log.d(LOGTAG, INDEX_DEBUG_PREFIX +
        INDEX_DEBUG_DELIMITER +
        count +
        INDEX_DEBUG_DELIMITER +
        getIndexerName() +
        INDEX_DEBUG_DELIMITER +
        duration + "  ms");
  }

  /**
   * Returns null when no row matches; otherwise it returns a pooled instance that the caller
   * should hand back. When embedded, the match is on suggestion text only, and type is ignored.
   */
  public static Index retrieve(GShell gShell, String itemName, int type) {
    Index index = null;
    if(gShell.isEmbedded()){
      Cursor c = gShell.getContentResolver().query(gShell.getAppContentUri(),
          null, SearchManager.SUGGEST_COLUMN_TEXT_1 + " = ?",
          new String[] {itemName}, null);
        try {
          if (c.moveToFirst()) {
            index = Index.borrowIndex();
            index = Index.readIndexFromSuggestion(c, index);
            }
        } finally {
          c.close();
        }
    } else {
      Cursor c =
          gShell.getContentResolver().query(
              IndexConstants.getForegroundContentURI(gShell),
              IndexConstants.PROJECTION, RETRIEVE_CONDITION,
              new String[] { Integer.toString(type), itemName }, null);
      try {
        if (c.moveToFirst()) {
          index = Index.borrowIndex();
          index = Index.readIndexFromCursor(c, index);
        }
      } finally {
        c.close();
      }
    }
    return index;
  }

  public static void prepareIndexing(Context context) {
    // Get the last available index
    Cursor c =
        context.getContentResolver().query(
            IndexConstants.getBackgroundContentURI(context),
            IndexConstants.SIMPLE_PROJECTION, null, null, null);

    // Column 0 of the last row seeds the counter; with an empty table the counter starts at 0.
    if (c.moveToLast()) {
      sAvailableIndexID = c.getLong(0);
    } else {
      sAvailableIndexID = 0;
    }
    c.close();
  }

  /**
   * Pre-increment: after seeding with 42 the next call returns 43, and with an empty table the
   * first ID is 1.
   */
  public static long getNextID() {
    return ++sAvailableIndexID;
  }
}
