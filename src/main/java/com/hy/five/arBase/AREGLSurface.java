/*
 * Pairs an EGL surface with the type and size it was made with, so EGLARHelper can list, switch to
 * and destroy its surfaces; the size is what addSurface was given, also for window surfaces.
 */
package com.hy.five.arBase;

import android.opengl.EGLSurface;

/**
 * One EGL surface of the AR render thread: type 0 the screen, 1 the video encoder input, 2 a
 * one-frame photo buffer.
 */
public class AREGLSurface {
    private final int type;
    private final int width;
    private final int height;
    private final EGLSurface eglSurface;

    public AREGLSurface(int type, int width, int height, EGLSurface eglSurface) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.eglSurface = eglSurface;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public EGLSurface getEglSurface() {
        return eglSurface;
    }
}
