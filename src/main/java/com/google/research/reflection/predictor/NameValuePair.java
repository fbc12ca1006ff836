/*
 * An integer index paired with a float value, ordered ascending by value; the one-argument
 * constructor sets the value to 1.
 */
package com.google.research.reflection.predictor;

public class NameValuePair implements Comparable<NameValuePair> {
  public int index;
  public float value;

  public NameValuePair(int id) {
    index = id;
    value = 1;
  }

  public NameValuePair(int id, float v) {
    index = id;
    value = v;
  }

  @Override
  public int compareTo(NameValuePair o) {
    return Float.compare(value, o.value);
  }
}
