package com.google.research.ic.gesture.android;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.google.research.ic.gesture.BoundingBox;
import com.google.research.ic.gesture.GestureUtils;
import com.google.research.ic.gesture.TouchPoint;
import com.google.research.ic.gesture.TouchStroke;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Keeps one active trace per pointer id plus the completed gesture; completed strokes are drawn
 * from renderingPaths.
 */
public class TraceRepository {
  private static final int DEFAULT_TRACE_COLOR = 0xFFFFFF00;
  /**
   * Static, so shared by every repository; addEvent returns it, and the caller must use it before
   * the next addEvent.
   */
  private final static Rect cachedAreaToRefresh = new Rect();
  /**
   * Extra border added around invalidated areas to cover thick pen strokes.
   */
  private static int invalidateExtraBorder = 10;

  /**
   * Written by every TouchTrace of this repository; the Rect returned by add is overwritten by the
   * next add.
   */
  private final Rect invalidRect = new Rect();
  private final Paint gestureRenderingPaint = new Paint();
  /**
   * Keyed by MotionEvent pointer id, which stays the same for a finger across events, unlike the
   * pointer index.
   */
  private final HashMap<Integer, TouchTrace> traces =
      new HashMap<Integer, TouchTrace>();
  private Path renderingPaths = new Path();
  private Gesture currentGesture = new Gesture();
  /**
   * The tolerance in pixels to add a new point when drawing a "curve".
   */
  private float touchTolerance;

  TraceRepository(float traceWidth, float tolerance) {
    final Paint p = gestureRenderingPaint;
    p.setAntiAlias(true);
    p.setColor(DEFAULT_TRACE_COLOR);
    p.setStyle(Paint.Style.STROKE);
    p.setStrokeJoin(Paint.Join.ROUND);
    p.setStrokeCap(Paint.Cap.ROUND);
    p.setDither(true);
    p.setStrokeWidth(traceWidth);

    touchTolerance = tolerance;
  }

  void render(Canvas canvas) {
    // Completed strokes are drawn first, then the active traces on top, all with the same paint.
    canvas.drawPath(renderingPaths, gestureRenderingPaint);
    for (TouchTrace t : traces.values()) {
      t.render(canvas);
    }
  }

  /**
   * Sets the current strokes in this view, resetting all traces.
   *
   * @param g
   * @return <code>true</code> if the current gesture contains strokes
   */
  public boolean setGesture(Gesture g) {
    // Clearing first drops active traces and old paths even when g is null.
    clear();
    if (g == null) {
      // create a new emtpy gesture
      currentGesture = new Gesture();
    } else {
      currentGesture = g;
    }
    if (currentGesture.getStrokesCount() > 0) {
      renderingPaths.addPath(currentGesture.toPath(null));
      return true;
    }
    return false;
  }

  /**
   * To know if the current view contain traces or not.
   *
   * @return <code>true</code> if we have at least one stroke displayed on the screen
   */
  public boolean hasTouchTraces() {
    // True during a touch even before any stroke is completed.
    return !traces.isEmpty() || currentGesture.getStrokesCount() > 0;
  }

  /**
   * Sets the width of the drawn strokes in pixels.
   *
   * @param width the width of the stroke
   */
  public void setTraceWidth(float width) {
    // The paint is shared by completed and active paths, so this changes strokes already on screen
    // too.
    gestureRenderingPaint.setStrokeWidth(width);
  }

  /**
   * Define the color for all the segments of all the strokes.
   *
   * @param color
   */
  public void setTraceColor(int color) {
    gestureRenderingPaint.setColor(color);
  }

  /**
   * Sets the tolerance in pixels to add a new point when drawing a "curve".
   */
  void setTouchTolerance(float tolerance) {
    touchTolerance = tolerance;
  }

  public void clear() {
    traces.clear();
    // Rewind keeps the path's internal storage for reuse.
    renderingPaths.rewind();
    // A new Gesture rather than a cleared one, so a Gesture already returned by getGesture keeps
    // its strokes.
    currentGesture = new Gesture();
  }

  /**
   * Each active trace becomes one stroke, in map iteration order rather than touch order;
   * afterwards no finger is counted.
   */
  void step() {
    // convert all the traces into a stroke
    for (TouchTrace t : traces.values()) {
      // attach the current trace to the gesture as a new stroke
      currentGesture.addStroke(new TouchStroke(t.trace));
      renderingPaths.addPath(t.renderingPath);
    }
    traces.clear();
  }

  /**
   * A null list is replaced by a new one; an existing list is appended to, not cleared.
   */
  public ArrayList<TouchPoint> getPoints(ArrayList<TouchPoint> list) {
    if (list == null) {
      list = new ArrayList<TouchPoint>();
    }
    for (TouchTrace t : traces.values()) {
      list.addAll(t.trace);
    }
    return list;
  }

  /**
   * Returns all the {@link com.google.research.ic.gesture.android.TraceRepository.TouchTrace}s tracked at the moment.
   *
   * @return the active traces.
   */
  public Collection<TouchTrace> getTraces() {
    // A live view of the map: it changes as later events arrive.
    return traces.values();
  }

  /**
   * Returns the current {@link Gesture} containing the completed strokes.
   * The returned object gets updated as long as the view continues to process touch trails.
   *
   * @return
   */
  public Gesture getGesture() {
    return currentGesture;
  }

  public int getNumberOfFingers() {
    return traces.size();
  }

  /**
   * Adds a touch event to the trace(s).
   *
   * @param event
   */
  Rect addEvent(MotionEvent event) {
    // Only the current sample of each pointer is recorded, stamped with the event time.
    int count = event.getPointerCount();
    Rect rect;
    boolean unionNeeded = false;
    for (int i = 0; i < count; i++) {
      int id = event.getPointerId(i);
      TouchTrace t = traces.get(id);
      if (t == null) {
        t = new TouchTrace(id);
      }
      rect = t.add(new TouchPoint(event.getX(i), event.getY(i), event.getEventTime()));
      // The first pointer sets the area and the rest are unioned, so the result covers every
      // pointer's change.
      if (unionNeeded) {
        cachedAreaToRefresh.union(rect);
      } else {
        cachedAreaToRefresh.set(rect);
        unionNeeded = true;
      }
      traces.put(id, t);
    }
    return cachedAreaToRefresh;
  }

  void translate(float x, float y) {
    // Completed strokes and their paths are moved; active traces are not.
    if (currentGesture != null) {
      GestureUtils.translate(currentGesture, x, y);
    }
    if (!renderingPaths.isEmpty()) {
      Matrix matrix = new Matrix();
      matrix.setTranslate(x, y);
      renderingPaths.transform(matrix);
    }
  }

  /**
   * Structure holding the information about a touch trail traced over the trace view.
   */
  public class TouchTrace {
    /**
     * Non-static so every trace shares the repository's paint and invalidRect.
     */
    final int id;
    private float currentTouchX;
    private float currentTouchY;
    /**
     * Coordinate x of the end of the last added segment into the trajectory.
     */
    private float curveEndX;
    /**
     * Coordinate y of the end of the last added segment into the trajectory.
     */
    private float curveEndY;

    private BoundingBox bbx;
    /**
     * The actual trajectory of the traced gesture.
     */
    ArrayList<TouchPoint> trace = new ArrayList<TouchPoint>();
    /**
     * The rendered representation of the trace associated to this finger trail.
     */
    Path renderingPath = new Path();

    TouchTrace(int id) {
      super();
      this.id = id;
    }

    public BoundingBox getBoundingBox() {
      return bbx;
    }

    /**
     * Add a new event coordinate to the current touch trail.
     *
     * @param pt
     * @return
     */
    public Rect add(TouchPoint pt) {
      trace.add(pt);
      if (bbx == null) {
        bbx = new BoundingBox(pt.x, pt.y, pt.x, pt.y);
      } else {
        bbx.union(pt.x, pt.y);
      }
      // First point: start the path and mark a square of twice the border around it, 20 by 20 px
      // with a border of 10.
      if (trace.size() == 1) {
        renderingPath.moveTo(pt.x, pt.y);
        final int borderSize = invalidateExtraBorder;
        invalidRect.set((int) pt.x - borderSize, (int) pt.y - borderSize,
            (int) pt.x + borderSize, (int) pt.y + borderSize);
        curveEndX = pt.x;
        curveEndY = pt.y;
        currentTouchX = pt.x;
        currentTouchY = pt.y;
      } else {
        final float x = pt.x;
        final float y = pt.y;
        final float previousX = currentTouchX;
        final float previousY = currentTouchY;

        final float dx = Math.abs(x - previousX);
        final float dy = Math.abs(y - previousY);
        final int borderSize = invalidateExtraBorder;
        // A move below the tolerance on both axes is kept in the trace but not added to the path.
        if (dx >= touchTolerance || dy >= touchTolerance) {
          final Rect areaToRefresh = invalidRect;
          // Invalidate the previous curve-end.
          areaToRefresh.set((int) curveEndX - borderSize, (int) curveEndY - borderSize,
              (int) curveEndX + borderSize, (int) curveEndY + borderSize);

          // The previous sample is the control point and the midpoint is the new end: (10,10) then
          // (20,30) ends at (15,20).
          final float cX = curveEndX = (x + previousX) / 2;
          final float cY = curveEndY = (y + previousY) / 2;
          // Create a curve
          renderingPath.quadTo(previousX, previousY, cX, cY);

          // Invalidate the points that will be necessary for the curve rendering.
          areaToRefresh.union((int) previousX - borderSize,
              (int) previousY - borderSize,
              (int) previousX + borderSize,
              (int) previousY + borderSize);
          areaToRefresh.union((int) cX - borderSize,
              (int) cY - borderSize,
              (int) cX + borderSize,
              (int) cY + borderSize);

        }
        // Updated on every sample, so the tolerance compares with the previous sample, not the
        // last drawn point.
        currentTouchX = x;
        currentTouchY = y;
      }
      // When nothing was drawn, this still holds the area last written by any trace of this
      // repository.
      return invalidRect;
    }

    public void render(Canvas c) {
      c.drawPath(renderingPath, gestureRenderingPaint);
    }
  }

}
