/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: which gestures
 * the map view follows.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    boolean gesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }
}
