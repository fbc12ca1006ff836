package com.google.research.ic.gesture.visualgesture.classifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Finds label sequences that cover all fragments by chaining groups left to right and keeping at
 * most beamSize nodes per round.
 */
public class BeamSearch {
  
  private static final int MAX_PREDICTIONS_PER_GROUP = 10;
  List<Node> terminalNodes = new ArrayList<Node>();
  PriorityQueue<Node> previousTerminals = null;
  AbstractDictionary dictionary;
  
  /**
   * Fills terminalNodes, best first, and caches them. If the previous call left terminals, the
   * search continues from them instead of from the root.
   */
  public void beamSearch(List<Fragment> allFragments, List<List<Group>> groupStarts, 
      List<Group> allGroups, int beamSize) {

    terminalNodes.clear();
    int nSegments = allFragments.size();

    AbstractDictNode rootDictNode = null;
    if (dictionary!=null) {
       rootDictNode = dictionary.getRoot();
    }
    Node root = new Node(rootDictNode);

    if (groupStarts.size()==0) {
      // this can happen if there is no gesture
      cacheResults();
    } else {
      
      PriorityQueue<Node> active = previousTerminals;

      // An empty cache, left by a search that found nothing, starts from the root too.
      if (active==null || active.isEmpty()) {
        // Min-heap on score, so peek and poll give the worst node when pruning.
        active = new PriorityQueue<Node>(100, new NodeComparatorInc());
        for (Group g : groupStarts.get(0)) {
         root.expand(g, active, beamSize);
        }
      } else {
        for (Node n : active) {
          n.isPreviousTerminal = true;
        }
      }
  
      
      while (active.size() > 0) {
        PriorityQueue<Node> newActive = new PriorityQueue<Node>(100, new NodeComparatorInc());
        for (Node node : active) {
          int end = node.end();
          // terminals of the previous delimit continue from the first fragment
          // of the current gesture
          if (node.isPreviousTerminal) {
            end = -1;
          }
          // Only a node that ends on the last fragment covers the whole input and can become a
          // terminal.
          if (end < nSegments - 1) {
            for (Group g : groupStarts.get(end + 1)) {
              // skip groups without predictions
              if (g.predictions!=null) {
                node.expand(g, newActive, beamSize);
              }
            }
          } else {
            // nothing more can be concatenated to this node;
            // is it a word?
            if (node.dictNode==null || node.dictNode.hasWords()) {
              // Without a dictionary every complete path is accepted.
              terminalNodes.add(node);
            }
          }
        }
        // Every surviving node extends by at least one fragment per round, so the loop ends.
        active = newActive;
      }
      
      
      // Node.compareTo is descending, so the best terminal comes first.
      Collections.sort(terminalNodes);
      cacheResults();
    }

  }

  public List<Node> getTerminalNodes() {
    return terminalNodes;
  }

  /**
   * Class to store a node in the dictionary search tree.
   * 
   * A node is an accumulation of a labeled lower-level group and
   * the dictionary node it corresponds to 
   */
  public static class Node implements Comparable<Node> {
    
    Group group = null;
    Node parent = null;
    public AbstractDictNode dictNode = null;
    public String label = "";
    public float score;
    boolean isPreviousTerminal = false;

    public Node(AbstractDictNode dictNode) {
      this.dictNode = dictNode;
    }

    /**
     * Score is the label's log probability times the group's fragment count; e.g. p=0.5 over 2
     * fragments gives 2*ln 0.5 ≈ -1.39. The parent score and the transition are added only when
     * the parent holds a group.
     */
    public Node(final Group group, String labelToUse, final Node parent,
        AbstractDictNode dictNode) {
      super();
      this.group = group;
      this.parent = parent;
      this.label = labelToUse;
      this.dictNode = dictNode;

      Float labelProb = group.predictions.get(labelToUse);
      // should never be null
      score = (float) Math.log(labelProb) * (group.end - group.start + 1);
      if (parent != null && parent.group != null) {
        // accumulate transition cost  --  word level
        score += parent.score;
        if (dictNode != null) {
          score += dictNode.getTransitionProb();
        }
      }

    }
    
    public SymbolResult toResult(int nFragments) {
      SymbolResult result = new SymbolResult();
      result.groups = getGroups();
      // Mean score per fragment.
      result.score = score / nFragments;
      result.label = "";
      for (Group g : result.groups) {
        result.label += g.label;
      }
      return result;
    }

    /**
     * Walks up from the root side, so groups come out first to last; groups with an empty label
     * are left out.
     */
    public List<Group> getGroups() {
      List<Group> groups;
      if (parent != null && parent.group != null) {
        groups = parent.getGroups();
      } else {
        groups = new ArrayList<Group>();
      }
      if (!label.equals("")) {
        // label a copy so the shared group stays unlabeled
        final Group labeled = group.duplicate();
        labeled.label = label;
        groups.add(labeled);        
      }
      return groups;
    }

    public int end() {
      return group.end;
    }

    /**
     * Adds up to MAX_PREDICTIONS_PER_GROUP children from g's ranked predictions, best first. When
     * active is full, its worst node is dropped.
     */
    public void expand(Group g, PriorityQueue<Node> active, int maxSize) {

      int accepted = 0;
      for (int k = 0, n = g.rankedPredictions.size(); k < n && accepted < MAX_PREDICTIONS_PER_GROUP; k++) {
        AbstractDictNode nDict = null;
        String nLabel = g.rankedPredictions.get(k).getKey();
        float nProb = g.rankedPredictions.get(k).getValue();
        // Pre-score used only for pruning; it leaves out the dictionary transition that the
        // constructor adds.
        float nScore = score + (float) Math.log(nProb) * (g.end - g.start + 1);

        // prune: drop this if it is too low to be happening
        if (active.size() < maxSize || nScore > active.peek().score) {

          // follow the dictionary by the first character of the label
          if (dictNode!=null) 
          {
            if (nLabel.length()>0) {
              char c = nLabel.charAt(0);
              nDict = dictNode.getChild(c);
            }
            else {
              // An empty label consumes no character, so the dictionary position stays the same.
              nDict = dictNode;
            }
          }
          // if dictionary requriment - check that the dict node exists
          if (nDict!=null || dictNode==null) {
            // prune the active set
            if (active.size() >= maxSize) {
              // kick out worst item
              active.poll();
            }
            Node newNode = new Node(g, nLabel, Node.this, nDict);
            active.add(newNode);
            accepted++;
          }
        }
      }
    }

    @Override
    public int compareTo(Node o) {
      // Reversed so that sorting puts the highest score first; NodeComparatorInc orders the heaps
      // the other way.
      return -Float.compare(score, o.score);
    }
  }
  
  public void setDictionary(AbstractDictionary dictionary) {
    this.dictionary = dictionary;
  }

  public AbstractDictionary getDictionary() {
    return dictionary;
  }

  public static class NodeComparatorInc implements Comparator<Node> {
    @Override
    public int compare(Node o1, Node o2) {
      return Float.compare(o1.score, o2.score);
    }
  }

  private void cacheResults() {
    // keep the terminals so the next delimit can continue from them
    previousTerminals = new PriorityQueue<BeamSearch.Node>(100, new NodeComparatorInc());
    previousTerminals.addAll(terminalNodes);
  }

  /**
   * The next search starts again from the root.
   */
  public void clearDelimitCache() {
    previousTerminals = null;
  }
}
