/*
 * Hosts a libGDX game in an activity that implements AndroidApplicationBase itself and, in
 * initializeForView, installs itself, its ARGraphics and its files as Gdx.app, Gdx.graphics and
 * Gdx.files. ARGraphics makes a SurfaceViewAPI18 whose render thread calls back into it as the GL
 * renderer: it creates the game on the first surface size, then each frame runs posted runnables
 * and renders. Runnables cross threads through the runnables array, which postRunnable and
 * onDrawFrame both lock.
 */
package com.hy.five.arBase;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidClipboard;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.SnapshotArray;
import com.hy.five.R;
import com.hy.five.arControl.EGLARThread;
import com.hy.five.arManage.ARManageInfo;
import com.hy.five.ui.BaseActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The flight screen's base: a BaseActivity that hosts a libGDX application in an AR view
 * (SurfaceViewAPI18), whose render thread draws the live video and the AR models over it.
 */
public abstract class ARApplication extends BaseActivity implements AndroidApplicationBase {
    /**
     * Created once, on the thread that first calls initializeForView, and kept for later views;
     * exit posts to it.
     */
    protected Handler handler;
    private ApplicationListener listener;
    private ARGraphics graphics;
    private AndroidFiles files;
    private boolean isInitView;
    /**
     * Read when ARGraphics makes its view, so it must hold the new values before that.
     */
    private int[] resolutions;
    /**
     * Copied by each ARGraphics when it is built; setRect has no effect on a graphics that already
     * exists.
     */
    private int rectWidth;
    private int rectHeight;
    /**
     * Posted work waits in runnables; each frame moves it into executedRunnables under the
     * runnables lock and runs it from there.
     */
    private final Array<Runnable> runnables = new Array<>();
    private final Array<Runnable> executedRunnables = new Array<>();
    private final SnapshotArray<LifecycleListener> lifecycleListeners = new SnapshotArray<>(LifecycleListener.class);
    private ApplicationLogger applicationLogger = new AndroidApplicationLogger();
    /**
     * Each log method checks the level against its own, so the default LOG_INFO keeps info and
     * error messages and drops debug ones.
     */
    private int logLevel = LOG_INFO;

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_main_lingling;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_main_lingling_port;
    }

    /**
     * Makes a new AR view for the game. viewParams: video width and height, then output width and
     * height.
     */
    public View initializeForView(ARApplicationListener listener, AndroidApplicationConfiguration config, int[] viewParams) {
        // Both must be set before ARGraphics is built: its field initializer copies listener, and
        // its view is made with resolutions.
        this.listener = listener;
        this.resolutions = viewParams;
        if (handler == null) {
            handler = new Handler();
        }
        // Every call builds a new graphics and view, so earlier views keep their own game and
        // render thread.
        graphics = new ARGraphics(config);
        files = new AndroidFiles(getAssets(), getFilesDir().getAbsolutePath());
        // Points libGDX's globals at this activity, so game code using Gdx reaches the newest
        // view's graphics and files.
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.files = files;
        isInitView = true;
        return graphics.getView();
    }

    /**
     * The render thread of the last AR view made, also while its preview is stopped; null before
     * the first.
     */
    public EGLARThread getGLARThread() {
        // The cast holds since createGLSurfaceView always makes a SurfaceViewAPI18.
        return graphics != null ? ((SurfaceViewAPI18) graphics.getView()).getGLThread() : null;
    }

    public void setInitView(boolean initView) {
        isInitView = initView;
    }

    /**
     * The screen rectangle the next AR view is laid out for: the game sees this size until its
     * surface reports its own.
     */
    public void setRect(int x, int y, int width, int height) {
        // Example: setRect(0, 0, 1280, 720) gives 1280 by 720, and setRect(100, 50, 1280, 720)
        // gives 1180 by 670.
        rectWidth = width - x;
        rectHeight = height - y;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Array<Runnable> getRunnables() {
        return runnables;
    }

    @Override
    public Array<Runnable> getExecutedRunnables() {
        return executedRunnables;
    }

    @Override
    public AndroidInput getInput() {
        return null;
    }

    @Override
    public SnapshotArray<LifecycleListener> getLifecycleListeners() {
        return lifecycleListeners;
    }

    @Override
    public Window getApplicationWindow() {
        return getWindow();
    }

    @Override
    public void useImmersiveMode(boolean use) {
        // Calls hideBottomUIMenu whatever value use has.
        hideBottomUIMenu();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return null;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return null;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) applicationLogger.log(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) applicationLogger.log(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) applicationLogger.error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) applicationLogger.error(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) applicationLogger.debug(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) applicationLogger.debug(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        this.applicationLogger = applicationLogger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return applicationLogger;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        // Heap bytes in use: what the runtime has allocated minus the part of that still free.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        // Builds a new wrapper on each call over the private SharedPreferences of that name.
        return new AndroidPreferences(getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        return new AndroidClipboard(this);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // Same lock onDrawFrame takes, so work posted from any thread runs on the render thread at
        // the start of the next frame.
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public void exit() {
        // Finishes the activity on the handler's thread instead of on the thread that called exit.
        handler.post(this::finish);
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        // Held under the array's own lock so adds and removals from different threads don't
        // interleave.
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.removeValue(listener, true);
        }
    }

    /**
     * libGDX's graphics for the AR view, driven by the view's render thread: it sets up GL on the
     * first surface, creates and resizes the game, times its frames and hands it the AR events.
     */
    private class ARGraphics extends AndroidGraphics implements ARApplicationListener {
        private final ApplicationListener listener = ARApplication.this.listener; // this view's game, also after a new view is made
        private boolean created;
        /**
         * Starts at the setRect size copied at build time and is replaced by the real size in
         * onSurfaceChanged; the width, height and back-buffer getters all report it.
         */
        private int width = rectWidth;
        private int height = rectHeight;

        ARGraphics(AndroidApplicationConfiguration config) {
            super(ARApplication.this, config, new FillResolutionStrategy());
        }

        @Override
        protected View createGLSurfaceView(AndroidApplicationBase application, ResolutionStrategy resolutionStrategy) {
            // Uses the outer resolutions field and the configuration kept by AndroidGraphics; the
            // view starts its render thread as it is built.
            return new SurfaceViewAPI18(ARApplication.this, this, config, resolutions);
        }

        /**
         * The cast holds because initializeForView only accepts an ARApplicationListener.
         */
        private ARApplicationListener game() {
            return (ARApplicationListener) listener;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getBackBufferWidth() {
            return width;
        }

        @Override
        public int getBackBufferHeight() {
            return height;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Runs on the render thread once a context is current: installs the GL20 wrapper,
            // refreshes the density values and restarts the frame clock so the first delta leaves
            // out setup time.
            setGL20(new AndroidGL20());
            updatePpi();
            lastFrameTime = System.nanoTime();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The size is stored first, so create and later getWidth calls see it instead of the
            // setRect size; create runs only while no game exists, resize on every change.
            this.width = width;
            this.height = height;
            if (!created) {
                create();
            }
            resize(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            long time = System.nanoTime();
            // Nanoseconds to seconds: a 16,666,667 ns gap gives about 0.0167.
            deltaTime = (time - lastFrameTime) / 1000000000.0f;
            lastFrameTime = time;
            frameId++;
            // The queue is swapped under the lock and run outside it, so other threads can post
            // meanwhile; work posted during a run waits for the next frame.
            synchronized (runnables) {
                executedRunnables.clear();
                executedRunnables.addAll(runnables);
                runnables.clear();
            }
            for (Runnable runnable : executedRunnables) {
                runnable.run();
            }
            // Rendered after the runnables, so their changes appear in this frame.
            render();
        }

        @Override
        public void create() {
            listener.create();
            created = true;
        }

        @Override
        public void resize(int width, int height) {
            listener.resize(width, height);
        }

        @Override
        public void render() {
            listener.render();
        }

        @Override
        public void pause() {
            listener.pause();
        }

        @Override
        public void resume() {
            listener.resume();
        }

        @Override
        public void dispose() {
            // Only a created game is disposed; clearing the flag lets the next onSurfaceChanged
            // create it again.
            if (created) {
                listener.dispose();
                created = false;
            }
        }

        @Override
        public void onCameraListener(ARCameraInfo cameraInfo) {
            // AR events go straight to the game on the caller's thread; unlike postRunnable,
            // nothing is queued.
            game().onCameraListener(cameraInfo);
        }

        @Override
        public void onCameraDirectionListener(ARCameraInfo cameraInfo) {
            game().onCameraDirectionListener(cameraInfo);
        }

        @Override
        public void onCameraRotateListener(ARCameraInfo cameraInfo) {
            game().onCameraRotateListener(cameraInfo);
        }

        @Override
        public void onAnimationListener(ARManageInfo data) {
            game().onAnimationListener(data);
        }

        @Override
        public void onModelRotateListener(ARManageInfo data) {
            game().onModelRotateListener(data);
        }

        @Override
        public void onModelRotateAllListener(float y) {
            game().onModelRotateAllListener(y);
        }

        @Override
        public void onModelScaleListener(ARManageInfo data) {
            game().onModelScaleListener(data);
        }

        @Override
        public void onModelTranslateListener(ARManageInfo data) {
            game().onModelTranslateListener(data);
        }

        @Override
        public void onModelLoadListener(Object data, boolean isResetAll) {
            game().onModelLoadListener(data, isResetAll);
        }
    }
}
