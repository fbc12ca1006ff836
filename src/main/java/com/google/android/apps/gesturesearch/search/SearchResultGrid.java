/*
 * A GridView form of the result container. All click handling and item execution live in the
 * SearchResultView it owns. The constructor passes this grid to that view's init, which registers
 * the item click and long-click listeners on the grid.
 */
package com.google.android.apps.gesturesearch.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.google.android.apps.gesturesearch.GShell;

public class SearchResultGrid extends GridView implements SearchResultContainer {
  SearchResultView searchResultView = new SearchResultView();

  public SearchResultGrid(Context context, AttributeSet attrs) {
    super(context, attrs);
    searchResultView.init(this);
  }
  
  public void execute(Index result, int position, boolean immediate) {
    searchResultView.execute(result, position, immediate);
  }
  
  public void clearDelayedClicks() {
    searchResultView.clearDelayedClicks();
  }

  public void clearCachedClicks() {
    searchResultView.clearCachedClicks();
  }

  public void setShell(GShell shell) {
    searchResultView.setShell(shell);
  }

  public SearchResultView getSearchResultView() {
    return searchResultView;
  }
  
  /**
   * Delegates to the GridView lookup. The narrower parameter type satisfies the interface.
   */
  public int getPositionForView(SearchItemView item_LL) {
    return super.getPositionForView(item_LL);
  }
}
