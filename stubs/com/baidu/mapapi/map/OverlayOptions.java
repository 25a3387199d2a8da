/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: what to draw,
 * built into an overlay when it is added to a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}
