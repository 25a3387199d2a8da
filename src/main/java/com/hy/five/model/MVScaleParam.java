/*
 * Scale and offset for one picture. The angle always stays 0 and the width/height ratio is always
 * EGLARThread.SCALE_BASE_AFTER, because no constructor or setter changes either of them.
 */
package com.hy.five.model;

import com.hy.five.arControl.EGLARThread;

/**
 * Scale and translation of one picture, with its rotation angle and its width/height ratio
 * (16:9 unless set).
 */
public class MVScaleParam {
    private float scale;
    private float x;
    private float y;
    private float angle;
    /**
     * Taken from EGLARThread, so changing that constant changes the ratio of every scale param
     * built afterwards.
     */
    private float multiple = EGLARThread.SCALE_BASE_AFTER;

    public MVScaleParam(float scale, float x, float y) {
        this.scale = scale;
        this.x = x;
        this.y = y;
    }

    public float getScale() {
        return scale;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getAngle() {
        return angle;
    }

    public float getMultiple() {
        return multiple;
    }
}
