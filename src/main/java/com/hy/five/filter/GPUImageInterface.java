/*
 * Three callbacks that a GL-side caller invokes: two forms of pixel read-back (raw read parameters
 * or an int array) and a surface being ready.
 */
package com.hy.five.filter;

/**
 * Callbacks from the GL thread: pixel read-back and a new surface being ready.
 */
public interface GPUImageInterface {

    void onReadPixelRGBA(int x, int y, int width, int height, int format, int type, int pointer, int offset, int gl);

    void onReadPixelRGBA(int width, int height, int[] pixels);

    void onInitSurface();
}
