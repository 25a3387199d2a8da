/*
 * Immutable crop rectangle in texture coordinates, where 0 to 1 spans the whole source on each
 * axis.
 */
package com.hy.five.model;

/**
 * A crop rectangle in texture coordinates (0 to 1).
 */
public class MVClipPortInfo {
    /**
     * For example, left 0.25, top 0, right 0.75 and bottom 1 keeps the middle half of the width at
     * full height.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    public MVClipPortInfo(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
