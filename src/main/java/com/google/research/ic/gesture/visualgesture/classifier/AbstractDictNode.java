/*
 * Declares a dictionary tree node reached letter by letter, with a settable score, word flag, path
 * and transition value.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

public interface AbstractDictNode {

	public abstract float getScore();

	public abstract void setScore(float score);

	public abstract boolean hasWords();

	public abstract AbstractDictNode getChild(char letter);

	public abstract String getPath();

	public abstract float getTransitionProb();

}
