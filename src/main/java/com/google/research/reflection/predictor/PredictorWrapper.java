/*
 * Keeps per-user bookkeeping around one Predictor. It gives each event name a sequential integer
 * target id, counts training events per id, and forwards training, prediction and signals to the
 * predictor, which calls back through setWrapper to read targets and readiness. Prediction arrays
 * are sized by and indexed with these ids. read and write persist everything in one fixed order,
 * and load and save do the same for a whole map of wrappers.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The wrapper of a predictor including target ids, target event counts and prior.
 */
public class PredictorWrapper {

  static final boolean EXTRA_SMOOTH = true;

  public static final int CELL_PREDICTOR = 0;
  public static final int DAY_PREDICTOR = 1;
  public static final int FREQUENCY_PREDICTOR = 2;
  public static final int HOUR_PREDICTOR = 3;
  public static final int MARKOV_PREDICTOR = 4;
  public static final int ENSAMBLE_PREDICTOR = 5;
  public static final int POISSON_PREDICTOR = 6;
  public static final int RECENCY_PREDICTOR = 7;
  public static final int CELL_TOWER_PREDICTOR = 8;
  public static final int MARKOV_CROSS_PREDICTOR = 9;
  public static final int PA_PREDICTOR = 10;  
  public static final boolean ANALYTICS_LOGGING = false;

  static int NUM_UNIQUE_TARGETS = 100;
  public static int MIN_OBSERVATIONS = 1;
  
  private Predictor predictor = null;

  private HashMap<Integer, Integer> frequencyTable = new HashMap<>();
  private HashMap<String, Integer> targetIds = new HashMap<>();

  private int total = 0;

  public PredictorWrapper() {
  }

  public PredictorWrapper(Predictor predictor) {
    this.predictor = predictor;
    predictor.setWrapper(this);
  }

  /**
   * A new key receives the current map size as its id, so keys get 0, 1, 2 and so on in order of
   * first appearance. A repeated key returns its existing id unchanged.
   */
  int addTarget(String key) {
    Integer result = targetIds.get(key);
    if (result == null) {
      Integer value = targetIds.size();
      targetIds.put(key, value);
      result = value;
    }
    return result;
  }

  public HashMap<String, Integer> getTargets() {
    return targetIds;
  }

  /**
   * Expects an id already counted by train. For any other id the lookup returns null, and unboxing
   * that to int throws NullPointerException.
   */
  public int getFrequency(int key) {
    return frequencyTable.get(key);
  }

  public void train(Observation ob) {
    String key = ob.getEventName();
    // The predictor is trained before the key is registered here, so it still sees a first-time
    // event name as absent from getTargets. RecencyPredictor relies on this to tell new targets
    // apart.
    predictor.train(ob);
    int targetId = addTarget(key);
    Integer count = frequencyTable.get(targetId);
    if (count == null) {
      count = 0;
    }
    count++;
    frequencyTable.put(targetId, count);
    total++;
  }

  /** Simple stragtegy to determine if app is commonlyused */
  public boolean isReadyToPredict(int targetId) {
    Integer count = frequencyTable.get(targetId);
    if (count == null)
      count = 0;
    
    //Generate predictions if user has done something bout the past
    return count >= MIN_OBSERVATIONS; 
  }

  public boolean isReadyToPredict(String targetId) {
    Integer targetIdInt = targetIds.get(targetId);
    if (targetIdInt == null)
      return false;
    else
      return isReadyToPredict(targetIdInt.intValue());
  }

  public float[] predict(Calendar time, double latitude, double longitude, int towerid, int geoid) {
    // One slot per known target, indexed by target id. Intermediate is false for this top-level
    // call.
    float[] result = new float[getTargets().size()];
    Arrays.fill(result, 0.0f);
    
    return predictor.predict(result, time, latitude, longitude, towerid, geoid, false);
  }

  public void addSignal(Observation ob) {
    if (predictor instanceof MarkovCrossPredictor)
      ((MarkovCrossPredictor) predictor).addSignal(ob);
    else if (predictor instanceof EnsamblePredictor)
      ((EnsamblePredictor) predictor).addSignal(ob);
  }

  public Predictor getPredictor() {
    return this.predictor;
  }

  public float getTotal() {
    return total;
  }

  public float getPrior(int key) {
    // Add-one smoothed share of training events. With a frequency of 3 and a total of 20, the
    // prior is (3 + 1) / (20 + 100) = 4/120, about 0.033.
    return (float) (getFrequency(key) + 1) / (total + 100);
  }

  // ==============================
  // Read from file
  // ==============================

  public void read(DataInputStream input) throws IOException {
    // Fields are read in exactly the order write stores them. The predictor is always rebuilt as a
    // PAEnsamblePredictor, and it is linked to this wrapper only after its own read.
    total = input.readInt();

    frequencyTable = Utils.readMap(input, Integer.class, Integer.class);
    targetIds = Utils.readMap(input, String.class, Integer.class);

    predictor = new PAEnsamblePredictor();
    predictor.read(input);
    predictor.setWrapper(this);
  }

  // ==============================
  // Write to file
  // ==============================
  public void write(DataOutputStream output) throws IOException {
    output.writeInt(total);

    Utils.saveMap(output, frequencyTable);
    Utils.saveMap(output, targetIds);
    predictor.write(output);
  }

  public static void load(DataInputStream input, HashMap<String, PredictorWrapper> learners)
      throws IOException {
    // Existing entries are dropped first. The stream holds a count followed by that many name and
    // wrapper-state pairs, as save writes them.
    learners.clear();
    int size = input.readInt();
    for (int i = 0; i < size; i++) {
      String package_name = input.readUTF();
      PredictorWrapper wrapper = new PredictorWrapper();
      wrapper.read(input);
      learners.put(package_name, wrapper);
    }
  }

  public static void save(DataOutputStream output, HashMap<String, PredictorWrapper> learners)
      throws IOException {

    int size = learners.size();
    output.writeInt(size);

    for (Map.Entry<String, PredictorWrapper> entry : learners.entrySet()) {
      String package_name = entry.getKey();
      PredictorWrapper learner = entry.getValue();

      output.writeUTF(package_name);
      learner.write(output);
    }
  }
}
