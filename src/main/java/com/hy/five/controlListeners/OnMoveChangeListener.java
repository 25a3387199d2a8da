/*
 * Callback receiving a rocker's motion action and its x and y values.
 */
package com.hy.five.controlListeners;

public interface OnMoveChangeListener {
    void onMoveChange(int action,float percentx,float percenty);
}
