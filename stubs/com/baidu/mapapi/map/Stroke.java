/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: an outline's
 * width in pixels and colour.
 */
package com.baidu.mapapi.map;

public class Stroke {
    final int strokeWidth;
    final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
