/*
 * Declares a dictionary that exposes a root node and accepts tokens to add.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

public interface AbstractDictionary {

	public abstract AbstractDictNode getRoot();

	public abstract void add(String token);

}
