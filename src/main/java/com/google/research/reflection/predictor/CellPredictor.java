/*
 * Scores each known target by how often it was trained in the current geo cell. It uses one of two
 * ConditionalProbabilityTable instances, chosen by the likelihood flag. train counts one
 * occurrence per observation, but skips a repeat of the same target in the same cell within an
 * hour. predict fills scores from the selected table. The flag picks the table for train, predict,
 * write, read and setUniformSmooth alike, so commputeLikelihood has to be called before training;
 * counts made in one mode are not read or saved in the other.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class CellPredictor implements Predictor {

  private PredictorWrapper wrapper;

  /**
   * Conditioned on cell, with target ids as outcomes, so smoothing spreads over NUM_UNIQUE_TARGETS
   * outcomes.
   */
  ConditionalProbabilityTable posteriorTable =
    new ConditionalProbabilityTable(PredictorWrapper.NUM_UNIQUE_TARGETS);

  /**
   * Conditioned on target, with the cell as outcome, so smoothing spreads over NUM_CELL_BIN
   * outcomes.
   */
  ConditionalProbabilityTable likelihoodTable = new ConditionalProbabilityTable(NUM_CELL_BIN);

  /**
   * Per target id, the time of the last counted occurrence; read and refreshed only by
   * saturationCheck, together with lastCells.
   */
  private HashMap<Integer, Long> lastEvents = new HashMap<Integer, Long>();

  private HashMap<Integer, Integer> lastCells = new HashMap<Integer, Integer>();

  boolean likelihood = false;

  static final int NUM_CELL_BIN = 10;

  /**
   * The argument order flips between tables: the likelihood table is asked (target, cell), the
   * posterior table (cell, target).
   */
  private float computeCellProb(int target, int cell) {
    return likelihood ? likelihoodTable.getProbability(target, cell) :
        posteriorTable.getProbability(cell, target);
  }

  @Override
  public float[] predict(float[] scores, Calendar calendar, double lattitude, double longtitude,
      int tower, int cellId, boolean inetermediate) {
    return predict(scores, cellId, inetermediate);
  }

  /**
   * Only slots of current target ids are written; every other slot of scores keeps what the caller
   * passed in. With inetermediate true, targets not yet ready to predict are scored as well.
   */
  float[] predict(float[] scores, int cid, boolean inetermediate) {
    for (Integer id : wrapper.getTargets().values()) {

      // Should we calculate the probability or not
      if (!inetermediate && !wrapper.isReadyToPredict(id)) {
        continue;
      }

      scores[id] = computeCellProb(id, cid);
    }
    if (!likelihood) {
      Utils.normalize(scores);
    }
    return scores;
  }

  @Override
  public void train(Observation newObservation) {
    String name = newObservation.getEventName();
    int cell = newObservation.getGeoId();

    train(name, cell, newObservation.getTime());
  }

  /**
   * The subclass reuses this with a tower id in place of the cell, so cell is just whatever
   * location key the caller supplies.
   */
  void train(String name, int cell, long time) {
    int id = wrapper.addTarget(name);
    if (!saturationCheck(lastEvents, id, cell, time)) {
      if (likelihood) {
        likelihoodTable.addOccurrence(id, cell, 1, time);
      } else {
        posteriorTable.addOccurrence(cell, id, 1, time);
      }
    }
  }

  /**
   * Returns true if the same target was already seen in the same cell within the last hour.
   */
  private boolean saturationCheck(HashMap<Integer, Long> lastEvents, int target, int cell,
      long time) {
    // Example: counted in cell 5 at 10:00, then seen at 10:40 in cell 5, which is skipped; at
    // 11:30 it is counted again, because the reference time is still 10:00 and 90 minutes exceed
    // the hour.
    Integer lastCell = lastCells.get(target);
    if (lastCell != null && lastCell == cell) {
      Long lastTime = lastEvents.get(target);
      if (time - lastTime <= HourPredictor.ONE_HOUR_MILLISECONDS) {
        return true;
      }
    }
    // Reached on a first sighting, a changed cell or an expired hour; the time is refreshed only
    // here, so skipped events never extend the window.
    lastCells.put(target, cell);
    lastEvents.put(target, time);
    return false;
  }

  @Override
  public void setWrapper(PredictorWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void write(DataOutputStream output) throws IOException {
    // The flag goes first so read knows which table follows; only the active table is stored.
    output.writeBoolean(likelihood);
    if (likelihood) {
      likelihoodTable.save(output);
    } else {
      posteriorTable.save(output);
    }
    Utils.saveMap(output, lastEvents);
    Utils.saveMap(output, lastCells);
  }

  @Override
  public void read(DataInputStream input) throws IOException {
    // Must consume fields in exactly the order write produced them.
    likelihood = input.readBoolean();
    if (likelihood) {
      likelihoodTable.read(input);
    } else {
      posteriorTable.read(input);
    }
    lastEvents = Utils.readMap(input, Integer.class, Long.class);
    lastCells = Utils.readMap(input, Integer.class, Integer.class);
  }

  @Override
  public String getName() {
    return "cellgeoid";
  }

  @Override
  public void commputeLikelihood() {
    likelihood = true;
  }

  @Override
  public void setUniformSmooth(boolean uniform) {
    if (likelihood) {
      likelihoodTable.setUniformSmooth(uniform);
    } else {
      posteriorTable.setUniformSmooth(uniform);
    }
  }
}
