package com.google.android.apps.gesturesearch.search;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.data.DictionaryConstants;
import com.google.android.apps.gesturesearch.data.IndexConstants;
import com.google.android.apps.gesturesearch.data.SessionLogger;
import com.google.android.apps.gesturesearch.data.TargetConstants;
import com.google.research.ic.gesture.TouchGesture;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Manages all search tasks. There is only one active search task at a time. Set a task using
 * {@link #search(ArrayList, boolean)}, which starts the task after 100 ms. A subsequent call to
 * search cancels the previous task.
 */
public class SearchEngine {

  private static final String LOG_TAG = "SearchEngine";
  private GShell mShell;
  private static final int SEARCH = 1;

  private ArrayList<Index> searchResults = new ArrayList<Index>(15);
  private SearchHandler searchHandler = new SearchHandler();

  TreeMap<Long, List<TermMatch>> termMatch = new TreeMap<Long, List<TermMatch>>();
  List<QueryMatch> historyResults = new ArrayList<QueryMatch>(15);
  HashMap<Integer, Index> historyItems = new HashMap<Integer, Index>();
  List<QueryMatch> finalResults = new ArrayList<QueryMatch>(15);
	
  ArrayList<Long> ids = new ArrayList<Long>();
  List<TouchGesture> historyQuery = new ArrayList<TouchGesture>(5);
  private ArrayList<Term> query;
  private volatile long queryTimestamp;
  /**
   * Static, so hasHistoryPrediction() reports the most recent run of any engine.
   */
  private static boolean hasHistoryPrediction = false;

  public SearchEngine(GShell shell) {
    super();
    mShell = shell;
  }

  public void cancelSearchTask() {
    searchHandler.removeMessages(SEARCH);
  }

  /**
   * Stamping a new time makes any earlier task, whether queued or running, stop at its next
   * timestamp check. A full search or an empty query also clears the shown results and both
   * beam-search states.
   */
  public void search(ArrayList<Term> queryDistribution, boolean updateOnly) {
    queryTimestamp = System.currentTimeMillis();
    // clear the display
    if (!updateOnly || queryDistribution == null || queryDistribution.isEmpty()) {
      ListAdapter adapter = mShell.getModel().getAdapter();
      if (adapter instanceof ArrayAdapter) {
        ((ArrayAdapter<?>) adapter).clear();
	mShell.getGestureOverlay().showTips();
        GShellApp.getApplication().getForegroundDictionary().clearBeamSearch();
        GShellApp.getApplication().getHistory().clearBeamSearch();
      }
    }

    if (queryDistribution != null && !queryDistribution.isEmpty()) {
      // Without a dictionary root nothing is searched, although the display was already cleared
      // above.
      if (GShellApp.getApplication().getForegroundDictionary().getRoot() == null) {
        return;
      }

      query = queryDistribution;
      Message msg = Message.obtain(searchHandler, SEARCH,
          new SearchTask(queryDistribution, updateOnly, queryTimestamp));
      searchHandler.sendMessageDelayed(msg, 100);
    }
  }

  final class SearchTask implements Runnable {
    ArrayList<Term> terms;
    boolean updateOnly;
    final long timestamp;

    SearchTask(ArrayList<Term> observations, boolean updateOnly, long timestamp) {
      this.terms = observations;
      this.updateOnly = updateOnly;
      this.timestamp = timestamp;
    }

    private void processHistory(ArrayList<Term> queryDistribution) {
      // Abandons work for a query that has since been replaced.
      if (timestamp != queryTimestamp) {
        return;
      }

      GShell shell = mShell;
      historyQuery.clear();
      int numTerms = queryDistribution.size();
      // The history lookup uses the last term's id and the tokens of all terms, added from last to
      // first. Only non-empty queries are ever posted.
      long id = queryDistribution.get(numTerms - 1).id;
      for (int i = numTerms - 1; i >= 0; i--) {
        Term t = queryDistribution.get(i);
        historyQuery.addAll(t.tokens);
      }
      GShellApp.getApplication().getHistory().search(id, historyQuery.size(), historyQuery, 0);
      GShellApp.getApplication().getHistory().findTargets(historyResults,
          Indexer.MAX_SEARCH_RESULTS);

      if (timestamp != queryTimestamp) {
        return;
      }

      // Previous history Index objects go back to the pool before being refilled.
      Index.returnIndexes(historyItems);

      // update results
      retrieveHistory(shell.getContentResolver(), searchResults, historyResults, shell,
          historyItems, 1);
      if (!historyResults.isEmpty()) {
        SessionLogger.onHistorySearch(searchResults, shell.getGestureQuery().getCount(), 1);
      } else {
        SessionLogger.onHistorySearch(searchResults, shell.getGestureQuery().getCount(), 0);
      }

      // keep only the first history result
      for (int i = searchResults.size() - 1; i >= 1; i--) {
        int id2 = searchResults.remove(i).mIndexID;
        historyItems.remove(Integer.valueOf(id2));
      }
      hasHistoryPrediction = !searchResults.isEmpty();
    }

    private void processGeneric(ArrayList<Term> queryDistribution) {
      if (timestamp != queryTimestamp) {
        return;
      }

      long a = System.currentTimeMillis();
      GShell shell = mShell;
      ids.clear();
      ids.addAll(termMatch.keySet());
      // Cached matches for terms no longer in the query are returned to the pool.
      for (Long id : ids) {
        // find id in the query
        boolean found = false;
        for (int i = 0; i < queryDistribution.size(); i++) {
          Term t = queryDistribution.get(i);
          if (t.id == id) {
            found = true;
            break;
          }
        }
        if (!found) {
          TermMatch.returnItems(termMatch.remove(id));
        }
      }
      
      // search foreground
      for (int i = updateOnly ? 0 : queryDistribution.size() - 1; i >= 0; i--) {
        Term t = queryDistribution.get(i);
        int size = t.tokens.size();
        // The allowed edit distance comes from MISMATCHES by token count, and is 3 beyond the
        // table.
        int levDistance = (size < SearchModel.MISMATCHES.length) ? SearchModel.MISMATCHES[size]
            : 3;
        GShellApp.getApplication().getForegroundDictionary().search(t.id, t.tokens.size(),
            t.tokens, levDistance);

        List<TermMatch> matches = termMatch.get(t.id);
        if (matches == null) {
          matches = new ArrayList<TermMatch>(15);
          termMatch.put(t.id, matches);
        } else {
          // The existing list is kept, but its old matches go back to the pool.
          TermMatch.returnItems(matches);
        }
        GShellApp.getApplication().getForegroundDictionary().collectMatches(matches);

      }
      mShell.setSearchProgress(0.4f);

      if (timestamp != queryTimestamp) {
        return;
      }
  
      List<List<TermMatch>> matches = new ArrayList<List<TermMatch>>();
      matches.addAll(termMatch.values());
      a = System.currentTimeMillis() - a;

      a = System.currentTimeMillis();
      // merge the matches of all terms into the final ranked results
      GShellApp.getApplication().getForegroundDictionary().mergeMatches(finalResults, matches,
          Indexer.MAX_SEARCH_RESULTS);
      a = System.currentTimeMillis() - a;

      // update results
      retrieve(shell.getContentResolver(), searchResults, finalResults, shell, historyItems);

      SessionLogger.onGenericSearch(finalResults);
    }

    @Override
    public void run() {
      long time = System.currentTimeMillis();
      // Recycles the Index objects from the previous run before this run refills the list.
      Index.returnIndexes(searchResults);
      hasHistoryPrediction = false;
      mShell.setSearchProgress(0);

      // Do history search first, then right away, do the generic task.
      processHistory(terms);
      mShell.setSearchProgress(0.3f);
      processGeneric(terms);
      mShell.setSearchProgress(0.8f);

      // Never shows results of a superseded query.
      if (timestamp != queryTimestamp) return;
      mShell.showSearchResults(searchResults);
    }
  }

  public static class Term {
    public ArrayList<TouchGesture> tokens = new ArrayList<TouchGesture>();
    public long id;
  }

  /**
   * Query the target and dictionary providers for each QueryMatch result and build a list of
   * Index objects for each result. This proceduce is used for the search of history objects.
   * 
   * @param resolver the {@link ContentResolver} used to retrieve Targets
   * @param entries the List of Index items to populate
   * @param results List of QueryMatch objects from a historical search
   * @param context the search Context
   * @param validItems HashMap collecting the retrieved Index objects by their index ID
   * @param count number to display for the historical search results
   */
  private static void retrieveHistory(ContentResolver resolver, List<Index> entries,
      List<QueryMatch> results, GShell context, HashMap<Integer, Index> validItems, int count) {
    // Types that are disabled are skipped. Only while validItems holds at most count entries are
    // match ranges computed. Cursor column 0 is used as the cii, 1 as the original name and 2 as
    // the type.
    for (QueryMatch m : results) {
      Cursor c = resolver.query(TargetConstants.CONTENT_URI, TargetConstants.PROJECTION,
          "_id = " + m.getTargetId(), null, null);
      try {
        if (c.moveToFirst()) {
          int type = c.getInt(2);
          if (!Indexer.SEARCH_TYPE_ENABLED.get(type)) continue;
          String original = c.getString(1);
          Index e =
              Indexer.retrieve(context, original, type);
          if (e != null) {
            entries.add(e);
            e.oneBoxPath2prob = m.getPathProbabilities();
            e.matchScore = m.getScore();
            validItems.put(e.mIndexID, e);
            if (validItems.size() <= count) {
              e.matches = null;
              String query = m.getPath();
              Cursor c2 =
                  context.getContentResolver().query(
                      DictionaryConstants.CONTENT_URI,
                      null,
                      "package = ? and cii = ? and query LIKE ?",
                      new String[] {
                          GShellApp.getApplication().getInvokerIdAsString(),
                          Integer.toString(c.getInt(0)), query + "%" }, null);
              try {
                if (c2.moveToFirst()) {
                  // Chooses the blob of the shortest stored query shorter than 300 characters that
                  // starts with this path.
                  int shortlength = 300;
                  byte[] shortmatch = null;
                  do {
                    byte[] blob = c2.getBlob(c2.getColumnIndex("matches"));
                    String query2 = c2.getString(c2.getColumnIndex("query"));
                    if (blob != null && query2.length() < shortlength) {
                      shortmatch = blob;
                      shortlength = query2.length();
                    }
                  } while (c2.moveToNext());
                  if (shortmatch != null) {
                    // The shared buffer grows to the largest blob seen and is reused afterwards.
                    if (byteBuffer.capacity() < shortmatch.length) {
                      byteBuffer = ByteBuffer.allocate(shortmatch.length);
                    }
                    ((Buffer) byteBuffer).clear();
                    byteBuffer.put(shortmatch);
                    ((Buffer) byteBuffer).rewind();
                    // Blob layout: a leading int count, then that many ints forming start/end
                    // pairs, read in ByteBuffer's default big-endian order.
                    IntBuffer intBuffer = byteBuffer.asIntBuffer();
                    e.matchCount = intBuffer.get();

                    if (e.matches == null || e.matches.length < e.matchCount) {
                      e.matches = new int[e.matchCount];
                    }
                    intBuffer.get(e.matches, 0, e.matchCount);
                    int totalLength = 0;
                    // Trims the ranges so they cover exactly the query length. With query length 5
                    // and ranges 0-3, 4-8, the running total reaches 7, so the last end becomes
                    // 8-(7-5)=6 and matchCount becomes 4.
                    for (int i = 0; i < e.matchCount; i = i + 2) {
                      totalLength += e.matches[i + 1] - e.matches[i];
                      if (totalLength >= query.length()) {
                        e.matchCount = i + 2;
                        e.matches[i + 1] = e.matches[i + 1] - (totalLength - query.length());
                        break;
                      }
                    }
                  }
                }
              } finally {
                c2.close();
              }
              // Without a stored blob, the ranges are computed from the path and the item's names
              // instead.
              if (e.matches == null) {
                e.matches =
                    TermUtils.getIndexes(m.getPath(), e.mOriginalName, e.mItemType, e.parameters,
                        e.extraKeywords);
                if (e.matches == null) e.matchCount = 0;
                else e.matchCount = e.matches.length;
              }
            }
          }
        }
      } finally {
        c.close();
      }
    }
  }

  /**
   * If the context is embedded in another context, then retrieve Index objects directly from the
   * providing {@link Cursor}. Otherwise, this method does an ContentProvider query to retrieve each
   * Index object.
   * 
   * @param resolver application {@link ContentResolver} for the query if no embedded
   * @param entries the List of search Index objects to populate
   * @param results the List of valid QueryMatch objects after filtering
   * @param context the search Context
   * @param validItems to select valid selected Index objects if previously used
   */
  private static void retrieve(ContentResolver resolver, List<Index> entries,
      List<QueryMatch> results, GShell context, HashMap<Integer, Index> validItems) {
    // count is the position within the final results. Targets already shown as a history
    // prediction get that position as regularRanking instead of a second entry.
    int count = 0;
    if (context.isEmbedded()) {
      Cursor cursor = context.getIndexCursor();
      for (QueryMatch m : results) {
        if (validItems == null || !validItems.containsKey(m.getTargetId())) {
          count++;
          // In the embedded case, the cursor row position equals the target id.
          cursor.moveToPosition(m.getTargetId());
          Index e = Index.readIndexFromSuggestion(cursor, Index.borrowIndex());
          initialize(e, m);
          entries.add(e);
        } else {
          Index i = validItems.get(m.getTargetId());
          i.regularRanking = count;
          count++;
        }
      }
    } else {
      for (QueryMatch m : results) {
        if (validItems == null || !validItems.containsKey(m.getTargetId())) {
          count++;
          Cursor cursor =
              resolver.query(IndexConstants.getForegroundContentURI(context), null,
                  "_id=" + m.getTargetId(), null, null);
          try {
            if (cursor.moveToFirst()) {
              Index e = Index.readIndexFromCursor(cursor, Index.borrowIndex());
              initialize(e, m);
              entries.add(e);
            }
          } finally {
            cursor.close();
          }
        } else {
          Index i = validItems.get(m.getTargetId());
          i.regularRanking = count;
          count++;
        }
      }
    }
  }

  /**
   * Returns true if the last search produced a result from historical data.
   * 
   * @return true if a history based result is currently displayed.
   */
  public static boolean hasHistoryPrediction() {
    return hasHistoryPrediction;
  }

  /**
   * The Index shares the match's startEnd array and does not copy it. The match's count limits
   * which entries are valid.
   */
  private static void initialize(Index e, QueryMatch m) {
    e.matches = m.getStartEnd();
    e.matchCount = m.getStartEndCount();
    e.matchedString = m.getPath();
    e.oneBoxPath2prob = null;
  }

  /**
   * Shared by all retrieveHistory calls, and grown there on demand.
   */
  private static ByteBuffer byteBuffer = ByteBuffer.allocate(20);

  /**
   * Handling messages for the search tasks
   */
  private class SearchHandler extends Handler {

    /**
     * Runs the posted search task on the search thread.
     */
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SEARCH:
          // The task runs on the search thread. cancelSearchTask only removes tasks that have not
          // reached this point yet.
          GShellApp.getApplication().executeSearchThread((SearchTask) msg.obj);
          break;
      }
    }
  }

}
