package com.google.research.reflection.predictor;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

/**
 * generate the sparse features for all dimensions 
 */
public class SparseFeatureGenerator {
  /**
   * Slots 0 to 23 hold the hour feature, 24 to 28 the location ids 0 to 4, so event blocks start
   * at 29 (24 + 5).
   */
  private static final int NUM_OF_RECENT_POSITIONS = 10;
  private static final int HOUR_BASE = 24;
  static final int EVENT_BASE = 29; 
  // size of the event feature: day, hour, location and recent position features
  static final int EVENT_FEATURE_SIZE = 5085;
  
  /**
   * Index 0 is the newest event; add() keeps at most NUM_OF_RECENT_POSITIONS entries.
   */
  LinkedList<Integer> recents = new LinkedList<Integer>(); // most recent events 
  HashMap<Integer, FeatureProjection> projections = new HashMap<Integer, FeatureProjection>();
  HashMap<Integer, Integer> locationMapping = new HashMap<Integer, Integer>();

  public Vector<NameValuePair> generateFeatures(Calendar cal, int towerId) {
    Vector<NameValuePair> features = new Vector<NameValuePair>();
    NameValuePair feature = new NameValuePair(HourPredictor.getHour(cal));
    features.add(feature);
    
    // compute location
    feature = new NameValuePair(HOUR_BASE + getLocationId(towerId));
    features.add(feature);

    // compute recent
    for (Map.Entry<Integer, FeatureProjection> entry : projections.entrySet()) {
      int projectionId = entry.getKey();
      // Each projection owns a block of EVENT_FEATURE_SIZE indices, e.g. projectionId 2 starts at
      // 29 + 2 * 5085 = 10199.
      int final_feature_index = EVENT_BASE + projectionId * EVENT_FEATURE_SIZE;
      for (int recentIdx = 0; recentIdx < recents.size() && recentIdx < NUM_OF_RECENT_POSITIONS; recentIdx++) {
        int targetId = recents.get(recentIdx).intValue();
        // projectionId is the same as the targetId
        if (targetId == projectionId) {
          // The recent-position slot tells how many events ago this target last occurred, e.g.
          // index 10199 means the newest one.
          feature = new NameValuePair(final_feature_index + recentIdx);
          features.add(feature);
        }
      }
      // The projection's own features start after the ten recent-position slots, e.g. at 10209.
      final_feature_index += NUM_OF_RECENT_POSITIONS;
      FeatureProjection projection = entry.getValue(); 
      projection.generateFeatures(cal, final_feature_index, features);
    }

    return features;
  }
  
  // convert tower id to a location id that is in between 0 to 4
  private Integer getLocationId(int towerId) {
    Integer locId = locationMapping.get(towerId);
    if (locId == null) {
      // Once four towers are mapped, every unseen tower gets id 4 and is not stored, so they all
      // share one location.
      if (locationMapping.size() == 4) {
        // if there are too many locations, set it to one fixed number
        locId = locationMapping.size();
      }
      else {
        locId = locationMapping.size();
        locationMapping.put(towerId, locId);
      }
    }
    return locId;
  }
  
  // add an observation to the FeatureSet and update the projection matrix
  public void add(PredictorWrapper predictor, Observation observation) {
    // add prediction target
    Integer targetId = predictor.getTargets().get(observation.getEventName());
    if (targetId == null) {
      targetId = predictor.addTarget(observation.getEventName());
    }
    // add to recent
    if (recents.size() == NUM_OF_RECENT_POSITIONS) {
      recents.removeLast();
    }
    recents.add(0, targetId);
    
    // addObservation to projection; the projection id is the target id
    FeatureProjection projection = projections.get(targetId);
    if (projection == null) {
      projection = new FeatureProjection();
      projections.put(targetId, projection);
    }
    int locId = getLocationId(observation.getTowerId());
    projection.addObservation(observation, locId);
  }
}
