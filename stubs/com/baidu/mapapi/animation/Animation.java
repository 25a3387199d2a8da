/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a marker
 * animation's timing.
 */
package com.baidu.mapapi.animation;

public abstract class Animation {
    public enum RepeatMode {RESTART, REVERSE}

    long duration = 500;
    int repeatCount;
    RepeatMode repeatMode = RepeatMode.RESTART;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * The animated value after elapsed ms, or NaN once every repeat has run.
     */
    public float valueAt(long elapsed) {
        long run = elapsed / duration;
        if (run > repeatCount) return Float.NaN;
        float f = (elapsed % duration) / (float) duration;
        return value(repeatMode == RepeatMode.REVERSE && run % 2 == 1 ? 1 - f : f);
    }

    abstract float value(float fraction);
}
