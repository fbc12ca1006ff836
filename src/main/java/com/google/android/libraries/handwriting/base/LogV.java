/*
 * Gates info logging on a single process-wide verbosity threshold and formats arrays as
 * space-separated text.
 */
package com.google.android.libraries.handwriting.base;

import android.util.Log;

public class LogV {
  /**
   * With the default of 0, only messages with a level of 0 or below are logged.
   */
  private static int mLogVerbosity = 0;

  public static void setLogVerbosity(int l) {
    mLogVerbosity = l;
  }

  public static int logVerbosity() {
    return mLogVerbosity;
  }

  public static void i(int verbosity, String tag, String msg) {
    // A message is logged when its level does not exceed the threshold. For example, a threshold
    // of 2 lets levels 0, 1 and 2 through.
    if (mLogVerbosity >= verbosity) {
      Log.i(tag, msg);
    }
  }

  public static void i(int verbosity, String tag, String msg, Throwable t) {
    if (mLogVerbosity >= verbosity) {
      Log.i(tag, msg, t);
    }
  }

  /**
   * Elements are joined by single spaces with no trailing space. An empty array gives an empty
   * string.
   */
  public static <T> String arrayToString(T[] array) {
    final StringBuilder sb = new StringBuilder();
    for (int i = 0; i < array.length; i++) {
      if (i > 0) {
        sb.append(" ");
      }
      sb.append(array[i]);
    }
    return sb.toString();
  }

  public static String arrayToString(float[] array) {
    final StringBuilder sb = new StringBuilder();
    for (int i = 0; i < array.length; i++) {
      if (i > 0) {
        sb.append(" ");
      }
      sb.append(array[i]);
    }
    return sb.toString();
  }

  public static String arrayToString(short[] array) {
    final StringBuilder sb = new StringBuilder();
    for (int i = 0; i < array.length; i++) {
      if (i > 0) {
        sb.append(" ");
      }
      sb.append(array[i]);
    }
    return sb.toString();
  }
}
