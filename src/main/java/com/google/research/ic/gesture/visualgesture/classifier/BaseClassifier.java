/*
 * Base for classifiers that map a feature vector to per-label scores. Training vectors collect
 * through add and addAll. registerLabels turns their labels into a sorted list of distinct labels,
 * and getLabelId reads positions from that list. predictBest and getBest choose the top label from
 * a prediction map, passing over "none".
 */
package com.google.research.ic.gesture.visualgesture.classifier;

import com.google.research.ic.gesture.visualgesture.Util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseClassifier {

  List<String> labels = new ArrayList<String>();
  List<FeatureVector> trainData = new ArrayList<FeatureVector>();

  
  public abstract Map<String, Float> predict(FeatureVector v);
  public abstract void trainModel();
  
  public String predictBest(FeatureVector v) {
    Map<String,Float> predictions = predict(v);
    return getBest(predictions);
  }
  
  /**
   * Lower-cases every label. When two labels collapse to the same key, the larger score wins, so
   * A=0.3 and a=0.5 give a=0.5.
   */
  public static Map<String,Float> toLowerCase(Map<String,Float> original) {
    Map<String,Float> predictions = new HashMap<String,Float>();
    
    for (String label : original.keySet()) {
      String lowerCaseLabel = label.toLowerCase();
      float p = original.get(label);
      Float prev = predictions.get(lowerCaseLabel);
      if (prev == null || prev < p) {
        predictions.put(lowerCaseLabel, p);
      }
    }
    
    return predictions;
  }

  protected void normalizePredictions(Map<String,Float> predictions) {
    // get normalizing sum
    float sum = 0;
    for (float p : predictions.values()) {
      sum += p;
    }
    // divide all predictions by sum
    for (String label : predictions.keySet()) {
      float p = predictions.get(label);
      predictions.put(label, p / sum);
    }
  }

  /**
   * Sorting is ascending, so reversing it puts the highest score first. The map needs at least one
   * entry, or two if "none" ranks top.
   */
  public static String getBest(Map<String, Float> predictions) {
    List<Map.Entry<String, Float>> entries = Util.sortMapByValue(predictions);
    Collections.reverse(entries);
    String label = entries.get(0).getKey();
    if (label.equals("none")) {
      label = entries.get(1).getKey();
    }
    return label;
  }

  public abstract void serialize(DataOutputStream out) throws IOException;

  // ####################################################################################
  // Training Data Manipulation
  // ####################################################################################

  public void add(FeatureVector v) {
    trainData.add(v);
  }
  
  public void addAll(List<FeatureVector> vectors) {
    trainData.addAll(vectors);
  }
  
  /**
   * Labels are interned and deduplicated, then sorted, so each label's id is its alphabetical
   * position.
   */
  protected void registerLabels() {
    for (FeatureVector v : trainData) {
      if (!labels.contains(v.label.intern())) {
        labels.add(v.label.intern());
      }    
    }
    Collections.sort(labels);
  }

  /**
   * Returns -1 for a label that registerLabels never saw.
   */
  protected float getLabelId(String label) {
    return labels.indexOf(label.intern());
  }

}
