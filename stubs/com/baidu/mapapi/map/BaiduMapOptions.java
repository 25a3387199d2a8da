/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: options for a new
 * map view. The stand-in draws no compass, zoom or scale controls and has no rotate or overlook
 * gestures, so there is nothing for these to switch off.
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    public BaiduMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        return this;
    }
}
