/*
 * Holds six parallel time series, three acceleration axes and three magnetic axes, indexed by the
 * constants below. Adds, clears and copies are forwarded to each series. The combined begin and
 * end timestamps give the span that all series cover.
 */
package com.google.android.apps.gesturesearch.motion;

/**
 * A set of time series from sensors.
 */
public class SensorSeries {

  public static final int NUMBER_OF_PREDEFINED_SIGNALS = 6;

  public static final int ACCELERATION_X = 0;
  public static final int ACCELERATION_Y = 1;
  public static final int ACCELERATION_Z = 2;
  public static final int MAGNETIC_X = 3;
  public static final int MAGNETIC_Y = 4;
  public static final int MAGNETIC_Z = 5;

  private final TimeSeries[] timeSerieses;

  public SensorSeries() {
    TimeSeries[] ss = new TimeSeries[NUMBER_OF_PREDEFINED_SIGNALS];
    for (int i = 0; i < NUMBER_OF_PREDEFINED_SIGNALS; ++i) {
      ss[i] = new TimeSeries();
    }
    timeSerieses = ss;
  }

  public int getNumberOfTimeSerieses() {
    return timeSerieses.length;
  }

  public TimeSeries getTimeSeries(int i) {
    return timeSerieses[i];
  }

  /**
   * Takes the latest begin across series, so every series has data from the result onward; begins
   * of 10, 20 and 15 give 20.
   */
  public long getBeginTimestamp() {
    long maxTs = Long.MIN_VALUE;
    for (TimeSeries s : timeSerieses) {
      long ts = s.getBeginTimestamp();
      if (ts > maxTs) {
        maxTs = ts;
      }
    }
    return maxTs;
  }

  /**
   * Takes the earliest end across series; ends of 300, 280 and 310 give 280, so Recognizer
   * re-checks only after every axis has reached a newer time.
   */
  public long getEndTimestamp() {
    long minTs = Long.MAX_VALUE;
    for (TimeSeries s : timeSerieses) {
      long ts = s.getEndTimestamp();
      if (ts < minTs) {
        minTs = ts;
      }
    }
    return minTs;
  }

  public void clear() {
    for (TimeSeries s : timeSerieses) {
      s.clear();
    }
  }

  public void addValue(int indexOfTimeSeries, float value, long timestamp) {
    timeSerieses[indexOfTimeSeries].addValue(value, timestamp);
  }

  /**
   * Copies each series from the given timestamp into the destination series at the same index.
   */
  public void copyTo(SensorSeries destination, long timestamp) {
    int numSeries = timeSerieses.length;
    for (int i = 0; i < numSeries; ++i) {
      timeSerieses[i].copyTo(destination.getTimeSeries(i), timestamp);
    }
  }
}
