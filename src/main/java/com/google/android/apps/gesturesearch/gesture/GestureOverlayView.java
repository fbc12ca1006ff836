/*
 * Records every touch passing through this frame layout as ink, plus every hover when touch
 * exploration is on, and asks the subclass through isGesturing whether the stroke is a gesture.
 * Once it is, children receive ACTION_CANCEL instead of the real events, and the ink switches from
 * touchColor to gestureColor. Events pass from the dispatch methods to processEvent and then to
 * touchDown, touchMove or touchUp. These share the current Gesture, the stroke and ink buffers,
 * the path and the stroke bounding box. At stroke end, a single-stroke overlay reports the gesture
 * and clears at once. A multi-stroke overlay instead posts gestureDelimitor, which reports and
 * clears after mFadeOffset unless a new down removes it first.
 */
package com.google.android.apps.gesturesearch.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.apps.gesturesearch.GShell;
import com.google.research.ic.gesture.TouchPoint;
import com.google.research.ic.gesture.TouchStroke;
import com.google.research.ic.gesture.android.Gesture;

import java.util.ArrayList;

public abstract class GestureOverlayView extends FrameLayout {
  public static final int ORIENTATION_HORIZONTAL = 0;
  public static final int ORIENTATION_VERTICAL = 1;

  public static final int GESTURE_STROKE_TYPE_SINGLE = 0;
  public static final int GESTURE_STROKE_TYPE_MULTIPLE = 1;

  public static final int DEFAULT_GESTURE_COLOR = 0xFFFFFF00;

  public static final int DEFAULT_TOUCH_COLOR = 0x48FFFF00;

  /**
   * Minimum move, in density-independent units, before a point extends the drawn curve; the
   * constructor scales it into mTouchTolerance.
   */
  private static final int TOUCH_TOLERANCE = 3;

  private static final boolean GESTURE_RENDERING_ANTIALIAS = true;
  private static final boolean DITHER_FLAG = true;

  /**
   * Set by touchDown and cleared by touchUp, so moves, ups and cancels without a preceding down
   * are ignored.
   */
  private boolean alreadyTouchDown;
  /**
   * Last point added to the path, used as the control point of the next quadratic segment.
   */
  private float currentTouchX;
  private float currentTouchY;

  private final Paint mGesturePaint = new Paint();

  /**
   * Milliseconds a multi-stroke gesture waits after a stroke ends before gestureDelimitor reports
   * it.
   */
  private long mFadeOffset = 420;
  private float mGestureStrokeWidth = 7.0F;
  /**
   * Padding in pixels around every redrawn area.
   */
  private int mInvalidateExtraBorder = 10;

  private int mGestureStrokeType = GESTURE_STROKE_TYPE_SINGLE;

  /**
   * Reused for every redraw region instead of allocating a Rect per event; touchMove returns this
   * same object.
   */
  private final Rect mInvalidRect = new Rect();

  private final Path mPath = new Path();

  Gesture mCurrentGesture;
  boolean mIsGesturing = false;

  private int gestureColor = DEFAULT_GESTURE_COLOR;
  private int touchColor = DEFAULT_TOUCH_COLOR;
  private float mCurveEndX;
  private float mCurveEndY;

  /**
   * The stroke buffer holds only the current stroke and is emptied in touchUp; the ink buffer
   * holds every point added before the gesture was recognised, for the subclass's shape analysis.
   */
  private final ArrayList<TouchPoint> mStrokeBuffer = new ArrayList<TouchPoint>(100);
  private final ArrayList<TouchPoint> mInkBuffer = new ArrayList<TouchPoint>(100);

  final ArrayList<OnGesturePerformedListener> gesturePerformedListeners =
      new ArrayList<OnGesturePerformedListener>();
  private final ArrayList<OnGesturingListener> gesturingListeners =
      new ArrayList<OnGesturingListener>();

  /**
   * Box around the current stroke's moved points; touchDown resets it to null, and it grows only
   * while the stroke is not yet a gesture.
   */
  private RectF mStrokeBoundingBox;

  /**
   * Runs after mFadeOffset in multi-stroke mode: it reports the gesture to listeners only if one
   * was recognised, then clears in either case.
   */
  private final Runnable gestureDelimitor = new Runnable() {
    public void run() {
      if (mIsGesturing) {
        mIsGesturing = false;
        final ArrayList<OnGesturePerformedListener> gestureListeners = gesturePerformedListeners;
        for (int i = 0, count = gestureListeners.size(); i < count; i++) {
          gestureListeners.get(i).onGesturePerformed(
              GestureOverlayView.this, mCurrentGesture);
        }
      }
      GestureOverlayView.this.clear();
    }
  };
  
  final float scale;
  
  private int mTouchTolerance;

  public GestureOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // A FrameLayout skips its own drawing unless this flag is cleared, and draw is where the path
    // gets painted.
    setWillNotDraw(false);

    final Paint gesturePaint = mGesturePaint;
    gesturePaint.setAntiAlias(GESTURE_RENDERING_ANTIALIAS);
    gesturePaint.setColor(gestureColor);
    gesturePaint.setStyle(Paint.Style.STROKE);
    gesturePaint.setStrokeJoin(Paint.Join.ROUND);
    gesturePaint.setStrokeCap(Paint.Cap.ROUND);
    gesturePaint.setDither(DITHER_FLAG);
    
    scale = getContext().getResources().getDisplayMetrics().density;
    
    mTouchTolerance = Math.round(TOUCH_TOLERANCE * scale);
    
    // Example: at density 2 the stroke is 14 pixels wide and the move tolerance is 6 pixels.
    gesturePaint.setStrokeWidth(mGestureStrokeWidth * scale);
  }

  public void setGestureColor(int color) {
    gestureColor = color;
    mGesturePaint.setColor(color);
  }

  public void setTouchColor(int color) {
    touchColor = color;
    mGesturePaint.setColor(color);
  }

  public void setMultiStrokeTimeout(long timeout) {
    mFadeOffset = timeout;
  }

  public long getMultiStrokeTimeout() {
    return mFadeOffset;
  }

  public void setGestureStrokeType(int gestureStrokeType) {
    mGestureStrokeType = gestureStrokeType;
  }

  public Gesture getGesture() {
    return mCurrentGesture;
  }

  /**
   * Replaces the screen contents with the given gesture, drawn in gesture color and marked as
   * gesturing; a null gesture only clears.
   */
  public void setGesture(Gesture gesture) {
    clear();
    mCurrentGesture = gesture;
    if (mCurrentGesture != null) {
      mPath.addPath(mCurrentGesture.toPath(null));
      mIsGesturing = true;
      mGesturePaint.setColor(gestureColor);
      invalidate();
    }
  }

  public void addOnGesturePerformedListener(OnGesturePerformedListener listener) {
    gesturePerformedListeners.add(listener);
  }

  public void addOnGesturingListener(OnGesturingListener listener) {
    gesturingListeners.add(listener);
  }

  public boolean isGesturing() {
    return mIsGesturing;
  }

  /**
   * The path is painted after the children, so it covers them, and only while a gesture exists.
   */
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    if (mCurrentGesture != null) {
      canvas.drawPath(mPath, mGesturePaint);
    }
  }

  /**
   * Removing the delimitor first stops a pending multi-stroke report from firing on an emptied
   * overlay; AlphabetGestureOverlayView extends this to hide its hints.
   */
  public void clear() {
    removeCallbacks(gestureDelimitor);
    mCurrentGesture = null;
    mStrokeBuffer.clear();
    mInkBuffer.clear();
    mPath.rewind();
    invalidate();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeCallbacks(gestureDelimitor);
    mPath.rewind();
    mCurrentGesture = null;
    mStrokeBuffer.clear();
    mInkBuffer.clear();
  }

  /**
   * With touch exploration on, hover events are rewritten as down, move and up and fed to the same
   * recognition, then reported as handled; otherwise this returns false without passing the event
   * on.
   */
  @Override
  public boolean dispatchHoverEvent(MotionEvent event) {
    boolean handled = false;
    if (GShell.sIsTouchExplorationOn) { // Only use this filtering behavior when talkback is on.
      switch (event.getAction()) {
        case MotionEvent.ACTION_HOVER_ENTER:
          event.setAction(MotionEvent.ACTION_DOWN);
          break;
        case MotionEvent.ACTION_HOVER_MOVE:
          event.setAction(MotionEvent.ACTION_MOVE);
          break;
        case MotionEvent.ACTION_HOVER_EXIT:
          event.setAction(MotionEvent.ACTION_UP);
          break;
      }
      if (isEnabled()) {
        processEvent(event);
        if (mIsGesturing) {
          event.setAction(MotionEvent.ACTION_CANCEL);
        }
      }
      handled = true;
    }
    return handled;
  }

  /**
   * When enabled, each touch is recorded first and then still dispatched, so children keep
   * scrolling and tapping until the stroke is recognised; the overlay claims every such event.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (isEnabled()) {
      processEvent(event);
      // While gesturing, children receive a cancel instead of the original event.
      if (mIsGesturing) {
        event.setAction(MotionEvent.ACTION_CANCEL);
      }
      super.dispatchTouchEvent(event);
      return true;
    }
    return super.dispatchTouchEvent(event);
  }

  private void invalidateLastStroke() {
    if (mStrokeBoundingBox != null) {
      // The stroke is drawn beyond its bounding box, so refresh an extra border too.
      final int border = mInvalidateExtraBorder;
      final Rect invalidRect = mInvalidRect;
      invalidRect.set((int) mStrokeBoundingBox.left - border, (int) mStrokeBoundingBox.top - border,
          (int) mStrokeBoundingBox.right + border, (int) mStrokeBoundingBox.bottom + border);
      invalidate(invalidRect);
    }
  }

  /**
   * Moves and ups without an earlier down are ignored, e.g. a stroke that began while the view was
   * disabled.
   */
  private boolean processEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchDown(event);
        return true;
      case MotionEvent.ACTION_MOVE:
        if (alreadyTouchDown) {
          Rect invalidRect = touchMove(event);
          if (invalidRect != null) {
            invalidate(invalidRect); // invalidate the union area.
          }
          return true;
        }
        break;
      // Without a down, the cancel case falls into the up case, whose same check also fails, so
      // the event is ignored.
      case MotionEvent.ACTION_CANCEL:
        if (alreadyTouchDown) {
          // A cancelled stroke is still stored in the gesture, but no listener is told and nothing
          // is scheduled.
          touchUp(event, true);
          invalidateLastStroke();
          return true;
        }
      case MotionEvent.ACTION_UP:
        if (alreadyTouchDown) {
          touchUp(event, false);
          invalidateLastStroke();
          return true;
        }
        break;
    }
    return false;
  }

  private void touchDown(MotionEvent event) {
    // Make sure we believe in our Gesturing state...
    if (mIsGesturing && (mCurrentGesture == null || mCurrentGesture.getStrokesCount() == 0)) {
      mIsGesturing = false;
    }
    // A down within the multi-stroke timeout removes the pending report, so this stroke joins the
    // same gesture.
    removeCallbacks(gestureDelimitor);

    alreadyTouchDown = true;

    float x = event.getX();
    float y = event.getY();

    currentTouchX = x;
    currentTouchY = y;

    mStrokeBoundingBox = null;

    // Single-stroke mode starts every stroke from scratch; multi-stroke mode keeps earlier strokes
    // and resets the color only when there are none.
    if (mGestureStrokeType == GESTURE_STROKE_TYPE_SINGLE) {
      mGesturePaint.setColor(touchColor);
      mCurrentGesture = null;
      mInkBuffer.clear();
      mPath.rewind();
    } else {
      if (mCurrentGesture == null || mCurrentGesture.getStrokesCount() == 0) {
        mGesturePaint.setColor(touchColor);// Set touch color
      }
    }

    if (mCurrentGesture == null) {
      mCurrentGesture = new Gesture();
    }

    // A down that continues a gesture with strokes is recognised at once, so children get a cancel
    // from its first event.
    if (mCurrentGesture.getStrokesCount() > 0) {
      mIsGesturing = true;
      mGesturePaint.setColor(gestureColor);
    }

    TouchPoint touchPoint = new TouchPoint(x, y, event.getEventTime());
    mStrokeBuffer.add(touchPoint);
    mInkBuffer.add(touchPoint);
    mPath.moveTo(x, y);

    final int border = mInvalidateExtraBorder;
    final Rect invalidRect = mInvalidRect;
    invalidRect.set((int) x - border, (int) y - border, (int) x + border, (int) y + border);

    mCurveEndX = x;
    mCurveEndY = y;

    ArrayList<OnGesturingListener> gesturingListeners = this.gesturingListeners;
    for (int i = 0, count = gesturingListeners.size(); i < count; i++) {
      gesturingListeners.get(i).onTouchDown(this, event);
    }
  }

  /**
   * Smooths the path with quadratic curves whose control points are raw touch points and whose
   * ends are midpoints; e.g. previous (10,10) and new (30,20) add a curve to (20,15) controlled by
   * (10,10). Moves below the tolerance on both axes still enter the buffers but don't extend the
   * drawing, and then null is returned.
   */
  private Rect touchMove(MotionEvent event) {
    Rect areaToRefresh = null;
    float x = event.getX();
    float y = event.getY();

    final float prevX = currentTouchX;
    final float prevY = currentTouchY;

    // If clear ran since the down, the gesture restarts from the previous point.
    validateCurrentGesture(prevX, prevY);

    final float dx = Math.abs(x - prevX);
    final float dy = Math.abs(y - prevY);

    if (dx >= mTouchTolerance || dy >= mTouchTolerance) {
      areaToRefresh = mInvalidRect;

      // start with the curve end
      final int border = mInvalidateExtraBorder;
      areaToRefresh.set((int) mCurveEndX - border, (int) mCurveEndY - border, (int) mCurveEndX
          + border, (int) mCurveEndY + border);

      float cX = mCurveEndX = (x + prevX) / 2;
      float cY = mCurveEndY = (y + prevY) / 2;

      mPath.quadTo(prevX, prevY, cX, cY);

      // union with the control point of the new curve
      areaToRefresh.union((int) prevX - border, (int) prevY - border, (int) prevX + border,
          (int) prevY + border);

      // union with the end point of the new curve
      areaToRefresh.union((int) cX - border, (int) cY - border, (int) cX + border, (int) cY
          + border);

      currentTouchX = x;
      currentTouchY = y;
    }

    TouchPoint touchPoint = new TouchPoint(x, y, event.getEventTime());
    mStrokeBuffer.add(touchPoint);
    
    // Once the stroke is a gesture, the ink and bounding box stop growing and the subclass is no
    // longer asked.
    if (!mIsGesturing) {
      mInkBuffer.add(touchPoint);
      
      // Update the stroke bounding box:
      if (mStrokeBoundingBox == null) {
        // Initialize the bounding box
        // With the first touch point
        mStrokeBoundingBox = new RectF();
        mStrokeBoundingBox.left = x;
        mStrokeBoundingBox.right = x;
        mStrokeBoundingBox.top = y;
        mStrokeBoundingBox.bottom = y;
      } else {
        mStrokeBoundingBox.union(x, y);
      }
      
      // isStrokeEnd is false here and true when called from touchUp.
      if (isGesturing(mCurrentGesture, mStrokeBuffer, mInkBuffer, mStrokeBoundingBox, false)) {
        mIsGesturing = true;
        mGesturePaint.setColor(gestureColor);// Set gesture color
        // Redraws the stroke so far in the new color.
        invalidateLastStroke();
      }
    }
    
    ArrayList<OnGesturingListener> gesturingListeners = this.gesturingListeners;
    for (int i = 0, count = gesturingListeners.size(); i < count; i++) {
      gesturingListeners.get(i).onTouchMove(this, event);
    }
    return areaToRefresh;
  }

  private void validateCurrentGesture(float x, float y) {
    if (mCurrentGesture == null) {
      mCurrentGesture = new Gesture();
      // Gets time 0 because no event time is available here.
      TouchPoint touchPointStart = new TouchPoint(x, y, 0);// Start point
      mStrokeBuffer.add(touchPointStart);
      mInkBuffer.add(touchPointStart);
      mPath.moveTo(x, y);
      mCurveEndX = x;
      mCurveEndY = y;
    }
  }

  public abstract boolean isGesturing(Gesture currentGesture,
      ArrayList<TouchPoint> currentTouchPath,
      ArrayList<TouchPoint> inkBuffer, RectF lastStrokeBox, boolean isStrokeEnd);

  private void touchUp(MotionEvent event, boolean cancel) {
    alreadyTouchDown = false;
    // Recreates the gesture if clear() ran since the down, as touchMove does.
    validateCurrentGesture(currentTouchX, currentTouchY);
    if (!mIsGesturing) {
      // The bounding box is null for a stroke with no moves; AlphabetGestureOverlayView then
      // returns false.
      if (isGesturing(mCurrentGesture, mStrokeBuffer, mInkBuffer, mStrokeBoundingBox, true)) {
        mIsGesturing = true;
        mGesturePaint.setColor(gestureColor);// Set gesture color
      }
    }

    TouchStroke touchStroke = new TouchStroke(mStrokeBuffer);
    mCurrentGesture.addStroke(touchStroke);// Add stroke
    // Emptied only after the TouchStroke is built, so the next stroke starts empty.
    mStrokeBuffer.clear();
    // Draw a small mark for strokes that are too short to be visible.
    if(touchStroke.boundingBox.width() < 4*scale &&
        touchStroke.boundingBox.height() < 4*scale){
      // Example: at density 2, a stroke under 8 pixels on both axes gets a 45-degree arc on a
      // circle of radius 4 around its center.
      mPath.addArc(new RectF(touchStroke.boundingBox.centerX() - 2*scale, touchStroke.boundingBox.centerY() - 2*scale,
          touchStroke.boundingBox.centerX() + 2*scale , touchStroke.boundingBox.centerY() + 2*scale),
          -135, 45);
    }

    if (!cancel) {
      ArrayList<OnGesturingListener> gesturingListeners = this.gesturingListeners;
      for (int i = 0, count = gesturingListeners.size(); i < count; i++) {
        gesturingListeners.get(i).onTouchUp(this, event);
      }
      // Multi-stroke mode defers the report so more strokes can join within mFadeOffset;
      // single-stroke mode reports now and clears, dropping a stroke that was not a gesture.
      if (mGestureStrokeType == GESTURE_STROKE_TYPE_MULTIPLE) {
        postDelayed(gestureDelimitor, mFadeOffset);
      } else {
        if (mIsGesturing) {
          final ArrayList<OnGesturePerformedListener> gestureListeners = gesturePerformedListeners;
          for (int i = 0, count = gestureListeners.size(); i < count; i++) {
            gestureListeners.get(i).onGesturePerformed(this, mCurrentGesture);
          }
          mIsGesturing = false;
        }
        clear();
      }
    }
  }

  /**
   * Receives every down and move the overlay processes, gesture or not, and every up except those
   * of cancelled strokes.
   */
  public interface OnGesturingListener {
    void onTouchDown(GestureOverlayView overlay, MotionEvent event);

    void onTouchMove(GestureOverlayView overlay, MotionEvent event);

    void onTouchUp(GestureOverlayView overlay, MotionEvent event);

  }

  /**
   * Called once per recognised gesture, from touchUp in single-stroke mode or from
   * gestureDelimitor in multi-stroke mode.
   */
  public interface OnGesturePerformedListener {
    void onGesturePerformed(GestureOverlayView overlay, Gesture gesture);
  }
}
