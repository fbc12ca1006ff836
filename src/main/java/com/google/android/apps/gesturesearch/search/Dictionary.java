/*
 * Builds and queries a prefix tree over the terms of indexed items, where each term owns a row of
 * float triples (target id, start position, width ratio). Items enter through a temporary map;
 * createPrefixTree turns it into sorted terms, a matching term table and a trie whose nodes record
 * the contiguous range of term indexes under each prefix, then derives the character vocabulary
 * for the inherited beam search. saveDictionary and loadDictionary write and read the term table,
 * terms, items and tree in that order. At query time collectMatches turns active beam nodes into
 * term ranges, and mergeMatches joins one list of these per query segment into ranked per-item
 * matches. Adding or deleting an item drops the tree, so it is rebuilt on the next save.
 */
package com.google.android.apps.gesturesearch.search;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.apps.gesturesearch.gesture.UniversalCharacterRecognizer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * Prefix-tree dictionary that maps recognized characters to indexed items.
 */
public class Dictionary extends SearchModel {
  private static final String LOG_TAG = "Dictionary";
  /**
   * Name of the file in app-private storage used by saveDictionary and loadDictionary.
   */
  private static final String DICTIONARY = "genericmodel";
  /**
   * Written first by saveDictionary; loadDictionary reads this int and does not check it.
   */
  private static final int VERSION = 2;
  /**
   * collectMatches adds before testing with >, so its list can reach 1297 entries.
   */
  private static final int MAX_NODE_COUNT = 1296;
  /**
   * Each term row is a flat run of triples: [j] target id, [j+1] start position, [j+2] width
   * ratio, as read by merge.
   */
  private static final int TARGET_SIZE = 3;

  static final int IO_BUFFER_SIZE = 1024 * 256;
  /**
   * Ranks beam nodes, installed in initVocabulary. At the first level a digit is demoted: e.g. a
   * digit lhs against a letter rhs scoring above LOG_OPTIMAL_ROC_THRESHOLD gives 1, so the letter
   * sorts first whatever the digit's score; all other cases sort by descending accumulated score.
   */
  private final Comparator<DictNode> dictComparator = new Comparator<DictNode>() {
    @Override
    public int compare(DictNode lhs, DictNode rhs) {
      int result = 1;
      // Only lhs depth is checked; once lhs is below the first level, score alone decides.
      if (lhs.depth > 1) {
        result = Float.compare(rhs.accumulatedScore, lhs.accumulatedScore);
      } else if (Character.isDigit(lhs.character)) {
        if (Character.isDigit(rhs.character)) {
          result = Float.compare(rhs.accumulatedScore, lhs.accumulatedScore);
        } else if (rhs.accumulatedScore > LOG_OPTIMAL_ROC_THRESHOLD) {
          result = 1;
        } else {
          result = Float.compare(rhs.accumulatedScore, lhs.accumulatedScore);
        }
      } else if (Character.isDigit(rhs.character)) {
        if (lhs.accumulatedScore > LOG_OPTIMAL_ROC_THRESHOLD) {
          result = -1;
        } else {
          result = Float.compare(rhs.accumulatedScore, lhs.accumulatedScore);
        }
      } else {
        result = Float.compare(rhs.accumulatedScore, lhs.accumulatedScore);
      }
      return result;
    }
  };

  /**
   * Sorted, so index i matches row i of termTable and every trie node covers a contiguous index
   * range.
   */
  private String[] terms;
  private float[][] termTable;
  /**
   * Null means the tree must be rebuilt; saveDictionary does this before writing.
   */
  private DictNode root = null;

  /**
   * Items keyed by their index id.
   */
  private final SparseArray<Item> targets = new SparseArray<Item>();

  /**
   * Temporary term table used while building the dictionary.
   */
  private HashMap<String, ArrayList<Float>> tmpTermTable =
      new HashMap<String, ArrayList<Float>>();

  private PriorityQueue<QueryMatch> merges = new PriorityQueue<QueryMatch>(15, new Comparator<QueryMatch>() {
    @Override
    public int compare(QueryMatch object1, QueryMatch object2) {
      // Reverse order, so the head of the queue is the weakest match and gets evicted first.
      return object2.isSmallerThan(object1);
    }
  });
  /**
   * Maps a target id to its one entry in merges, so each item appears at most once in the results.
   */
  private SparseArray<QueryMatch> mergedTarget = new SparseArray<QueryMatch>();

  /**
   * Numbers every distinct character in the terms and its upper-case form from 1, because
   * SparseIntArray.get returns 0 for a missing key. For terms {"ab"}: a=1, A=2, b=3, B=4, the
   * counter ends at 5 and becomes 4, and vocabulary becomes ["a","A","b","B"].
   */
  private void initVocabulary() {
    characterIndexes = new SparseIntArray();
    int vocabularySize = 1;
    for (String t : terms) {
      int length = t.length();
      for (int i = 0; i < length; i++) {
        char c = t.charAt(i);
        char upperC = Character.toUpperCase(c);
        int index = characterIndexes.get(c);
        if (index == 0) {
          characterIndexes.put(c, vocabularySize);
          vocabularySize++;
        }
        if (characterIndexes.get(upperC) == 0) {
          characterIndexes.put(upperC, vocabularySize);
          vocabularySize++;
        }
      }
    }

    vocabularySize--;
    scores = new float[vocabularySize];
    vocabulary = new String[vocabularySize];
    // Values are shifted to zero-based, so each character lands in the vocabulary slot of its
    // index.
    for (int i = 0; i < vocabularySize; i++) {
      int key = characterIndexes.keyAt(i);
      int value = characterIndexes.valueAt(i) - 1;
      vocabulary[value] = Character.toString((char) key);
    }
    // The beam is as wide as the vocabulary, and 1 when there are no terms.
    BEAM_SIZE = vocabularySize <= 0 ? 1 : vocabularySize;
    setComparator(dictComparator);
    // init runs after the comparator is set so the beam search starts with this ranking.
    init();
  }

  /**
   * Creates the recognizer, clears all state, then adds one item per cursor row; the previous
   * Index is passed back into the readers on each row.
   */
  public void buildDictionaryFromCursor(Context context, Cursor cursor,
      boolean isEmbedded, ReverseTransliteration characterMapping) {
    UniversalCharacterRecognizer.createRecognizer(context);
    clear();
    Index index = null;
    if (cursor.moveToFirst()) {
      do {
        if (isEmbedded) {
          index = Index.readIndexFromSuggestion(cursor, index);
        } else {
          index = Index.readIndexFromCursor(cursor, index);
        }
        addItem(index.mIndexID, index.mOriginalName, index.mItemType,
            index.parameters, index.extraKeywords, index.mWeight,
            characterMapping);
      } while (cursor.moveToNext());
      // The mapping is cleared only when the cursor had rows.
      characterMapping.clear();
    }

    // Runs even for an empty cursor, leaving a root whose termEnd is -1.
    createPrefixTree();
  }

  private void createPrefixTree() {
    int termSize = tmpTermTable.size();
    /* find the labels, build the trie */
    terms = new String[termSize];
    int i = 0;
    for (String term : tmpTermTable.keySet()) {
      terms[i] = term;
      i++;
    }
    // Sorting puts terms sharing a prefix next to each other, which addTerm needs to keep each
    // node's range contiguous.
    Arrays.sort(terms);

    termTable = new float[termSize][];
    for (i = 0; i < termSize; i++) {
      String term = terms[i];
      ArrayList<Float> targetIndex = tmpTermTable.get(term);
      int sz = targetIndex.size();
      termTable[i] = new float[sz];
      for (int j = 0; j < sz; j++) {
        Float v = targetIndex.get(j);
        termTable[i][j] = v;
      }
    }
    // An empty map tells addItem to reload rows from termTable before adding.
    tmpTermTable.clear();

    root = new DictNode();
    root.termStart = 0;
    // For no terms this gives the empty range 0..-1.
    root.termEnd = termSize - 1;
    /* add each non-empty term to the prefix tree */
    int ptr = 0;
    for (String str : terms) {
      if (str.length() != 0) {
        addTerm(root, 0, str, ptr);
      }
      // Skipped empty terms keep their rows, so the index still follows the term table.
      ptr++;
    }

    initVocabulary();
  }

  /**
   * Order is terms, items, then tree; deserializePrefixTree must read in the same order.
   */
  private void serializePrefixTree(DataOutputStream d) throws IOException {
    d.writeInt(terms.length);
    for (String term : terms) {
      d.writeUTF(term);
    }

    int targetSize = targets.size();
    d.writeInt(targetSize);
    for (int i = 0; i < targetSize; i++) {
      Item item = targets.valueAt(i);
      item.serialize(d);
    }

    root.serialize(d, null);
  }

  private void deserializePrefixTree(DataInputStream d) throws IOException {
    int termSize = d.readInt();
    terms = new String[termSize];
    for (int i = 0; i < termSize; i++) {
      terms[i] = d.readUTF();
    }
    // The vocabulary depends only on the terms, so it is built before items and tree are read.
    initVocabulary();

    int targetSize = d.readInt();
    targets.clear();
    for (int i = 0; i < targetSize; i++) {
      Item item = new Item();
      item.deserialize(d);
      targets.put(item.id, item);
    }

    root = new DictNode();
    root.deserialize(d, null);
  }

  /**
   * Gives every node a breadth-first id, root 0, before traverse fills a flat array of NODE_SIZE
   * ints per node.
   */
  public static void saveAsArray(DictNode root) {
    Queue<DictNode> queue = new LinkedList<DictNode>();
    queue.add(root);

    int count = 0;
    while (!queue.isEmpty()) {
      DictNode node = queue.remove();
      // Ids are assigned in breadth-first order, with NODE_SIZE ints per node in the flat array.
      node.id = count;
      count++;
      for (DictNode child : node.children) {
        queue.add(child);
      }
    }

    int[] tree = new int[count * DictNode.NODE_SIZE];

    root.traverse(tree);
  }

  /**
   * Inserts term from position ptr, one node per character; no node marks where a term ends. Terms
   * arrive in ascending index order, so the latest index is a shared node's range end: for "ab"
   * (0) then "ac" (1), node 'a' goes from 0..0 to 0..1 and a new node 'c' gets 1..1.
   */
  private static void addTerm(DictNode root, int ptr, String term, int index) {
    if (ptr == term.length()) {
      return;
    }
    char c = term.charAt(ptr);
    ArrayList<DictNode> children = root.children;
    for (DictNode child : children) {
      if (child.character != c) {
        continue;
      }
      addTerm(child, ptr + 1, term, index);
      child.termEnd = index;
      return;
    }

    // add a new node to children
    DictNode n = new DictNode();
    n.character = c;
    root.children.add(n);
    n.depth = root.depth + 1;
    n.termStart = index;
    n.termEnd = index;
    n.parent = root;
    addTerm(n, ptr + 1, term, index);
  }

  /**
   * File layout: version, row count, then each row's length and floats, then terms, items and
   * tree.
   */
  public void saveDictionary(Context context) {
    DataOutputStream d = null;
    try {
      d = new DataOutputStream(new BufferedOutputStream(
          context.openFileOutput(DICTIONARY, Context.MODE_PRIVATE),
          IO_BUFFER_SIZE));
      d.writeInt(VERSION);
      // A tree dropped by addItem or deleteItem is rebuilt here, which also rebuilds termTable
      // from the temporary map.
      if (root == null) {
        createPrefixTree();
      }

      int termSize = termTable.length;
      d.writeInt(termSize);
      for (int i = 0; i < termSize; i++) {
        float[] term = termTable[i];
        int targetSize = term.length;
        d.writeInt(targetSize);
        for (int j = 0; j < targetSize; j++) {
          d.writeFloat(term[j]);
        }
      }
      serializePrefixTree(d);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (d != null) d.close();
      } catch (IOException e) {
        // ignored
      }
    }
  }

  /**
   * Clears first so loaded data never mixes with the previous dictionary; a read error can leave
   * termTable set without a tree.
   */
  public void loadDictionary(Context context) {
    clear();
    DataInputStream d = null;
    try {
      d = new DataInputStream(new BufferedInputStream(
          context.openFileInput(DICTIONARY), IO_BUFFER_SIZE));
      // version
      d.readInt();

      int termSize = d.readInt();
      float[][] table = new float[termSize][];
      for (int i = 0; i < termSize; i++) {
        int targetSize = d.readInt();
        float[] indexes = new float[targetSize];
        for (int j = 0; j < targetSize; j++) {
          indexes[j] = d.readFloat();
        }
        table[i] = indexes;
      }
      termTable = table;

      deserializePrefixTree(d);
    } catch (FileNotFoundException e) {
      Log.e(LOG_TAG, "Cannot find the dictionary", e);
      // When the dictionary is missing, a file named "dict" is also deleted if present.
      if (context.deleteFile("dict")) {
        Log.d(LOG_TAG, "Removed the old dictionary file: dict");
      }
    } catch (IOException e) {
      Log.e(LOG_TAG, "Failed to load the dictionary", e);
    } finally {
      try {
        if (d != null) d.close();
      } catch (IOException e) {
        // ignored
      }
    }
  }

  /**
   * Pooled matches in mergedTarget go back through QueryMatch.returnItems before merges is
   * cleared.
   */
  public void clear() {
    clearBeamSearch();

    termTable = null;
    terms = null;
    targets.clear();
    root = null;

    QueryMatch.returnItems(mergedTarget);
    merges.clear();

    tmpTermTable.clear();
  }

  @SuppressWarnings("unused")
  private void copyFrom(Dictionary dict) {
    clear();

    int size = dict.targets.size();
    for (int i = 0; i < size; i++) {
      Item item = dict.targets.valueAt(i);
      targets.put(item.id, item);
    }

    merges = dict.merges;
    mergedTarget = dict.mergedTarget;

    terms = dict.terms;
    termTable = dict.termTable;
    root = dict.root;
  }

  @SuppressWarnings("unused")
  private static void writeInfo(String info) {
    File sdCard = Environment.getExternalStorageDirectory();
    PrintStream ps;
    try {
      ps = new PrintStream(new FileOutputStream(new File(sdCard, "dict.log"), true));
      ps.println(info + new Date(System.currentTimeMillis()).toString());
      ps.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Marks every triple carrying this id as -1 in all rows. A row with no live triple left gets the
   * term "" and is not put into the temporary map; e.g. row [5,0,1.0, 7,2,0.5] minus id 5 still
   * holds target 7 and is copied back, -1 included, which merge skips.
   */
  public void deleteItem(Context context, long indexID) {
    Item item = targets.get((int) indexID);
    if (item != null) {
      targets.delete((int) indexID);
      int size = terms.length;
      for (int index = 0; index < size; index++) {
        float[] term = termTable[index];
        int targetSize = term.length;
        boolean hasTarget = false;
        for (int i = 0; i < targetSize; i += TARGET_SIZE) {
          if (term[i] == indexID) {
            term[i] = -1;
          } else if (term[i] != -1) {
            hasTarget = true;
          }
        }
        if (!hasTarget) {
          terms[index] = "";
        } else {
          // The tree is rebuilt from the temporary map, so each live term goes back into it.
          ArrayList<Float> targetIndex = new ArrayList<Float>(targetSize);
          for (float v : term) {
            targetIndex.add(v);
          }
          tmpTermTable.put(terms[index], targetIndex);
        }
      }
      root = null;
    }
  }

  /**
   * If the temporary map is empty but terms exist, existing rows are reloaded into it first so the
   * new item's terms extend them instead of replacing them. A NullPointerException while indexing
   * is logged and the item is not added to targets.
   */
  private void addItem(int indexID, String originalName, Integer itemType,
      String parameters, String extraKeywords, long weight,
      ReverseTransliteration characterMapping) {
    if (tmpTermTable.isEmpty() && terms != null) {
      int termSize = terms.length;
      for (int i = 0; i < termSize; i++) {
        int targetSize = termTable[i].length;
        ArrayList<Float> index = new ArrayList<Float>(targetSize);
        for (int j = 0; j < targetSize; j++) {
          index.add(termTable[i][j]);
        }
        tmpTermTable.put(terms[i], index);
      }
    }
    try {
      int numTerms = TermUtils.addIndex(tmpTermTable, indexID, originalName,
          itemType, parameters, extraKeywords, characterMapping);
      Item item = new Item();
      item.id = indexID;
      item.numTerms = numTerms;
      item.weight = weight;
      item.type = itemType;
      targets.put(indexID, item);

      // a new item was added, drop the prefix tree so it gets rebuilt.
      if (root != null) {
        root = null;
      }
    } catch (NullPointerException e) {
      Log.e(LOG_TAG, "Failed to analyze item: " + originalName
          + " type: " + itemType, e);
    }
  }

  @Override
  public DictNode getRoot() {
    return root;
  }

  /**
   * Recursively joins segment matchIndex onto partial match process. At the top level each live
   * triple in a match's term range starts a pooled match; deeper levels extend only triples for
   * the same target starting at or after its last position, keeping segments in order. After the
   * last segment the best match per target is kept, at most maxResultCount in all.
   */
  private void merge(QueryMatch process, int matchIndex,
      List<List<TermMatch>> dictMatches, int maxResultCount) {
    List<TermMatch> matches = dictMatches.get(matchIndex);
    float rankMetrics = 0;
    for (TermMatch m : matches) {
      rankMetrics += 1.0f;
      for (int i = m.start; i <= m.end; i++) {
        float[] indexes = termTable[i];
        int sz = indexes.length;
        for (int j = 0; j < sz; j += TARGET_SIZE) {
          int targetIndex = (int) indexes[j];
          if (targetIndex == -1) {
            // removed index.
            continue;
          }
          int st = (int) indexes[j + 1];
          float wRatio = indexes[j + 2];

          QueryMatch tmp = null;
          if (process == null) {
            tmp = QueryMatch.borrowItem();
            tmp.setTarget(targetIndex);
          } else if (process.getTargetId() == targetIndex &&
              st >= process.getLastPosition()) {
            tmp = QueryMatch.borrowItem(process);
          }

          if (tmp != null) {
            // Span length is the matched depth scaled by the width ratio, at least 1: depth 3 and
            // ratio 0.5 give round(1.5) = 2, so st..st+2.
            int len = Math.round(m.depth * wRatio);
            len = len < 1 ? 1 : len;
            tmp.addStartEnd(st, st + len);
            tmp.addScore(m.score);

            tmp.expandPath(m.path);

            if ((matchIndex + 1) < dictMatches.size()) {
              /* search for the next match */
              merge(tmp, matchIndex + 1, dictMatches, maxResultCount);
            } else {
              QueryMatch existingMatch = mergedTarget.get(tmp.getTargetId());
              if (existingMatch != null) {
                // An item's existing match is replaced only by a strictly higher score.
                if (existingMatch.getScore() < tmp.getScore()) {
                  merges.remove(existingMatch);
                  QueryMatch.returnItem(existingMatch);
                  merges.add(tmp);
                  mergedTarget.put(tmp.getTargetId(), tmp);
                }
              } else if (merges.size() < maxResultCount) {
                merges.add(tmp);
                mergedTarget.put(tmp.getTargetId(), tmp);
              } else if (merges.peek().isSmallerThan(tmp) > 0) {
                QueryMatch removed = merges.poll();
                mergedTarget.remove(removed.getTargetId());
                QueryMatch.returnItem(removed);
                merges.add(tmp);
                mergedTarget.put(tmp.getTargetId(), tmp);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Previous results and queued matches go back to the pool first. dictMatches must hold at least
   * one list, since merge reads index 0; results end sorted by QueryMatch's natural order.
   */
  public void mergeMatches(List<QueryMatch> currentResults,
      List<List<TermMatch>> dictMatches, int maxResultCount) {
    QueryMatch.returnItems(currentResults);
    QueryMatch.returnItems(mergedTarget);
    merges.clear();

    merge(null, 0, dictMatches, maxResultCount);    

    currentResults.addAll(merges);
    Collections.sort(currentResults);
  }

  /**
   * Each active beam node becomes a TermMatch with its term range, score, path and the depth
   * processed so far.
   */
  public void collectMatches(List<TermMatch> dictMatches) {
    List<DictNode> resultNodes = getActiveNodes();
    for (DictNode node : resultNodes) {
      TermMatch tmpMatches = TermMatch.borrow();
      tmpMatches.start = node.termStart;
      tmpMatches.end = node.termEnd;
      tmpMatches.score = node.accumulatedScore;
      tmpMatches.depth = getProcessedDepth();
      tmpMatches.path = node.getPath();
      dictMatches.add(tmpMatches);
      if (dictMatches.size() > MAX_NODE_COUNT) {
        break;
      }
    }
  }

  /**
   * Returns null when no item has this id.
   */
  public Item getTarget(int targetIndex) {
    return targets.get(targetIndex);
  }
}
