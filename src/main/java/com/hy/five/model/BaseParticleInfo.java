/*
 * Immutable description of one particle, fixed when it is built and only read back through
 * getters. Position and speed have x, y and z parts, but acceleration has only x and y, so nothing
 * changes vz over time.
 */
package com.hy.five.model;

/**
 * One particle: start position, speed, acceleration, life (ms), spin period (ms), start scale, color, point size and alpha.
 */
public class BaseParticleInfo {
    private float x;
    private float y;
    private float z;
    private float vx;
    private float vy;
    private float vz;
    private float ax;
    private float ay;
    /**
     * The particle lives from startTime to endTime in ms, so a start of 500 and an end of 2500
     * gives a 2000 ms life.
     */
    private long startTime;
    private long endTime;
    /**
     * Spin period in ms.
     */
    private float rotateTime;
    /**
     * Start scale, kept separately for width and height so a particle can begin stretched.
     */
    private float scaleWidth;
    private float scaleHeight;
    private int color;
    private float pointSize;
    private float alpha;

    /**
     * All sixteen values are positional and most are floats, so swapping two arguments compiles
     * without error; keep the order x, y, z, speeds, accelerations, times, spin, scales, color,
     * point size, alpha.
     */
    public BaseParticleInfo(float x, float y, float z, float vx, float vy, float vz, float ax, float ay, long startTime, long endTime, float rotateTime, float scaleWidth, float scaleHeight, int color, float pointSize, float alpha) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
        this.ax = ax;
        this.ay = ay;
        this.startTime = startTime;
        this.endTime = endTime;
        this.rotateTime = rotateTime;
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
        this.color = color;
        this.pointSize = pointSize;
        this.alpha = alpha;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getVx() {
        return vx;
    }

    public float getVy() {
        return vy;
    }

    public float getVz() {
        return vz;
    }

    public float getAx() {
        return ax;
    }

    public float getAy() {
        return ay;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getRotateTime() {
        return rotateTime;
    }

    public float getScaleWidth() {
        return scaleWidth;
    }

    public float getScaleHeight() {
        return scaleHeight;
    }

    public int getColor() {
        return color;
    }

    public float getPointSize() {
        return pointSize;
    }

    public float getAlpha() {
        return alpha;
    }
}
