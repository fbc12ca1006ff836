package com.google.android.apps.gesturesearch.search;

import com.google.android.apps.gesturesearch.gesture.Observation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Ranks the phrases based on the probability of the observations.
 */
public final class ProbablisticRanker {
  /**
   * The maximum mismacth ratio to allow when fuzzily matching two names.
   */
  public static final float MAX_MISMATCH_RATIO = 0.30f;

  /**
   * The optimal threshold to calculate the detection rate (ROC) of correctly
   * predicting an observation.
   */
  public static final float OPTIMAL_ROC_THRESHOLD = 0.04f;

  /**
   * This is the number of low-probability observations allowed, looked up by observation count.
   * With 1 to 3 observations it is 1, with 4 to 6 it is 2, and with 7 or more it is 3. Index 0 is
   * never read, since an empty sequence returns early.
   */
  public static final int[] MISMATCHES = {0, 1, 1, 1, 2, 2, 2};

  /**
   * Matches a indexed lookup key with probabilistic array.
   *
   * @return The probability that the input characters generated the
   *         observations. 0 if not a valid match.
   */
  private static float match(String tokens, int index, int len, 
      ArrayList<Observation> sequence,
      int sequenceSize,
      float minimum, int tokenNum) {
    // Observation i is compared with character index + i, so the term must be at least as long as
    // the observation sequence.
    if (sequenceSize == 0 || len < sequenceSize) {
      return 0.0f;
    }
    int allowMisMatch;
    if (sequenceSize < MISMATCHES.length) {
      allowMisMatch = MISMATCHES[sequenceSize];
    } else {
      allowMisMatch = 3;
    }
    float probability = 1.0f;
    int curMisMatches = 0;
    for (int i = 0; i < sequenceSize; i++) {
      Observation observation = sequence.get(i);
      float observedProb;
      // Prioritized probabilities are used only for a single observation in a single-token query.
      if (sequenceSize <= 1 && tokenNum <= 1 && observation.prioritizedProbabilities != null) {
        observedProb = observation.prioritizedProbabilities.get(tokens.charAt(index + i));
      } else {
        observedProb = observation.probabilities.get(tokens.charAt(index + i));
      }
      // Example with 3 observations (1 mismatch allowed): 0.5, 0.02 and 0.8 give 0.008. A second
      // value below the threshold forces the product to 0.
      if (observedProb < OPTIMAL_ROC_THRESHOLD) {
        curMisMatches++;
      }
      if (curMisMatches > allowMisMatch) {
        observedProb = 0.0f;
      }
      probability *= observedProb;
      // Returns 0, the same value as no match, so callers drop this term.
      if (probability < minimum) {
        return 0f;
      }
    }
    return probability;
  }

  /**
   * Computes the best match of the observations against the term indexes of a name.
   * Returns null if there is none.
   */

  public synchronized static Match fuzzyScore(String
      tokens,
                                              byte[] index,
                                              ArrayList<ArrayList<Observation>> observations,
                                              float minScore) {
    int tokenNum = observations.size();
    int tokenLen = tokens.length();
    // The index holds [start inclusive, end exclusive] pairs of term positions in tokens, so it is
    // walked two entries at a time.
    int indexNum = index.length;
    Match result = null;
    if (tokenNum == 1) {
      ArrayList<Observation> observation = observations.get(0);
      int observationsNum = observation.size();
      float maxScore = 0f;
      int maxIndex = -1;      
      for (int i = 0; i < indexNum; i += 2) {
        int start = index[i];
        int len = index[i + 1] - start;
        float nScore = match(tokens, start, len, observation,
            observationsNum, minScore, tokenNum);
        // The comparison is strict, so on a tie the earliest term wins.
        if (nScore > maxScore) {
          maxScore = nScore;
          maxIndex = i;
        }
      }
      if (maxScore == 0f) {
        return null;
      }
      result = new Match();
      result.probability = maxScore;
      // The highlighted range covers only as many characters as there were observations, not the
      // whole term.
      result.matchIndexs = new byte[] {index[maxIndex], (byte) (index[maxIndex] + observationsNum)};
    } else if (indexNum / 2 < tokenNum) {
      // Each token needs its own term, so fewer terms than tokens cannot match.
      return null;
    } else {
      // We construct a graph for the probabilities of tokens.
      // Each vertex in the graph represents a term index that 
      // might be matched to one of the observation tokens. 
      // Each entity in the graph stores the probability the matched term index 
      // exist in the original search string. To find the most probable phrase,
      // the best path from the end vertex back to the starting vertex is searched.

      // Initially nextEdgeNode contains the vertex that will be the starting vertex. 
      ArrayList<ObservedToken> nextEdgeNode = new ArrayList<ObservedToken>(tokenNum);
      // Used to hold the next edge nodes while they are being constructed.
      ArrayList<ObservedToken> tempEdgeNode =
          new ArrayList<ObservedToken>(tokenNum);
      // Used to hold the best matches of the current token, sorted by probability.
      ArrayList<ObservedToken> observeds = new ArrayList<ObservedToken>(tokenNum);
      // The starting vertex.
      ObservedToken root = new ObservedToken((byte) -1, 
          (byte) -1, 1.0f, tokenNum);
      // Mark that all the vertices need to be connected to the starting vertex.
      nextEdgeNode.add(root);
      // Build the edges of the graph.
      for (int i = 0; i < tokenNum; i++) {
        ArrayList<Observation> sequence = observations.get(i);
        int sequenceSize = sequence.size();
        observeds.clear();
        for (int j = 0; j < indexNum; j += 2) {
          int indexStart = index[j];
          int len = index[j + 1] - indexStart;  
          float score = match(tokens, indexStart, len, sequence,
              sequenceSize, minScore, tokenNum);
          if (score <= 0) {
            continue;
          }
          ObservedToken ec = new ObservedToken(index[j],            
              (byte) (index[j] + sequenceSize), score, tokenNum);
          // Insert the ec in order of its probability.
          if (observeds.isEmpty()) {
            observeds.add(ec);
          } else {
            // Finds where can the current index be placed.
            int pos = Collections.binarySearch(observeds, ec);
            if (pos < 0) {
              pos = -pos - 1;
            }
            observeds.add(pos, ec);
            // Only the best tokenNum candidates per token are kept.
            if (observeds.size() > tokenNum) {
              observeds.remove(tokenNum);
            }
          }
        }
        // Check if there is at least single connection to the current index.
        if (observeds.isEmpty()) {
          return null;
        }
        // Processed the next level's ObservedTokens and reschedule them as the edge
        // vertices of the graph.
        tempEdgeNode.clear();
        int size = nextEdgeNode.size();
        int tempSize = observeds.size();
        for (int j = 0; j < tempSize; j++) {
          ObservedToken curr = observeds.get(j);
          for (int k = 0; k < size; k++) {
            ObservedToken edge = nextEdgeNode.get(k);
            // Insert the edge vertex as the parent node of the
            // current vertex when they don't have any overlaps.
            if (!edge.usedTerms.contains(curr.startIndex)) {
              curr.usedTerms.addAll(edge.usedTerms);
              curr.parents.add(edge);
            }
          }
          // Candidates with no compatible predecessor drop out of the graph.
          if (!curr.parents.isEmpty()) {
            tempEdgeNode.add(curr);
          }
        }
        nextEdgeNode.clear();
        nextEdgeNode.addAll(tempEdgeNode);
      }
      if (nextEdgeNode.isEmpty()) {
        return null;
      }
      // This is the end sentinel; with pathMax 0 its path is empty.
      ObservedToken end = new ObservedToken((byte) -1, (byte) -1, 1.0f, 0);
      end.parents.addAll(nextEdgeNode);
      ArrayList<ObservedToken> used = new ArrayList<ObservedToken>(tokenNum);
      used.add(end);
      float highestScore;
      ObservedToken highest;
      ObservedToken lowest;
      // The <i>search</i> algorithm implemenation
      // that computes the graph for the scores of
      // the observation probalities.
      while (true) {
        // Each round picks the unused parent p of a used vertex that maximises the used vertex's
        // path probability times p.probability. p copies that vertex's path, and the loop stops
        // once the root is reached.
        highest = null;
        lowest = null;
        highestScore = 0f;
        int size = used.size();
        for (int j = 0; j < size; j++) {
          ObservedToken curr = used.get(j);
          for (ObservedToken p: curr.parents) {
            if (!used.contains(p)) {
              float score = curr.pathProbability * p.probability;
              if (score >= highestScore) {
                highestScore = score;
                highest = curr;
                lowest = p;            
              }
            }
          }
        }
        lowest.addToPath(tokens, highest, highestScore);
        if (lowest == root) {
          break;
        }
        // Transfer a new node into the used group and
        // disconnect it from the unused group.
        used.add(lowest);
        highest.parents.remove(lowest);
      }

      // The root's path probability is the product of the vertex probabilities along the chosen
      // path, because the sentinels contribute 1.0.
      if (root.pathProbability < minScore) {
        return null;
      } else {
        result = new Match();
        result.probability = root.pathProbability;
        result.matchIndexs = root.path;
      }
    }

    return result;
  }

  /**
   * A vertex in the building graph.
   */
  static class ObservedToken implements Comparable<ObservedToken> {
    /**
     * This is -1 for the root and end sentinels.
     */
    final byte startIndex;
    final byte endIndex;
    
    /**
     * The highest score for all the paths from the beginning.
     */
    float pathProbability;
    /**
     * The probability of this vertix.
     */
    final float probability;
    byte[] path;
    
    int numTermIndexs;
        
    /**
     * Holds the term start indexes used by this vertex and by the paths that reach it.
     */
    HashSet<Byte> usedTerms = new HashSet<Byte>();
    HashSet<ObservedToken> parents = new HashSet<ObservedToken>();

    ObservedToken(byte si, byte ei, float prob, int pathMax) {
      pathProbability = 1.0f;
      startIndex = si;
      endIndex = ei;
      probability = prob;
      if (si != -1) {
        usedTerms.add(si);
        numTermIndexs = 2;
      }
      // Holds pathMax [start, end) pairs.
      path = new byte[pathMax * 2];
    }

    /**
     * Copy the path from the node with the highest probability in the used group.
     * @param tokens The original search string.
     * @param token The used ObservedToken whose connection with the current unused token has
     * the highest probability.
     * @param pathProb The path probability value computed.
     */
    void addToPath(String tokens,
        ObservedToken token, float pathProb) {
      byte[] from = token.path;
      int len = token.numTermIndexs;
      // Copy the indexs in the previously solved path.
      for (int i = 0; i < len; i++) {
        path[i] = from[i];
      }
      // Sentinels append no pair.
      if (startIndex != -1) {
        // Appends the term index under inspection.
        path[len] = startIndex;
        path[len + 1] = endIndex;      
        numTermIndexs += len;
      }
      pathProbability = pathProb;
    }

    /**
     * Higher probability sorts first.
     */
    public int compareTo(ObservedToken another) {
      if (probability > another.probability) {
        return -1;
      } else if (probability < another.probability) {
        return 1;
      } else {
        return 0;
      }
    }
  }

  private ProbablisticRanker() {
  }

}
