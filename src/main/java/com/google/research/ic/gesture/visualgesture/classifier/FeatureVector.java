/*
 * Holds a feature array with its label. append concatenates new features after the existing ones,
 * and normalize scales the array to unit Euclidean length.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

public class FeatureVector {
  float[] v;
  String label;
  int y;

  public FeatureVector() {
  }

  public void normalize() {
    float norm = 0;
    for (int i = 0; i < v.length; i++) {
      norm += v[i] * v[i];
    }
    norm = (float) Math.sqrt(norm);
    for (int i = 0; i < v.length; i++) {
      v[i] /= norm;
    }
  }

  public void append(float[] features) {
    if (v == null) {
      // The first append keeps the caller's array instead of copying it, so later changes through
      // either reference are shared.
      v = features;
    } else {
      float[] fv = new float[v.length + features.length];
      for (int i = 0; i < v.length; i++) {
        fv[i] = v[i];
      }

      for (int i = 0; i < features.length; i++) {
        fv[v.length + i] = features[i];
      }
      v = fv;
    }
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public float[] getV() {
    return v;
  }
}
