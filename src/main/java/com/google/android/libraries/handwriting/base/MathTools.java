/*
 * Computes log of the sum of exponentials by factoring out the largest element, which argmax
 * locates. This keeps every exponent at or below zero so that it cannot overflow.
 */
package com.google.android.libraries.handwriting.base;

/** Numeric helpers. */
public class MathTools {
    /** Returns the log sum of exps in a numerically stable way. */
    public static double semiringLogSum(double[] a) {
        // Example: for {0, ln 3}, max is ln 3 and res is exp(-ln 3) = 1/3. The result is
        // log1p(1/3) + ln 3 = ln 4. An empty array makes argmax return -1, and the next line then
        // throws.
        final int argmax = argmax(a);
        final double max = a[argmax];
        double res = 0;
        for (int i = 0; i < a.length; i++) {
          if (i != argmax) {
            res += Math.exp(a[i] - max);
          }
        }
        // log1p adds the max term's own exp(0) = 1 while keeping precision when res is small.
        return Math.log1p(res) + max;
    }

    /** Returns the log sum of exps in a numerically stable way. */
    public static float semiringLogSum(float[] a) {
        final int argmax = argmax(a);
        final float max = a[argmax];
        float res = 0;
        for (int i = 0; i < a.length; i++) {
          if (i != argmax) {
            res += Math.exp(a[i] - max);
          }
        }
        return (float) Math.log1p(res) + max;
    }

    public static int argmax(double[] a) {
      // -1 is returned when the array is empty or when no element is at least -Double.MAX_VALUE,
      // for example all negative infinity or NaN.
      int bestIndex = -1;
      double bestValue = -Double.MAX_VALUE;
        for (int i = 0; i < a.length; i++) {
          // Using >= means that ties resolve to the last index.
          if (a[i] >= bestValue) {
            bestValue = a[i];
            bestIndex = i;
          }
        }
        return bestIndex;
    }

    public static int argmax(float[] a) {
      int bestIndex = -1;
      float bestValue = -Float.MAX_VALUE;
      for (int i = 0; i < a.length; i++) {
        if (a[i] >= bestValue) {
          bestValue = a[i];
          bestIndex = i;
        }
      }
      return bestIndex;
    }
}
