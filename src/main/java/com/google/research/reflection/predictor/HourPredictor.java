/*
 * Scores targets by how often they occurred in the current hour of the day. By default the
 * posterior table is conditioned on hour; after commputeLikelihood, a likelihood table is
 * conditioned on target. train counts an observation unless the same target was already counted in
 * the same clock hour within the last 60 minutes. The likelihood flag selects the table for train,
 * predict, write, read and setUniformSmooth. ONE_HOUR_MILLISECONDS is also the window
 * CellPredictor uses.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class HourPredictor implements Predictor {

  /**
   * Outcome count for likelihood smoothing; HOUR_OF_DAY yields values 0 to 23.
   */
  static final int NUM_HOUR_BIN = 24;

  ConditionalProbabilityTable posteriorTable =
    new ConditionalProbabilityTable(PredictorWrapper.NUM_UNIQUE_TARGETS);

  private PredictorWrapper wrapper;

  private HashMap<Integer, Long> lastEvents = new HashMap<Integer, Long>();

  /**
   * 3,600,000 ms.
   */
  static final long ONE_HOUR_MILLISECONDS = 60 * 60 * 1000;

  public static final boolean SATURATION_CHECK = true;

  boolean likelihood = false;

  ConditionalProbabilityTable likelihoodTable = new ConditionalProbabilityTable(NUM_HOUR_BIN);

  /**
   * The likelihood table is asked (target, hour), the posterior table (hour, target).
   */
  private float computeTimeProb(int target, int time, boolean likelihood) {
    return likelihood ? likelihoodTable.getProbability(target, time) : posteriorTable.getProbability(
        time, target);
  }

  @Override
  public float[] predict(float[] scores, Calendar calendar, double lattitude, double longtitude,
      int tower, int cellId, boolean inetermediate) {
    // Slots of targets that are not ready keep the caller's values unless inetermediate is set;
    // normalization is skipped in likelihood mode.
    for (Integer id : wrapper.getTargets().values()) {
      // Should we calculate the probability or not
      if (!inetermediate && !wrapper.isReadyToPredict(id)) {
        continue;
      }

      scores[id] = computeTimeProb(id, getHour(calendar), likelihood);
    }
    if (!likelihood) {
      Utils.normalize(scores);
    }
    return scores;
  }

  public static int getHour(Calendar calendar) {
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  @Override
  public void train(Observation observation) {
    String name = observation.getEventName();
    int target = wrapper.addTarget(name);
    int hour = getHour(observation.getCalendar());
    // SATURATION_CHECK is a constant true, so every observation passes through saturationCheck.
    if (!SATURATION_CHECK || !saturationCheck(lastEvents, target, hour, observation)) {
      if (likelihood) {
        likelihoodTable.addOccurrence(target, hour, 1, observation.getTime());
      } else {
        posteriorTable.addOccurrence(hour, target, 1, observation.getTime());
      }
    }
  }

  /**
   * Returns true if the same target was already seen in the same hour within the last hour.
   */
  private boolean saturationCheck(HashMap<Integer, Long> lastEvents, int target, int hour,
      Observation observation) {
    // Example: counted at 14:05; 14:50 is within an hour in hour 14, so it is skipped and the
    // reference stays 14:05. 15:03 is in hour 15, so it is counted.
    Long lastTime = lastEvents.get(target);
    if ((lastTime != null) && (observation.getTime() - lastTime <= ONE_HOUR_MILLISECONDS)) {
      // Cloned so the observation's calendar is not moved to the earlier time.
      Calendar c = (Calendar) observation.getCalendar().clone();
      c.setTimeInMillis(lastTime);
      int lastHour = getHour(c);
      if (lastHour == hour) {
        return true;
      }
    }
    lastEvents.put(target, observation.getTime());
    return false;
  }

  @Override
  public void setWrapper(PredictorWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void write(DataOutputStream output) throws IOException {
    // Layout is the flag, the active table, then lastEvents; read must follow it.
    output.writeBoolean(likelihood);
    if (likelihood) {
      likelihoodTable.save(output);
    } else {
      posteriorTable.save(output);
    }
    Utils.saveMap(output, lastEvents);
  }

  @Override
  public void read(DataInputStream input) throws IOException {
    likelihood = input.readBoolean();
    if (likelihood) {
      likelihoodTable.read(input);
    } else {
      posteriorTable.read(input);
    }
    lastEvents = Utils.readMap(input, Integer.class, Long.class);
  }

  @Override
  public String getName() {
    return "hour";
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
