/*
 * Counts weighted co-occurrences of a condition id and a target id and turns them into smoothed
 * conditional probabilities. addOccurrence updates the joint table together with per-condition,
 * per-target and overall totals; getProbability reads them back with one of two smoothing rules.
 * save and read must keep the same field order, and the table must be rebuilt with the same
 * numUniqueTargets it was written with.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ConditionalProbabilityTable {

  // table[condition][target]
  private HashMap<Integer, HashMap<Integer, Float>> table =
      new HashMap<Integer, HashMap<Integer, Float>>();

  private HashMap<Integer, Float> conditionCounts = new HashMap<Integer, Float>();

  private HashMap<Integer, Float> targetCounts = new HashMap<Integer, Float>();

  private int totalCount = 0;

  private boolean uniformSmooth = false;

  private long lastTime = 0;

  private static final boolean DECAY = false;

  private static final float DECAY_RATE = 0.5f;

  private final int numUniqueTargets;
  /**
   * Returned for any condition never seen, e.g. 0.1 for a table of 10 outcomes.
   */
  private final float averageProb;

  public ConditionalProbabilityTable(int numUniqueTargets) {
    this.numUniqueTargets = numUniqueTargets;
    averageProb = 1.0f / numUniqueTargets;
  }

  public void setUniformSmooth(boolean uniform) {
    uniformSmooth = uniform;
  }

  private void decay(float rate) {
    totalCount *= rate;
    Utils.timeTable(conditionCounts, rate);
    Utils.timeTable(targetCounts, rate);

    for (HashMap<Integer, Float> value : table.values()) {
      Utils.timeTable(value, rate);
    }
  }

  /**
   * Example, with condition seen 8 times, this target 3 of them and numUniqueTargets 10: uniform
   * smoothing gives (1+3)/(8+10) ≈ 0.222. With a target prior of 0.5 the pseudo-count becomes
   * 0.5×10 = 5, giving (5+3)/18 ≈ 0.444.
   */
  public float getProbability(int conditionId, int targetId) {
    HashMap<Integer, Float> triggers = table.get(conditionId);
    float averageProb;
    if (triggers == null) {
      averageProb = this.averageProb;
    } else {
      Float v = triggers.get(targetId);
      if (v == null) {
        v = 0.0f;
      }

      // +1 smoothing
      if (uniformSmooth) {
        // conditionCounts holds every key that table holds, because addOccurrence fills both
        // together, so this lookup is not null here.
        averageProb = (1.0f + v) / (conditionCounts.get(conditionId) + numUniqueTargets);
      } else {
        // Smoothing weighted by the target prior
        averageProb =
            (getTargetPrior(targetId) * numUniqueTargets + v)
                / (conditionCounts.get(conditionId) + numUniqueTargets);
      }
    }
    return averageProb;
  }

  /**
   * Share of all weight that went to this target; 0 for a target never added.
   */
  private float getTargetPrior(Integer targetId) {
    Float count = targetCounts.get(targetId);
    if (count == null) {
      count = 0.0f;
    }
    return count / totalCount;
  }

  /**
   * Each call adds weight to the condition total, the target total, the overall total and the
   * joint cell, keeping those keys in step.
   */
  public void addOccurrence(int condition, int target, float weight, long time) {
    if (shouldDecay(time)) {
      decay(DECAY_RATE);
    }

    Utils.addToTable(conditionCounts, condition, weight);
    Utils.addToTable(targetCounts, target, weight);

    // Compound assignment casts the sum back to int; every caller shown passes a weight of 1.
    totalCount += weight;

    HashMap<Integer, Float> freqs = table.get(condition);

    if (freqs == null) {
      freqs = new HashMap<Integer, Float>();
      table.put(condition, freqs);
    }

    Float freq = freqs.get(target);
    if (freq == null) {
      freq = 0.0f;
    }

    freq += weight;
    freqs.put(target, freq);
  }

  private boolean shouldDecay(long latestTime) {
    return false;
  }

  public void save(DataOutputStream output) throws IOException {
    output.writeBoolean(uniformSmooth);
    output.writeInt(totalCount);
    output.writeLong(lastTime);
    Utils.saveMap(output, table);
    Utils.saveMap(output, conditionCounts);
    Utils.saveMap(output, targetCounts);
  }

  /**
   * numUniqueTargets and averageProb are not stored; they come from the constructor.
   */
  public void read(DataInputStream input) throws IOException {
    uniformSmooth = input.readBoolean();
    totalCount = input.readInt();
    lastTime = input.readLong();
    table = Utils.readMap(input, Integer.class, Integer.class, Float.class);
    conditionCounts = Utils.readMap(input, Integer.class, Float.class);
    targetCounts = Utils.readMap(input, Integer.class, Float.class);
  }
}
