package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Markov Predictor that predicts next transitions
 */

public class MarkovPredictor implements Predictor {

  // the marker of previous observations on an event window
  static class LastObservation {
    int id;
    long time;
    
    LastObservation(int id, long time){
      this.id = id;
      this.time = time;
    }
  }
  
  /** informatonal links to other components **/
  PredictorWrapper wrapper;
  
  // size of the window that we monitor for predictions
  static final int WINDOW_SIZE = 10000;
  
  // a set of last observed items
  int timeWindow = 0;
  /**
   * Maps each event id to the time of its latest occurrence, so a repeated event keeps one entry
   * with the newer time.
   */
  HashMap<Integer, Long> lastObservations = new HashMap<Integer, Long>();
  
  // transition conditional probability matrix
  ConditionalProbabilityTable likelihoodTable;
  ConditionalProbabilityTable posteriorTable;
  
  // should we compute the likelihood or the posterior?
  boolean likelihood = false;
  
  public MarkovPredictor() {
    likelihoodTable = new ConditionalProbabilityTable(PredictorWrapper.NUM_UNIQUE_TARGETS);
    posteriorTable = new ConditionalProbabilityTable(PredictorWrapper.NUM_UNIQUE_TARGETS);
  }
  
  @Override
  public float[] predict(float[] scores, Calendar time, double latitude, double longitude, int towerId,
      int geoId, boolean inetermediate) {
    
    float uniformProb = 1f / scores.length;
    
    // With no earlier events there is nothing to condition on, so every slot gets 1/n; for
    // example, 4 slots each get 0.25.
    if (lastObservations.isEmpty()) {
      Arrays.fill(scores, uniformProb);
      return scores;
    }

    Map<String, Integer> targets = wrapper.getTargets();
    float conditional;

    for (Integer target : targets.values()) {
      // Unless the call is intermediate, targets the wrapper does not report as ready score 0 and
      // take no part in the product.
      if (!inetermediate && !wrapper.isReadyToPredict(target)) {
        scores[target] = 0;
        continue;
      }

      if (likelihood) {
        // Li = Prod_i (P(Cause(i) | Evt(k))
        conditional = 1f;
        for (Integer lastObs : lastObservations.keySet()) {
          conditional *= likelihoodTable.getProbability(target, lastObs);
        }
        // Taking the geometric mean keeps the score comparable however many events are in the
        // window; for example, 0.5 and 0.125 multiply to 0.0625, and its square root gives 0.25.
        scores[target] = (float) Math.pow(conditional, 1f / lastObservations.size());
      } else {
        // P(E(k) | Cond_l)
        conditional = 1f;
        for (Integer lastObs : lastObservations.keySet()) {
          conditional *= posteriorTable.getProbability(lastObs, target);
        }
        scores[target] = (float) Math.pow(conditional, 1f / lastObservations.size());
      }
    }

    // Only posterior scores are rescaled by Utils.normalize; likelihood scores stay as geometric
    // means.
    if (!likelihood) {
      Utils.normalize(scores);
    }
    return scores;

  }// 'end of predict(..)'
  
  int getConditionFrequency(Integer lastObs) {
    return wrapper.getFrequency(lastObs);
  }
  
  float getTargetPrior(Integer lastObs) {
    return wrapper.getPrior(lastObs);
  }

  /** ______________________ PUBLIC METHODS FOR MARKOV MODEL __________________________ **/
  @Override
  public void train(Observation newObservation) {
    int evt = wrapper.addTarget(newObservation.getEventName());
    // store the cooccurrence counts
    for (Integer lastObs : lastObservations.keySet()) {
      // Only the table selected by the flag is filled, so the mode must be chosen before training
      // starts.
      if (likelihood) {
        likelihoodTable.addOccurrence(evt, lastObs, 1f, newObservation.getTime());
      } else {
        posteriorTable.addOccurrence(lastObs, evt, 1f, newObservation.getTime());
      }
    }
    updateLastObservations(evt, newObservation.getTime());

  }// 'end of train(...)'

  /**
   * Modify the internal queue of previous occured events: drops the ones older than the
   * time window and records the new one
   * 
   * @param evt
   * @param time
   */
  void updateLastObservations(int evt, long time) {

    // The loop works on a copy of the entries because removing from the map while iterating its
    // own entry set would throw ConcurrentModificationException.
    ArrayList<Map.Entry<Integer, Long>> lasts = new ArrayList<Map.Entry<Integer, Long>>(lastObservations.entrySet());
    for (Map.Entry<Integer, Long> e : lasts) {
      // An entry is kept while its age is at most timeWindow. While timeWindow is 0, only entries
      // stamped with the same time as the new event survive.
      if (time - e.getValue() > timeWindow)
        lastObservations.remove(e.getKey());
    }

    lastObservations.put(evt, time);

  }

  @Override
  public void setWrapper(PredictorWrapper w) {
    wrapper = w;
  }
  
  @Override
  public void write(DataOutputStream outstream) throws IOException {
    // Write order is flag, entry count, then (int id, long time) pairs, then only the active
    // table; read() must mirror this order.
    outstream.writeBoolean(likelihood);
    
    outstream.writeInt(lastObservations.size());
    for (Map.Entry<Integer, Long> e : lastObservations.entrySet()) {
      outstream.writeInt(e.getKey());
      outstream.writeLong(e.getValue());
    }
    
    if (likelihood) {
      likelihoodTable.save(outstream);
    } else {
      posteriorTable.save(outstream);
    }
  }
  
  @Override
  public void read(DataInputStream instream) throws IOException {
    // This flag decides which single table follows the entries in the stream.
    likelihood = instream.readBoolean();
    
    // read last observation
    int numLastObs = instream.readInt();
    lastObservations.clear();
    for (int i = 0; i < numLastObs; i++) {
      int eventId = instream.readInt();
      long time = instream.readLong();
      lastObservations.put(eventId, time);
    }
    
    // read tables
    if (likelihood) {
      likelihoodTable.read(instream);
    } else {
      posteriorTable.read(instream);
    }
  }

  @Override
  public String getName() {
    return "markov";
  }
  
  @Override
  public void commputeLikelihood() {
    // This switches to likelihood mode permanently; train, predict, write and smoothing then use
    // only likelihoodTable.
    likelihood = true;
  }
  
  @Override
  public void setUniformSmooth(boolean val) {
    // Smoothing reaches only the active table, so set the mode first.
    if (likelihood) {
      likelihoodTable.setUniformSmooth(val);
    } else {
      posteriorTable.setUniformSmooth(val);
    }
  }
}
