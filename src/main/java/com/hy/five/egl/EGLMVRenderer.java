/*
 * Other threads never touch GL: every public method only queues an EGLEvent, and run takes them
 * one at a time in arrival order. run first waits for RENDER_START, which sets up EGL, the filter,
 * the particles and the YUV buffer. It then handles events until RENDER_STOP or an interrupt, and
 * always ends in release. Screen and encoder surfaces share one list; each frame is uploaded once
 * and drawn to all of them in list order.
 */
package com.hy.five.egl;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.SurfaceHolder;

import com.hy.five.filter.GPUImageFilter;
import com.hy.five.model.GPUImageYUVInfo;
import com.hy.five.model.MVBuoyInfo;
import com.hy.five.model.MVModelInfo;
import com.hy.five.model.MVPresentationInfo;
import com.hy.five.particle.MVParticleFilter;
import com.hy.five.util.OpenGlUtils;
import com.hy.five.util.TextureRotationUtil;

import org.libsdl.app.MVFringeTextureInfo;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The MV screens' render thread: it draws each decoded MV frame through the current filter, with
 * the effect's overlays and particles, onto the preview surface and, while a video is being made,
 * onto the encoder's input surface. All GL work happens on this thread, through EGLEvents.
 */
public class EGLMVRenderer extends Thread {
    private static final String TAG = "EGLMVRenderer";
    /**
     * Asked for in the config so that surfaces can also be made on a video encoder's input
     * surface.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /**
     * Clip-space corners as x,y pairs (bottom-left, bottom-right, top-left, top-right), covering
     * the whole viewport.
     */
    private static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    private final Context context;
    /**
     * Unbounded, so callers never block; only this thread takes from it.
     */
    private final LinkedBlockingQueue<EGLEvent> eventQueue = new LinkedBlockingQueue<>();
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLConfig eglConfig;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    /**
     * The 1x1 fallback made in initEGL; it is made current whenever a window surface is destroyed.
     */
    private EGLSurface pbufferSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Screen surfaces and the encoder surface, drawn in the order they were added.
     */
    private final List<EGLSurfaceView> surfaces = new ArrayList<>();

    private GPUImageFilter filter;
    private MVParticleFilter particleFilter;
    /**
     * Holds the frame's YUV bytes at image size; allocated at RENDER_START and reallocated on each
     * size change.
     */
    private final GPUImageYUVInfo yuvInfo = new GPUImageYUVInfo();
    private final FloatBuffer cubeBuffer = OpenGlUtils.createFloatBuffer(CUBE);
    private final FloatBuffer textureBuffer = OpenGlUtils.createFloatBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);
    /**
     * Image size is the decoded frame's size; output size is what the filter and particles are set
     * up for, and nothing here changes it after start.
     */
    private int imageWidth = 1280;
    private int imageHeight = 720;
    private int outputWidth = 1280;
    private int outputHeight = 720;
    /**
     * Written on the caller's thread and used there only to skip repeated buoy lists.
     */
    private List<MVBuoyInfo> currentFilterBuoy;
    private MVModelInfo mvModelInfo;
    private VideoMVEncoder videoEncoder;
    /**
     * Set when run begins and cleared only by handling RENDER_STOP, so the loop ends right after
     * that event.
     */
    private boolean running;

    public EGLMVRenderer(Context context) {
        this.context = context;
        setName(TAG);
    }

    /**
     * Source (video) size and display size; call before start.
     */
    public void setWindowSize(int imageWidth, int imageHeight, int outputWidth, int outputHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    public void startRender() {
        // Nothing is drawn before this event is handled; run drops frames queued ahead of it.
        offer(EGLEvent.RENDER_START, null);
    }

    public void mvChangedAdd(SurfaceHolder holder, int format, int width, int height) {
        // The view is built from the holder's Surface and the given size. The holder itself goes
        // in params, and the EGL window surface is made from it on the render thread.
        EGLEvent event = new EGLEvent(EGLEvent.SURFACE_ADD);
        event.param = new EGLSurfaceView(holder.getSurface(), width, height);
        event.params.add(holder);
        eventQueue.offer(event);
    }

    public void mvChangedRemove() {
        // Removes every screen surface; an encoder surface stays.
        offer(EGLEvent.SURFACE_REMOVE, EGLSurfaceView.WINDOW_MAIN);
    }

    public void mvDestroyed() {
        // Events queued before this one are still handled; run then leaves its loop and releases
        // everything.
        offer(EGLEvent.RENDER_STOP, null);
    }

    public void requestChangeSize(int width, int height) {
        // Changes only the source size; the output size stays as set.
        offer(EGLEvent.RENDER_CHANGE_SIZE, new int[]{width, height});
    }

    /**
     * Queues a frame; its data is copied, as the decoder reuses its buffers.
     */
    public void requestRender(MVPresentationInfo info) {
        if (info.getOutputBufferData() == null) return;
        // Only the presentation time and the data go into the copy.
        MVPresentationInfo copy = new MVPresentationInfo();
        copy.setPresentationTimeUs(info.getPresentationTimeUs());
        copy.setOutputBufferData(info.getOutputBufferData().clone());
        offer(EGLEvent.RENDER_REQUEST_PRESENTATION, copy);
    }

    public void setFilterBuoy(List<MVBuoyInfo> mvBuoyInfos) {
        // A list equal by List.equals queues nothing. The copy keeps later edits to the caller's
        // list out of the queued event.
        if (currentFilterBuoy != null && currentFilterBuoy.equals(mvBuoyInfos)) return;
        currentFilterBuoy = new ArrayList<>(mvBuoyInfos);
        offer(EGLEvent.RENDER_FILTER_BITMAP3_BUOY, currentFilterBuoy);
    }

    public List<MVBuoyInfo> getCurrentFilterBuoy() {
        return currentFilterBuoy;
    }

    public void setMVModel(MVModelInfo mvModelInfo) {
        // Applied on the render thread after every event queued before it, as with setFilterInfo
        // and setFilter.
        offer(EGLEvent.RENDER_UPDTE_MVMODEL, mvModelInfo);
    }

    public void setFilterInfo(MVFringeTextureInfo mvFringeTextureInfo) {
        offer(EGLEvent.RENDER_FILTER_FRINGE_CHANGE, mvFringeTextureInfo);
    }

    public void setFilter(GPUImageFilter gpuImageFilter) {
        offer(EGLEvent.RENDER_FILTER_CHANGE, gpuImageFilter);
    }

    /**
     * Drops the frames not drawn yet.
     */
    public void clearQueue() {
        // Only frame events are removed; size, filter and surface events keep their order. The
        // queue's iterator tolerates other threads offering and taking meanwhile.
        Iterator<EGLEvent> iterator = eventQueue.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().event == EGLEvent.RENDER_REQUEST_PRESENTATION) {
                iterator.remove();
            }
        }
    }

    public void startVideoRender(VideoMVEncoder videoEncoder) {
        // The encoder must already supply its input surface, width and height, which the render
        // thread reads when this event is handled.
        offer(EGLEvent.RENDER_VIDEO_START, videoEncoder);
    }

    public void stopVideoRender() {
        offer(EGLEvent.RENDER_VIDEO_STOP, null);
    }

    private void offer(int code, Object param) {
        EGLEvent event = new EGLEvent(code);
        event.param = param;
        eventQueue.offer(event);
    }

    @Override
    public void run() {
        running = true;
        try {
            // What comes before the surface (the screen's model, buoys) is handled once GL is up;
            // frames are not drawn.
            List<EGLEvent> early = new ArrayList<>();
            EGLEvent event;
            // take blocks until an event comes. For example, with SURFACE_ADD, a frame and
            // RENDER_START queued, the frame is dropped, EGL and the filters are set up, and then
            // the surface is added.
            while ((event = eventQueue.take()).event != EGLEvent.RENDER_START) {
                if (event.event != EGLEvent.RENDER_REQUEST_PRESENTATION) early.add(event);
            }
            handle(event);
            for (EGLEvent e : early) {
                handle(e);
            }
            while (running) {
                handle(eventQueue.take());
            }
        } catch (InterruptedException e) {
            // An interrupt ends the thread as RENDER_STOP does, and release still runs.
            Log.i(TAG, "interrupted");
        } finally {
            release();
        }
    }

    private void handle(EGLEvent event) {
        switch (event.event) {
            case EGLEvent.RENDER_START:
                // EGL comes first because the filter, particles and texture below need a current
                // context.
                initEGL();
                filter = new GPUImageFilter();
                initFilter(filter);
                particleFilter = new MVParticleFilter(context);
                particleFilter.init(outputWidth, outputHeight);
                yuvInfo.allocate(imageWidth, imageHeight);
                break;
            case EGLEvent.SURFACE_ADD:
                EGLSurfaceView view = (EGLSurfaceView) event.param;
                view.setWindowType(EGLSurfaceView.WINDOW_MAIN);
                // The view is drawn from the next frame on.
                view.setEglSurface(createWindowSurface(event.params.get(0)));
                surfaces.add(view);
                break;
            case EGLEvent.SURFACE_REMOVE:
                removeSurfaces((Integer) event.param);
                break;
            case EGLEvent.RENDER_CHANGE_SIZE:
                int[] size = (int[]) event.param;
                imageWidth = size[0];
                imageHeight = size[1];
                yuvInfo.release();
                yuvInfo.allocate(imageWidth, imageHeight);
                break;
            case EGLEvent.RENDER_FILTER_CHANGE:
                GPUImageFilter newFilter = (GPUImageFilter) event.param;
                // Setting the same filter again does nothing. Otherwise the buoys move to the new
                // filter before the old one is freed, and the new one is set up at output size and
                // redrawn.
                if (newFilter != filter) {
                    newFilter.setMvBuoyInfos(filter.getMvBuoyInfos());
                    filter.releaseBitmapBuoy();
                    filter.destroy();
                    filter = newFilter;
                    initFilter(filter);
                    filter.drawCanvas();
                    filter.refreshBitmapBuoy();
                }
                break;
            case EGLEvent.RENDER_FILTER_BITMAP3_BUOY:
                // The list here is the copy made in setFilterBuoy.
                filter.setMvBuoyInfos((List<MVBuoyInfo>) event.param);
                filter.drawCanvas();
                filter.refreshBitmapBuoy();
                break;
            case EGLEvent.RENDER_FILTER_FRINGE_CHANGE:
                filter.setFringeTextures((MVFringeTextureInfo) event.param);
                break;
            case EGLEvent.RENDER_UPDTE_MVMODEL:
                mvModelInfo = (MVModelInfo) event.param;
                // mvModelInfo also decides, in drawFrame, whether particles are drawn.
                particleFilter.updateTexture(mvModelInfo.getParticleInfoList());
                break;
            case EGLEvent.RENDER_REQUEST_PRESENTATION:
                drawFrame((MVPresentationInfo) event.param);
                break;
            case EGLEvent.RENDER_VIDEO_START:
                videoEncoder = (VideoMVEncoder) event.param;
                // Appended after the surfaces already present, so those get each frame first. The
                // encoder starts only once its surface exists.
                EGLSurfaceView encoderView = new EGLSurfaceView(videoEncoder.getInputSurface(), videoEncoder.getWidth(), videoEncoder.getHeight());
                encoderView.setWindowType(EGLSurfaceView.WINDOW_VIDEO);
                encoderView.setEglSurface(createWindowSurface(videoEncoder.getInputSurface()));
                surfaces.add(encoderView);
                videoEncoder.start();
                break;
            case EGLEvent.RENDER_VIDEO_STOP:
                // Without a running video nothing happens. The surface goes first, so no frame is
                // drawn into a finishing encoder. The encoder then gets the same setTag(true) and
                // update pair as in release.
                if (videoEncoder != null) {
                    removeSurfaces(EGLSurfaceView.WINDOW_VIDEO);
                    videoEncoder.setTag(true);
                    videoEncoder.update();
                    videoEncoder = null;
                }
                break;
            case EGLEvent.RENDER_STOP:
                running = false;
                break;
        }
    }

    private void initFilter(GPUImageFilter gpuImageFilter) {
        gpuImageFilter.init(context);
        // The filter is sized to the output, not to the source frame.
        gpuImageFilter.onOutputSizeChanged(outputWidth, outputHeight);
    }

    /**
     * Uploads the frame and draws it on every surface; the encoder is told of each frame it got.
     */
    private void drawFrame(MVPresentationInfo info) {
        // Uploaded once per frame and shared by every surface.
        yuvInfo.putData(info.getOutputBufferData());
        OpenGlUtils.loadYUVTexture(imageWidth, imageHeight, yuvInfo);
        boolean hasParticles = mvModelInfo != null && !mvModelInfo.getParticleInfoList().isEmpty();
        for (EGLSurfaceView view : surfaces) {
            // Each surface is made current before drawing, because GL draws only into the current
            // surface.
            EGL14.eglMakeCurrent(eglDisplay, view.getEglSurface(), view.getEglSurface(), eglContext);
            EGLSurfaceView.Viewport viewport = view.getViewport();
            GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            filter.onDraw(yuvInfo, cubeBuffer, textureBuffer, false, false, false);
            if (hasParticles) {
                // Presentation time in microseconds, cast to int.
                particleFilter.onDraw((int) info.getPresentationTimeUs());
            }
            EGL14.eglSwapBuffers(eglDisplay, view.getEglSurface());
            // Runs after the swap, so the encoder hears of a frame only once it has been handed to
            // its surface.
            if (view.getWindowType() == EGLSurfaceView.WINDOW_VIDEO && videoEncoder != null) {
                videoEncoder.update();
            }
        }
    }

    private void initEGL() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version goes to version[0], the minor to version[1].
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        // Takes the first config that matches 8 bits per RGBA channel, ES 2 and recordable.
        EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, new int[1], 0);
        eglConfig = configs[0];
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // A 1x1 buffer keeps the context current while no window is attached.
        pbufferSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig,
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(eglDisplay, pbufferSurface, pbufferSurface, eglContext);
        // Logs the last EGL call's error code, EGL_SUCCESS when that call passed.
        Log.i(TAG, "EGL started, error:" + EGL14.eglGetError());
    }

    private EGLSurface createWindowSurface(Object window) {
        // window may be a SurfaceHolder or a Surface; no extra attributes are passed.
        return EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, window, new int[]{EGL14.EGL_NONE}, 0);
    }

    private void removeSurfaces(int windowType) {
        // Switching to the pbuffer first means no surface being destroyed is current.
        EGL14.eglMakeCurrent(eglDisplay, pbufferSurface, pbufferSurface, eglContext);
        Iterator<EGLSurfaceView> iterator = surfaces.iterator();
        while (iterator.hasNext()) {
            EGLSurfaceView view = iterator.next();
            if (view.getWindowType() == windowType) {
                EGL14.eglDestroySurface(eglDisplay, view.getEglSurface());
                iterator.remove();
            }
        }
    }

    private void release() {
        // The encoder is wound up before the GL objects go.
        if (videoEncoder != null) {
            videoEncoder.setTag(true);
            videoEncoder.update();
            videoEncoder = null;
        }
        // RENDER_START sets filter first, then particleFilter and yuvInfo's allocation.
        if (filter != null) {
            filter.releaseBitmapBuoy();
            filter.destroy();
            particleFilter.onDestroy();
            yuvInfo.release();
        }
        removeSurfaces(EGLSurfaceView.WINDOW_MAIN);
        removeSurfaces(EGLSurfaceView.WINDOW_VIDEO);
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound before the pbuffer, the context and the display are torn
            // down. eglDisplay is reset, so this block runs at most once.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, pbufferSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
            eglDisplay = EGL14.EGL_NO_DISPLAY;
        }
    }
}
