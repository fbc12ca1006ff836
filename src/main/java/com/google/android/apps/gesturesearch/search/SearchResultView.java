/*
 * Click and execution logic shared by the result list and grid. A first tap on an item is deferred
 * through a Handler for the gesture overlay's multi-stroke timeout plus 100 ms, so it can be
 * cancelled. A second tap on the same position runs at once. execute runs the item, then either
 * updates its weight and logs the click, or deletes the index entry when the item is no longer
 * valid; it then asks GShell to refresh. mLastClickedPosition is the state shared by the listener,
 * the handler and the two clear methods.
 */
package com.google.android.apps.gesturesearch.search;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.data.DictionaryConstants;
import com.google.android.apps.gesturesearch.data.IndexConstants;
import com.google.android.apps.gesturesearch.data.LoggingEngine;
import com.google.android.apps.gesturesearch.data.SessionLogger;
import com.google.android.apps.gesturesearch.data.TargetConstants;
import com.google.research.ic.gesture.TouchGesture;

import java.util.ArrayList;

public class SearchResultView {
  /**
   * Stays -1 until the first long press. getSelectedResult depends on a long press having
   * happened.
   */
  int mSelectedItemPosition = -1;

  GShell mGShell;
  
  private AbsListView absListView;

  /*
   * Marks that no click on an item is pending.
   */
  static final int INVALID_CLICK_POSITION = -2;
  int mLastClickedPosition = INVALID_CLICK_POSITION;

  static final int ITEM_CLICKED = 0;
  ClickHandler mClickHandler;

  public void init(AbsListView view) {
    absListView = view;
    mClickHandler = new ClickHandler();

    absListView.setTextFilterEnabled(true);

    absListView.setOnItemClickListener(mListener);
    absListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Remember selected position for context menu
        mSelectedItemPosition = position;
        // Returning false leaves the long press unconsumed, so the context menu can still open.
        return false;
      }
    });
  }  
  
  /**
   * Reads from the adapter of the list passed in, not from absListView.
   */
  public Index getSelectedResult(AbsListView list) { 
    ListAdapter adapter = list.getAdapter();
    return (Index) adapter.getItem(mSelectedItemPosition);
  }
  
  public void setShell(GShell shell) {
    mGShell = shell;
  }
  
  /**
   * Cancels the queued click but keeps mLastClickedPosition. Another tap on that position then
   * counts as a second tap and runs at once.
   */
  public void clearDelayedClicks() {
    mClickHandler.removeMessages(ITEM_CLICKED);
  }

  /**
   * Also forgets the pending position, so the next tap on any item starts a new delayed click.
   */
  public void clearCachedClicks() {
    mClickHandler.removeMessages(ITEM_CLICKED);
    mLastClickedPosition = INVALID_CLICK_POSITION;
  }

  /**
   * Executes an item when it is clicked.
   * 
   * @param result the Index item clicked, or null to take it from the adapter
   * 
   * @param immediate passed on to Index.onClicked
   */
  void execute(Index result, int position, boolean immediate) {
    // Reset first, so a delayed message still queued for an earlier tap is ignored by the handler.
    mLastClickedPosition = INVALID_CLICK_POSITION;
    if (result == null) {
      result = (Index) absListView.getAdapter().getItem(position);
      // Taking the item from the adapter here follows the same path as a tap from the list.
      result.setUnreusable();
    }
    SessionLogger.onSessionEnd(mGShell, position, result.mIndexID, result.mItemType);
    // Returns whether the item could run. That choice picks the weight-update branch or the
    // deletion branch.
    boolean validTime = Index.onClicked(absListView.getContext(), result, immediate);
    if (validTime) {
      // When GShell runs embedded, it finishes and the item's weight is not updated.
      if (mGShell.isEmbedded()) {
        mGShell.finish();
      } else {
        // Most types count clicks in mWeight; WEB_SEARCH stores the last use time instead.
        // SUGGESTIONS and MORE_RESULTS_TYPE leave the weight unchanged.
        switch (result.mItemType) {
        case Indexer.CONTACTS:
        case Indexer.APPLICATION:
        case Indexer.LOCATION_SEARCH:
        case Indexer.BOOKMARKS:
        case Indexer.MUSIC:
        case Indexer.SETTINGS:
          // increment the click counter
          result.mWeight++;
          break;
        case Indexer.WEB_SEARCH:
          // record the time of use
          result.mWeight = System.currentTimeMillis();
          break;
        }
      }
      // Clicks on items that have a one-box path distribution log it with the regular ranking.
      // Other clicks log the position, plus the gestures when any were drawn.
      if (result.oneBoxPath2prob != null && !result.oneBoxPath2prob.isEmpty()) {
        LoggingEngine.log(mGShell, result, System.currentTimeMillis(), 
            result.oneBoxPath2prob, result.regularRanking, 
            mGShell.getGestureQuery().getGestures());
      } else {
        ArrayList<TouchGesture> gestures = mGShell.getGestureQuery().getGestures();
        if (gestures.isEmpty()) {
          LoggingEngine.log(mGShell, result, position);
        } else {
          LoggingEngine.log(mGShell, result, System.currentTimeMillis(), position,
              result.mWeight, gestures);
        }
      }
    } else if (!mGShell.isEmbedded()) {
      //not a valid item, then remove the item from the database
      ContentResolver cr = mGShell.getContentResolver();
      cr.delete(IndexConstants.getForegroundContentURI(mGShell), 
          "_id = " + result.mIndexID, null);
      GShellApp.getApplication().getForegroundDictionary().buildDictionaryFromCursor(mGShell, mGShell.getIndexCursor(), false, GShellApp.getApplication().getTransliterationMap());
      GShellApp.getApplication().getForegroundDictionary().saveDictionary(mGShell);
      mGShell.getIndexCursor().requery();

      // Remove the matching entry from the target database as well
      if (result.oneBoxPath2prob != null && !result.oneBoxPath2prob.isEmpty()) {
        Cursor c = cr.query(TargetConstants.CONTENT_URI, TargetConstants.PROJECTION, 
            "type = ? AND name = ? AND package = ?", 
            new String[]{Integer.toString(result.mItemType), 
              result.mOriginalName, 
              GShellApp.getApplication().getInvokerIdAsString()}, 
              null);
        try {
          // Only the first matching target row and its dictionary and history data are removed.
          if (c.moveToFirst()) {
            int id = c.getInt(0);
            cr.delete(TargetConstants.CONTENT_URI, "_id = " + id, null);
            cr.delete(DictionaryConstants.CONTENT_URI, "cii = " + id, null);
            GShellApp.getApplication().getHistory().removeFromTimeTables(id);
            GShellApp.getApplication().getHistory().rebuildModel(mGShell);
          }
        } finally {
          // Closed in finally, so the cursor is released even if a delete throws.
          c.close();
        }
      }
    }
    ((GShell) absListView.getContext()).onRecentClicksChanged();
    ((GShell) absListView.getContext()).resetSearch();
  }
  
  /**
   * Listener for click on selection list items.
   */
  private final AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {      
      Index result = (Index) absListView.getAdapter().getItem(position);
      result.setUnreusable();
      // The same position was tapped while its first tap was still pending.
      if (mLastClickedPosition == position) {
        // This is the second click on this list item. Execute it immediately.  
        execute(result, position, false);
      } else {
        mClickHandler.removeMessages(ITEM_CLICKED);
        mLastClickedPosition = position;

        // The position goes in arg1 and the Index in obj, which the handler passes to execute.
        Message message =
            mClickHandler.obtainMessage(ITEM_CLICKED, position, 0, result);
        // This is the first click. Execute it only after the multi-stroke
        // timeout plus 100 ms, unless it is cleared in the meantime.
        mClickHandler.sendMessageDelayed(message, mGShell.getGestureOverlay()
            .getMultiStrokeTimeout() + 100);
      }
    }
  };

  private class ClickHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case ITEM_CLICKED: {
        // Skips execution when the pending click was cleared or already executed.
        if (mLastClickedPosition != INVALID_CLICK_POSITION)
          execute((Index) msg.obj, msg.arg1, false);
        break;
      }
      }
    }
  }
  
  /**
   * Casts to the concrete view. Any AbsListView that is not a ListView is cast to GridView.
   */
  public void setAdapter(ListAdapter adapter) {
    if (absListView instanceof ListView)
      ((ListView)absListView).setAdapter(adapter);
    else
      ((GridView)absListView).setAdapter(adapter);
  }
  
  public ListAdapter getAdapter() {
    return absListView.getAdapter();
  }

  public int getFirstVisiblePosition() {
    return absListView.getFirstVisiblePosition();
  }

  public AbsListView getAbsListView() {
    return absListView;
}
}
