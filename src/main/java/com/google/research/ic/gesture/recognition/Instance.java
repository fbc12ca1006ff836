package com.google.research.ic.gesture.recognition;

import com.google.research.ic.gesture.TouchGesture;

/**
 * A vector representation of a gesture.
 *
 */
public class Instance {
  /**
   * The numeric id of the instance.
   */
  public long id;
  /**
   * The feature vector of the gesture.
   */
  public float[] vector;
  /**
   * The label used to represent this instance.
   */
  public String label;
  
  public float value;
  /**
   * The gesture represented by this instance.
   */
  public TouchGesture gesture;

  /**
   * Creates a new empty instance.
   */
  public Instance() {
  }

  /**
   * Creates a new instance for the given gesture.
   *
   * @param id      the numeric id of the instance
   * @param sample  the sample information
   * @param y       the gesture name
   * @param gesture
   */
  public Instance(long id, float[] sample, String y, TouchGesture gesture) {
    // The vector and gesture are stored by reference; later changes to the sample array show
    // through.
    super();
    this.id = id;
    this.vector = sample;
    this.label = y;
    this.gesture = gesture;
  }
}
