/*
 * Checks that clear drops every earlier sample, including those already wrapped round the ring, so
 * no peaks remain. It also checks that Gaussian smoothing of two equal samples taken after the
 * clear gives back those same two values.
 */
package com.google.android.apps.gesturesearch.motion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeSeriesTest {

  @Test
  public void aClearedSeriesSeesNoneOfItsEarlierSamples() {
    TimeSeries series = new TimeSeries();
    // Samples every 20 ms that rise and fall, more than the ring holds.
    for (int i = 0; i < 100; i++) {
      series.addValue(i % 2 == 0 ? 0 : 10, 1000 + 20 * i);
    }
    series.clear();
    assertEquals(0, series.countPeaks());

    series.addValue(5, 3000);
    series.addValue(5, 3020);
    TimeSeries smoothed = new TimeSeries();
    // Smoothing a constant pair has to keep both the count and the value, here 2 samples of 5.
    series.gaussianSmoothing(smoothed, -1f / (90 * 90), 500);
    assertEquals(2, smoothed.size());
    assertEquals(5, smoothed.valueAt(0), 1e-6f);
    assertEquals(5, smoothed.valueAt(1), 1e-6f);
  }
}
