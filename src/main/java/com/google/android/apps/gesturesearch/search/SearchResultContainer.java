/*
 * Lets rows and the click logic work with either a list or a grid: they get the shared
 * SearchResultView, execute an item, and map a row view back to its adapter position.
 */
package com.google.android.apps.gesturesearch.search;

public interface SearchResultContainer {
  public SearchResultView getSearchResultView();
  public void execute(Index result, int position, boolean immediate);
  public int getPositionForView(SearchItemView item_LL);
}
