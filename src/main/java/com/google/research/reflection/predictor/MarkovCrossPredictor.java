/*
 * Links wrapper targets to a separate stream of trigger events. addSignal registers each trigger
 * name under its own id, counts it, and passes it to updateLastObservations with the signal's
 * time. train pairs the new target with every trigger id in lastObservations. Posterior mode
 * counts the pair as (trigger, target), likelihood mode as (target, trigger). The two overrides
 * supply trigger-side frequencies and priors, with roles swapped by mode.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class MarkovCrossPredictor extends MarkovPredictor {

  /**
   * Trigger ids come from triggers.size(), so they run 0, 1, 2… in order of first appearance,
   * separate from wrapper target ids.
   */
  private HashMap<Integer, Integer> triggerFrequency = new HashMap<Integer, Integer>();
  private HashMap<String, Integer> triggers = new HashMap<String, Integer>();
  private int triggerTotal = 0;

  public MarkovCrossPredictor() {
    // Sets the inherited window to 60,000 ms.
    timeWindow = 1 * 60 * 1000;
  }

  @Override
  public float[] predict(float[] scores, Calendar calendar, double lattitude, double longtitude,
      int tower, int cellId, boolean inetermediate) {
    return super.predict(scores, calendar, lattitude, longtitude, tower, cellId, inetermediate);
  }

  @Override
  public void train(Observation newObservation) {
    int newId = wrapper.addTarget(newObservation.getEventName());

    // One occurrence is added per trigger id present, so a target after three distinct triggers
    // adds three counts.
    for (Integer lastId : lastObservations.keySet()) {
      if (likelihood) {
        likelihoodTable.addOccurrence(newId, lastId, 1, newObservation.getTime());
      } else {
        // trigger, target
        posteriorTable.addOccurrence(lastId, newId, 1, newObservation.getTime());
      }
    }
  }

  @Override
  int getConditionFrequency(Integer id) {
    // In posterior mode the id must be a trigger already registered by addSignal, or unboxing the
    // missing count fails.
    return likelihood ? wrapper.getFrequency(id) : triggerFrequency.get(id);
  }

  @Override
  float getTargetPrior(Integer id) {
    // Likelihood mode uses an add-one trigger prior: a trigger seen 2 times out of 10 gives 3 /
    // (10 + NUM_UNIQUE_TARGETS).
    return likelihood ? (triggerFrequency.get(id) + 1.0f) / (triggerTotal + 
        PredictorWrapper.NUM_UNIQUE_TARGETS) : wrapper.getPrior(id);
  }

  public void addSignal(Observation observation) {
    String eventName = observation.getEventName();
    Integer last = triggers.get(eventName);
    if (last == null) {
      last = triggers.size();
      triggers.put(eventName, last);
    }
    Integer count = triggerFrequency.get(last);
    if (count == null) {
      count = 0;
    }
    count++;
    triggerFrequency.put(last, count);
    // triggerTotal always equals the sum of triggerFrequency values.
    triggerTotal++;

    updateLastObservations(last, observation.getTime());
  }

  @Override
  public void write(DataOutputStream output) throws IOException {
    // The superclass fields come first, then triggers, triggerTotal and triggerFrequency; read
    // consumes them in the same order.
    super.write(output);
    Utils.saveMap(output, triggers);
    output.writeInt(triggerTotal);
    Utils.saveMap(output, triggerFrequency);
  }

  @Override
  public void read(DataInputStream input) throws IOException {
    super.read(input);
    triggers = Utils.readMap(input, String.class, Integer.class);
    triggerTotal = input.readInt();
    triggerFrequency = Utils.readMap(input, Integer.class, Integer.class);
  }

  @Override
  public String getName() {
    return "markovcross";
  }
}
