package com.google.research.ic.gesture.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.research.ic.gesture.TouchPoint;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A simple gesture view loosely based on the {@link android.gesture.GestureOverlayView}
 * class, but allows to define custom render surface to add touch tracing capabilities to
 * any view.
 *
 */
public abstract class TouchOverlayView extends FrameLayout {
  private static final float DEFAULT_STROKE_WIDTH = 8;

  /**
   * The display density scale, used to convert density-independent values to pixels.
   */
  private final float scale;
  private ArrayList<OnTouchTraceListener> listeners = new ArrayList<OnTouchTraceListener>();
  private boolean showTrace = true;
  private boolean interceptEvents;
  private int touchTolerance;
  private TraceRepository repository;

  public TouchOverlayView(Context context, AttributeSet set) {
    super(context, set);
    scale = getContext().getResources().getDisplayMetrics().density;
    // FrameLayout skips its own drawing by default; without this, draw() would not run and no
    // trace would be painted.
    setWillNotDraw(false);

    // The stroke width reaches the repository in pixels: 8 dip at density 2.0 gives 16 px.
    repository = new TraceRepository(DEFAULT_STROKE_WIDTH * scale, touchTolerance);
  }

  /**
   * Sets the current strokes in this view, resetting all traces.
   *
   * @param gesture
   */
  public void setGesture(Gesture gesture) {
    repository.setGesture(gesture);
    invalidate();
  }

  /**
   * Fills the list with all the {@link TouchPoint}s tracked at the moment, creating one
   * if needed.
   *
   * @param list
   * @return
   */
  public ArrayList<TouchPoint> getPoints(ArrayList<TouchPoint> list) {
    return repository.getPoints(list);
  }

  /**
   * Returns all the {@link com.google.research.ic.gesture.android.TraceRepository.TouchTrace}s tracked at the moment.
   *
   * @return the active traces.
   */
  public Collection<TraceRepository.TouchTrace> getTraces() {
    return repository.getTraces();
  }

  /**
   * Returns the current {@link Gesture} containing the completed strokes.
   * The returned object gets updated as long as the view continues to process touch trails.
   *
   * @return
   */
  public Gesture getGesture() {
    return repository.getGesture();
  }

  /**
   * To know if the current view contain traces or not.
   *
   * @return <code>true</code> if we have at least one stroke displayed on the screen
   */
  public boolean hasTouchTraces() {
    return repository.hasTouchTraces();
  }

  /**
   * Allows to register a callback with the {@link TouchOverlayView} that gets notified
   * when touch events are triggered.
   *
   * @param listener
   */
  public void addOnTouchTraceListener(OnTouchTraceListener listener) {
    listeners.add(listener);
  }

  public void setTouchTolerance(int s) {
    // Converts dip to whole pixels, rounding: 3 dip at density 1.5 gives 4.5, stored as 5.
    touchTolerance = Math.round(s * scale);
    repository.setTouchTolerance(touchTolerance);
  }

  /**
   * Sets the width of the drawn strokes in density-independent units.
   *
   * @param width the width of the stroke
   */
  public void setTraceWidthDip(float width) {
    // Converts dip to pixels before handing the width to the shared paint.
    repository.setTraceWidth(width * scale);
  }

  /**
   * Define the color for all the segments of all the strokes.
   *
   * @param color
   */
  public void setTraceColor(int color) {
    repository.setTraceColor(color);
  }

  /**
   * Define if the surface needs to steal events or not.
   *
   * @param capture
   */
  public void setInterceptEvents(boolean capture) {
    interceptEvents = capture;
  }

  public void clear() {
    repository.clear();
    invalidate();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Detaching discards the active traces and the completed strokes, so a reattached view starts
    // empty.
    repository.clear();
  }

  /**
   * Defines where or not the touch traces should be shown or not.
   * This could disable displayed traces.
   *
   * @param show
   */
  public void setShowTrace(boolean show) {
    showTrace = show;
    invalidate();
  }
  
  @Override
  public void draw(Canvas ccanvas) {
    // Traces are painted after the children, so they appear on top of them.
    super.draw(ccanvas);
    if (showTrace) {
      repository.render(ccanvas);
    }
  }

  public void translate(float x, float y) {
    repository.translate(x, y);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    boolean handled;
    if (isEnabled()) {
      // The overlay records the event before any child sees it, and always with its original
      // action.
      processEvent(event);
      if (interceptEvents) {
        // When intercepting, children receive ACTION_CANCEL, so they abort whatever touch they
        // were handling.
        event.setAction(MotionEvent.ACTION_CANCEL);
      }
      super.dispatchTouchEvent(event);
      // Returning true keeps the rest of the touch sequence coming to this view while it is
      // enabled.
      handled = true;
    } else {
      handled = super.dispatchTouchEvent(event);
    }
    return handled;
  }

  private boolean processEvent(MotionEvent event) {
    boolean handled = true;

    int action = event.getAction();
    // The mask drops the pointer index bits, so POINTER_DOWN and POINTER_UP match for any finger.
    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        // Listeners run before the first point is recorded, so they see no trace for this finger
        // yet.
        for (OnTouchTraceListener listener : listeners) {
          listener.onTouchDown(this, event);
        }
        repository.addEvent(event);
        break;
      }
      case MotionEvent.ACTION_POINTER_DOWN: {
        repository.addEvent(event);
        for (OnTouchTraceListener listener : listeners) {
          listener.onTouchDown(this, event);
        }
        break;
      }
      case MotionEvent.ACTION_UP: {
        // Strokes are completed before listeners run, so onTouchFinished sees them in getGesture()
        // and zero fingers.
        repository.step();
        for (OnTouchTraceListener listener : listeners) {
          listener.onTouchFinished(this, event);
        }
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        Rect areaToRefresh = repository.addEvent(event);
        for (OnTouchTraceListener listener : listeners) {
          listener.onTouchMove(this, event);
        }
        // Only the area around the new curve segment is redrawn, not the whole view.
        if (areaToRefresh != null)
          invalidate(areaToRefresh);
        break;
      }
      case MotionEvent.ACTION_POINTER_UP: {
        // The lifted finger's trace stays active; it becomes a stroke only at ACTION_UP, together
        // with the others.
        for (OnTouchTraceListener listener : listeners) {
          listener.onTouchUp(this, event);
        }
        break;
      }
      case MotionEvent.ACTION_CANCEL: {
        // Active traces are left in place on cancel.
        for (OnTouchTraceListener listener : listeners) {
          listener.onTouchCanceled(this, event);
        }
        break;
      }
      default:
        handled = false;
    }
    return handled;
  }

  public int getNumberOfFingers() {
    return repository.getNumberOfFingers();
  }
}
