/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: fades a marker
 * from one alpha to another.
 */
package com.baidu.mapapi.animation;

public class AlphaAnimation extends Animation {
    private final float from, to;

    public AlphaAnimation(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    float value(float fraction) {
        return from + (to - from) * fraction;
    }
}
