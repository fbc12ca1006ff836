/*
 * Keeps a per-day history of which location id was seen in each hour, and turns it into sparse
 * indices of a fixed-size feature vector. addObservation keeps the newest day bin first and trims
 * to MAX_NUM_OF_DAYS. generateFeatures walks bins from newest to oldest, skipping the query day.
 * For every past day within range it emits hour, hour-location and day indicator indices, offset
 * by base.
 */
package com.google.research.reflection.predictor;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

public class FeatureProjection {
  public static final int MAX_LOCATIONS = 4;
  /**
   * HOUR_FEATURE_SIZE plus one day indicator per day: 5040 + 35.
   */
  public static final int FEATURE_SIZE = 5075;
  private static final int HOURS_PER_DAY = 24;
  /**
   * 24 hour slots plus 24 × (MAX_LOCATIONS + 1) hour-location slots: 24 + 120.
   */
  private static final int SLICE_SIZE = 144;
  /**
   * MAX_NUM_OF_DAYS blocks of SLICE_SIZE: 35 × 144.
   */
  private static final int HOUR_FEATURE_SIZE = 5040;
  private static final int MAX_NUM_OF_DAYS = 35;
  LinkedList<Bin> bins = new LinkedList<Bin>();
  GregorianCalendar cal = new GregorianCalendar();

  /**
   * Within the same day a later observation in the same hour overwrites the stored location. Any
   * change of day-of-year from the newest bin starts a new bin, even for an older observation.
   */
  public void addObservation(Observation observation, int locId) {
    int binId = getBinId(observation.getCalendar());
    if (!bins.isEmpty()) {
      Bin latestBin = bins.getFirst();
      if (latestBin.binId == binId) {
        latestBin.slices.put(getSliceId(observation.getCalendar()), locId);
      } else {
        addNewbin(binId, observation, locId);
      }
      // Adding the 36th bin drops the oldest, so the list settles at 35.
      if (bins.size() > MAX_NUM_OF_DAYS) {
        bins.removeLast();
      }
    } else {
      addNewbin(binId, observation, locId);
    }
  }

  private void addNewbin(int binId, Observation observation, int locId) {
    Bin newBin = new Bin();
    // maxDays is the length of the observation's year, which distance uses to wrap across New
    // Year.
    if (cal.isLeapYear(observation.getCalendar().get(Calendar.YEAR))) {
      newBin.maxDays = 366;
    } else {
      newBin.maxDays = 365;
    }
    newBin.binId = binId;
    newBin.slices = new HashMap<Integer, Integer>();
    newBin.slices.put(getSliceId(observation.getCalendar()), locId);
    bins.add(0, newBin);
  }

  /**
   * Example with numBins 1 (yesterday), hour 9 and location 2: the hour index is base+9, the
   * location index is base+24+9×5+2 = base+71, and the day index is base+5040.
   */
  public void generateFeatures(Calendar calendar, int base,
      Vector<NameValuePair> nodeFeatureList) {
    int dayBase = base + HOUR_FEATURE_SIZE;
    int binId = getBinId(calendar);
    for (Bin bin : bins) {
      if (bin.binId == binId) {
        // Skip the hours from today.
        continue;
      }
      int numBins = distance(binId, bin);
      // Stopping here relies on bins being ordered newest first, so every later bin is farther
      // away.
      if (numBins > MAX_NUM_OF_DAYS) {
        break;
      }
      for (Map.Entry<Integer, Integer> entry : bin.slices.entrySet()) {
        int sliceId = entry.getKey();
        int locId = entry.getValue();
        int sliceBase = base + (numBins - 1) * SLICE_SIZE;
        int index = sliceBase + sliceId;
        nodeFeatureList.add(new NameValuePair(index));
        index = sliceBase + HOURS_PER_DAY + sliceId * (MAX_LOCATIONS + 1) + locId;
        nodeFeatureList.add(new NameValuePair(index));
      }
      int index = dayBase + (numBins - 1);
      nodeFeatureList.add(new NameValuePair(index));
    }
  }

  public int getBinId(Calendar calendar) {
    return calendar.get(Calendar.DAY_OF_YEAR);
  }

  public int getSliceId(Calendar calendar) {
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  /**
   * Calculates the number of days from the given bin to the day {@code to}, wrapping around the
   * end of the bin's year.
   *
   * @param to day of the year to calculate to
   * @param from older bin to calculate from
   * @return the number of days between them
   */
  int distance(int to, Bin from) {
    int adjusted = to;
    if (to < from.binId) {
      adjusted += from.maxDays;
    }
    to = adjusted;
    return to - from.binId;
  }

  static class Bin {
    int binId;
    /**
     * <hour, location id>.
     */
    HashMap<Integer, Integer> slices;

    public int maxDays;
  }
}
