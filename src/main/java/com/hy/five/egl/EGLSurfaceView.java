/*
 * Describes an EGL render target, either a window Surface or an offscreen pbuffer of a given size,
 * together with its viewport and window role. The constructor chosen fixes type, and no
 * constructor sets TYPE_PIXMAP_SURFACE. The EGLSurface handle starts as EGL_NO_SURFACE and is only
 * set through setEglSurface.
 */
package com.hy.five.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

public class EGLSurfaceView {
   // PBUFFER_SURFACE 标志建立离屏渲染的一个内存空间，在这个空间上渲染的不是输出到Display，而是到一个内存空间上

    public static final int WINDOW_MAIN = 0;
    public static final int WINDOW_VIDEO = 1;
    public static final int WINDOW_TAKE_PHOTO = 2;

    public static final int TYPE_WINDOW_SURFACE = 0; //默认窗口surface
    public static final int TYPE_PBUFFER_SURFACE = 1; //内存 离屏渲染
    public  static final int TYPE_PIXMAP_SURFACE = 2;

    private final int type;

    /**
     * Typed as Object so it can hold EGL_NO_SURFACE, an android Surface, or null for a pbuffer.
     */
    private Object mSurface = EGL14.EGL_NO_SURFACE;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int windowType;
    protected Viewport viewport = new Viewport();

    public EGLSurface getEglSurface() {
        return eglSurface;
    }

    public void setEglSurface(EGLSurface eglSurface) {
        this.eglSurface = eglSurface;
    }

    public int getType() {
        return type;
    }

    public static class Viewport {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public EGLSurfaceView(Surface surface, int width, int height) {
        this(surface, 0, 0, width, height);
    }

    public EGLSurfaceView(Surface surface, int x, int y, int width, int height) {
        setViewport(x, y, width, height);
        mSurface = surface;
        type = TYPE_WINDOW_SURFACE;
    }

    /**
     * Pbuffer target: it has no Surface, and its size lives only in the viewport.
     */
    public EGLSurfaceView(int width, int height) {
        setViewport(0, 0, width, height);
        mSurface = null;
        type = TYPE_PBUFFER_SURFACE;
    }

    public Object getSurface() {
        return mSurface;
    }

    public void setSurface(Object surface) {
        this.mSurface = surface;
    }

    public int getWindowType() {
        return windowType;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewport.x = x;
        viewport.y = y;
        viewport.width = width;
        viewport.height = height;
    }

    /**
     * Stores the caller's object itself, so later changes to it show here, and setViewport(x, y,
     * width, height) then writes into it.
     */
    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }

    public Viewport getViewport() {
        return viewport;
    }
}
