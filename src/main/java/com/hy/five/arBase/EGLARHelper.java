/*
 * Owns the EGL14 display, config and context of one render thread and the list of surfaces made on
 * it. start must come first; addSurface then makes window or pbuffer surfaces with the shared
 * config, and the caller switches with makeCurrentSurface and presents with swapSurface.
 * destroySurface releases surfaces but keeps the context, and finish tears down context and
 * display last. Setup failures throw; failures while switching or swapping are only logged.
 */
package com.hy.five.arBase;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL;

/**
 * The AR render thread's EGL: one ES 2 context shared by several surfaces (the view, the video
 * encoder input, photo buffers), made current one at a time.
 */
public class EGLARHelper {
    private static final String TAG = "EGLARHelper";
    /**
     * Android EGL extension attribute asking for a config whose surfaces can feed a video encoder,
     * which the encoder-input surface relies on.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /**
     * Weak, so this helper does not keep the view alive; start and type-0 surfaces read it.
     */
    private WeakReference<SurfaceViewAPI18> mGLSurfaceViewWeakRef;
    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLConfig mEglConfig;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private List<AREGLSurface> mArEGLSurfaceList = new ArrayList<>();

    public EGLARHelper(WeakReference<SurfaceViewAPI18> glSurfaceViewWeakRef) {
        mGLSurfaceViewWeakRef = glSurfaceViewWeakRef;
    }

    /**
     * Opens the display and makes the context, with the color and depth sizes of the view's
     * configuration.
     */
    public void start() {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Fills version with the major and minor EGL version; the display cannot be used if this
        // fails.
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed " + EGL14.eglGetError());
        }
        SurfaceViewAPI18 view = mGLSurfaceViewWeakRef.get();
        // If the view is already gone, libGDX's default configuration sizes are used instead.
        AndroidApplicationConfiguration config = view != null ? view.config : new AndroidApplicationConfiguration();
        int[] attribs = {EGL14.EGL_RED_SIZE, config.r, EGL14.EGL_GREEN_SIZE, config.g, EGL14.EGL_BLUE_SIZE, config.b,
                EGL14.EGL_ALPHA_SIZE, config.a, EGL14.EGL_DEPTH_SIZE, config.depth, EGL14.EGL_STENCIL_SIZE, config.stencil,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for one match; a call that succeeds but finds none also counts as failure.
        if (!EGL14.eglChooseConfig(mEglDisplay, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
            throw new RuntimeException("eglChooseConfig failed " + EGL14.eglGetError());
        }
        mEglConfig = configs[0];
        // EGL_NO_CONTEXT as share context means no objects are shared with other contexts; client
        // version 2 matches the ES2 bit asked of the config.
        mEglContext = EGL14.eglCreateContext(mEglDisplay, mEglConfig, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (mEglContext == null || mEglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed " + EGL14.eglGetError());
        }
    }

    /**
     * The GL10 face for renderers written against GLSurfaceView: an EGL14 context has none, and
     * all drawing here goes through GLES20.
     */
    public GL createGL() {
        return null;
    }

    /**
     * Type 0 draws to the view, 1 to the given surface (the encoder input), 2 to an off-screen
     * buffer of the given size. The first surface is made current.
     */
    public AREGLSurface addSurface(int type, int width, int height, Surface surface) {
        EGLSurface eglSurface;
        int[] none = {EGL14.EGL_NONE};
        // A given Surface wins over type: any type with a surface gets a window surface on it.
        if (surface != null) {
            eglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, mEglConfig, surface, none, 0);
        } else if (type == 0) {
            eglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, mEglConfig, mGLSurfaceViewWeakRef.get().getHolder(), none, 0);
        } else {
            eglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, mEglConfig,
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        }
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("create surface type " + type + " failed " + EGL14.eglGetError());
        }
        AREGLSurface arEGLSurface = new AREGLSurface(type, width, height, eglSurface);
        mArEGLSurfaceList.add(arEGLSurface);
        // Only the first surface is made current here; later ones wait for makeCurrentSurface.
        if (mArEGLSurfaceList.size() == 1) {
            makeCurrentSurface(eglSurface);
        }
        return arEGLSurface;
    }

    public void makeCurrentSurface(EGLSurface eglSurface) {
        if (!EGL14.eglMakeCurrent(mEglDisplay, eglSurface, eglSurface, mEglContext)) {
            Log.e(TAG, "eglMakeCurrent failed " + EGL14.eglGetError());
        }
    }

    public void swapSurface(EGLSurface eglSurface) {
        if (!EGL14.eglSwapBuffers(mEglDisplay, eglSurface)) {
            Log.e(TAG, "eglSwapBuffers failed " + EGL14.eglGetError());
        }
    }

    /**
     * Destroys the surface; the caller takes it out of the list.
     */
    public void destroySurface(AREGLSurface surface) {
        // Unbinds every surface but keeps the context bound, so the surface is not current while
        // it is destroyed.
        EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, mEglContext);
        EGL14.eglDestroySurface(mEglDisplay, surface.getEglSurface());
    }

    public void destroySurface() {
        for (AREGLSurface surface : mArEGLSurfaceList) {
            destroySurface(surface);
        }
        // Cleared after the loop, since removing inside the for-each would break its iteration.
        mArEGLSurfaceList.clear();
    }

    public void finish() {
        if (mEglContext != EGL14.EGL_NO_CONTEXT) {
            // The context is released before it is destroyed and the display is terminated last;
            // resetting both fields makes a second call do nothing.
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            mEglContext = EGL14.EGL_NO_CONTEXT;
        }
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglTerminate(mEglDisplay);
            mEglDisplay = EGL14.EGL_NO_DISPLAY;
        }
    }

    /**
     * The live list, not a copy; callers that destroy one surface remove it here themselves.
     */
    public List<AREGLSurface> getmArEGLSurfaceList() {
        return mArEGLSurfaceList;
    }

    /**
     * The EGL10 config for renderers written against GLSurfaceView: none, as for createGL.
     */
    public javax.microedition.khronos.egl.EGLConfig getmEglConfig() {
        return null;
    }
}
