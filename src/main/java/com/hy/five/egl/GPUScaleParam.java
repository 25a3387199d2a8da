/*
 * Immutable scale parameter: a maximum ratio plus an x, y pair, set once by the constructor (which
 * takes ratioMax first) and read through getters.
 */
package com.hy.five.egl;

public class GPUScaleParam {
    private float x;
    private float y;
    private float ratioMax;

    public GPUScaleParam(float ratioMax, float x, float y) {
        this.ratioMax = ratioMax;
        this.x = x;
        this.y = y;
    }

    public float getRatioMax() {
        return ratioMax;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
