/*
 * Lets a view feed every touch event to one detector and ask whether a pinch is under way.
 */
package com.hy.five.widget.gestures;

import android.view.MotionEvent;

/**
 * Turns touch events into OnGestureListener drags, flings and pinches.
 */
public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    /**
     * True while a pinch is in progress.
     */
    boolean isScaling();
}
