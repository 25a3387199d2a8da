/*
 * A plain holder of three values that are set at construction, read back by getters and never
 * checked; coords keeps the caller's array, four ints per box.
 */
package com.hy.five.filter;

/**
 * A detection square request: whether to show it, blue (tracker boxes, four ints each) or red
 * (one box), and the pixel rectangles {left, top, right, bottom, ...}.
 */
public class GPUImageSquareInfo {
    private boolean show;
    private boolean showBlue;
    private int[] coords;

    public GPUImageSquareInfo(boolean show, boolean showBlue, int[] coords) {
        this.show = show;
        this.showBlue = showBlue;
        this.coords = coords;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isShowBlue() {
        return showBlue;
    }

    public int[] getCoords() {
        return coords;
    }
}
