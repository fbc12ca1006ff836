package com.google.research.ic.gesture.visualgesture.classifier;

import java.util.List;
import java.util.Map;

public interface CharacterRecognizer {
  
  
  public Map<String,Float> predict(FeatureVector v);
  public void trainModel();
  public boolean isTrained();
  public void setCaseSensitive(boolean useCaseSensitive);
  public void add(FeatureVector f);
  public List<FeatureVector> getTrainData();

  /**
   * @param group of a list of segments (fragments).
   * @return the feature vector extracted from a list of segments, to be used for classification
   */
  public FeatureVector getFeatures(Group group);
  
}
