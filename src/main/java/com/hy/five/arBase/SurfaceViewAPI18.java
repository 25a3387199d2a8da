/*
 * Bridges SurfaceHolder callbacks to an EGLARThread created with the view: the thread is started
 * in the constructor, before any surface exists, and each created, changed and destroyed event is
 * offered to it rather than handled on the UI thread.
 */
package com.hy.five.arBase;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.hy.five.arControl.EGLARThread;

import java.lang.ref.WeakReference;

/**
 * The AR view: its surface events go to its own render thread (EGLARThread), which draws the
 * video frames and then the renderer onto it.
 */
public class SurfaceViewAPI18 extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * One manager for every view in the process, so all render threads share its lock.
     */
    public static final GLThreadManager sGLThreadManager = new GLThreadManager();
    public ARApplicationListener mRenderer;
    /**
     * Package-private because EGLARHelper.start reads its buffer sizes.
     */
    AndroidApplicationConfiguration config;
    private EGLARThread mGLThread;

    /**
     * resolutions: video width and height, then output width and height.
     */
    public SurfaceViewAPI18(Context context, ARApplicationListener renderer, AndroidApplicationConfiguration config, int[] resolutions) {
        super(context);
        this.mRenderer = renderer;
        this.config = config;
        getHolder().addCallback(this);
        mGLThread = new EGLARThread(context, sGLThreadManager, new WeakReference<>(this));
        // Set before start so the thread has them from its first run.
        mGLThread.initResolutions(resolutions);
        mGLThread.start();
    }

    public EGLARThread getGLThread() {
        return mGLThread;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mGLThread.offerSurfaceCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mGLThread.offerEGLOnSurfaceChange(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mGLThread.offerSurfaceDestroyed();
    }
}
