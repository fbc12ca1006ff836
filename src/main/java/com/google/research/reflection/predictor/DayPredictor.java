/*
 * Scores targets by how often they occurred on the current day of the week. It uses the same
 * two-table scheme as the hour and cell predictors. By default the posterior table is conditioned
 * on day; after commputeLikelihood, a likelihood table is conditioned on target. train turns each
 * observation into a weekday and counts it, unless the same target was already counted on that
 * weekday within the past 24 hours. The likelihood flag decides which table train, predict, write,
 * read and setUniformSmooth use.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DayPredictor implements Predictor {

  ConditionalProbabilityTable posteriorTable = new
      ConditionalProbabilityTable(PredictorWrapper.NUM_UNIQUE_TARGETS);

  private PredictorWrapper wrapper;

  /**
   * Used as the outcome count for smoothing; the day values themselves run from 1 to 7, since they
   * come from DAY_OF_WEEK.
   */
  static final int NUM_DAY_BIN = 7;

  /**
   * 86,400,000 ms, which fits in int arithmetic before widening to long.
   */
  private static final long ONE_DAY_MILLISECONDS = 24 * 60 * 60 * 1000;

  private HashMap<Integer, Long> lastEvents = new HashMap<Integer, Long>();

  boolean likelihood = false;

  ConditionalProbabilityTable likelihoodTable = new ConditionalProbabilityTable(NUM_DAY_BIN);

  /**
   * Same argument flip as the other predictors: (target, day) for likelihood, (day, target) for
   * posterior.
   */
  private float computeTimeProb(int target, int time, boolean likelihood) {
    return likelihood ? likelihoodTable.getProbability(target, time) : posteriorTable.getProbability(
        time, target);
  }

  /**
   * Targets that are not ready are left untouched unless inetermediate is set; normalization is
   * skipped in likelihood mode.
   */
  @Override
  public float[] predict(float[] scores, Calendar calendar, double lattitude, double longtitude,
      int tower, int cellId, boolean inetermediate) {
    for (Map.Entry<String, Integer> entry : wrapper.getTargets().entrySet()) {
      int id = entry.getValue();

      // Should we calculate the probability or not
      if (!inetermediate && !wrapper.isReadyToPredict(id)) {
        continue;
      }

      scores[id] = computeTimeProb(id, getDay(calendar), likelihood);
    }
    if (!likelihood) {
      Utils.normalize(scores);
    }
    return scores;
  }

  /**
   * DAY_OF_WEEK is read in the calendar's own time zone, with 1 for Sunday through 7 for Saturday.
   */
  public static int getDay(Calendar calendar) {
    // Assumes the week starts from Sunday
    return calendar.get(Calendar.DAY_OF_WEEK);
  }

  @Override
  public void train(Observation observation) {
    String name = observation.getEventName();
    int target = wrapper.addTarget(name);
    int day = getDay(observation.getCalendar());
    // Counting goes into whichever table the likelihood flag selects, with weight 1 at the
    // observation's time.
    if (!saturationCheck(lastEvents, target, day, observation)) {
      if (likelihood) {
        likelihoodTable.addOccurrence(target, day, 1, observation.getTime());
      } else {
        posteriorTable.addOccurrence(day, target, 1, observation.getTime());
      }
    }
  }

  /**
   * Returns true if the same target was already seen on the same day within the last day.
   */
  private boolean saturationCheck(HashMap<Integer, Long> lastEvents, int target, int day,
      Observation observation) {
    // Example: counted Monday 09:00; Monday 20:00 is within 24 hours on the same weekday, so it is
    // skipped. Tuesday 08:00 is within 24 hours but on another weekday, so it is counted and
    // becomes the new reference.
    Long lastTime = lastEvents.get(target);
    if ((lastTime != null) && (observation.getTime() - lastTime <= ONE_DAY_MILLISECONDS)) {
      // Cloned so that moving it to the old time leaves the observation's own calendar unchanged.
      Calendar c = (Calendar) observation.getCalendar().clone();
      c.setTimeInMillis(lastTime);
      int lastDay = getDay(c);
      if (lastDay == day) {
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
    // Layout is the flag, then the active table, then lastEvents; read mirrors this order.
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
    return "day";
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
