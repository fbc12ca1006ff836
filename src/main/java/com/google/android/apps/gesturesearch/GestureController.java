package com.google.android.apps.gesturesearch;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.google.android.apps.gesturesearch.data.SessionLogger;
import com.google.android.apps.gesturesearch.gesture.GestureOverlayView;
import com.google.research.ic.gesture.BoundingBox;
import com.google.research.ic.gesture.TouchStroke;
import com.google.research.ic.gesture.android.Gesture;

/**
 * A helper class that controls the behavior of gestures.
 */
public class GestureController implements GestureOverlayView.OnGesturingListener {
    /**
     * Minimum horizontal travel, in stroke coordinate units, for a stroke over the query field to
     * count as a delete or clear swipe.
     */
    private static final int COMMAND_GESTURE_SIZE = 50;

    private Gesture mCurrentGesture;
    private GShell mShell;
    private int mFirstVisibleItem;

    public GestureController(GShell gshell) {
        mShell = gshell;
    }
    
    private boolean isInQueryField(float y) {
        GestureQuery searchQueryField = mShell.getGestureQuery();
        // Any y greater than the field's top edge counts as inside it.
        return y > searchQueryField.getTop();

    }

    public int getFirstVisiblePosition() {
        return mFirstVisibleItem;
    }

    @Override
    public void onTouchDown(GestureOverlayView gestureOverlay, MotionEvent event) {
        SessionLogger.onTouchDown();
        mShell.getGestureOverlay().hideTips();
        // Captured at touch down so the value reflects the list before this touch scrolls it.
        mFirstVisibleItem = mShell.getModel().getFirstVisiblePosition();
        mShell.getModel().clearDelayedClicks();
        mShell.getSearchEngine().cancelSearchTask();
    }

    @Override
    public void onTouchMove(GestureOverlayView gestureOverlay, MotionEvent event) {
        // onTouchMove will be called when someone tries to scroll the list
        // Once that has occurred, we no longer want to do things like launch
        // applications based on the user's previous selection, so we clear it here.
        if (gestureOverlay.isGesturing()
                || mShell.getModel().getFirstVisiblePosition() != mFirstVisibleItem) {
            mShell.getModel().clearCachedClicks();
        }
    }

    @Override
    public void onTouchUp(GestureOverlayView gestureOverlay, MotionEvent event) {
        mCurrentGesture = gestureOverlay.getGesture();
        BoundingBox bbx = mCurrentGesture.getBoundingBox();
        // The centre of the bounding box, not the first touch point, decides whether the gesture
        // is a command or writing.
        float[] start = {bbx.centerX(), bbx.centerY()};
        // Gestures over the query field are command gestures, e.g. delete
        // stroke and clear query.
        if (isInQueryField(start[1])) {
            processCommandGesture(gestureOverlay, mCurrentGesture, start[0]);
            gestureOverlay.clear();
        } else {
            Gesture gesture = mCurrentGesture;
            if (gestureOverlay.isGesturing() &&
                    gesture != null &&
                    gesture.getStrokesCount() > 0) {
                mShell.getGestureQuery().appendGesture(gesture);
                mShell.setRecentClickVisibility(false);
                SessionLogger.onTouchUp(
                        SessionLogger.GESTURE_STROKE,
                        gesture.getLength(),
                        0);
            } else {
                // Not a written gesture, so it is logged as a tap using its first stroke.
                TouchStroke stroke = gesture.getStrokes().get(0);
                if (stroke.timestamps.length > 1) {
                    // The direction is -1 when the first y exceeds the last y (an upward drag),
                    // otherwise 1. A single-sample stroke reports 0.
                    SessionLogger.onTouchUp(
                        SessionLogger.SCROLL_TAP_DOT, gesture.getLength(),
                        (stroke.points[1] > stroke.points[stroke.points.length - 1] ?
                                -1 :
                                1));
                } else {
                    SessionLogger.onTouchUp(
                        SessionLogger.SCROLL_TAP_DOT, gesture.getLength(), 0);
                    }
            }
        }
    }

    private void processCommandGesture(
            GestureOverlayView gestureOverlay,
            Gesture gesture,
            float x) {
        TouchStroke stroke = gesture.getStrokes().get(0);
        // What type of action are we processing here.  Right now, we support
        // swiping on the search bar for deletion of the current shape and
        // clearing the search completely.
        // Swipe left
        float xDirection = stroke.points[0] - stroke.points[stroke.points.length - 2];
        // A gesture centred on the clear button clears the query whatever its direction.
        if (mShell.getGestureQuery().isInClearButton(x) ||
                xDirection < -COMMAND_GESTURE_SIZE) {
            // Trigger haptic feedback to indicate deletion.
            gestureOverlay.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            if (gestureOverlay.isSoundEffectsEnabled()) {
                gestureOverlay.playSoundEffect(SoundEffectConstants.CLICK);
            }

            mShell.getGestureOverlay().clear();
            mShell.getGestureQuery().clear();

            // The one box is hidden after the query changes.
            if (mShell.getOneBox().getVisibility() == View.VISIBLE){
                mShell.getOneBox().setVisibility(View.GONE);
            }

            SessionLogger.onTouchUp(
                    SessionLogger.CLEAR,
                    stroke.length, 0);
        } else if (xDirection > COMMAND_GESTURE_SIZE) {
            // Swipe right
            mShell.getGestureOverlay().clear();
            mShell.getGestureQuery().deleteLastGesture(false);
            if (mShell.getOneBox().getVisibility() == View.VISIBLE){
                mShell.getOneBox().setVisibility(View.GONE);
            }
            SessionLogger.onTouchUp(
                SessionLogger.BACKSPACE_BTM,
                stroke.length, 0);
        }
    }
}
