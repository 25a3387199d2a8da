/*
 * Turns raw MotionEvents into drag, fling and pinch callbacks on one OnGestureListener. Every
 * event goes to a ScaleGestureDetector first, which reports pinches through the inner listener.
 * The same event then drives a small state machine. DOWN starts tracking and obtains a
 * VelocityTracker. MOVE reports drags once the finger passes the touch slop. POINTER_UP hands
 * tracking to the remaining finger. UP may report a fling before UP and CANCEL both reset the
 * state. State lives in fields between calls, so one instance must see a gesture's events in
 * order, from DOWN to UP or CANCEL.
 */
package com.hy.five.widget.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Makes the GestureDetector for this platform: multi-touch drags (following the active pointer),
 * flings from a VelocityTracker and pinches from ScaleGestureDetector.
 */
public final class VersionedGestureDetector implements GestureDetector {
    private final OnGestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minimumVelocity;
    /**
     * Obtained on each DOWN and recycled and set to null on UP or CANCEL, so it is null between
     * gestures; the null checks cover a MOVE or UP that arrives without a DOWN.
     */
    private VelocityTracker velocityTracker;
    /**
     * -1 means no gesture is being tracked; it is set from DOWN and reset at the end of a gesture.
     */
    private int activePointerId = -1;
    /**
     * Position of the active pointer at the last reported drag step, or at DOWN before dragging
     * starts; each onDrag delta is measured from here.
     */
    private float lastX, lastY;
    private boolean dragging;

    /**
     * Only way to build one; the private constructor reads the touch slop and fling threshold from
     * the context's ViewConfiguration.
     */
    public static GestureDetector newInstance(Context context, OnGestureListener listener) {
        return new VersionedGestureDetector(context, listener);
    }

    private VersionedGestureDetector(Context context, OnGestureListener listener) {
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A degenerate span can yield NaN or infinity. Returning false tells
                // ScaleGestureDetector the event was not handled, so the next factor is measured
                // from the last accepted span and the listener never sees the bad value.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                VersionedGestureDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs before the switch on every event, so a pinch and drag handling both see the same
        // events and can both fire in one gesture.
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex gives -1 when the active id is missing from this event;
                // Math.max falls back to the first pointer instead of passing -1 to getX.
                int index = Math.max(0, ev.findPointerIndex(activePointerId));
                float x = ev.getX(index);
                float y = ev.getY(index);
                float dx = x - lastX, dy = y - lastY;
                if (!dragging) {
                    // Slop is measured from the DOWN point until dragging starts. Example: slop 8
                    // px, finger at (6, 8) from DOWN, distance 10 >= 8, so dragging starts and
                    // this same step reports dx=6, dy=8.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    // lastX and lastY move only while dragging, so small moves before the slop add
                    // up against the DOWN point instead of being lost.
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The active pointer went up: follow the other one from where it is.
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    // Takes the other of the first two pointers. With three or more fingers,
                    // tracking goes to index 0 or 1, not to any particular remaining finger.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newIndex);
                    lastX = ev.getX(newIndex);
                    lastY = ev.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // 1000 gives velocities in pixels per second, the same unit as
                    // getScaledMinimumFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
                    // Only the faster axis must reach the threshold. Example: minimum 50 px/s,
                    // vx=-30, vy=60 gives max 60, so a fling is sent.
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        // Velocities are negated before being passed on. A finger moving left at
                        // 1200 px/s gives vx=-1200, and the listener receives +1200.
                        listener.onFling(lastX, lastY, -vx, -vy);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Reached by UP through the fall-through as well as by CANCEL, so both ways of
                // ending a gesture clear the pointer and release the tracker.
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Always claims the event; a view using this keeps receiving the rest of the gesture.
        return true;
    }
}
