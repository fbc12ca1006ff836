package com.google.android.apps.gesturesearch.motion;

/**
 * This class provides an efficient, low-overhead data structure for holding
 * an ordered series of values and a timestamp associated with each value.
 */
public class TimeSeries {
    /**
     * The size of the time series. Only data points from the last
     * {@link #BUFFER_SIZE} values will be stored.
     */
    public static final int BUFFER_SIZE = 80;

    private static final int TREND_UNKNOWN = 0;
    private static final int TREND_INCREASING = 1;
    private static final int TREND_DECREASING = -1;

    // Internal data
    private final float[] values = new float[BUFFER_SIZE];
    private final long[] timestamps = new long[BUFFER_SIZE];
    private int head = 0;
    private int tail = 0;

    /**
     * Adds a data point to the series. If the series is already full, the
     * oldest data point will be overwritten.
     *
     * @param value The value.
     * @param timestamp The timestamp.
     */
    public void addValue(float value, long timestamp) {
        values[tail] = value;
        timestamps[tail] = timestamp;
        tail++;
        if (tail == BUFFER_SIZE) {
            tail = 0;
        }
        // Reaching head after the write means the ring is full. Advancing head drops the oldest
        // point and keeps head == tail reserved for the empty state.
        if (tail == head) {
            // Buffer full; overwrite the head
            head++;
            if (head == BUFFER_SIZE) {
                head = 0;
            }
        }
    }

    /**
     * Sets the value of the last data point in the series.
     * The time stamp is NOT updated.
     *
     * @param value The new value.
     */
    public void setLastValue(float value) {
        // The last point sits one slot before tail, wrapping to the final slot when tail is 0.
        if (tail > 0) {
            values[tail - 1] = value;
        } else {
            values[BUFFER_SIZE - 1] = value;
        }
    }

    /**
     * @return The number of data points in the series.
     */
    public int size() {
        // When tail has wrapped past the end, both pieces are counted: head = 70 and tail = 5 give
        // 5 + 80 - 70 = 15.
        return tail >= head ? tail - head : tail + BUFFER_SIZE - head;
    }

    /**
     * @param i The index of the data point.
     * @return The value of the data point with the specified index.
     */
    public float valueAt(int i) {
        // There is no bounds check, so i must be in [0, size()). j then wraps at most once, and a
        // single subtraction is enough.
        int j = head + i;
        return j < BUFFER_SIZE ? values[j] : values[j - BUFFER_SIZE];
    }

    /**
     * @param i The index of the data point.
     * @return The timestamp of the data point with the specified index.
     */
    public long timestampAt(int i) {
        int j = head + i;
        return j < BUFFER_SIZE ? timestamps[j] : timestamps[j - BUFFER_SIZE];
    }

    /**
     * Both timestamp getters return -1 for an empty series.
     */
    public long getBeginTimestamp() {
        return (head == tail ? -1 : timestamps[head]);
    }

    public long getEndTimestamp() {
        return (head == tail ? -1 : (tail > 0 ? timestamps[tail - 1] : timestamps[BUFFER_SIZE - 1]));
    }

    /**
     * Clears this time series, removing all data points.
     */
    public void clear() {
        head = tail = 0;
    }

    /**
     * Copy the contents of this time series into another one.
     *
     * @param timeSeries Storage for the result. Any existing contents will be overwritten.
     * @param beginTimestamp The lower boundary for copying. Any data points with timestamp less than
     * the lower boundary will be dropped.
     */
    public void copyTo(TimeSeries timeSeries, long beginTimestamp) {
        timeSeries.clear();
        long[] timestamps = this.timestamps;
        float[] values = this.values;

        // Only a leading run of points older than beginTimestamp is dropped. Once a point at or
        // after it is found, every later point is copied, so this relies on ascending timestamps.
        int j = head;
        while (j != tail && timestamps[j] < beginTimestamp) {
            // Skip the samples before the specified begin timestamp
            j++;
            if (j == BUFFER_SIZE) {
                j = 0;
            }
        }
        while (j != tail) {
            timeSeries.addValue(values[j], timestamps[j]);
            j++;
            if (j == BUFFER_SIZE) {
                j = 0;
            }
        }
    }

    /**
     * Performs Gaussian smoothing on this time series.
     *
     * @param timeSeries Storage for the result. Any existing contents will be overwritten.
     * @param negatedInverseVariance The kernel factor as defined in Gaussian function.
     * @param rangeInMilliseconds The maximum distance of data points taking part in the smoothing calculation.
     */
    public void gaussianSmoothing(TimeSeries timeSeries, float negatedInverseVariance, float rangeInMilliseconds) {
        timeSeries.clear();
        long[] timestamps = this.timestamps;
        float[] values = this.values;

        int j = head;
        int size = size();
        // Each output point is a weighted mean of the input points within rangeInMilliseconds on
        // either side, weighted by exp(distance^2 * negatedInverseVariance). With -0.001 and a 20
        // ms gap, the weight is exp(-0.4), about 0.67.
        while (j != tail) {
            // Use the moving window with dynamic size to calculate the smoothened value.
            long timestamp = timestamps[j];
            float newValue = 0;
            float sumOfWeights = 0;

            int i;
            // Starts at i = 0 so the point itself is included with weight 1. The forward loop
            // starts at 1 so that point is not counted twice.
            for (i = 0; i < size; ++i) {
                // Go backward
                int k = j - i;
                if (k < 0) {
                    k += BUFFER_SIZE;
                }
                if (i > 0 && (k + 1) % BUFFER_SIZE == head) {
                    // We have stepped back past the oldest point of the time series
                    break;
                }
                long timestamp2 = timestamps[k];
                float value2 = values[k];
                if (Float.isNaN(value2)) {
                    // If we encounter any invalid value, just skip it
                    continue;
                }
                float distance = timestamp - timestamp2;
                // Stopping at the first point out of range assumes timestamps are in ascending
                // order.
                if (distance > rangeInMilliseconds) {
                    // Reached the window border. Stop looking further.
                    break;
                }
                float weight = (float) Math.exp(distance * distance * negatedInverseVariance);
                sumOfWeights += weight;
                newValue += value2 * weight;
            }

            for (i = 1; i < size; ++i) {
                // Go forward
                int k = j + i;
                if (k >= BUFFER_SIZE) {
                    k -= BUFFER_SIZE;
                }
                if (k == tail) {
                    // We have reached the end of time series
                    break;
                }
                long timestamp2 = timestamps[k];
                float value2 = values[k];
                if (Float.isNaN(value2)) {
                    // If we encounter any invalid value, just skip it
                    continue;
                }
                float distance = timestamp2 - timestamp;
                if (distance > rangeInMilliseconds) {
                    // Reached the window border. Stop looking further.
                    break;
                }
                final float weight = (float) Math.exp(distance * distance * negatedInverseVariance);
                sumOfWeights += weight;
                newValue += value2 * weight;
            }

            // If every point in the window is NaN, sumOfWeights stays 0 and the output value is
            // NaN.
            newValue /= sumOfWeights;
            timeSeries.addValue(newValue, timestamp);
            j++;
            if (j == BUFFER_SIZE) {
                j = 0;
            }
        }
    }

    /**
     * @return The number of peaks in this time series.
     */
    public int countPeaks() {
        // Counts changes of direction, so both maxima and minima count. Values 0, 1, 0, 1 at 10 ms
        // steps give slopes 0.1, -0.1, 0.1 and two peaks.
        int numberOfPeaks = 0;
        int lastTrend = TREND_UNKNOWN;
        long[] timestamps = this.timestamps;
        float[] values = this.values;
        int j = head + 1;
        if (j == BUFFER_SIZE) {
            j = 0;
        }
        while (head != tail && j != tail) {
            // Compare the values at j and j - 1

            int i = j - 1;
            if (i < 0) {
                i = BUFFER_SIZE - 1;
            }

            float slope = (values[j] - values[i]) / (timestamps[j] - timestamps[i]);
            // Slope is in value units per millisecond. Steps flatter than 0.002 leave lastTrend
            // unchanged, so a flat stretch between two moves in the same direction is not a peak.
            if (Math.abs(slope) < 0.002) {
                // Too small, ignore
            } else if (values[j] < values[i]) {
                if (lastTrend == TREND_INCREASING) {
                    numberOfPeaks++;
                }
                lastTrend = TREND_DECREASING;
            } else if (values[j] > values[i]) {
                if (lastTrend == TREND_DECREASING) {
                    numberOfPeaks++;
                }
                lastTrend = TREND_INCREASING;
            }
            j++;
            if (j == BUFFER_SIZE) {
                j = 0;
            }
        }

        return numberOfPeaks;
    }

    /**
     * @return The difference between the beginning and the end of time series.
     */
    public float delta() {
        return Math.abs(values[head] - values[tail - 1 >= 0 ? tail - 1 : BUFFER_SIZE - 1]);
    }

    public float initialValue() {
        return values[head];
    }

    /**
     * @return The maximum value in this time series.
     */
    public float maxValue() {
        // An empty series returns negative infinity. NaN values never win the comparison and are
        // ignored.
        float max = Float.NEGATIVE_INFINITY;
        float[] values = this.values;
        int j = head;
        while (j != tail) {
            if (values[j] > max) {
                max = values[j];
            }
            j++;
            if (j == BUFFER_SIZE) {
                j = 0;
            }
        }
        return max;
    }

    /**
     * @return The minimum value in this time series.
     */
    public float minValue() {
        // An empty series returns positive infinity, and NaN values are ignored.
        float min = Float.POSITIVE_INFINITY;
        float[] values = this.values;
        int j = head;
        while (j != tail) {
            if (values[j] < min) {
                min = values[j];
            }
            j++;
            if (j == BUFFER_SIZE) {
                j = 0;
            }
        }
        return min;
    }

    /**
     * @return The maximum absolute value in this time series.
     */
    public float maxAbsoluteValue() {
        // An empty series returns negative infinity.
        float max = Float.NEGATIVE_INFINITY;
        float[] values = this.values;
        int j = head;
        while (j != tail) {
            float absoluteValue = values[j] >= 0 ? values[j] : -values[j];
            if (absoluteValue > max) {
                max = absoluteValue;
            }
            j++;
            if (j == BUFFER_SIZE) {
                j = 0;
            }
        }
        return max;
    }

    /**
     * @return The minimum absolute value in this time series.
     */
    public float minAbsoluteValue() {
        float min = Float.POSITIVE_INFINITY;
        float[] values = this.values;
        int j = head;
        while (j != tail) {
            float absoluteValue = values[j] >= 0 ? values[j] : -values[j];
            if (absoluteValue < min) {
                min = absoluteValue;
            }
            j++;
            if (j == BUFFER_SIZE) {
                j = 0;
            }
        }
        return min;
    }
}
