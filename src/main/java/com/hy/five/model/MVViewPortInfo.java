/*
 * Immutable GL viewport given in pixels of a 1280x720 frame.
 */
package com.hy.five.model;

/**
 * A GL viewport on a 1280x720 base; the render thread scales it to the target size.
 */
public class MVViewPortInfo {
    /**
     * For example, x 640, y 0, width 640 and height 720 is the right half of the frame, and it
     * covers the right half of any target after scaling.
     */
    private int x;
    private int y;
    private int width;
    private int height;

    public MVViewPortInfo(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
