package com.google.android.apps.gesturesearch.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple tree used to store strings.
 *
 */
public class StringNode {

  private boolean isRoot = false;

  private String string = null;

  private ArrayList<StringNode> children = null;

  /**
   * Constructs a root node.
   */
  public StringNode() {
    isRoot = true;
  }
  
  /**
   * Instantiates a new string node.
   *
   * @param c the character
   */
  public StringNode(char c) {
    string = Character.toString(c);
  }

  /**
   * Instantiates a new string node.
   *
   * @param string the string
   */
  public StringNode(String string) {
    this.string = string;
  }

  /**
   * Adds the child node.
   *
   * @param child
   */
  public void addChild(StringNode child) {
    if (children == null) {
      children = new ArrayList<StringNode>();
    }
    children.add(child);
  }

  /**
   * Gets the node's string.
   * 
   * @return The node's string.
   */
  public String getString() {
    return string;
  }
  
  /**
   * Traverses the subtree and adds every path string ending in a leaf to the given list.
   *
   * @param partialResult The string built from the ancestors of this node
   * @param traversedStrings The list receiving the strings stored in the tree
   */
  public void traverse(StringBuilder partialResult, List<String> traversedStrings) {
    // Siblings share one builder, so the prefix length is saved here and restored when this
    // subtree is done.
    int len = partialResult.length();
    if (!isRoot) {
      partialResult.append(string);
    }
    // A node with no children ends a path. For example, root → "a" → {"b", "c"} yields "ab" and
    // "ac".
    if (children == null || children.isEmpty()) {
      traversedStrings.add(partialResult.toString());
    } else {
      for (StringNode child : children) {
          child.traverse(partialResult, traversedStrings);
        }
    }

    // Undo this node's append so that the next sibling starts from the same prefix.
    partialResult.setLength(len);
  }
}
