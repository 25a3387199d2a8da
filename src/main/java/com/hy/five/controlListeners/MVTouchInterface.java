/*
 * Contract for reporting a classified gesture with its last touch position.
 */
package com.hy.five.controlListeners;

public interface MVTouchInterface {
    enum MVDiretion {
        TRUN_LEFT,
        TRUN_RIGHT,
        CLICK_SINGLE,
        CLICK_DOUBLE
    }

    void onAction(MVDiretion mvDiretion, float x, float y);
}
