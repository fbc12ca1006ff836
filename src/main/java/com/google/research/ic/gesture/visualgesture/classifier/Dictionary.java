package com.google.research.ic.gesture.visualgesture.classifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a searchable data structure for a word dictionary, that can be extended to provide a
 * language model.
 */
public class Dictionary implements AbstractDictionary {
  /**
   * Trie root. Its character is never compared, because search and add start at its children.
   */
  private DictNode root;
  int size = 0;

  public Dictionary() {
    root = new DictNode('r', 0);
  }

  @Override
  public void add(String word) {
    add(word.toCharArray());
  }

  public void add(char[] word) {
    // Size counts distinct words only; adding a duplicate returns false and leaves size unchanged.
    if (root.add(word, 0)) {
      size++;
    }
  }

  public int size() {
    return size;
  }

  /**
   * Query whether the word exists
   *
   * @param word The word to test for.
   * @param partial Whether a partial or incomplete word is valid.
   */
  public boolean hasWord(String word, boolean partial) {
    return root.search(word.toCharArray(), 0, partial);
  }

  @Override
  public AbstractDictNode getRoot() {
    return root;
  }

  class DictNode implements AbstractDictNode {
    boolean isWord = false;
    List<DictNode> children;
    char c;

    DictNode(char c, int depth) {
      this.c = c;
    }

    boolean add(char[] word, int i) {
      // Reaching the end marks this node as a word. An empty word marks the root.
      if (i == word.length) {
        // This word already exists.
        if (isWord) {
          return false;
        }
        this.isWord = true;
        return true;
      }

      char c = word[i];
      if (children != null) {
        for (DictNode child : children) {
          if (child.c == c) {
            return child.add(word, i + 1);
          }
        }
      } else {
        // Children are created lazily and searched linearly, one per distinct next character.
        children = new ArrayList<DictNode>(1);
      }
      DictNode node = new DictNode(c, i);
      children.add(node);
      return node.add(word, i + 1);
    }

    public boolean search(char[] word, int i, boolean matchPartial) {
      boolean isMatched = false;
      // The node reached after consuming every character ends the search.
      if (i == word.length) {
        // With matchPartial, any existing prefix path matches, including the empty string.
        isMatched = isWord || matchPartial;
      } else {
        char c = word[i];
        if (children != null) {
          for (DictNode child : children) {
            if (child.c == c) {
              isMatched = child.search(word, i + 1, matchPartial);
              break;
            }
          }
        }
      }

      return isMatched;
    }

    @Override
    public DictNode getChild(char ch) {
      if (children != null) {
        for (DictNode node : children) {
          if (node.c == ch) {
            return node;
          }
        }
      }
      return null;
    }

    @Override
    public boolean hasWords() {
      return isWord;
    }

    @Override
    public void setScore(float score) {
    }

    @Override
    public float getScore() {
      return 0;
    }

    @Override
    public float getTransitionProb() {
      return 0;
    }

    @Override
    public String getPath() {
      return null;
    }
  }
}
