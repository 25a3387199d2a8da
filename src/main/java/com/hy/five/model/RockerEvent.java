/*
 * Immutable touch sample handed from RockerControlSuperView to one stick, in that stick's
 * coordinates.
 */
package com.hy.five.model;

/**
 * A touch handed from RockerControlSuperView to one stick: action is a MotionEvent action
 * (0 down, 1 up, 2 move) and x, y are in the stick view's coordinates.
 */
public class RockerEvent {
    private int action;
    private float x;
    private float y;

    /**
     * The coordinates must already be converted to the stick view before this is built, because
     * nothing here converts them.
     */
    public RockerEvent(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    public int getAction() {
        return action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
