/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: its set-up. There is
 * no map service to start, and the stand-in's maps draw no tiles, so positions need no coordinate
 * system of their own.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
