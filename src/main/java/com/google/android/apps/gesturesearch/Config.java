package com.google.android.apps.gesturesearch;

/**
 * Compile-time configuration which can be used to enable/disable debugging options. These should
 * either be fixed to false or configured using feature flags.
 *
 */

public class Config {
  public static final boolean DEBUG = false;
  /**
   * These are compile-time constants, so while DEBUG is false any code guarded by them is compiled
   * out.
   */
  public static final boolean LOG_DEBUG = DEBUG || false;
  public static final boolean ALGORITHM_DEBUG = DEBUG || false;
  public static final boolean RECO_DEBUG = DEBUG || false;

  /** Enable timing of probabalistic computation. */
  public static final boolean TIME_PROB = DEBUG || false;
}
