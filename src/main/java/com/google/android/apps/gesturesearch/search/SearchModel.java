package com.google.android.apps.gesturesearch.search;

import android.util.SparseIntArray;

import com.google.android.apps.gesturesearch.gesture.UniversalCharacterRecognizer;
import com.google.research.ic.gesture.TouchGesture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

// Beam search over a dictionary trie, driven by recognized gestures.
abstract public class SearchModel {
  private final static String LOG_TAG = "SearchModel";
  /**
   * 36 * 36 = 1296; used as the initial capacity of the working lists and the beam queue.
   */
  static int BEAM_SIZE = 36 * 36;
  /**
   * Static and shared by every SearchModel. recognize fills them, and they are reused until the
   * gesture changes.
   */
  static SparseIntArray characterIndexes;
  static float scores[];
  static String vocabulary[];
  /**
   * Cache key for the last recognition. A gesture is recognized again only when its ID or stroke
   * count differs.
   */
  private static long currentRecognitionId;
  private static int strokeCount; 
  private Comparator<DictNode> comparator = new Comparator<DictNode>() {
    public int compare(DictNode lhs, DictNode rhs) {
      // Default order: highest accumulated score first.
      return Float.compare(rhs.accumulatedScore, lhs.accumulatedScore);
    }
  };
  private int processedDepth;
  private List<DictNode> activeNodes = null;
  private List<DictNode> activeNodesBackup = null;
  private PriorityQueue<DictNode> beamBuffer = null;
  // Unique ID of the last term processed through search
  private long processedTermId = 0;
  
  // Cutoff log-likelihood ratio score.
  public static final float OPTIMAL_ROC_THRESHOLD = 0.04f;
  /**
   * ln(0.04), about -3.22.
   */
  public static final float LOG_OPTIMAL_ROC_THRESHOLD = 
      (float) Math.log(OPTIMAL_ROC_THRESHOLD);

  // Maximum ratio of mismatches vs. matches allowed for a string to be matched.
  public static final float MAX_MISMATCH_RATIO = 0.3f;
  // Maximum number of mismatches allowed during beam search
  public static final int[] MISMATCHES = {0, 1, 1, 1, 2, 2, 2};

  /**
   * Must run before search or clearBeamSearch use the lists; they are null until then.
   */
  void init() {
    // Working lists for the beam search, sized to the beam.
    // The beam buffer keeps the node with the lowest accumulated score at its head.
    activeNodes = new ArrayList<DictNode>(BEAM_SIZE);
    activeNodesBackup = new ArrayList<DictNode>(BEAM_SIZE);
    beamBuffer = new PriorityQueue<DictNode>(BEAM_SIZE, new Comparator<DictNode>() {
      public int compare(DictNode object1, DictNode object2) {
          return Float.compare(object1.accumulatedScore, object2.accumulatedScore);
        }
      }
    );
  }
  
  public void setComparator(Comparator<DictNode> comparator){
    this.comparator = comparator;
  }
  
  public List<DictNode> getActiveNodes() {
    return activeNodes;
  }
  
  abstract public DictNode getRoot();
  
  public int getProcessedDepth(){
    return processedDepth;
  }
  
  public void clearBeamSearch(){
    if (activeNodes != null)
      activeNodes.clear();
    if (beamBuffer != null)
      beamBuffer.clear();    
    processedTermId = 0;
    processedDepth = 0;
    // Resetting the cache keys also affects every other model, since they are static.
    currentRecognitionId = 0;
    strokeCount = 0;
  }
  
  /**
   * The search function, which does the look up according to the gesture
   * input. This is the core of the gesture search.
   * 
   * This function checks whether the current query is an extension of the 
   * previous query. If it is a different query, the beam search will start
   * from the root of the Trie; otherwise, if it is just an extension without 
   * changing the past ones, the new input will just expand on the existing ones.  
   * 
   * @param termId Unique ID for the list of gestures being looked up. 
   * @param termCount passed on to each node expansion.  
   * @param touchPoints List of gesture for the current lookup. 
   * @param threshold Maximal mismatches allowed to look up a word.
   */
  public void search(long termId, int termCount,
      List<TouchGesture> touchPoints, int threshold) {
    int tpSize = touchPoints.size();
    List<DictNode> bakNodes = activeNodesBackup;
    List<DictNode> curNodes = activeNodes;
    int offset = processedDepth;

    // At the beginning of a term recognition, if necessary,
    // bring in the root node, which is the 0th level for all terms.
    if (processedTermId != termId || tpSize < offset) {
      processedTermId = termId;
      curNodes.clear();
      curNodes.add(getRoot());
      offset = 0;
      bakNodes.clear();
    } 

    if (tpSize == offset) {
      // No new gesture, so the last one changed: redo its level
      // starting from the nodes saved before it.
      offset--;
      curNodes.clear();
      // A decremented offset of 0 means only one gesture exists, so its level starts from the
      // root.
      if (offset == 0) {
        //back to top level
        curNodes.add(getRoot());
      } else {
        // Transplant the seeds in the bakBuffer to the curBuffer
        for (DictNode node : bakNodes) {
          curNodes.add(node);
        }
      }
    }
    
    // advance on the remaining portion of the word and update on beamBuffer
    for (int ix = offset; ix < tpSize; ++ix) {
      // Save the nodes reached before the last gesture, so that level can be
      // redone without starting again from the root.
      if (ix > 0 &&  ix == tpSize - 1) {
        bakNodes.clear();
        for (DictNode node : curNodes) {
          bakNodes.add(node);
        }        
      }

      TouchGesture curTouchGesture = touchPoints.get(ix);
      if (curTouchGesture.getID() != currentRecognitionId || 
          curTouchGesture.getStrokesCount() != strokeCount) {
        UniversalCharacterRecognizer.recognize(
          curTouchGesture, vocabulary, characterIndexes, scores);
        currentRecognitionId = curTouchGesture.getID();
        strokeCount = curTouchGesture.getStrokesCount();
      }
      // termLength is the total gesture count, not the current level.
      advance(termCount, tpSize, characterIndexes, scores, threshold);
    }
    processedDepth = tpSize; 
  }

  // advance one level to all active nodes on the Trie.
  // The expanded nodes are collected in the beam buffer and become the new
  // active nodes, sorted with the comparator.
  private void advance(final int termCount, final int termLength,
      SparseIntArray symbolIndices, float[] scores, int threshold) {
    // buffer for temporary result purpose to store the updated nodes
    PriorityQueue<DictNode> buffer = beamBuffer;
    buffer.clear();
    
    List<DictNode> curNodes = activeNodes;
    // call expand on each active node based on the corresponding word score
    for (DictNode node : curNodes) {
      node.expand(termCount, termLength, symbolIndices, scores, buffer, threshold);
    }      
    // The active nodes are replaced by the expansions only. If nothing expands, later levels stay
    // empty until a restart.
    curNodes.clear();
    curNodes.addAll(buffer);

    // sort the new arrival
    Collections.sort(curNodes, comparator);
  }

  /**
   * Checks whether every character of the string is in the recognizer's character set.
   */
  public static boolean isValid(String s) {
    final int slen = s.length();
    for (int ix = 0; ix < slen; ++ix) {
      char c = s.charAt(ix);
      // SparseIntArray.get returns 0 for missing keys, so a character mapped to index 0 also
      // counts as invalid. An empty string is valid.
      if (characterIndexes.get(c) == 0) {
        return false;
      }
    }
    return true;
  }
}
