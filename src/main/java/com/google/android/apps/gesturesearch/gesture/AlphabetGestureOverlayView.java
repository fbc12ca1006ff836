/*
 * Decides whether a touch stroke on the search overlay is a handwritten gesture or a tap or scroll
 * meant for the result list, and draws centered text hints over the children. The base overlay
 * calls isGesturing while a stroke is in progress and again at its end. The answer depends on the
 * result list, the one-box view and the shape of the ink. onSizeChanged builds both hint layouts
 * and their centered positions, then calls showTips to post a delayed TIPS message to tipsHandler.
 * When that message arrives, the handler either draws the in-view hint or shows a toast, depending
 * on how many gestures the current query holds. hideTips and clear cancel those hints.
 */
package com.google.android.apps.gesturesearch.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.OneBoxView;
import com.google.android.apps.gesturesearch.R;
import com.google.research.ic.gesture.GestureUtils;
import com.google.research.ic.gesture.OrientedBoundingBox;
import com.google.research.ic.gesture.TouchPoint;
import com.google.research.ic.gesture.android.Gesture;

import java.util.ArrayList;

public class AlphabetGestureOverlayView extends GestureOverlayView {
  
  /**
   * Delay in milliseconds before a scheduled hint appears, which leaves hideTips time to remove
   * the message if the user starts drawing first.
   */
  private static final long HINT_DELAY = 2000L;
  private static final int TEXT_SIZE = 20;
  /**
   * Shared by every instance; each constructor resets its text size from its own display density,
   * so the last one constructed sets the size for all.
   */
  public static final TextPaint TEXT_PAINT = new TextPaint();

  /**
   * Whether the in-view hint may be drawn; clear and hideTips turn it off and the delayed TIPS
   * message turns it back on.
   */
  private boolean showTips = true;

  /**
   * Gesture count of the current query, cached by showTips; draw and the handler read this copy
   * instead of asking GShell again.
   */
  private int gestureCount = 0;
  
  /**
   * The gesture must be this long to be horizontal.
   */
  private static final int HORIZONTAL_LENGTH_THRESHOLD = 50;
  
  /**
   * An oriented box with squareness above this is accepted whatever its direction.
   */
  private static final float GESTURE_SQUARENESS = 0.275F;
  
  /**
   * Bounds on the absolute orientation (in radians) outside of which a
   * gesture counts as horizontal.
   */
  private static final float MIN_HORIZONTAL_ANGLE_THRESHOLD = 0.2617994F;
  private static final float MAX_HORIZONTAL_ANGLE_THRESHOLD = 2.8797934F;
  
  /**
   * These are in density-independent units; the constructor converts them to pixels.
   */
  private static final int LINE_Y_DELTA_THRESHOLD = 100;
  private static final int TAP_DOT_THRESHOLD = 30;
  
  private final int mTapDotThresholdPixels;
  private final int mLineYDeltaThresholdPixels;
  private final int mHorizonalLengthThresholdPixels;
  
  /**
   * The what-code of the delayed hint message.
   */
  private static final int TIPS = 1;
  
  public final float scale;
  
  private Toast hintToast;

  static {
    TEXT_PAINT.setAntiAlias(true);
    TEXT_PAINT.setColor(Color.GRAY);
  }


  private StaticLayout hintLayout;
  private StaticLayout hintLayout1;

  private float textLeft, textTop, textLeft1, textTop1;

  public AlphabetGestureOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    scale = getContext().getResources().getDisplayMetrics().density;
    
    // Example: at density 1.5 the tap threshold 30 becomes 45 pixels, the downward drag 100
    // becomes 150, and the horizontal length 50 becomes 75.
    mTapDotThresholdPixels = Math.round(TAP_DOT_THRESHOLD * scale);
    mLineYDeltaThresholdPixels = Math.round(LINE_Y_DELTA_THRESHOLD * scale);
    mHorizonalLengthThresholdPixels = Math.round(HORIZONTAL_LENGTH_THRESHOLD * scale);
    
    TEXT_PAINT.setTextSize(TEXT_SIZE * scale);
    
    hintToast = Toast.makeText(getContext(), 
        getContext().getResources().getString(R.string.hint_2), Toast.LENGTH_LONG);
  }
  
  /**
   * Requires the view's context to be a GShell, otherwise the cast throws; true only when the
   * shell is embedded and its invoker mode is 2, and in that mode the toast replaces the in-view
   * hint.
   */
  private boolean isEmbeddedAll() {
    GShell gshell = (GShell) getContext();
    return gshell.isEmbedded() && gshell.getInvokerMode() == 2;
  }

  /**
   * Refreshes gestureCount, and while fewer than two gestures exist and the layouts are built,
   * replaces any pending TIPS message with one due after HINT_DELAY; removing the old message
   * first keeps repeated calls from queuing several hints.
   */
  public void showTips() {
    gestureCount = ((GShell) getContext()).getGestureQuery().getCount();
    
    if (gestureCount < 2 && hintLayout1 != null) {
      tipsHandler.removeMessages(TIPS);
      Message msg = tipsHandler.obtainMessage(TIPS);
      tipsHandler.sendMessageDelayed(msg, HINT_DELAY);
    }
  }

  /**
   * With no gestures, hides the in-view hint and redraws only its area padded by a few pixels;
   * otherwise cancels the toast, which is the hint shown from one gesture on.
   */
  public void hideTips() {
    tipsHandler.removeMessages(TIPS);
    if (gestureCount == 0 && hintLayout1 != null) {
      showTips = false;
      invalidate((int) textLeft1 - 3, (int) textTop1 - 3,
          (int) textLeft1 + hintLayout1.getWidth() + 6,
          (int) textTop1 + hintLayout1.getHeight() + 6);
    } else if (hintToast != null) {
      hintToast.cancel();
    }
  }

  /**
   * Text is drawn after the children so it sits on top; a disabled view shows the loading hint,
   * while the tip needs showTips set, no gestures yet and no embedded-all mode.
   */
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    if (!isEnabled()) {
      canvas.save();
      canvas.translate(textLeft, textTop);
      hintLayout.draw(canvas);
      canvas.restore();
    } else if (showTips && gestureCount == 0 && !isEmbeddedAll()) {
      canvas.save();
      canvas.translate(textLeft1, textTop1);
      hintLayout1.draw(canvas);
      canvas.restore();
    }
  }

  @Override
  public void clear() {
    showTips = false;
    if (hintToast != null) {
      hintToast.cancel();
    }
    super.clear();
  }

  /**
   * Both layouts are rebuilt on every size change because they wrap at 70% and 80% of the width
   * and are centered; e.g. w=1000, h=800 and a 700-wide, 60-high layout give left 150 and top 370.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    hintLayout = new StaticLayout(
        getContext().getResources().getString(R.string.hint_loading),
        TEXT_PAINT, (int) (w * .7f), Layout.Alignment.ALIGN_CENTER, 1, 1, true);
    textLeft = (w - hintLayout.getWidth()) / 2;
    textTop = (h - hintLayout.getHeight()) / 2;

    hintLayout1 = new StaticLayout(
        getContext().getResources().getString(R.string.hint_1),
        TEXT_PAINT, (int) (w * .8f), Layout.Alignment.ALIGN_CENTER, 1, 1, true);
    textLeft1 = (w - hintLayout1.getWidth()) / 2;
    textTop1 = (h - hintLayout1.getHeight()) / 2;

    // hintLayout1 exists only from here, so showTips calls before the first size change schedule
    // nothing.
    showTips();
  }
  
  /**
   * Runs on the thread that created the view; the delivered TIPS message shows a toast in
   * embedded-all mode with under two gestures, otherwise the in-view hint with none or the toast
   * with exactly one.
   */
  class TipsHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case TIPS:
          if (isEmbeddedAll() && gestureCount < 2) {
            hintToast.show();
          } else if (gestureCount == 0) {
            showTips = true;
            invalidate((int) textLeft1 - 3, (int) textTop1 - 3,
                      (int) textLeft1 + hintLayout1.getWidth() + 6,
                      (int) textTop1 + hintLayout1.getHeight() + 6);
          } else if (gestureCount == 1) {
            hintToast.show();
          }
          break;
      }
    }
  }

  private TipsHandler tipsHandler = new TipsHandler();

  @Override
  public boolean isGesturing(Gesture currentGesture, ArrayList<TouchPoint> currentTouchPath,
      ArrayList<TouchPoint> inkBuffer, RectF lastStrokeBox, boolean isStrokeEnd) {
    // A null box means no move has been recorded yet, e.g. a stroke that was only a down and an
    // up.
    if (lastStrokeBox == null) {
      return false;
    }
    AbsListView searchResultList = ((GShell) getContext()).getModel().getAbsListView();
    if (searchResultList.getCount() == 0) {
      // With no results, any stroke below the onebox (or with the onebox hidden)
      // that is larger than a tap counts as a gesture.
      OneBoxView onebox = ((GShell) getContext()).getOneBox();
      // A stroke counts as below the one-box only when its lowest point is lower than the
      // one-box's bottom edge.
      if (onebox.getVisibility() == View.GONE || lastStrokeBox.bottom > onebox.getBottom()) {
        return lastStrokeBox.width() > mTapDotThresholdPixels ||
               lastStrokeBox.height() > mTapDotThresholdPixels;
      }
    }
    
    // For a first stroke, anything no larger than a tap dot on both axes falls through to false.
    if (currentGesture.getStrokesCount() == 0) {
      if (lastStrokeBox.width() > mTapDotThresholdPixels  ||
          lastStrokeBox.height() > mTapDotThresholdPixels) {
        OrientedBoundingBox orientedBox =
           GestureUtils.computeOrientedBoundingBox(inkBuffer);
        // Allow almost all square gestures.
        if (orientedBox.squareness > GESTURE_SQUARENESS) {
          return true;
        }
        // Allow most horizontal gestures.
        float orientation = Math.abs(orientedBox.orientation);
        float length = Math.max(orientedBox.height, orientedBox.width);
        // The orientation is taken as an absolute value, so lines near 0 or near pi in either
        // direction pass; e.g. -0.1 becomes 0.1, below the minimum, and a 90-pixel length at
        // density 1.5 beats the 75-pixel threshold.
        if (((orientation < MIN_HORIZONTAL_ANGLE_THRESHOLD) || 
            (orientation > MAX_HORIZONTAL_ANGLE_THRESHOLD)) &&
            length > mHorizonalLengthThresholdPixels) {
          return true;
        }
        // Allow for dragging.
        if (searchResultList.getFirstVisiblePosition() == 0 &&
            ((GShell) getContext()).getController().getFirstVisiblePosition() == 0) {
          TouchPoint first = currentTouchPath.get(0);
          TouchPoint last = currentTouchPath.get(currentTouchPath.size() - 1);
          float deltaY = last.y - first.y;
          if (deltaY > mLineYDeltaThresholdPixels) {
            return true;
          }
        }
      }
    } else {
      // Once the gesture already has strokes, every further stroke belongs to it.
      return true;
    }
    return false;
  }
}
