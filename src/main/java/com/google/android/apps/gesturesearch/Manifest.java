/*
 * Holds the permission name the application declares, as a compile-time string constant.
 */
package com.google.android.apps.gesturesearch;

public final class Manifest {

  /** Permissions declared by the application. */
  public static final class permission {
    public static final String index =
        "com.google.android.apps.gesturesearch.permission.index";
  }
}
