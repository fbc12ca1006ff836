package com.google.android.apps.gesturesearch.search;

import android.util.SparseIntArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * A node in a dictionary used as part of the model. Nodes are arranged in a
 * trie structure. Each node contains the character and frequency information.
 * Individual words can also be targets, so we keep track of the set of targets
 * and their statistics at this node.
 */
public class DictNode {

  /**
   * Ints per node in the flat array written by traverse(int[]): character, first-child offset,
   * last-child offset, termStart, termEnd.
   */
  static final int NODE_SIZE = 5;

  /**
   * The character associated with this node.
   */
  char character;

  /**
   * The id of the node (used in serialized dictionary).
   */
  int id;

  /**
   * The start of this node's term range (used in serialized dictionary).
   */
  int termStart = -1;

  /**
   * The end of this node's term range (used in serialized dictionary).
   */
  int termEnd = -1;

  /**
   * A link back to the parent of this node (may be null for the root).
   */
  DictNode parent;

  /**
   * The depth of this node in the trie.
   */
  int depth;

  /**
   * The frequency of use for the character at this node.
   */
  float frequency;

  /**
   * The immediate child nodes.
   */
  ArrayList<DictNode> children = new ArrayList<DictNode>();

  /**
   * The probability for the character at this node. This probability is given
   * independent of the previous character.
   */
  float probability;

  /**
   * The log probability for the character at this node. This probability is
   * given independent of the immediately previous character.
   */
  float logProbability;

  public static int instanceCount = 0;

  private String path;

  float accumulatedScore;

  private int misMatches;

  HashMap<Integer, Float> targetFrequencies = null;

  HashMap<Integer, Float> targetProbs = null;

  float accumulatedProb;

  /**
   * Writes in pre-order: the header, then each child subtree, then this node's floats and targets.
   * deserialize must read in exactly this order.
   */
  public void serialize(DataOutputStream stream, HashSet<Integer> targets) throws IOException {
    stream.writeChar(character);
    stream.writeInt(termStart);
    stream.writeInt(termEnd);
    stream.writeInt(children.size());
    for (DictNode child : children) {
      child.serialize(stream, targets);
    }
    stream.writeFloat(frequency);
    stream.writeFloat(logProbability);
    stream.writeFloat(probability);
    if (targetFrequencies == null) {
      stream.writeInt(0);
    } else {
      stream.writeInt(targetFrequencies.size());
      Iterator<Map.Entry<Integer, Float>> freqIter = targetFrequencies.entrySet().iterator();
      while (freqIter.hasNext()) {
        Map.Entry<Integer, Float> entry = freqIter.next();
        stream.writeInt(entry.getKey());
        if (targets != null) {
          targets.add(entry.getKey());
        }
        stream.writeFloat(entry.getValue());
      }
      // No count is written for the probabilities. The reader reuses the frequency count, so
      // targetProbs must be non-null and the same size as targetFrequencies, as normalize or
      // deserialize sets it up.
      freqIter = targetProbs.entrySet().iterator();
      while (freqIter.hasNext()) {
        Map.Entry<Integer, Float> entry = freqIter.next();
        stream.writeInt(entry.getKey());
        stream.writeFloat(entry.getValue());
      }
    }
  }

  /**
   * Scores each child against one input frame and offers it to the bounded beam. The alphabets map
   * stores index+1, and a missing character reads as 0, so it gives -1 and is skipped.
   */
  public void expand(int time, int nextPoint, SparseIntArray alphabets, float[] current,
      PriorityQueue<DictNode> actives, int maximumMismatch) {
    for (DictNode node : children) {
      final int charIndex = alphabets.get(node.character) - 1;
      if (charIndex != -1) {
        // The frame holds negated values. Negating again gives the match probability whose log is
        // added below.
        float prob = -current[charIndex];
        char upperChar = Character.toUpperCase(node.character);
        // A letter matches as whichever of its lower-case or upper-case form scores higher.
        if (upperChar != node.character) {
          float upperProb = -current[alphabets.get(upperChar) - 1];
          if (!(prob > upperProb)) {
            prob = upperProb;
          }
        }
        // Parent score plus the transition log probability plus the log of the match. For example,
        // -2.0 + -1.0 + ln 0.5 gives about -3.69.
        node.accumulatedScore = accumulatedScore + node.logProbability + (float) Math.log(prob);
        if (actives.size() < SearchModel.BEAM_SIZE) {
          // A match below OPTIMAL_ROC_THRESHOLD counts as a mismatch. Nodes over maximumMismatch
          // never enter the beam.
          if(prob < SearchModel.OPTIMAL_ROC_THRESHOLD){
            node.misMatches = misMatches +1;
          }else{
            node.misMatches = misMatches;
          }
          if(node.misMatches <= maximumMismatch){
            actives.add(node);
          }
        } else {
          // Once the beam is full, a node must beat the queue head, which it then replaces.
          if (node.accumulatedScore > actives.peek().accumulatedScore) {
            if(prob < SearchModel.OPTIMAL_ROC_THRESHOLD){
              node.misMatches = misMatches +1;
            }else{
              node.misMatches = misMatches;
            }
            if(node.misMatches <= maximumMismatch){
              actives.poll();
              actives.add(node);
            }
          }
        }
      }
    }
  }

  @Override
  public String toString() {
    String freqString = "";
    if (targetFrequencies != null) {
      StringBuilder sb = new StringBuilder();
      for (int target : targetFrequencies.keySet()) {
        sb.append("<");
        sb.append(target);
        sb.append(": ");
        sb.append(targetFrequencies.get(target));
        sb.append(">");
      }
      freqString = sb.toString();
    }
    String probString = "";
    if (targetProbs != null) {
      StringBuilder sb = new StringBuilder();
      for (int target : targetProbs.keySet()) {
        sb.append("(");
        sb.append(target);
        sb.append(": ");
        sb.append(targetProbs.get(target));
        sb.append(")");
      }
      probString = sb.toString();
    }
    char c = character;
    if (c == 0) {
      c = 'R';
    }
    return "[" + c + "] <" + frequency + "> (" + probability + ") " + freqString + " " + probString;
  }

  /**
   * Depth is set before recursing so that every descendant gets the correct depth. The caller sets
   * the root's depth.
   */
  public void deserialize(DataInputStream stream, HashSet<Integer> targets) throws IOException {
    character = stream.readChar();
    termStart = stream.readInt();
    termEnd = stream.readInt();
    int count = stream.readInt();
    children.clear();
    for (int i = 0; i < count; ++i) {
      DictNode child = new DictNode();
      child.depth = depth + 1;
      child.deserialize(stream, targets);
      children.add(child);
      child.parent = this;
    }
    this.frequency = stream.readFloat();
    this.logProbability = stream.readFloat();
    this.probability = stream.readFloat();
    count = stream.readInt();
    if (count > 0) {
      targetFrequencies = new HashMap<Integer, Float>();
      for (int i = 0; i < count; ++i) {
        int target = stream.readInt();
        float prob = stream.readFloat();
        targetFrequencies.put(target, prob);
        if (targets != null) {
          targets.add(target);
        }
      }
      targetProbs = new HashMap<Integer, Float>();
      for (int i = 0; i < count; ++i) {
        int target = stream.readInt();
        float prob = stream.readFloat();
        targetProbs.put(target, prob);
      }
    }
  }

  /**
   * Normalizes with respect to this specific node. The node probability is set
   * to the relative frequency of the character at that node. The log
   * probability is set to the log of the probability.
   * 
   * @return the total number of nodes in the subtrie rooted at this node
   */
  public int normalize() {
    // The shares are taken over the sum of the child frequencies and this node's target
    // frequencies. For example, children at 3 and 1 with one target at 4 give a sum of 8, so the
    // shares are 0.375, 0.125 and 0.5. The parent sets this node's own probability, so the root's
    // probability stays 0.
    int count = 1;
    float sum = 0.0f;
    for (DictNode child : children) {
      sum += child.frequency;
    }
    if (targetFrequencies != null) {
      Iterator<Map.Entry<Integer, Float>> freqIter = targetFrequencies.entrySet().iterator();
      while (freqIter.hasNext()) {
        Map.Entry<Integer, Float> entry = freqIter.next();
        sum += entry.getValue();
      }
      targetProbs = new HashMap<Integer, Float>();
      freqIter = targetFrequencies.entrySet().iterator();
      while (freqIter.hasNext()) {
        Map.Entry<Integer, Float> entry = freqIter.next();
        targetProbs.put(entry.getKey(), entry.getValue() / sum);
      }
    }
    for (DictNode child : children) {
      child.probability = child.frequency / sum;
      child.logProbability = (float) Math.log(child.probability);
    }
    for (DictNode child : children) {
      count += child.normalize();
    }
    return count;
  }

  public void traverse(String indent) {
  }

  public void traverse(int[] array) {
    // The record starts at id*NODE_SIZE. For example, id 3 starts at index 15, so the array needs
    // (largest id + 1) * NODE_SIZE entries.
    int index = id * NODE_SIZE;
    array[index] = character;
    if (children.isEmpty()) {
      // -1 marks a leaf in both child-offset slots.
      array[index + 1] = -1;
      array[index + 2] = -1;
    } else {
      array[index + 1] = children.get(0).id * NODE_SIZE;
      array[index + 2] = children.get(children.size() - 1).id * NODE_SIZE;
    }
    array[index + 3] = termStart;
    array[index + 4] = termEnd;
  }

  public DictNode getChild(char c) {
    DictNode returnNode=null;
    for (DictNode n : children) {
      if (n.character == c) {
        returnNode = n;
        break;
      }
    }
    return returnNode;
  }

  public void setScore(float score) {
    this.accumulatedScore = score;
  }

  public float getScore() {
    return accumulatedScore;
  }

  public float getTransitionProb() {
    return logProbability;
  }
  
  /**
   * A single buffer shared by every node and used only while building a path.
   */
  static final StringBuilder pathComputer = new StringBuilder();

  /**
   * Returns the characters from the root to this node, cached after the first call.
   */
  public String getPath() {
    // The cached path does not reflect later changes to the parent or the character.
    if (path != null) {
      return path;
    }
    pathComputer.setLength(0);
    computePath();
    path = pathComputer.toString();
    return path;
  }
  
  private void computePath() {
    if (this.parent == null) {
      if (character != 0) {
        pathComputer.append(character);
      } else {
        // A root with character 0 contributes nothing to the path.
        pathComputer.setLength(0);
      }
    } else {
      // The parent's path may be computed in the same buffer, so it is taken first.
      String parentPath = this.parent.getPath();
      pathComputer.setLength(0);
      pathComputer.append(parentPath);
      pathComputer.append(character);
    }
  }

}
