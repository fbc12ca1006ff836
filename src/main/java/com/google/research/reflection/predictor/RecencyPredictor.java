/*
 * Scores targets by how recently each was last seen. train keeps a most-recent-first list of
 * target ids, and predict turns each ready target's position into a power-law score. Once
 * commputeLikelihood has switched modes, the score is instead a learned probability per position.
 * write and read persist the list, the mode flag and, in likelihood mode, the ranking table.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

public class RecencyPredictor implements Predictor {
  static final int NUM_RANKING_BIN = 10;
  private static final float SCALAR = 10.2236f;
  private static final float EXPONENT = -2.7693f;
  private PredictorWrapper wrapper;
  /**
   * Most recent first. Each id appears at most once because train removes it before re-inserting
   * it at the front.
   */
  private LinkedList<Integer> observations = new LinkedList<Integer>();

  ConditionalProbabilityTable rankingTable = new ConditionalProbabilityTable(NUM_RANKING_BIN);
  boolean likelihood = false;
  public final static TreeMap<Integer, Integer> counts = new TreeMap<Integer, Integer>();
  
  public RecencyPredictor() {
  }

  public int getRanking(Integer target){
    // Position is 1-based, and it is 0 for an id not in the list because indexOf returns -1.
    return observations.indexOf(target) + 1;
  }

  public LinkedList<Integer> getRecents(){
    return observations;
  }
  
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    Iterator<Integer> it = observations.iterator();
    while(it.hasNext()){
      int target = it.next();
      buf.append(target + " ");
    }
    return buf.toString();
  }

  private float computeLikelihood(int target, int ranking) {
    // Rankings beyond the last bin share that bin, so a ranking of 14 becomes 10.
    ranking = (ranking > NUM_RANKING_BIN) ? NUM_RANKING_BIN : ranking;
    return rankingTable.getProbability(target, ranking);
  }

  @Override
  public float[] predict(float[] result, Calendar time, double latitude,
      double longitude, int towerId, int geoId, boolean intermediate) {
    if (!observations.isEmpty()) {
      for (int targetId : wrapper.getTargets().values()) {
        if (wrapper.isReadyToPredict(targetId)){
          // Power law over the recency ranking
          if (likelihood) 
            result[targetId] = computeLikelihood(targetId, getRanking(targetId));  
          else 
            result[targetId] = Utils.power(SCALAR, EXPONENT, getRanking(targetId));
        }
      }
      if (!likelihood)
        Utils.normalize(result);
    } else {
        // With no history every slot gets the uniform value, for example 0.25 each for four
        // targets.
        Arrays.fill(result, 1.0f / wrapper.getTargets().size());
    }
    return result;
  }

  @Override
  public void train(Observation ob) {
    Integer targetId = wrapper.getTargets().get(ob.getEventName());
    if (targetId == null) {
      targetId = wrapper.addTarget(ob.getEventName());
      if (likelihood){
        // The id was just created and is not in the list yet, so getRanking gives 0 and the
        // occurrence is recorded under ranking 0.
        int ranking = getRanking(targetId);
        if (ranking > NUM_RANKING_BIN) 
          ranking = NUM_RANKING_BIN;
        rankingTable.addOccurrence(targetId, ranking, 1.0F, ob.getTime()); 
      }
    } else {
      if (likelihood){
        // The ranking recorded is the position held before this event moves the id to the front.
        int ranking = getRanking(targetId);
        if (ranking > NUM_RANKING_BIN) 
          ranking = NUM_RANKING_BIN;
        rankingTable.addOccurrence(targetId, ranking, 1.0F, ob.getTime()); 
      }
      // targetId is an Integer, so this removes the matching element by value rather than by
      // index.
      observations.remove(targetId);
      
    }
    observations.add(0, targetId);
  }
  
  @Override
  public void setWrapper(PredictorWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void write(DataOutputStream output) throws IOException {
    output.writeInt(observations.size());
    for (int observation : observations) {
      output.writeInt(observation);
    }
    
    output.writeBoolean(likelihood);
    if (likelihood)
      rankingTable.save(output);
  }

  @Override
  public void read(DataInputStream input) throws IOException {
    int size = input.readInt();
    observations.clear();
    for (int i=0; i < size; i++) {
      observations.add(input.readInt());
    } 
    
    likelihood = input.readBoolean();
    if (likelihood)
      rankingTable.read(input);
  }

  @Override
  public String getName() {
    return "recency";
  }

  @Override
  public void commputeLikelihood() {
    // A one-way switch here, though read can also set or clear the mode from the saved flag.
    likelihood = true;    
  }

  @Override
  public void setUniformSmooth(boolean uniform) {
      if (likelihood)
      rankingTable.setUniformSmooth(uniform);    
  }
}
