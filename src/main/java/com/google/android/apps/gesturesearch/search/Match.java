package com.google.android.apps.gesturesearch.search;

/**
 * The candidate result after the fuzzy match.
 */
class Match{
  /**
   * The list of the most possible indexes that pair with this result.
   * They are: [start inclusive, end exclusive][start inclusive, end exclusive]...
   */
  byte[] matchIndexs;
  
  /**
   * The computed probability of this match.
   */
  float probability;
}
