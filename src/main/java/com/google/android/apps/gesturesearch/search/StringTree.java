package com.google.android.apps.gesturesearch.search;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A simple tree used to store strings.
 *
 */
public class StringTree {

  /** The root. */
  private StringNode root = null;

  /**
   * Holds the deepest level. Each add() hangs every new string under each of these nodes.
   */
  private ArrayList<StringNode> leaves = new ArrayList<StringNode>();
  private ArrayList<StringNode> tempLeavesList = new ArrayList<StringNode>();

  /**
   * Adds a character as a new level of the tree.
   *
   * @param c the character
   */
  public void add(char c) {
    add(Character.toString(c));
  }

  /**
   * Adds a string as a new level of the tree.
   *
   * @param string the string
   */
  public void add(String string) {
    Collection<String> strings = new ArrayList<String>();
    strings.add(string);
    add(strings);
  }

  /**
   * Adds every string as a child of every current leaf.
   *
   * @param strings the strings
   */
  public void add(Collection<String> strings) {
    // An empty or null collection leaves the tree unchanged, so it adds no empty level.
    if (strings == null || strings.isEmpty()) return;
    if (root == null) {
      // The root carries no string and only anchors the first level.
      root = new StringNode();
      leaves.add(root);
    }

    tempLeavesList.clear();
    // This builds every combination. With 2 leaves and 3 strings it makes 6 new leaves, so
    // traverseTree returns one string per combination of level choices.
    for (StringNode leaf : leaves) {
      for (String string : strings) {
        StringNode node = new StringNode(string);
        leaf.addChild(node);
        tempLeavesList.add(node);
      }
    }
    leaves.clear();
    leaves.addAll(tempLeavesList);
  }

  public void clear(){
    leaves.clear();
    root = null;
  }

  /**
   * Traverses the tree and returns all the strings stored in the tree.
   *
   * @return traversedStrings The list of string stored in the tree
   */
  public List<String> traverseTree() {
    List<String> traversedStrings = null;
    // An empty tree yields an empty list, never null.
    if (root == null) {
      traversedStrings = new ArrayList<String>();
     } else { 
      traversedStrings = new ArrayList<String>();
      root.traverse(new StringBuilder(), traversedStrings);
    }
    return traversedStrings;
  }
}
