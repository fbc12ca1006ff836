package com.google.android.apps.gesturesearch.motion;

import android.content.Context;
import android.os.Vibrator;

/**
 * Watches accelerometer and magnetometer samples for a burst of motion. When a burst ends, it
 * checks whether the motion since a recorded start looks like a double flip, and if so it vibrates
 * and asks the service to launch search.
 */
public class Recognizer {

  /** The duration to use for the motion recognition */
  public static final long MOTION_DURATION_LOWER_BOUND_IN_MILLISECOND = 500L;

  /**
   * Both the minimum span of data needed to test for motion and the look-back window that the test
   * scans.
   */
  private static final long TIME_LENGTH_IN_MS_TO_CHECK_CHANGE_OF_MOVING_STATE = 150L;

  private static final float BASIC_THRESHOLD_OF_CHANGE_OF_MOVING_STATE = 1.0f / 400;
  /**
   * Slope limits in sensor units per millisecond between neighbouring samples. Any steeper step
   * marks the phone as moving.
   */
  private static final float THRESHOLD_OF_CHANGE_OF_MOVING_STATE_FOR_ACCERATION =
      BASIC_THRESHOLD_OF_CHANGE_OF_MOVING_STATE * 15;
  private static final float THRESHOLD_OF_CHANGE_OF_MOVING_STATE_FOR_MAGNETIC =
      BASIC_THRESHOLD_OF_CHANGE_OF_MOVING_STATE * 60;

  /**
   * Stored as -1/σ² for the smoothing kernel, e.g. σ = 90 gives -1/8100. A larger σ means wider
   * smoothing.
   */
  private static final float NEG_INV_VAR_ACC_NORMAL = -1.0f / (90 * 90);
  private static final float NEG_INV_VAR_ACC_SENSITIVE = -1.0f / (100 * 100);
  private static final float NEG_INV_VAR_ACC_LESS_SENSITIVE = -1.0f / (80 * 80);
  private static final float NEG_INV_VAR_MAG = -1.0f / (125 * 125);

  // The error range within which the sensor value can be treated as zero in
  // different degrees of sensitivity
  private static final float DEV_MAG = 125.0f;

  private static final float DEV_ACC_NORMAL = 90.0f;
  private static final float DEV_ACC_SENSITIVE = 100.0f;
  private static final float DEV_ACC_LESS_SENSITIVE = 80.0f;

  /**
   * SENSITIVE selects the sensitive parameters and LESS_SENSITIVE the less sensitive ones. Any
   * other value, including this default of NORMAL, uses the normal set.
   */
  private int sensitivity = DoubleFlipService.NORMAL;
  /**
   * Starts below any timestamp so the first valid end timestamp always triggers a check.
   */
  private long lastCheckedTimestamp = Long.MIN_VALUE;
  private SensorSeries sensorSeries = new SensorSeries();
  private SensorSeries subSensorSeries = new SensorSeries();
  private SensorSeries smSubSensorSeries = new SensorSeries();

  /**
   * Ring buffer of motion start times. marksTail is the next slot to write, and marksHead ==
   * marksTail means no marks.
   */
  private final int marksBufferSize = 80;
  private final long[] marks = new long[marksBufferSize];
  private int marksHead = 0;
  private int marksTail = 0;
  private boolean moving = false;

  private DoubleFlipService doubleFlipService = null;

  public Recognizer() {
  }

  public void setDoubleFlipService(DoubleFlipService s) {
    doubleFlipService = s;
  }

  public void addValue(int indexOfTimeSeries, float value, long timestamp) {
    sensorSeries.addValue(indexOfTimeSeries, value, timestamp);

    long endTimestamp = sensorSeries.getEndTimestamp();
    // Series are fed one axis at a time. Checking only when the time covered by all series
    // advances avoids re-testing the same data once per axis.
    if ((endTimestamp >= 0) && (endTimestamp > lastCheckedTimestamp)) {
      checkIfMovingStateChanged();
      lastCheckedTimestamp = endTimestamp;
    }
  }

  public void setSensitivity(int sensitivity) {
    this.sensitivity = sensitivity;
  }

  public int getSensitivity() {
    return sensitivity;
  }

  public void reset() {
    sensorSeries.clear();
    marksHead = 0;
    marksTail = 0;
    moving = false;
  }

  /**
   * Detects still-to-moving and moving-to-still transitions over the last 150 ms of data common to
   * all series.
   */
  private void checkIfMovingStateChanged() {
    long beginTimestamp = sensorSeries.getBeginTimestamp();
    long endTimestamp = sensorSeries.getEndTimestamp();
    if ((beginTimestamp < 0) || (endTimestamp <= 0)) {
      return;
    }
    // Needs at least 150 ms of shared data before any decision is made.
    if (endTimestamp - beginTimestamp < TIME_LENGTH_IN_MS_TO_CHECK_CHANGE_OF_MOVING_STATE) {
      return;
    }

    boolean newMovingState = false;
    int numSeries = sensorSeries.getNumberOfTimeSerieses();
    for (int i = 0; i < numSeries; ++i) {
      float threshold = 0.0f;
      switch (i) {
        case SensorSeries.ACCELERATION_X:
        case SensorSeries.ACCELERATION_Y:
        case SensorSeries.ACCELERATION_Z:
          threshold = THRESHOLD_OF_CHANGE_OF_MOVING_STATE_FOR_ACCERATION;
          break;
        case SensorSeries.MAGNETIC_X:
        case SensorSeries.MAGNETIC_Y:
        case SensorSeries.MAGNETIC_Z:
          threshold = THRESHOLD_OF_CHANGE_OF_MOVING_STATE_FOR_MAGNETIC;
          break;
        default:
          continue;
      }
      TimeSeries timeSeries = sensorSeries.getTimeSeries(i);
      int size = timeSeries.size();
      int index = size - 1;
      long biggerTime = timeSeries.timestampAt(index);
      float biggerValue = timeSeries.valueAt(index);
      // Walks back from the newest sample, comparing each pair of neighbouring samples, and stops
      // at the first steep pair.
      while (--index >= 0) {
        long smallerTime = timeSeries.timestampAt(index);
        float smallerValue = timeSeries.valueAt(index);

        long interval = endTimestamp - smallerTime;
        float slope = (biggerValue - smallerValue) / (biggerTime - smallerTime);
        if (Math.abs(slope) > threshold) {
          newMovingState = true;
          break;
        }
        // The pair that reaches 150 ms before the end is still tested before stopping.
        if (interval >= TIME_LENGTH_IN_MS_TO_CHECK_CHANGE_OF_MOVING_STATE) {
          break;
        }

        biggerTime = smallerTime;
        biggerValue = smallerValue;
      }
      if (newMovingState) {
        break;
      }
    }

    // Only transitions act. Staying in the same state records nothing.
    if (newMovingState != moving) {
      moving = newMovingState;
      if (moving) {
        // Records where the motion window began, e.g. an end of 10000 stores 9850.
        marks[marksTail++] = endTimestamp - TIME_LENGTH_IN_MS_TO_CHECK_CHANGE_OF_MOVING_STATE;
        if (marksTail == marksBufferSize) {
          marksTail = 0;
        }
        // A full ring drops its oldest mark, so head == tail still means no marks.
        if (marksTail == marksHead) {
          marksHead = (marksHead + 1) % marksBufferSize;
        }
      } else {
        // A gesture is attempted only if the buffered data spans more than 500 ms.
        if (endTimestamp - beginTimestamp > MOTION_DURATION_LOWER_BOUND_IN_MILLISECOND) {
          recognize();
        }
      }
    }
  }

  /**
   * Smooths every series into the matching series of newSensorSeries, using the acceleration
   * variance for indices 0-2 and the magnetic one for 3-5.
   */
  public static void gaussianSmoothing(
      SensorSeries newSensorSeries, SensorSeries sensorSeries, float negInvVarAcc,
      float negInvVarMag) {
    int numSeries = sensorSeries.getNumberOfTimeSerieses();
    for (int i = 0; i < numSeries; ++i) {
      float negInvVar = -1.0f;
      switch (i) {
        case SensorSeries.ACCELERATION_X:
        case SensorSeries.ACCELERATION_Y:
        case SensorSeries.ACCELERATION_Z:
          negInvVar = negInvVarAcc;
          break;
      }
      switch (i) {
        case SensorSeries.MAGNETIC_X:
        case SensorSeries.MAGNETIC_Y:
        case SensorSeries.MAGNETIC_Z:
          negInvVar = negInvVarMag;
          break;
      }
      sensorSeries.getTimeSeries(i).gaussianSmoothing(
          newSensorSeries.getTimeSeries(i), negInvVar, MOTION_DURATION_LOWER_BOUND_IN_MILLISECOND);
    }
  }

  /**
   * Tries recorded motion starts from newest to oldest and acts on the first one that classifies
   * as a gesture.
   */
  public void recognize() {
    // The filtering is based on the following characteristics: 1) The amplitude
    // of ax and az is slightly bigger than, or
    // smaller than or similar to their variances; 2) The amplitude of mx is
    // smaller than its variance; 3) The amplitude of mz is smaller than or
    // similar to its variance, and in some cases it is much smaller than its
    // variance; 4) The initial ax and az has opposite sign at the same time; 5)
    // The initial mx and mz has opposite sign at the same time; 6) The initial
    // values of ax and mx are bigger than their variances, while the initial
    // values of az and mz are smaller than their variances; 7) The amplitude of
    // ax and az has minor change; 8) The agnitude of the change of ax and az is
    // minor; 9) The absolute time derivative of ax is usually much bigger than
    // that of az, and az contains more peaks than ax; 10) The absolute values
    // of mx and mz are usually much smaller than their variances at the same
    // time; 11) The plot of mx and mz is quite similar to the plot of m*sin(a)
    // and m*cos(a), where m is constant and a is the rotating angle; 12) The
    // values of ay and my usually stay relatively constant.

    long endTimestamp = sensorSeries.getBeginTimestamp();
    // Steps backwards and wraps from 0 to the last slot.
    for (int mi = marksTail; mi != marksHead;) {
      --mi;
      if (mi < 0) {
        mi = marksBufferSize - 1;
      }
      long beginTimestamp = marks[mi];
      // This mark is older than the oldest sample present in every series, and older marks are
      // older still, so no remaining candidate has its data.
      if (beginTimestamp < endTimestamp) {
        break;
      }

      if (!classify(beginTimestamp)) {
        continue;
      }
      // Dropping all marks stops the same motion from firing again.
      marksHead = 0;
      marksTail = 0;
      if (doubleFlipService != null) {
        Vibrator vibrator = (Vibrator) doubleFlipService.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(40);
        doubleFlipService.launchGestureSearch();
      }
      break;
    }
  }

  /**
   * Open range widened by error on both sides, e.g. value 5 with range 0..3 and error 2.5 passes
   * because 5 < 5.5.
   */
  private static boolean isValueInRange(float value, float min, float max, float error) {
    return (value > min - error && value < max + error);
  }

  /**
   * Returns true when the data from beginTimestamp onward matches the double-flip shape. Cheap
   * amplitude and initial-value rejections run first, and smoothing and peak counting run only if
   * all of them pass.
   */
  public boolean classify(long beginTimestamp) {
    float negInvVarAcc = NEG_INV_VAR_ACC_NORMAL;
    float errorAcc = 2.5f;
    float errorMag = 10.0f;
    float thresholdAmpSmAccY = 5.0f;
    float thresholdAmpSmMagY = 25.0f;
    float thresholdDeltaToAmp = 0.5f;
    float thresholdAbsAmpToAbsInit = 0.5f;
    float thresholdRatioChangeXZ = 0.25f;
    int thresholdPeakAccXZ = 5;
    int thresholdPeakMagXZ = 3;
    // The sensitive set widens the error margins and thresholds, while the less sensitive set
    // narrows them.
    if (sensitivity == DoubleFlipService.SENSITIVE) {
      negInvVarAcc = NEG_INV_VAR_ACC_SENSITIVE;
      errorAcc = 3.0f;
      errorMag = 15.0f;
      thresholdAmpSmAccY = 8.0f;
      thresholdAmpSmMagY = 30.0f;
      thresholdDeltaToAmp = 0.8f;
      thresholdAbsAmpToAbsInit = 0.25f;
      thresholdRatioChangeXZ = 0.3f;
    } else if (sensitivity == DoubleFlipService.LESS_SENSITIVE) {
      negInvVarAcc = NEG_INV_VAR_ACC_LESS_SENSITIVE;
      errorAcc = 1.0f;
      errorMag = 10.0f;
      thresholdAmpSmAccY = 3.0f;
      thresholdAmpSmMagY = 15.0f;
      thresholdDeltaToAmp = 0.5f;
      thresholdAbsAmpToAbsInit = 0.6f;
      thresholdRatioChangeXZ = 0.25f;
    }

    SensorSeries subSensorSeries = this.subSensorSeries;
    SensorSeries smSubSensorSeries = this.smSubSensorSeries;
    // Reuses the same buffers on every call, so their contents only hold for the current
    // classification.
    sensorSeries.copyTo(subSensorSeries, beginTimestamp);

    TimeSeries accX = subSensorSeries.getTimeSeries(SensorSeries.ACCELERATION_X);
    TimeSeries accY = subSensorSeries.getTimeSeries(SensorSeries.ACCELERATION_Y);
    TimeSeries accZ = subSensorSeries.getTimeSeries(SensorSeries.ACCELERATION_Z);
    TimeSeries magX = subSensorSeries.getTimeSeries(SensorSeries.MAGNETIC_X);
    TimeSeries magY = subSensorSeries.getTimeSeries(SensorSeries.MAGNETIC_Y);
    TimeSeries magZ = subSensorSeries.getTimeSeries(SensorSeries.MAGNETIC_Z);

    float maxAccX = accX.maxValue();
    float minAccX = accX.minValue();
    float ampAccX = maxAccX - minAccX;
    float maxAccZ = accZ.maxValue();
    float minAccZ = accZ.minValue();
    float ampAccZ = maxAccZ - minAccZ;
    float maxAmpAccXZ = Math.max(ampAccX, ampAccZ);

    float maxMagX = magX.maxValue();
    float minMagX = magX.minValue();
    float ampMagX = maxMagX - minMagX;
    float maxMagZ = magZ.maxValue();
    float minMagZ = magZ.minValue();
    float ampMagZ = maxMagZ - minMagZ;
    float maxAmpMagXZ = Math.max(ampMagX, ampMagZ);

    // These values can be used to bound the time derivative:
    float deltaAccX = accX.delta();
    float deltaAccY = accY.delta();
    float deltaAccZ = accZ.delta();
    float deltaAcc = Math.max(Math.max(deltaAccX, deltaAccY), deltaAccZ);
    float deltaMagX = magX.delta();
    float deltaMagY = magY.delta();
    float deltaMagZ = magZ.delta();
    float deltaMag = Math.max(Math.max(deltaMagX, deltaMagY), deltaMagZ);

    // These values can be used to bound the absolute time derivative:
    float maxAbsAccX = accX.maxAbsoluteValue();
    float maxAbsAccZ = accZ.maxAbsoluteValue();
    float maxAbsAccXZ = Math.max(maxAbsAccX, maxAbsAccZ);

    float maxAbsMagX = magX.maxAbsoluteValue();
    float maxAbsMagZ = magZ.maxAbsoluteValue();
    // The agnitude of absolute values can change with the orientation of the
    // phone. The maximum absolute value can be used as aupper bound or to filter
    // out the noise.
    float maxAbsMagXZ = Math.max(maxAbsMagX, maxAbsMagZ);

    // These values can be used to get the agnitude of the trigonometric
    // functions and filter out relatively smaller background magnetic field:

    float absInitMagX = Math.abs(magX.initialValue());
    float absInitMagZ = Math.abs(magZ.initialValue());
    float maxAbsInitMagXZ = Math.max(absInitMagX, absInitMagZ);

    float initAccX = accX.initialValue();
    float initAccZ = accZ.initialValue();
    float absInitAccX = Math.abs(initAccX);
    float absInitAccZ = Math.abs(initAccZ);
    float maxAbsInitAccXZ = Math.max(absInitAccX, absInitAccZ);

    // Filter based on 4)
    boolean crossAccXZ = ((isValueInRange(initAccZ, minAccX, maxAccX, errorAcc) && isValueInRange(
        -initAccX, minAccZ, maxAccZ, errorAcc)) || (isValueInRange(initAccX, minAccZ, maxAccZ,
        errorAcc) && isValueInRange(-initAccZ, minAccX, maxAccX, errorAcc)));

    float minAbsAccX = accX.minAbsoluteValue();
    float ampAbsAccX = maxAbsAccX - minAbsAccX;
    float minAbsAccZ = accZ.minAbsoluteValue();
    float ampAbsAccZ = maxAbsAccZ - minAbsAccZ;
    // Filter based on 7)
    float ratioAmpAbsAccXZ = Math.min(ampAbsAccX, ampAbsAccZ)
        / Math.max(ampAbsAccX, ampAbsAccZ);

    float minAbsMagX = magX.minAbsoluteValue();
    float ampAbsMagX = maxAbsMagX - minAbsMagX;
    float minAbsMagZ = magZ.minAbsoluteValue();
    float ampAbsMagZ = maxAbsMagZ - minAbsMagZ;

    // Filter based on 10):
    boolean zeroMagX = isValueInRange(0, minMagX, maxMagX, errorMag);
    boolean zeroMagZ = isValueInRange(0, minMagZ, maxMagZ, errorMag);

    // Filter based on 5)
    float initMagX = magX.initialValue();
    float initMagZ = magZ.initialValue();
    boolean crossMagXZ = ((isValueInRange(initMagZ, minMagX, maxMagX, errorMag) && isValueInRange(
        -initMagX, minMagZ, maxMagZ, errorMag)) || (isValueInRange(initMagX, minMagZ, maxMagZ,
        errorMag) && isValueInRange(-initMagZ, minMagX, maxMagX, errorMag)));

    // With SENSITIVE the first test, both initial accelerations near zero, is skipped. In the
    // ratio tests that follow, a zero denominator gives infinity or NaN, which fails every <
    // comparison, so that term never rejects by itself.
    if ((!(sensitivity == DoubleFlipService.SENSITIVE)
            && absInitAccX < errorAcc && absInitAccZ < errorAcc)
        || (absInitMagX < errorMag && absInitMagZ < errorMag)
        || (maxAmpAccXZ < 2 * errorAcc && maxAmpMagXZ < 2 * errorMag)
        || (maxAbsInitAccXZ < 2 * errorAcc && 2 * maxAmpMagXZ < maxAbsInitMagXZ)
        || (maxAbsInitMagXZ < 2 * errorMag && maxAmpAccXZ < maxAbsInitAccXZ)) {
      // These conditions are based on 1).
      return false;
    }

    else if ((ampAbsAccX / absInitAccX < thresholdAbsAmpToAbsInit && ampAbsAccX
        / (maxAbsAccX - absInitAccX) < thresholdAbsAmpToAbsInit)
        || (ampAbsAccZ / absInitAccZ < thresholdAbsAmpToAbsInit && ampAbsAccZ
            / (maxAbsAccZ - absInitAccZ) < thresholdAbsAmpToAbsInit)
        || (ampAbsMagX / absInitMagX < thresholdAbsAmpToAbsInit && ampAbsMagX
            / (maxAbsMagX - absInitMagX) < thresholdAbsAmpToAbsInit)
        || (ampAbsMagZ / absInitMagZ < thresholdAbsAmpToAbsInit && ampAbsMagZ
            / (maxAbsMagZ - absInitMagZ) < thresholdAbsAmpToAbsInit)) {
      // These conditions are based on 6).
      return false;
    }

    else if ((ampAccX > errorAcc && deltaAccX / ampAccX > thresholdDeltaToAmp)
        || (ampAccZ > errorAcc && deltaAccZ / ampAccZ > thresholdDeltaToAmp)
        || (ampMagX > errorMag && deltaMagX / ampMagX > thresholdDeltaToAmp)
        || (ampMagZ > errorMag && deltaMagZ / ampMagZ > thresholdDeltaToAmp)) {
      // These conditions are based on 8).
      return false;
    }

    else if ((ratioAmpAbsAccXZ < thresholdRatioChangeXZ)) {
      // These conditions are based on 9).
      return false;
    }

    else if (!crossAccXZ) {
      // These conditions are based on 4).
      return false;
    }

    else if (!zeroMagX && !zeroMagZ) {
      // These conditions are based on 10).
      return false;
    }

    else if (((absInitAccX < errorAcc && absInitAccZ < errorAcc) || absInitMagX < errorMag || absInitMagZ < errorMag)
        && !crossMagXZ) {
      // These conditions are based on 5).
      return false;
    }

    else {

      // Smoothing runs only here, after the unsmoothed checks have passed.
      gaussianSmoothing(
          smSubSensorSeries, subSensorSeries, negInvVarAcc, NEG_INV_VAR_MAG);

      TimeSeries smAccX = smSubSensorSeries.getTimeSeries(SensorSeries.ACCELERATION_X);
      TimeSeries smAccY = smSubSensorSeries.getTimeSeries(SensorSeries.ACCELERATION_Y);
      TimeSeries smAccZ = smSubSensorSeries.getTimeSeries(SensorSeries.ACCELERATION_Z);
      TimeSeries smMagX = smSubSensorSeries.getTimeSeries(SensorSeries.MAGNETIC_X);
      TimeSeries smMagY = smSubSensorSeries.getTimeSeries(SensorSeries.MAGNETIC_Y);
      TimeSeries smMagZ = smSubSensorSeries.getTimeSeries(SensorSeries.MAGNETIC_Z);

      // This will be used as the condition based on 9).
      int peakAccX = smAccX.countPeaks();
      int peakAccZ = smAccZ.countPeaks();
      int peakAccXZ = Math.max(peakAccX, peakAccZ);

      // This will be used as the condition based on 11).
      int peakMagX = smMagX.countPeaks();
      int peakMagZ = smMagZ.countPeaks();
      int peakMagXZ = Math.max(peakMagX, peakMagZ);

      // These values can be used to exclude the gestures that moves both the x
      // and y components of mag as well, except "Offscreen".
      float maxSmAccY = smAccY.maxValue();
      float minSmAccY = smAccY.minValue();
      float ampSmAccY = maxSmAccY - minSmAccY;

      float maxSmMagY = smMagY.maxValue();
      float minSmMagY = smMagY.minValue();
      float ampSmMagY = maxSmMagY - minSmMagY;

      // Filter out some noise based on 9)
      if (peakAccXZ > thresholdPeakAccXZ) {
        return false;
      }

      // This is an example: filter out some noise based on 11):
      // Handling crosscorrelation requires a faster method than doing nested
      // loop. It is not practical to do it directly here.
      else if (peakMagXZ > thresholdPeakMagXZ) {
        return false;
      }

      // Filter out some noise based on 12)
      else if (ampSmAccY > thresholdAmpSmAccY || ampSmMagY > thresholdAmpSmMagY) {
        return false;
      }

      return true;
    }
  }
}
