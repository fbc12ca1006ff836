package com.google.research.ic.gesture.android;

import android.view.MotionEvent;

/**
 * Interface definition for a callback to be invoked when a {@link TouchOverlayView}
 * fires touch events.
 *
 */
public interface OnTouchTraceListener {
  /**
   * Notified when a touch-down event is dispatched.
   *
   * @param list           The {@link TouchOverlayView} where the trace was invoked.
   * @param event          The MotionEvent object containing full information
   *                       about the event, at this time the event type could be
   *                       <ul>
   *                       <li> {@link MotionEvent#ACTION_DOWN}
   *                       <li> {@link MotionEvent#ACTION_POINTER_DOWN}
   *                       </ul>
   */
  void onTouchDown(TouchOverlayView list, MotionEvent event);

  /**
   * Notified when a touch move event is dispatched.
   *
   * @param list           The {@link TouchOverlayView} where the trace was invoked.
   * @param event          The MotionEvent object containing full information
   *                       about the event, at this time the event type could be
   *                       {@link MotionEvent#ACTION_MOVE}
   */
  void onTouchMove(TouchOverlayView list, MotionEvent event);

  /**
   * Notified when a touch-up event is dispatched.
   *
   * @param list           The {@link TouchOverlayView} where the trace was invoked.
   * @param event          The MotionEvent object containing full information
   *                       about the event, at this time the event type could be
   *                       <ul>
   *                       <li> {@link MotionEvent#ACTION_POINTER_UP}
   *                       </ul>
   */
  void onTouchUp(TouchOverlayView list, MotionEvent event);

  /**
   * Notified when an touch-cancelled event is dispatched.
   *
   * @param list  The {@link TouchOverlayView} where the trace was invoked.
   * @param event The MotionEvent object containing full information about the event, at this time
   *              the event type could be
   *              <ul>
   *              <li> {@link MotionEvent#ACTION_CANCEL}
   *              </ul>
   */
  void onTouchCanceled(TouchOverlayView list, MotionEvent event);

  /**
   * Notified when an touch-finished event is dispatched.
   *
   * @param list  The {@link TouchOverlayView} where the trace was invoked.
   * @param event The MotionEvent object containing full information about the event, at this time
   *              the event type could be
   *              <ul>
   *              <li> {@link MotionEvent#ACTION_UP}
   *              </ul>
   */
  void onTouchFinished(TouchOverlayView list, MotionEvent event);
}
