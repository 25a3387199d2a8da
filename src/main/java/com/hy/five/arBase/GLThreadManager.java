/*
 * Every method is synchronized on the single manager SurfaceViewAPI18 shares among its views, so
 * the notifyAll calls wake any render thread waiting on that monitor.
 */
package com.hy.five.arBase;

import android.opengl.GLES20;
import android.util.Log;

import com.hy.five.arControl.EGLARThread;

import javax.microedition.khronos.opengles.GL10;

/**
 * The lock the AR render threads share while they make and drop their EGL context.
 */
public class GLThreadManager {
    private static final String TAG = "GLThreadManager";
    private boolean mGLESDriverCheckComplete;

    public synchronized void threadExiting(EGLARThread thread) {
        Log.i(TAG, "exiting tid=" + thread.getId());
        // Set before waking waiters, so a woken thread sees the exit.
        thread.mExited = true;
        notifyAll();
    }

    public synchronized void releaseEglContextLocked(EGLARThread thread) {
        notifyAll();
    }

    /**
     * Logs the GL driver once, on the first context.
     */
    public synchronized void checkGLDriver(GL10 gl) {
        if (!mGLESDriverCheckComplete) {
            // Reads through GLES20, so a context must be current on the calling thread.
            Log.i(TAG, "GL renderer:" + GLES20.glGetString(GLES20.GL_RENDERER) + "; version:" + GLES20.glGetString(GLES20.GL_VERSION));
            mGLESDriverCheckComplete = true;
        }
    }
}
