/*
 * Receives what a GestureDetector derives from touches: drag steps as deltas, a fling's start
 * point and velocity, and pinch factors with their focus point.
 */
package com.hy.five.widget.gestures;

/**
 * Drag, fling and pinch callbacks of a GestureDetector, in view pixels.
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
