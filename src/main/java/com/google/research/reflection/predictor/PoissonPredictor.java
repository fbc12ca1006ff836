/*
 * Scores each target by how likely one more occurrence is in the current time window under a
 * Poisson model. train counts occurrences per target within the current hour, day or week. When a
 * call arrives with a different window index, each target's count is folded into a running mean of
 * per-window counts and reset to 0. predict makes the same window check first, so it can change
 * state. It then scores from the mean and count + 1, applying the prior and normalizing unless
 * likelihood mode is on.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class PoissonPredictor implements Predictor {
  private static final float DEFAULT_MEAN = 1;
  private PredictorWrapper wrapper;
  private HashMap<Integer, Float> means = new HashMap<Integer, Float>();
  private HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
  private HashMap<Integer, Integer> windowCounts =
      new HashMap<Integer, Integer>();
  private int currentWindow = -1;
  // three possiblities, hourly, daily (default), weekly
  private int type = 1;
  /**
   * Set by commputeLikelihood; when true, predict skips the prior and the normalization.
   */
  boolean likelihood = false;
  
  public void setInterval(int type) {
    this.type = type;
  }
  
  @Override
  public float[] predict(float[] scores, Calendar calendar, double latitude,
      double longitude, int towerId, int geoId, boolean inetermediate) {
    updateMeans(getWindowIndex(calendar));
    for (Integer id : wrapper.getTargets().values()) {
      if (inetermediate || wrapper.isReadyToPredict(id)) {
        Float mean = means.get(id);
        if (mean == null) {
          mean = DEFAULT_MEAN;
        }
        Integer count = counts.get(id);
        if (count == null) {
          count = 0;
        }
        // Probability of count + 1 events given the mean. Example: mean 2, count 1 gives e^-2 *
        // 2^2 / 2 ≈ 0.27.
        scores[id] = poisson(mean, count + 1);
        if (!likelihood) {
          scores[id] *= wrapper.getPrior(id);
        }
      }
    }
    if (!likelihood) {
      Utils.normalize(scores);
    }
    return scores;
  }
  
  /**
   * Works in logs, summing log i for the factorial, so large counts do not overflow before the
   * final exp.
   */
  private float poisson(float mean, int count) {
    float factorial = 0;
    for (int i = 2; i <= count; ++i) {
      factorial += Math.log(i);
    }
    double p = count * Math.log(mean) - mean - factorial;
    return (float)Math.exp(p);
  }
  
  /**
   * Adds the Poisson terms for 0 through end, building each term from running log sums, and caps
   * the total at 1 to absorb rounding.
   */
  private float poissonCDF(float mean, int end) {
    double alpha = Math.exp(-mean);
    double sum = alpha;
    double logMean = Math.log(mean);
    double sumLogMean = 0;
    float factorial = 0;
    for (int k = 1; k <= end; ++k) {
      factorial += Math.log(k);
      sumLogMean += logMean;
      float result = (float)(alpha * Math.exp(sumLogMean - factorial));
      sum += result;
    }
    return sum > 1 ? 1 : (float)sum;
  }
  
  private void updateMeans(int newWindowIndex) {
    // Acts whenever the index changes, so a window also closes when the hour, day or week wraps
    // around to a smaller index.
    if (newWindowIndex != currentWindow) {
      // update the means
      for (Integer target : wrapper.getTargets().values()) {
        Integer count = counts.get(target);
        if (count != null && count > 0) {
          Float previousMean = means.get(target);
          if (previousMean == null) {
            previousMean = DEFAULT_MEAN;
          }
          Integer windowCount = windowCounts.get(target);
          if (windowCount == null) {
            windowCount = 1;
          }
          // Running average over the windows in which the target occurred; windows with a zero
          // count are not averaged in. Example: a first window of 3 gives 1 + (3 - 1) / 1 = 3, and
          // a later window of 5 gives 3 + (5 - 3) / 2 = 4.
          float mean = previousMean + (count - previousMean) / windowCount;
          means.put(target, mean);
          windowCounts.put(target, windowCount + 1);
          counts.put(target, 0);
        }
      }
      currentWindow = newWindowIndex;
    }
  }
  
  private int getWindowIndex(Calendar calendar) {
    // Type 0 uses hour of day, 1 uses day of year, and any other value uses week of year.
    return type == 0 ? calendar.get(Calendar.HOUR_OF_DAY) :
      (type == 1 ? calendar.get(Calendar.DAY_OF_YEAR) :
        calendar.get(Calendar.WEEK_OF_YEAR));
  }
  
  @Override
  public void train(Observation ob) {
    // Closes the previous window first so this event counts toward its own window.
    updateMeans(getWindowIndex(ob.getCalendar()));
    int id = wrapper.addTarget(ob.getEventName());
    Integer count = counts.get(id);
    if (count == null) {
      count = 0;
    }
    ++count;
    counts.put(id, count);
  }
  
  @Override
  public void setWrapper(PredictorWrapper wrapper) {
    this.wrapper = wrapper;
  }
  
  @Override
  public void write(DataOutputStream output) throws IOException {
    // read restores the fields in exactly this order, so the two methods must change together.
    Utils.saveMap(output, means);
    Utils.saveMap(output, counts);
    Utils.saveMap(output, windowCounts);
    output.writeInt(currentWindow);
    output.writeInt(type);
    output.writeBoolean(likelihood);
  }
  
  @Override
  public void read(DataInputStream input) throws IOException {
    means = Utils.readMap(input, Integer.class, Float.class);
    counts = Utils.readMap(input, Integer.class, Integer.class);
    windowCounts = Utils.readMap(input, Integer.class, Integer.class);
    currentWindow = input.readInt();
    type = input.readInt();
    likelihood = input.readBoolean();
  }
  @Override
  public String getName() {
    return "poisson";
  }

  @Override
  public void commputeLikelihood() {
    likelihood = true;
  }

  @Override
  public void setUniformSmooth(boolean uniform) {    
  }
}
