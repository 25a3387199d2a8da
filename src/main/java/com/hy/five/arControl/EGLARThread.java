/*
 * Runs all GL work for the AR preview on one thread that owns the EGL context, fed by a bounded
 * queue of EGLEvent objects. Public offer methods, called from other threads, enqueue events; raw
 * YUV frames go into frameBuffers and a separate trigger event. arRun takes one event at a time
 * and switches on its code. The first surface-change event (41) creates the context, the main
 * surface and the filters, and nothing draws before it. Each frame event uploads one buffered
 * frame into YUV textures and draws it into every registered AREGLSurface: on-screen, encoder
 * input, or a one-shot photo target that is read back and removed. Drawing goes windowMainRenderer
 * → per-chartlet viewports or drawCameraFrame → filterDraw, then the sticker overlay, the focus
 * squares and the view's renderer.
 */
package com.hy.five.arControl;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLES20;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.hy.five.arBase.ARCameraInfo;
import com.hy.five.arBase.AREGLSurface;
import com.hy.five.arBase.EGLARHelper;
import com.hy.five.arBase.GLThreadManager;
import com.hy.five.arBase.SurfaceViewAPI18;
import com.hy.five.arManage.ARManageInfo;
import com.hy.five.egl.EGLEvent;
import com.hy.five.egl.VideoEncoder;
import com.hy.five.filter.GPUImageFilter;
import com.hy.five.filter.GPUImageInterface;
import com.hy.five.filter.GPUImageRGBInputTwoFilter;
import com.hy.five.filter.GPUImageSquareFilter;
import com.hy.five.filter.GPUImageSquareInfo;
import com.hy.five.filter.GPUImageYUVScreen12Filter;
import com.hy.five.model.GPUImageYUVInfo;
import com.hy.five.model.MVBuoyInfo;
import com.hy.five.model.MVClipPortInfo;
import com.hy.five.model.MVPictureTextureInfo;
import com.hy.five.model.MVScaleParam;
import com.hy.five.model.MVViewPortInfo;
import com.hy.five.util.OpenGlUtils;
import com.hy.five.util.TextureRotationUtil;
import com.hy.five.util.VaryTools;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fields changed through plain setters, such as the flip flag, split count, camera style and delay
 * mode, are not queued; arRun's loop reads them on the next frame it draws.
 */
public class EGLARThread extends  Thread {

    private static final String TAG = "EGLARThread";
    // 结束标识
    public boolean mExited;
    // 用于保证eglContext和surface的创建和释放在GL线程中进行
    private GLThreadManager sGLThreadManager;
    // 表示渲染模式，连续或者按需求渲染
    private int mRenderMode;
    // 用于标识eglContext是否被创建
    private boolean mHaveEglContext;
    // 用于标识surface是否被创建
    private boolean mHaveEglSurface;
    // 事件队列
    private ArrayBlockingQueue<EGLEvent> eventQueue;

    /**
     * Looked up again for every event. When get() returns null, the drawing and renderer-callback
     * branches are skipped, but EGL setup and resource release still run.
     */
    private WeakReference<SurfaceViewAPI18> mGLSurfaceViewWeakRef;
    /**
     * Created at the start of arRun. It holds the context and the list of AREGLSurface targets
     * that the frame branch walks, including surfaces added by the photo and record events.
     */
    private EGLARHelper mEglHelper;

    private Context context;
    /**
     * Main YUV filter instance, replaced by renderFilterChange. windowMainRenderer sets a
     * per-chartlet transform on this same object, so every draw path sets its texture transform
     * matrix again before drawing.
     */
    private GPUImageFilter mFilter;
    /**
     * May be null. In that case onInitSurface and photo pixel delivery are skipped. It is also
     * passed to the filters in initFilter, so set it before the first surface-change event for the
     * filters to see it.
     */
    private GPUImageInterface gpuImageInterface;
    /**
     * Drawn over the whole target after the camera content in windowMainRenderer. Event 24 sets or
     * clears its bitmap.
     */
    private GPUImageRGBInputTwoFilter gpuImageRGBInputTwoFilter;
    /**
     * Full-screen quad positions, shared as the vertex buffer by every filter draw in this class.
     */
    private FloatBuffer mGLCubeBuffer;
    /**
     * Default texture coordinates, used by every draw path except chartlet crops and the 12-screen
     * filter.
     */
    private FloatBuffer mGLTextureBuffer;
    /**
     * windowMainRenderer overwrites it in place with one crop per chartlet before each draw, so
     * after a chartlet frame it holds the last crop drawn.
     */
    private FloatBuffer clipTextureBuffer;

    private FloatBuffer mRecordCubeBuffer;
    private FloatBuffer mRecordTextureBuffer;

    /**
     * Four x,y pairs in the order bottom-left, bottom-right, top-left, top-right, spanning clip
     * space from -1 to 1 on both axes.
     */
    private static final float CUBE[] = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,};

    /**
     * Paired with CUBE, t is 1 at the bottom vertices and 0 at the top ones. The first uploaded
     * image row, which sits at t=0, therefore shows at the top of the quad.
     */
    private static final float coordVertices[] = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Initial content of clipTextureBuffer, the same mapping as coordVertices, until setCropList
     * entries replace it.
     */
    private static final float clipVertices[] = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Loop flag for arRun. Only the surface-destroyed event (48) clears it.
     */
    private boolean isRunTag;

    /**
     * Input frame size, used for the YUV texture allocation and for mapping square coordinates.
     * initResolutions sets it and event 18 changes it.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Output size given to the square filters. initResolutions sets it and a repeated event 41
     * updates it.
     */
    private int mOutputWidth;
    private int mOutputHeight;
    /**
     * Split layout selector compared against the SPLIT_SCREEN_COUNT_* values, which are indexes
     * rather than pane counts: 1 selects two panes, 3 selects four. 12 is handled in
     * drawCameraFrame.
     */
    private int count = 0;
    /**
     * Set by event 7 and nulled by event 8. The type-1 surface branches call it, so a type-1
     * surface exists only between those two events.
     */
    private VideoEncoder videoEncoder;
    /**
     * Start time of the previous draw, used for pacing. It begins at 0, so the first frame's
     * elapsed time is huge and never sleeps.
     */
    private long startTime;
    private final boolean debug = true;
    private boolean isFlipAction;
    /**
     * Guards the stop event, so a stop with no prior start does nothing.
     */
    private boolean isRecord = false;

    /**
     * Raw frames from offerRequestRender(byte[]). It has no set capacity, so put never blocks.
     * Each frame event polls one, and the backlog policy in arRun may discard the rest.
     */
    private LinkedBlockingQueue<byte[]> frameBuffers = new LinkedBlockingQueue<>();

    /**
     * Matrix stack. Each use pushes, builds transforms, reads getFinalMatrix and then clearStack,
     * as the constructor, renderScale and getSaleParam do.
     */
    private VaryTools varyTools;
    /**
     * Texture transform used whenever no chartlet matrices exist. It is built in the constructor
     * and replaced by renderScale.
     */
    private float[] finalMatrix;
    /**
     * Index-parallel with finalMatrixList and verticesList: entry i gives the viewport for matrix
     * i and crop i. windowMainRenderer loops over finalMatrixList's size, so the other two lists
     * need at least that many entries.
     */
    private List<MVViewPortInfo> filterPortInfos;
    private List<float[]> finalMatrixList;
    private List<float[]> verticesList;

    /**
     * When true, type-1 surfaces receive a frame only once the delay counter passes delayNum,
     * instead of on every frame event.
     */
    private boolean delayRecordModel;

    private boolean mIsShowSquare = false;
    /**
     * Solid red focus square, drawn when the square is shown and not in blue mode.
     */
    private GPUImageSquareFilter gpuImageRedSquareFilter;
    private boolean mIsShowBlue = false;
    /**
     * One filter per blue square. resetGpuImageBlueSquares grows or shrinks the list to match the
     * number of squares.
     */
    private List<GPUImageSquareFilter> gpuImageBlueSquareFilters;
    /**
     * Lowered by one degree on each splitScreenRotation call and kept across frames, so the
     * orbiting panes move a step per frame.
     */
    private float angle=0;

    /**
     * delayCount counts type-1 visits in delay mode. frameCount counts frames actually encoded in
     * that mode and is exposed by getFrameCount.
     */
    private int delayCount = 0;
    private int frameCount = 0;
    private int delayNum=50;
    /**
     * Scale from 1280x720 viewport units to target pixels. For example, a 1920x1080 surface gives
     * 1.5 on both axes.
     */
    private float mainMultipleX;
    private float mainMultipleY;
    private float videoMultipleWidth;
    private float videoMultipleHeight;
    private float photoMultipleWidth;
    private float photoMultipleHeight;
    /**
     * Textures for the main frame. The field is reassigned from loadYUVTexture's return value on
     * every upload.
     */
    private GPUImageYUVInfo gpuImageYUVInfo;
    /**
     * Textures for the second camera image, always allocated at 1280x720 in initParam.
     */
    private GPUImageYUVInfo cameraGpuImageYUVInfo=new GPUImageYUVInfo();
    /**
     * Holds at most one pending second-camera frame, because event 35 clears it before adding. A
     * draw consumes it only when cameraStyle is nonzero.
     */
    private List<byte[]> cameraData;
    /**
     * 0 draws only the main frame. 1 to 4 compose the second camera image in drawCameraFrame, and
     * any other value takes the normal branch.
     */
    private int cameraStyle=0;
    private boolean cameraFlag = false;

    //当前opengl屏幕宽高与触摸屏幕比例
    public static final float SCALE_BASE_AFTER = 16f / 9f;
    /**
     * Used as the z scale in renderScale.
     */
    public static final int SCALE_BASE = 1;
/**
 * filterDraw lays out panes for these values. Any other count, including 0 and 12, falls to its
 * default branch, which draws once into the viewport the caller set.
 */
public static final int SPLIT_SCREEN_COUNT_1 = 0;
public static final int SPLIT_SCREEN_COUNT_2 = 1;
private static final int SPLIT_SCREEN_COUNT_3 = 2;
private static final int SPLIT_SCREEN_COUNT_4 = 3;
private static final int SPLIT_SCREEN_COUNT_5 = 4;
private static final int SPLIT_SCREEN_COUNT_6 = 5;
private static final int SPLIT_SCREEN_COUNT_9 = 6;
private static final int SPLIT_SCREEN_COUNT_3_3 = 7;
private static final int SPLIT_SCREEN_COUNT_5_5 = 8;
private static final int SPLIT_SCREEN_COUNT_T_B = 9;
private static final int SPLIT_SCREEN_COUNT_L_R = 10;
public static final int SPLIT_SCREEN_COUNT_12 = 12;

    /**
     * Render mode starts at 1. The quad buffers are direct and in native order because GL reads
     * them outside the Java heap. The matrix built from ortho, camera, perspective at 16:9 and an
     * x scale of 16/9 becomes the default finalMatrix.
     */
    public EGLARThread(Context context, GLThreadManager sGLThreadManager, WeakReference<SurfaceViewAPI18> mGLSurfaceView) {
        this.sGLThreadManager = sGLThreadManager;
        this.mRenderMode = 1;
        mGLSurfaceViewWeakRef = mGLSurfaceView;
        // 用于存储事件，会有多种类型的事件 created changed destroyed ...
        eventQueue = new ArrayBlockingQueue<>(100);

        this.context = context;

        // Four bytes per float. position(0) rewinds after put so GL reads from the first vertex.
        mGLCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLCubeBuffer.put(CUBE).position(0);

        // Capacity comes from TextureRotationUtil.TEXTURE_NO_ROTATION while the content is
        // coordVertices (8 floats), so the two lengths must match or put throws
        // BufferOverflowException.
        mGLTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLTextureBuffer.put(coordVertices).position(0);

        clipTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        clipTextureBuffer.put(clipVertices).position(0);


        mRecordCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mRecordCubeBuffer.put(CUBE).position(0);

        mRecordTextureBuffer = ByteBuffer.allocateDirect(coordVertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mRecordTextureBuffer.put(coordVertices).position(0);

        varyTools = new VaryTools();
        // 正射投影
        varyTools.pushMatrix();
        varyTools.ortho(-1.0F, 1.0F, -1.0F, 1.0F, 1.0F, 10.0F);
        // 视角
        varyTools.setCamera(0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
        // 透视投影
        varyTools.perspective(90.0F, SCALE_BASE_AFTER, 1.0F, 100.0F);
        // 缩放 宽主要
        varyTools.scale(SCALE_BASE_AFTER, 1.0F, 1.0F);
        // Read once here and cleared at once, the same pattern renderScale and getSaleParam
        // follow.
        finalMatrix = varyTools.getFinalMatrix();
        varyTools.clearStack();

        filterPortInfos = new ArrayList<>();
        finalMatrixList = new ArrayList<>();
        verticesList = new ArrayList<>();
        gpuImageYUVInfo = new GPUImageYUVInfo();
        cameraData = new ArrayList<>();
    }

    /**
     * Used as a divisor in the frame pacing (1000 / fps), so it must be nonzero. At 30 the target
     * gap is 33 ms.
     */
    private int fps=30;

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }



    /**
     * Expects at least four entries: input width, height, then output width, height. Call it
     * before the first surface-change event, since initParam allocates textures and sizes squares
     * from these values.
     */
    public void initResolutions(int[] resolutions) {
        mImageWidth = resolutions[0];
        mImageHeight = resolutions[1];

        mOutputWidth = resolutions[2];
        mOutputHeight = resolutions[3];
    }

    /**
     * Runs on every surface-change event, after release on later ones, so every filter and texture
     * is rebuilt from the current sizes. The order matters: initFilter needs context and
     * gpuImageInterface, and the red square needs mOutputWidth/Height.
     */
    private void initParam() {
        mFilter = new GPUImageFilter();
        initFilter();

        gpuImageRGBInputTwoFilter = new GPUImageRGBInputTwoFilter();
        gpuImageRGBInputTwoFilter.init(context);

        gpuImageBlueSquareFilters = new ArrayList<>();
        // The fragment shader ignores its texture and paints opaque red. Its vertices come later
        // from getTriangleCoords.
        gpuImageRedSquareFilter = new GPUImageSquareFilter("  varying highp vec2 textureCoordinate;\n" +
                "  \n" +
                "  uniform sampler2D inputImageTexture;\n" +
                "  \n" +
                "  void main()\n" +
                "  {\n" +
                "      gl_FragColor = vec4(1.0, 0.0,0.0, 1.0);\n" +
                "  }\n", GPUImageSquareFilter.triangleCoordsRed);

        gpuImageRedSquareFilter.init(null);
        gpuImageYUVInfo.allocate(mImageWidth,mImageHeight);
        // The second-camera textures use a fixed 1280x720, matching the size passed when
        // cameraData frames are uploaded.
        cameraGpuImageYUVInfo.allocate(1280,720);

        gpuImageRedSquareFilter.onOutputSizeChanged(mOutputWidth, mOutputHeight);
    }

    /**
     * Example: a 2560x1440 photo gives multiples of 2.0 and 2.0, so a chartlet viewport 100 units
     * wide becomes 200 pixels.
     */
    private void setPhotoMultiples(int photoWidth, int photoHeight) {
        photoMultipleWidth = photoWidth * 1f / 1280f;
        photoMultipleHeight = photoHeight * 1f / 720f;
    }

    /**
     * Called from both surface-change branches with the view size. The on-screen draw scales
     * chartlet viewports by these multiples.
     */
    private void setMainMultiples(int mainWidth, int mainHeight) {
        mainMultipleX = mainWidth * 1f / 1280f;
        mainMultipleY = mainHeight * 1f / 720f ;
    }
    public void setCameraStyle(int style) {
        cameraStyle=style;
    }

    public int getCameraStyle() {
        return cameraStyle;
    }



    /**
     * Taken from the encoder size on the record event, so chartlet viewports scale to the video
     * frame rather than the screen.
     */
    private void setVideoMultiples(int videoWidth, int videoHeight) {
        videoMultipleWidth = videoWidth * 1f / 1280f;
        videoMultipleHeight = videoHeight * 1f / 720f;
    }


    /**
     * The thread name carries the id. An InterruptedException from the queue ends the loop
     * quietly, and the finally block tells the manager this thread is leaving, even after a
     * runtime error.
     */
    @Override
    public void run() {
        setName("EGLARThread " + getId());
        try {
            arRun();
        } catch (InterruptedException e) {

        } finally {
            // Uses the manager held statically by SurfaceViewAPI18, not the sGLThreadManager field
            // passed to the constructor.
            SurfaceViewAPI18.sGLThreadManager.threadExiting(this);
        }
    }


    /**
     * The flag makes a repeat call do nothing, which matters because event 48 and arRun's finally
     * block both call it.
     */
    private void stopEglSurfaceLocked() {
        if (mHaveEglSurface) {
            mHaveEglSurface = false;
            mEglHelper.destroySurface();
        }
    }

    /**
     * This private method should only be called inside a
     * synchronized(sGLThreadManager) block.
     */
    private void stopEglContextLocked() {
        // Checked through the flag, so the context is finished and its slot returned to the
        // manager at most once.
        if (mHaveEglContext) {
            mEglHelper.finish();
            mHaveEglContext = false;
            sGLThreadManager.releaseEglContextLocked(this);
        }
    }

    /**
     * Both flags are set before any EGL object exists. The finally block therefore calls
     * destroySurface and finish on the helper whenever the loop ends, even if event 41 never came.
     */
    private void arRun() throws InterruptedException {
        mEglHelper = new EGLARHelper(mGLSurfaceViewWeakRef);

        mHaveEglContext = true;
        mHaveEglSurface = true;

        isRunTag = true;
        // Stays null until the first surface-change event. Event 18 arriving earlier passes null
        // to the renderer.
        GL10 gl = null;
        try {
            while (isRunTag) {

                    // 这里通过事件机制，监听每个event，而对event的响应都放在EGL线程中响应
                    // 监听事件时，如果队列中没有事件，这里会阻塞
                    EGLEvent eglEvent = eventQueue.take();
                    // Every event is logged, including codes that match no case.
                    Log.i(TAG, "eglEvent.event:" + eglEvent.event);
                    SurfaceViewAPI18 view = mGLSurfaceViewWeakRef.get();
                    switch (eglEvent.event) {
                        // Both codes draw from frameBuffers. A bare event 55 still draws if a
                        // frame is buffered, and a trigger with no buffered frame does nothing.
                        // Both are ignored until the first surface-change event.
                        case 3: // 新的一帧
                        case 55: // 请求刷新
                            if(!isInitParam){
                                break;
                            }
                            byte[] data = frameBuffers.poll();
                            if(data==null){

                                break;
                            }
                            // 根据积压帧数缩短等待时间
                            int waitTime = 3;
                            // A backlog over 30 is discarded. Only the frame just polled is drawn,
                            // with the base 3 ms reduction.
                            if (frameBuffers.size() > 30) {
                                frameBuffers.clear();
                            } else if (frameBuffers.size() > 20) {
                                waitTime = 20;
                            } else if (frameBuffers.size() > 15) {
                                waitTime = 15;
                            } else if (frameBuffers.size() > 10) {
                                waitTime = 10;
                            } else if (frameBuffers.size() > 7) {
                                waitTime = 5;
                            }
                            long tmp = System.currentTimeMillis() - startTime;

                            if(debug)
                                Log.d(TAG,"frameBuffers.size():"+frameBuffers.size()+"; tmp:"+tmp+"; fps:"+fps);
                            // Integer division: fps 30 gives 33. The guard keeps the sleep
                            // argument positive.
                            if (tmp < 1000 / fps - waitTime) {
                                try {
                                    Thread.sleep(1000 / fps - waitTime - tmp);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Taken after the sleep, so the next gap is measured between draw
                            // starts.
                            startTime = System.currentTimeMillis();
                            if(debug)
                                Log.d(TAG, "frameBuffers.size() draw!");
                            if (view != null) {
                                // The main frame is uploaded once before any surface draws, so
                                // every target in this pass shows the same frame. The pending
                                // second-camera frame is removed after upload, and later draws
                                // reuse its textures.
                                setGpuImageYUVInfo(data);
                                if(cameraStyle!=0&&cameraData.size()>0){
                                    setGpuImageYUVInfo(cameraData.get(0),cameraGpuImageYUVInfo,1280,720);
                                    cameraData.remove(0);
                                }
                                // An explicit iterator lets the photo branch remove its surface
                                // during the walk.
                                Iterator<AREGLSurface> surfaceIterator = mEglHelper.getmArEGLSurfaceList().iterator();
                                while (surfaceIterator.hasNext()) {
                                    AREGLSurface item = surfaceIterator.next();
                                    // Type 0 is the on-screen surface created in event 41. It
                                    // alone, with photos, shows the focus squares.
                                    if (item.getType() == 0) {
                                        mEglHelper.makeCurrentSurface(item.getEglSurface());
                                        if(debug)
                                            Log.d(TAG,"Gdx.graphics.getWidth():"+Gdx.graphics.getWidth()+","+Gdx.graphics.getHeight()+"; mOutput:"+mOutputWidth+","+mOutputHeight);
                                        // Whole-surface viewport and clear. windowMainRenderer
                                        // then sets its own sub-viewports, and the blend mode
                                        // (one, one minus source alpha) composes premultiplied
                                        // overlays.
                                        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                                        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
                                        Gdx.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                                        Gdx.gl.glEnable(GLES20.GL_BLEND);
                                        Gdx.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                                        Gdx.gl.glEnable(GLES20.GL_TEXTURE_2D);

                                        windowMainRenderer(gpuImageYUVInfo, mIsShowSquare, isFlipAction, mOutputWidth, mOutputHeight,mainMultipleX,mainMultipleY,false,false);
                                        // The view's renderer draws after the camera content and
                                        // overlays, so its output is on top before the swap.
                                        view.mRenderer.onDrawFrame(gl);
                                        mEglHelper.swapSurface(item.getEglSurface());
                                    } else if (item.getType() == 1 && !delayRecordModel) {
                                        mEglHelper.makeCurrentSurface(item.getEglSurface());
                                        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                                        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
                                        Gdx.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                                        Gdx.gl.glEnable(GLES20.GL_BLEND);
                                        Gdx.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                                        Gdx.gl.glEnable(GLES20.GL_TEXTURE_2D);

                                        windowMainRenderer(gpuImageYUVInfo, false, isFlipAction, videoEncoder.getWidth(), videoEncoder.getHeight(),videoMultipleWidth,videoMultipleHeight,false,false);
                                        view.mRenderer.onDrawFrame(gl);
                                        Log.i(TAG, "draw video");
                                        videoEncoder.update();
                                        mEglHelper.swapSurface(item.getEglSurface());
                                        // Catch-up: expected frames are recordTime*fps/1000. At
                                        // 2000 ms and 30 fps that is 60. With 50 encoded, the gap
                                        // of 10 makes the current image be pushed again until the
                                        // gap is 5 or less.
                                        while (videoEncoder.getRecordTime() * videoEncoder.getRecordFps() / 1000 - videoEncoder.getH264FrameCount() > 5) {
                                            windowMainRenderer(gpuImageYUVInfo, false, isFlipAction, videoEncoder.getWidth(), videoEncoder.getHeight(),videoMultipleWidth,videoMultipleHeight,false,false);
                                            view.mRenderer.onDrawFrame(gl);
                                            videoEncoder.update();
                                            mEglHelper.swapSurface(item.getEglSurface());
                                        }
                                    }else if (item.getType() == 1 && delayRecordModel) {
                                        delayCount++;
                                        if(delayRecordModel&&delayCount>delayNum) {
                                            delayCount=0;
                                            frameCount++;
                                            mEglHelper.makeCurrentSurface(item.getEglSurface());
                                            Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                                            Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
                                            Gdx.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                                            Gdx.gl.glEnable(GLES20.GL_BLEND);
                                            Gdx.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                                            Gdx.gl.glEnable(GLES20.GL_TEXTURE_2D);

                                            windowMainRenderer(gpuImageYUVInfo, false, isFlipAction, videoEncoder.getWidth(), videoEncoder.getHeight(),videoMultipleWidth,videoMultipleHeight,false,false);
                                            view.mRenderer.onDrawFrame(gl);
                                            Log.i(TAG, "draw video");
                                            videoEncoder.update();
                                            mEglHelper.swapSurface(item.getEglSurface());
                                        }

                                    }
                                    else if (item.getType() == 2) {
                                        mEglHelper.makeCurrentSurface(item.getEglSurface());
                                        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                                        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
                                        Gdx.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                                        Gdx.gl.glEnable(GLES20.GL_BLEND);
                                        Gdx.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                                        Gdx.gl.glEnable(GLES20.GL_TEXTURE_2D);

                                        windowMainRenderer(gpuImageYUVInfo, mIsShowSquare, isFlipAction, item.getWidth(), item.getHeight(),photoMultipleWidth,photoMultipleHeight,false,false);
                                        view.mRenderer.onDrawFrame(gl);
                                        // A heap IntBuffer so array() works. glReadPixels fills it
                                        // bottom row first, four RGBA bytes per int, for the full
                                        // width*height.
                                        IntBuffer intBuffer = IntBuffer.allocate(item.getWidth() * item.getHeight());
                                        GLES20.glReadPixels(0, 0, item.getWidth(), item.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);

                                        onRead(item.getWidth(), item.getHeight(), intBuffer.array());
                                        mEglHelper.swapSurface(item.getEglSurface());
                                        mEglHelper.destroySurface(item);
                                        surfaceIterator.remove();
                                    }
                                }
                            }

                            break;
                        // The first arrival creates the context, the GL wrapper and the type-0
                        // surface and sets up the renderer. Later ones only adopt the new output
                        // size and release the old filters. Both paths then rebuild through
                        // initParam.
                        case 41: // surface 改变
                            if (!isInitParam) {
                                int[] ints = (int[]) eglEvent.param;
                                Log.i(TAG,"AR_EGL_ON_SURFACE_CHANGE "+ints[0]+","+ints[1]);
                                try {
                                    // On a RuntimeException the context slot goes back to the
                                    // manager and the error is rethrown, ending the loop; run's
                                    // finally block then notifies the manager.
                                    mEglHelper.start();

                                    gl = (GL10) mEglHelper.createGL();

                                    mEglHelper.addSurface(0, ints[0], ints[1], null);

                                    setMainMultiples(ints[0],ints[1]);
                                    sGLThreadManager.checkGLDriver(gl);

                                } catch (RuntimeException t) {
                                    Log.i(TAG,"AR_EGL_ON_SURFACE_CHANGE ERROR");
                                    sGLThreadManager.releaseEglContextLocked(this);
                                    throw t;
                                }

                                if (view != null) {
                                    view.mRenderer.onSurfaceCreated(gl, mEglHelper.getmEglConfig());
                                           // The renderer is told about creation and the new size
                                           // only when the view still exists.
                                           view.mRenderer.onSurfaceChanged(gl, ints[0], ints[1]);

                                }
                                isInitParam=true;
                            } else {
                                // The filters are released before initParam recreates them, so the
                                // squares pick up the new output size.
                                int[] ints = (int[]) eglEvent.param;
                                mOutputWidth = ints[0];
                                mOutputHeight = ints[1];
                                setMainMultiples(ints[0],ints[1]);
                                release();
                            }
                            // Runs on both branches, then lets the callback know the surface and
                            // filters are ready.
                            initParam();
                            if(gpuImageInterface!=null) {
                                gpuImageInterface.onInitSurface();
                            }
                            break;
                        // Tears down the window surface and the filters and stops the loop. The
                        // finally block's second stop call then does nothing because the flag is
                        // already cleared.
                        case 48: // surface 销毁
                            stopEglSurfaceLocked();
                           if(view!=null)
                               view.mRenderer.dispose();
                            release();
                            isRunTag = false;
                            break;
                        case 5: // 切换滤镜
                            if(!isInitParam){
                                break;
                            }
                            // Runs on this thread, where the old filter is destroyed and the new
                            // one initialised.
                            renderFilterChange((GPUImageFilter) eglEvent.param);
                            break;
                        // Only registers a type-2 target of the given size. The capture happens on
                        // the next frame event that finds a buffered frame.
                        case 6: // 拍照
                            int[] ints = (int[]) eglEvent.param;
                            mEglHelper.addSurface(2, ints[0], ints[1], null);
                            setPhotoMultiples(ints[0], ints[1]);
                            break;
                        // The encoder's input surface becomes a type-1 target before the encoder
                        // is started.
                        case 7: // 开始录像
                            videoEncoder = (VideoEncoder) eglEvent.param;

                            mEglHelper.addSurface(1, videoEncoder.getWidth(), videoEncoder.getHeight(), videoEncoder.getInputSurface());

                            setVideoMultiples(videoEncoder.getWidth(), videoEncoder.getHeight());
                            videoEncoder.start();
                            isRecord = true;
                            break;
                        // One last update, then interrupt and drop the encoder. Only the first
                        // type-1 surface is destroyed and removed.
                        case 8: // 停止录像


                            if (isRecord) {
                                videoEncoder.update();
                                videoEncoder.interrupt();
                                videoEncoder=null;
                                Iterator iterator = mEglHelper.getmArEGLSurfaceList().iterator();
                                while(iterator.hasNext()){
                                    AREGLSurface item=(AREGLSurface)iterator.next();
                                    if(item.getType()==1){
                                        mEglHelper.destroySurface(item);
                                        iterator.remove();
                                        break;
                                    }
                                }
                                isRecord=false;
                            }

                            break;
                        // Same state change as renderSquare. When isShow is false, the earlier
                        // vertex data is kept but not drawn.
                        case 16: // 对焦框
                            GPUImageSquareInfo gpuImageSquareInfo = (GPUImageSquareInfo) eglEvent.param;
                            mIsShowSquare = gpuImageSquareInfo.isShow();
                            if (mIsShowSquare) {
                                mIsShowBlue = gpuImageSquareInfo.isShowBlue();
                                if (mIsShowBlue) {
                                    resetGpuImageBlueSquares(gpuImageSquareInfo.getCoords());
                                }else{
                                    gpuImageRedSquareFilter.setVertexBuffer(getTriangleCoords(gpuImageSquareInfo.getCoords()));
                                }
                            }
                            break;
                        // Reallocates the input textures, then repeats the renderer's created and
                        // changed callbacks with the new size.
                        case 18: // 预览尺寸改变
                            int[] previewSize = (int[]) eglEvent.param;
                            renderChangeSize(previewSize);
                            if (view != null) {
                                view.mRenderer.onSurfaceCreated(gl, mEglHelper.getmEglConfig());
                                view.mRenderer.onSurfaceChanged(gl, previewSize[0], previewSize[1]);
                            }
                            break;
                        // Same logic as renderFilterChartlet. rId -1 clears the sticker bitmaps
                        // and leaves the matrix and crop lists empty, so windowMainRenderer falls
                        // back to drawCameraFrame.
                        case 24: // 贴图
                            MVPictureTextureInfo  mvPictureTextureInfo = (MVPictureTextureInfo) eglEvent.param;

                            filterPortInfos = mvPictureTextureInfo.getSrcViewPort();
                            finalMatrixList.clear();
                            verticesList.clear();

                            // filterPortInfos is replaced even here, but windowMainRenderer reads
                            // it only when finalMatrixList is non-empty.
                            if (mvPictureTextureInfo.getStaticMVBuoyInfo().getrId() == -1) {

                                gpuImageRGBInputTwoFilter.resetBitmaps();
                            } else {

                                gpuImageRGBInputTwoFilter.setBitmap1(mvPictureTextureInfo.getStaticMVBuoyInfo().getBitmap());
                                for (MVScaleParam item : mvPictureTextureInfo.getGpuScaleParams()) {

                                    finalMatrixList.add(getSaleParam(item));
                                }


                                setCropList(mvPictureTextureInfo.getSrcClipPort());

                            }


                            break;
                        case 35: // 摄像头数据，只保留最新一帧
                            if (cameraData != null) {
                                cameraData.clear();
                                cameraData.add(eglEvent.getData());
                            }
                            break;
                        // Replaces finalMatrix, which drawCameraFrame uses on every later frame.
                        // Chartlet matrices are unaffected.
                        case 9: // 缩放
                            MVScaleParam mvScaleParam = (MVScaleParam) eglEvent.param;
                            renderScale(mvScaleParam);
                            break;
                        // Codes 56 to 67 hand their payload to the view's renderer on this thread
                        // and are skipped if the view is gone.
                        case 56:
                            if (view != null)
                                view.mRenderer.onCameraListener((ARCameraInfo) eglEvent.param);
                            break;
                        case 57:
                            // params holds the info then the append flag, in the order
                            // offerLoadModel adds them.
                            if (view != null)
                                view.mRenderer.onModelLoadListener(eglEvent.params.get(0), (Boolean) eglEvent.params.get(1));
                            break;
                        case 64:
                            if (view != null)
                                view.mRenderer.onAnimationListener((ARManageInfo) eglEvent.param);
                            break;
                        case 65:

                            if (view != null)
                                view.mRenderer.onModelScaleListener((ARManageInfo) eglEvent.param);
                            break;
                        case 66:

                            if (view != null)
                                view.mRenderer.onModelRotateListener((ARManageInfo) eglEvent.param);
                            break;
                        case 67:

                            if (view != null)
                                view.mRenderer.onModelTranslateListener((ARManageInfo) eglEvent.param);
                            break;

                }

            }
        } finally {
            /*
             * clean-up everything...
             */
            synchronized (sGLThreadManager) {
                stopEglSurfaceLocked();
                stopEglContextLocked();
            }
        }
    }

    public void requestExitAndWait() {

    }

    public void onPause() {
    }

    public void onResume() {

    }

    public void requestReleaseEglContextLocked() {
    }

    /**
     * 设置渲染模式
     *
     * @param renderMode
     */
    public void setRenderMode(int renderMode) {
        // Only 0 and 1 are accepted. The change is made under the manager lock, and notifyAll
        // wakes any thread waiting on it.
        if ((renderMode < 0)
                || (renderMode > 1)) {
            throw new IllegalArgumentException("renderMode");
        }
        synchronized (sGLThreadManager) {
            mRenderMode = renderMode;
            sGLThreadManager.notifyAll();
        }
    }

    /**
     * 获取渲染模式
     *
     * @return renderMode
     */
    public int getRenderMode() {
        synchronized (sGLThreadManager) {
            return mRenderMode;
        }
    }

    /**
     * The queue's offer result is ignored, so the request is dropped when 100 events are pending.
     */
    public void offerRenderScale(float s, float tx, float ty) {
        EGLEvent eglEvent = new EGLEvent(9);
        MVScaleParam mvScaleParam = new MVScaleParam(s,tx,ty);
        eglEvent.param = mvScaleParam;
        eventQueue.offer(eglEvent);

    }

    /**
     * Returns true when the queue was full and the request was not queued.
     */
    public boolean offerRequestRender() {
        EGLEvent eglEvent = new EGLEvent(55);
        boolean offer = eventQueue.offer(eglEvent);
        return !offer;
    }

    /**
     * The frame is buffered first and the trigger queued after. If the trigger is dropped, the
     * frame stays in frameBuffers for a later trigger. Returns true when the trigger was dropped.
     */
    public boolean offerRequestRender(byte[] data) {
        EGLEvent eglEvent = new EGLEvent(3);
        try {
            frameBuffers.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return !eventQueue.offer(eglEvent);
    }

    /**
     * Code 40 matches no case in arRun's switch, so the loop only logs it.
     */
    public boolean offerSurfaceCreated() {
        EGLEvent eglEvent = new EGLEvent(40);
        return !eventQueue.offer(eglEvent);
    }

    /**
     * Once taken, this event ends arRun's loop, and later events are never processed.
     */
    public boolean offerSurfaceDestroyed() {
        EGLEvent eglEvent = new EGLEvent(48);
        return !eventQueue.offer(eglEvent);
    }

    /**
     * Carries the square info to event 16. Coordinates are in input image pixels, which
     * getTriangleCoords maps to clip space.
     */
    public void offerRequestSquare(GPUImageSquareInfo info) {
        EGLEvent eglEvent = new EGLEvent(16);
        eglEvent.param = info;
        eventQueue.offer(eglEvent);
    }

    /**
     * The event 18 handler stores the size even before setup, so initParam then allocates at this
     * size.
     */
    public void offerChangeSize(int width, int height) {
        EGLEvent eglEvent = new EGLEvent(18);
        eglEvent.param = new int[]{width, height};
        eventQueue.offer(eglEvent);

    }

    public void offerFilterChange(GPUImageFilter param) {
        EGLEvent eglEvent = new EGLEvent(5);
        eglEvent.param = param;
        eventQueue.offer(eglEvent);

    }

    public void offerCameraChange(ARCameraInfo info) {
        EGLEvent eglEvent = new EGLEvent(56);
        eglEvent.param = info;
        eventQueue.offer(eglEvent);
    }

    public void offerAnimationChange(ARManageInfo info) {
        EGLEvent eglEvent = new EGLEvent(64);
        eglEvent.param = info;
        eventQueue.offer(eglEvent);
    }

    public void offerModelScaleChange(ARManageInfo info) {
        EGLEvent eglEvent = new EGLEvent(65);
        eglEvent.param = info;
        eventQueue.offer(eglEvent);
    }

    public void offerModelTranslateChange(ARManageInfo info) {
        EGLEvent eglEvent = new EGLEvent(67);
        eglEvent.param = info;
        eventQueue.offer(eglEvent);
    }

    public void offerModelRotateChange(ARManageInfo info) {
        EGLEvent eglEvent = new EGLEvent(66);
        eglEvent.param = info;
        eventQueue.offer(eglEvent);
    }

    /**
     * The info is added before the append flag because case 57 reads them by index in that order.
     */
    public void offerLoadModel(ARManageInfo info, boolean append) {
        Log.i("onLoadModelListener:","onLoadModelListener:--------++++++++++=");
        EGLEvent eglEvent = new EGLEvent(57);
        eglEvent.params.add(info);
        eglEvent.params.add(append);
        eventQueue.offer(eglEvent);
    }


    /**
     * The width and height set both the photo surface size and the chartlet scale through
     * setPhotoMultiples.
     */
    public void offerStartTakePhoto(int width, int height) {
        Log.i(TAG,"offerStartTakePhoto width:"+width+"; height"+height);
        EGLEvent eglEvent = new EGLEvent(6);
        eglEvent.param = new int[]{width, height};
        eventQueue.offer(eglEvent);

    }

    public void offerFilterChartlet(MVPictureTextureInfo mvPictureTextureInfo) {
        EGLEvent eglEvent = new EGLEvent(24);
        eglEvent.param = mvPictureTextureInfo;
        eventQueue.offer(eglEvent);

    }

    /**
     * The first call drives all EGL setup. Nothing else draws until this event has been taken.
     */
    public boolean offerEGLOnSurfaceChange(int width, int height) {
        EGLEvent eglEvent = new EGLEvent(41);
        eglEvent.param = new int[]{width, height};
        return !eventQueue.offer(eglEvent);
    }

    public void setFlipAction(boolean isFlipAction) {
        this.isFlipAction = isFlipAction;
    }

    public boolean isFlipAction() {
        return isFlipAction;
    }

    /**
     * Each event carries its own frame. The loop keeps only the newest, so rapid calls replace
     * rather than queue frames.
     */
    public void putCameraData(byte[] data) {
        EGLEvent eglEvent = new EGLEvent(35);
        eglEvent.setData(data);
        eventQueue.offer(eglEvent);
    }

    /**
     * Resets both counters. With num 10, the first delayed frame is encoded on the 11th type-1
     * visit after this call.
     */
    public void setDelayRecordModel(boolean delayRecordModel,int num) {
        this.delayRecordModel = delayRecordModel;
        this.delayNum=num;
        delayCount=0;
        frameCount=0;
    }
    public int getFrameCount() {
        return frameCount;
    }
    public boolean isDelayRecordModel() {
        return delayRecordModel;
    }

    /**
     * The loop takes this encoder, adds its input surface and starts it. Returns true when the
     * queue was full.
     */
    public boolean offerVideoStart(VideoEncoder videoEncoder) {
        EGLEvent eglEvent = new EGLEvent(7);
        eglEvent.param = videoEncoder;

        return !eventQueue.offer(eglEvent);
    }

    public boolean offerVideoStop() {
        EGLEvent eglEvent = new EGLEvent(8);
        return !eventQueue.offer(eglEvent);
    }

    public void setGpuImageInterface(GPUImageInterface gpuImageInterface) {
        this.gpuImageInterface = gpuImageInterface;
    }

    /**
     * Runs only on the loop thread, from initParam and renderFilterChange. Both YUV filters get
     * the callback and the current finalMatrix.
     */
    private void initFilter() {
        mFilter.init(context);
        mFilter.setmGPUImageInterface(gpuImageInterface);
        mFilter.setTextureTransformMatrix(finalMatrix);
        gpuImageYUVScreen12Filter = new GPUImageYUVScreen12Filter();
        gpuImageYUVScreen12Filter.init(context);
        gpuImageYUVScreen12Filter.setmGPUImageInterface(gpuImageInterface);
        gpuImageYUVScreen12Filter.setTextureTransformMatrix(finalMatrix);
    }
    /**
     * The returned info replaces the field, so later draws use whatever loadYUVTexture hands back,
     * sized by mImageWidth/Height.
     */
    private void setGpuImageYUVInfo(byte[] data){
        if (data == null) {
            return;
        }
        gpuImageYUVInfo.putData(data);
        gpuImageYUVInfo = OpenGlUtils.loadYUVTexture(mImageWidth, mImageHeight, gpuImageYUVInfo);
    }
    /**
     * Works on the object and size given. The return value is only logged.
     */
    private void setGpuImageYUVInfo(byte[] data,GPUImageYUVInfo gpuImageYUVInfo,int width,int heigth){
        if (data == null) {
            Log.i(TAG,"setGpuImageYUVInfo data==null");
            return;
        }
        gpuImageYUVInfo.putData(data);
        GPUImageYUVInfo  info = OpenGlUtils.loadYUVTexture(width, heigth, gpuImageYUVInfo);
        Log.w(TAG,"setGpuImageYUVInfo "+info.getyTexId()[0]+" "+info.getuTexId()[0]+" "+info.getvTexId()[0]);
    }

    public List<float[]> getFinalMatrixList() {
        return finalMatrixList;
    }

    //裁剪，缩放，旋转
    private void windowMainRenderer(GPUImageYUVInfo gpuImageYUVInfo, boolean isShowSquare, boolean isFlipAction, int mWidth, int mHeight, float multipleWidth, float multipleHeight, boolean isXflip, boolean isYflip) {
        if (finalMatrixList.size() > 0) {
            for (int i = 0; i < finalMatrixList.size(); i++) {

                GLES20.glViewport((int) (filterPortInfos.get(i).getX() * multipleWidth), (int) (filterPortInfos.get(i).getY() * multipleHeight), (int) (filterPortInfos.get(i).getWidth() * multipleWidth), (int) (filterPortInfos.get(i).getHeight() * multipleHeight));
                // Overwrites the shared crop buffer, then rewinds it for the draw that follows.
                clipTextureBuffer.put(verticesList.get(i)).position(0);

                mFilter.setTextureTransformMatrix(finalMatrixList.get(i));

                filterDraw(gpuImageYUVInfo, mFilter, count, isFlipAction, mWidth, mHeight, clipTextureBuffer, isXflip, isYflip);
            }

        } else {
            drawCameraFrame(gpuImageYUVInfo, isFlipAction, mWidth, mHeight, isXflip, isYflip);
        }

        // Restores the full viewport so the overlay and squares are not confined to the last pane.
        GLES20.glViewport(0, 0, mWidth, mHeight);
        gpuImageRGBInputTwoFilter.onDraw(mGLCubeBuffer, mGLTextureBuffer, isFlipAction, isXflip, isYflip);
        if (isShowSquare) {
            if (mIsShowBlue) {
                for (GPUImageSquareFilter filter : gpuImageBlueSquareFilters) {
                    filter.onDraw(isFlipAction);
                }
            } else {
                gpuImageRedSquareFilter.onDraw(isFlipAction);
            }
        }
    }

    /**
     * 绘制摄像头画面
     */
    private void drawCameraFrame(GPUImageYUVInfo gpuImageYUVInfo, boolean isFlipAction, int mWidth, int mHeight, boolean isXflip, boolean isYflip) {
        // Style 1 draws the main frame full-size with the second image inset. Style 2 puts main on
        // the right half and second on the left. Style 3 gives main the right two-thirds. Style 4
        // shows second full-size with main inset. At 1280x720 without y flip, the inset is x 167,
        // y 369, 400x317.
        if(cameraStyle==1){
            GLES20.glViewport(0, 0, mWidth, mHeight);
            mFilter.setTextureTransformMatrix(finalMatrix);
            filterDraw(gpuImageYUVInfo, mFilter, count, isFlipAction, mWidth, mHeight, mGLTextureBuffer, isXflip, isYflip);
            // The y flip moves the inset from the upper position (558/1088 of the height) to the
            // lower one (50/1088).
            if(isYflip){
                GLES20.glViewport((int)(mWidth*167.5f/1280f), mHeight*50/1088, mWidth*640/2048, mHeight*480/1088);
            }else {
                GLES20.glViewport((int)(mWidth*167.5f/1280f), mHeight*558/1088, mWidth*640/2048, mHeight*480/1088);
            }
            mFilter.onDraw( cameraGpuImageYUVInfo,mGLCubeBuffer,mGLTextureBuffer,isFlipAction,isXflip,isYflip);

        }else if(cameraStyle==2){
            GLES20.glViewport(mWidth/2, 0, mWidth/2, mHeight);
            mFilter.setTextureTransformMatrix(finalMatrix);
            filterDraw(gpuImageYUVInfo, mFilter, count, isFlipAction, mWidth/2, mHeight, mGLTextureBuffer, isXflip, isYflip);
            GLES20.glViewport( 0, 0, mWidth/2, mHeight);
            mFilter.onDraw( cameraGpuImageYUVInfo,mGLCubeBuffer,mGLTextureBuffer,isFlipAction,isXflip,isYflip);
        }else if(cameraStyle==3){
            GLES20.glViewport(mWidth/3, 0, mWidth/3*2, mHeight);
            mFilter.setTextureTransformMatrix(finalMatrix);
            filterDraw(gpuImageYUVInfo, mFilter, count, isFlipAction, mWidth/3*2, mHeight, mGLTextureBuffer, isXflip, isYflip);
            GLES20.glViewport( 0, 0, mWidth/3, mHeight);
            mFilter.onDraw( cameraGpuImageYUVInfo,mGLCubeBuffer,mGLTextureBuffer,isFlipAction,isXflip,isYflip);
        }else if(cameraStyle==4){
            mFilter.setTextureTransformMatrix(finalMatrix);
            GLES20.glViewport(0, 0, mWidth, mHeight);
            mFilter.onDraw( cameraGpuImageYUVInfo,mGLCubeBuffer,mGLTextureBuffer,isFlipAction,isXflip,isYflip);

            if(isYflip){
                GLES20.glViewport((int)(mWidth*167.5f/1280f), mHeight*50/1088, mWidth*640/2048, mHeight*480/1088);
            }else {
                GLES20.glViewport((int)(mWidth*167.5f/1280f), mHeight*558/1088, mWidth*640/2048, mHeight*480/1088);
            }
            // Split layouts inside filterDraw divide the width passed here (two thirds), not the
            // inset viewport. The default layout draws into the inset as set.
            filterDraw(gpuImageYUVInfo, mFilter, count, isFlipAction, mWidth/3*2, mHeight, mGLTextureBuffer, isXflip, isYflip);
        }
        else {  //正常情况
            // Count 12 uses the dedicated filter with the crop buffer. Every other count goes
            // through filterDraw on the main filter.
            GLES20.glViewport(0, 0, mWidth, mHeight);

            if (count == SPLIT_SCREEN_COUNT_12) {
                gpuImageYUVScreen12Filter.setTextureTransformMatrix(finalMatrix);
                filterDraw(gpuImageYUVInfo, gpuImageYUVScreen12Filter, count, isFlipAction, mWidth, mHeight, clipTextureBuffer, isXflip, isYflip);
            }else {
                mFilter.setTextureTransformMatrix(finalMatrix);
                filterDraw(gpuImageYUVInfo, mFilter, count, isFlipAction, mWidth, mHeight, mGLTextureBuffer, isXflip, isYflip);
            }
        }
    }


    private void onRead(int w, int h) {
        if (gpuImageInterface != null) {
            gpuImageInterface.onReadPixelRGBA(0, 1, 0, 0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        }
    }

    /**
     * Delivers the photo pixels read in the type-2 branch. Skipped when there is no callback.
     */
    private void onRead(int w, int h, int[] data) {
        if (gpuImageInterface != null) {
            gpuImageInterface.onReadPixelRGBA(w, h, data);
        }
    }

    /**
     * The buoy list is taken before the old filter is destroyed and given to the new one, so buoys
     * survive the swap. It then redraws its canvas and buoy bitmap.
     */
    public void renderFilterChange(GPUImageFilter info) {
        List<MVBuoyInfo> mvBuoyInfos = mFilter.getMvBuoyInfos();
        mFilter.destroy();
        mFilter = info;
        initFilter();
        mFilter.setMvBuoyInfos(mvBuoyInfos);

        mFilter.drawCanvas();
        mFilter.refreshBitmapBuoy();
    }


    /**
     * Example: scale 2 gives an x scale of 2*16/9≈3.56 and a y scale of 2, then the translate, all
     * from a fresh stack. It replaces finalMatrix for drawCameraFrame.
     */
    public void renderScale(MVScaleParam info) {
        varyTools.pushMatrix();

        varyTools.scale(info.getScale() * SCALE_BASE_AFTER, info.getScale(), SCALE_BASE);
        varyTools.translate(info.getX(), info.getY(), 0.0F);
        finalMatrix = varyTools.getFinalMatrix();
        varyTools.clearStack();

        Log.w("bitmap", "mFinalMatrix " + Arrays.toString(finalMatrix));

    }



    /**
     * Identical to the event 16 branch. It changes square filters directly on the calling thread.
     */
    public void renderSquare(GPUImageSquareInfo info) {
        mIsShowSquare = info.isShow();
        if (mIsShowSquare) {
            mIsShowBlue = info.isShowBlue();
            if (mIsShowBlue) {
                resetGpuImageBlueSquares(info.getCoords());
            }else{
                gpuImageRedSquareFilter.setVertexBuffer(getTriangleCoords(info.getCoords()));
            }
        }
    }


    /**
     * The new size is stored even before setup, so initParam allocates at it later. After setup,
     * the YUV textures are released and reallocated at once.
     */
    public void renderChangeSize(int[] size) {

        mImageWidth = size[0];
        mImageHeight = size[1];
        if(!isInitParam){
            return;
        }
        gpuImageYUVInfo.release();
        gpuImageYUVInfo.allocate(mImageWidth,mImageHeight);

    }

    /**
     * Rebuilds the chartlet matrices and crops. The caller's port list is kept by reference in
     * filterPortInfos.
     */
    public void renderFilterChartlet(MVPictureTextureInfo mvPictureTextureInfo) {

        filterPortInfos = mvPictureTextureInfo.getSrcViewPort();
        finalMatrixList.clear();
        verticesList.clear();

        if (mvPictureTextureInfo.getStaticMVBuoyInfo().getrId() == -1) {

            gpuImageRGBInputTwoFilter.resetBitmaps();
        } else {

            gpuImageRGBInputTwoFilter.setBitmap1(mvPictureTextureInfo.getStaticMVBuoyInfo().getBitmap());
            for (MVScaleParam item : mvPictureTextureInfo.getGpuScaleParams()) {

                finalMatrixList.add(getSaleParam(item));
            }


            setCropList(mvPictureTextureInfo.getSrcClipPort());

        }

    }

    /**
     * Set by the first surface-change event and never cleared here. It gates drawing, filter
     * release and texture reallocation.
     */
    private boolean isInitParam=false;
    /**
     * Filters exist only after setup, so they are destroyed only then. Pending camera data and the
     * second-camera textures are released in both cases.
     */
    private void release() {
      if(isInitParam) {
          mFilter.destroy();
          mFilter.releaseBitmapBuoy();
          gpuImageRGBInputTwoFilter.destroy();
          gpuImageYUVScreen12Filter.destroy();
          gpuImageYUVInfo.release();
      }
        cameraData.clear();
        cameraGpuImageYUVInfo.release();
    }

    /**
     * Appends one crop per clip port, with corners in the same order as CUBE. For example, left
     * 0.25, right 0.75, top 0, bottom 1 crops the middle half horizontally, keeping coordVertices'
     * vertical orientation. Callers clear verticesList first.
     */
    private void setCropList(List<MVClipPortInfo> list) {

        for (MVClipPortInfo clipPortInfo : list) {

            float[] vertices = {clipPortInfo.getLeft(), clipPortInfo.getBottom(),
                    clipPortInfo.getRight(), clipPortInfo.getBottom(),
                    clipPortInfo.getLeft(), clipPortInfo.getTop(),
                    clipPortInfo.getRight(), clipPortInfo.getTop()};
            verticesList.add(vertices);

        }

    }



    /**
     * Transforms are applied as rotate about z, translate, then scale. A multiple other than
     * exactly 16/9, compared as floats, brings its own perspective first, and the 16:9 perspective
     * is reapplied after the stack is cleared.
     */
    private float[] getSaleParam(MVScaleParam param) {
        varyTools.pushMatrix();
        float[] fMatix;
        if(param.getMultiple()!=SCALE_BASE_AFTER) {
            Log.d("bitmap", "addBuoy getMultiple");
            varyTools.perspective(90.0F, param.getMultiple(), 1.0F, 100.0F);
            varyTools.rotate(param.getAngle(), 0.0F, 0.0F, 1.0F);
            varyTools.translate(param.getX(), param.getY(), 0.0F);

            varyTools.scale(param.getMultiple() * param.getScale(), param.getScale(), 1.0F);
            fMatix = varyTools.getFinalMatrix();
            varyTools.clearStack();
            varyTools.perspective(90.0F, SCALE_BASE_AFTER, 1.0F, 100.0F);
        }else{
            Log.w("bitmap", "addBuoy getMultiple");
            varyTools.rotate(param.getAngle(), 0.0F, 0.0F, 1.0F);
            varyTools.translate(param.getX(), param.getY(), 0.0F);

            varyTools.scale(SCALE_BASE_AFTER*param.getScale(), param.getScale(), 1.0F);
            fMatix = varyTools.getFinalMatrix();
            varyTools.clearStack();
        }

        return fMatix;
    }

    private GPUImageYUVScreen12Filter gpuImageYUVScreen12Filter;

    /**
     * Takes effect on the next frame. See the SPLIT_SCREEN_COUNT_* values for what each value
     * draws.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }


    /**
     * Four ints per square (left, top, right, bottom). For example, a length of 8 gives 2 squares,
     * and leftover ints beyond a multiple of 4 are ignored. Extra filters are destroyed from index
     * size onward and missing ones created, so the list ends with exactly size filters.
     */
    private void resetGpuImageBlueSquares(int[] coords) {
        int size = coords.length / 4;
        if (gpuImageBlueSquareFilters.size() > size) {
            int removeSize = gpuImageBlueSquareFilters.size() - size;
            for (int i = 0; i < removeSize; i++) {
                gpuImageBlueSquareFilters.get(size).destroy();
                gpuImageBlueSquareFilters.remove(size);
            }
        } else if (gpuImageBlueSquareFilters.size() < size) {
            int addSize = size - gpuImageBlueSquareFilters.size();
            for (int i = 0; i < addSize; i++) {
                GPUImageSquareFilter filter = initGpuImageBlueSquareFilter();
                gpuImageBlueSquareFilters.add(filter);
            }
        }
        int coord[] = new int[4];
        for (int i = 0; i < size; i++) {
            // Copies into a scratch array because getTriangleCoords rewrites its argument.
            System.arraycopy(coords, i * 4, coord, 0, 4);
            gpuImageBlueSquareFilters.get(i).setVertexBuffer(getTriangleCoords(coord));
        }
    }

    /**
     * Same as the red square but opaque blue, sized to the current output.
     */
    private GPUImageSquareFilter initGpuImageBlueSquareFilter() {
        GPUImageSquareFilter filter = new GPUImageSquareFilter("  varying highp vec2 textureCoordinate;\n" +
                "  \n" +
                "  uniform sampler2D inputImageTexture;\n" +
                "  \n" +
                "  void main()\n" +
                "  {\n" +
                "      gl_FragColor = vec4(0.0, 0.0,1.0, 1.0);\n" +
                "  }\n", GPUImageSquareFilter.triangleCoordsBlue);
        filter.init(null);
        filter.onOutputSizeChanged(mOutputWidth, mOutputHeight);
        return filter;
    }

    /**
     * Flips y in place, so the caller's array changes. Example with a 1280x720 image and
     * [320,180,960,540]: y becomes 180 and 540, giving -0.5,-0.5 to 0.5,0.5. Four xyz corners are
     * returned counter-clockwise from bottom-left.
     */
    private float[] getTriangleCoords(int[] fCoords) {

        float width = mImageWidth;
        float height = mImageHeight;
        int temp=0;
        temp=fCoords[1];
        fCoords[1]=(int)height-fCoords[3];
        fCoords[3]=(int)height-temp;
        float leftX = fCoords[0] / width * 2 - 1;
        float leftY = fCoords[1] / height * 2 - 1;

        float rightX = fCoords[2] / width * 2 - 1;
        float rightY = fCoords[3] / height * 2 - 1;

        return new float[]{leftX, leftY, 0.0f,
                rightX, leftY, 0.0f,
                rightX, rightY, 0.0f,
                leftX, rightY, 0.0f};
    }

    /**
     * Draws the same texture into several viewports. Integer division can leave edge pixels
     * undrawn: width 1000 in thirds gives panes at 0, 333 and 666, each 333 wide. The default
     * branch draws once into the caller's viewport.
     */
    private void filterDraw(GPUImageYUVInfo gpuImageYUVInfo, GPUImageFilter mFilter, int count, boolean isFlipAction, int mWidth, int mHeight, FloatBuffer gLTextureBuffer, boolean isXflip, boolean isYflip) {

        switch (count) {
            case SPLIT_SCREEN_COUNT_2:

                GLES20.glViewport(0, 0, mWidth / 2, mHeight);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth / 2, 0, mWidth / 2, mHeight);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                break;
            case SPLIT_SCREEN_COUNT_3:
                GLES20.glViewport(0, 0, mWidth / 3, mHeight);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth / 3, 0, mWidth / 3, mHeight);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth * 2 / 3, 0, mWidth / 3, mHeight);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                break;
            case SPLIT_SCREEN_COUNT_4:
                GLES20.glViewport(0, 0, mWidth / 2, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth / 2, 0, mWidth / 2, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth / 2, mHeight / 2, mWidth / 2, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(0, mHeight / 2, mWidth / 2, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                break;
            // Five panes: a centre one, a third wide and two-thirds tall, and four quarter-size
            // corners. The corner copies are mirrored by inverting the x and/or y flip.
            case SPLIT_SCREEN_COUNT_5:
                GLES20.glViewport(mWidth / 24, mHeight / 6, mWidth / 4, mHeight / 4);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth / 24, mHeight * 7 / 12, mWidth / 4, mHeight / 4);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  !isYflip);
                GLES20.glViewport(mWidth / 3, mHeight / 6, mWidth / 3, mHeight * 2 / 3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth * 17 / 24, mHeight / 6, mWidth / 4, mHeight / 4);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,!isXflip ,  isYflip);
                GLES20.glViewport(mWidth * 17 / 24, mHeight * 7 / 12, mWidth / 4, mHeight / 4);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,!isXflip ,  !isYflip);
                break;
            case SPLIT_SCREEN_COUNT_6:
                GLES20.glViewport(0, 0, mWidth / 3, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth / 3, 0, mWidth / 3, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth * 2 / 3, 0, mWidth / 3, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(0, mHeight / 2, mWidth / 3, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth / 3, mHeight / 2, mWidth / 3, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth * 2 / 3, mHeight / 2, mWidth / 3, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                break;
            case SPLIT_SCREEN_COUNT_9:
                GLES20.glViewport(0, 0, mWidth / 3, mHeight / 3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth / 3, 0, mWidth / 3, mHeight / 3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth * 2 / 3, 0, mWidth / 3, mHeight / 3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(0, mHeight / 3, mWidth / 3, mHeight / 3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth / 3, mHeight / 3, mWidth / 3, mHeight / 3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth * 2 / 3, mHeight / 3, mWidth / 3, mHeight / 3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(0, mHeight * 2 / 3, mWidth / 3, mHeight / 3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth / 3, mHeight * 2 / 3, mWidth / 3, mHeight / 3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                GLES20.glViewport(mWidth * 2 / 3, mHeight * 2 / 3, mWidth / 3, mHeight / 3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                break;
            case SPLIT_SCREEN_COUNT_3_3:
            case SPLIT_SCREEN_COUNT_5_5:
                // The rotation layouts draw from the gpuImageYUVInfo field, mGLTextureBuffer and
                // the isFlipAction field, not this method's texture-buffer argument.
                splitScreenRotation(mFilter,count,mWidth,mHeight,isXflip,isYflip);

                break;
            // The top and bottom halves are drawn with opposite flips, producing mirrored copies.
            // L_R does the same across the vertical split.
            case SPLIT_SCREEN_COUNT_T_B:
                GLES20.glViewport(0, 0, mWidth, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  !isYflip);
                GLES20.glViewport(0, mHeight / 2, mWidth, mHeight / 2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,!isXflip ,  isYflip);
                break;
            case SPLIT_SCREEN_COUNT_L_R:
                GLES20.glViewport(0, 0, mWidth / 2, mHeight);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);

                GLES20.glViewport(mWidth / 2, 0, mWidth / 2, mHeight);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction, !isXflip, isYflip);
                break;
            default:
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, gLTextureBuffer, isFlipAction,isXflip ,  isYflip);
                break;
        }

    }

    /**
     * A point at (13W/16, 0) is taken relative to the target centre, rotated by angle, and added
     * to (3W/8, 3H/8), the origin of the fixed centre pane. At 1280x720 with angle 0, pane a lands
     * at (880,-90) and is clamped to (880,45). The angle steps down one degree per call.
     */
    private void splitScreenRotation(GPUImageFilter mFilter,int count, int mWidth, int mHeight, boolean isXflip, boolean isYflip) {
        Point center=new Point(mWidth*13/16,0);
        // Java's % keeps the sign, so the angle stays in (-360, 0] as it goes round.
        angle=(angle-1)%360;

        if(count==SPLIT_SCREEN_COUNT_3_3) {
            // 两个绕中心旋转的区域，中间固定一个
            Point a = new Point();
            Point c = new Point();
            // Standard counter-clockwise rotation of the offset (dx·cos−dy·sin, dy·cos+dx·sin).
            // Because the angle keeps decreasing, the panes move clockwise.
            a.x = (int) ((center.x - mWidth / 2) * Math.cos(angle / 180f * Math.PI) - (center.y - mHeight / 2) * Math.sin(angle / 180f * Math.PI) + mWidth * 3 / 8);
            a.y = (int) ((center.y - mHeight / 2) * Math.cos(angle / 180f * Math.PI) + (center.x - mWidth / 2) * Math.sin(angle / 180f * Math.PI) + mHeight * 3 / 8);

            // Pane c is the same point rotated a further 180 degrees. At 1280x720 with angle 0 it
            // comes to (80,630) and is clamped to (80,495).
            c.x = (int) ((center.x - mWidth / 2) * Math.cos((180 + angle) / 180f * Math.PI) - (center.y - mHeight / 2) * Math.sin((180 + angle) / 180f * Math.PI) + mWidth * 3 / 8);
            c.y = (int) ((center.y - mHeight / 2) * Math.cos((180 + angle) / 180f * Math.PI) + (center.x - mWidth / 2) * Math.sin((180 + angle) / 180f * Math.PI) + mHeight * 3 / 8);


            // Clamps every corner to between W/16 and 11W/16 (and the same for H), so a
            // quarter-size pane stays within the target.
            if (a.x > mWidth * 11 / 16) {
                a.x = mWidth * 11 / 16;
            } else if (a.x < mWidth / 16) {
                a.x = mWidth / 16;
            }

            if (a.y > mHeight * 11 / 16) {
                a.y = mHeight * 11 / 16;
            } else if (a.y < mHeight / 16) {
                a.y = mHeight / 16;
            }

            if (c.x > mWidth * 11 / 16) {
                c.x = mWidth * 11 / 16;
            } else if (c.x < mWidth / 16) {
                c.x = mWidth / 16;
            }

            if (c.y > mHeight * 11 / 16) {
                c.y = mHeight * 11 / 16;
            } else if (c.y < mHeight / 16) {
                c.y = mHeight / 16;
            }

            //绘制三个
            GLES20.glViewport(a.x, a.y, mWidth / 4, mHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, isFlipAction,isXflip ,  isYflip);
            GLES20.glViewport(mWidth * 3 / 8, mHeight * 3 / 8, mWidth / 4, mHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, isFlipAction,isXflip ,  isYflip);
            GLES20.glViewport(c.x, c.y, mWidth / 4, mHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, isFlipAction,isXflip ,  isYflip);
        } else if (count == SPLIT_SCREEN_COUNT_5_5) {
            // 四个绕中心旋转的区域，中间固定一个
            Point a = new Point();
            Point b = new Point();
            Point c = new Point();
            Point d = new Point();
            a.x = (int) ((center.x - mWidth / 2) * Math.cos(angle / 180f * Math.PI) - (center.y - mHeight / 2) * Math.sin(angle / 180f * Math.PI) + mWidth * 3 / 8);
            a.y = (int) ((center.y - mHeight / 2) * Math.cos(angle / 180f * Math.PI) + (center.x - mWidth / 2) * Math.sin(angle / 180f * Math.PI) + mHeight * 3 / 8);


            // Panes b and d add 90 and 270 degrees, so the four orbiting panes sit a quarter turn
            // apart before clamping.
            b.x = (int) ((center.x - mWidth / 2) * Math.cos((angle + 90) / 180f * Math.PI) - (center.y - mHeight / 2) * Math.sin((angle + 90) / 180f * Math.PI) + mWidth * 3 / 8);
            b.y = (int) ((center.y - mHeight / 2) * Math.cos((angle + 90) / 180f * Math.PI) + (center.x - mWidth / 2) * Math.sin((angle + 90) / 180f * Math.PI) + mHeight * 3 / 8);

            c.x = (int) ((center.x - mWidth / 2) * Math.cos((180 + angle) / 180f * Math.PI) - (center.y - mHeight / 2) * Math.sin((180 + angle) / 180f * Math.PI) + mWidth * 3 / 8);
            c.y = (int) ((center.y - mHeight / 2) * Math.cos((180 + angle) / 180f * Math.PI) + (center.x - mWidth / 2) * Math.sin((180 + angle) / 180f * Math.PI) + mHeight * 3 / 8);


            d.x = (int) ((center.x - mWidth / 2) * Math.cos((270 + angle) / 180f * Math.PI) - (center.y - mHeight / 2) * Math.sin((270 + angle) / 180f * Math.PI) + mWidth * 3 / 8);
            d.y = (int) ((center.y - mHeight / 2) * Math.cos((270 + angle) / 180f * Math.PI) + (center.x - mWidth / 2) * Math.sin((270 + angle) / 180f * Math.PI) + mHeight * 3 / 8);


            if (a.x > mWidth * 11 / 16) {
                a.x = mWidth * 11 / 16;
            } else if (a.x < mWidth / 16) {
                a.x = mWidth / 16;
            }

            if (a.y > mHeight * 11 / 16) {
                a.y = mHeight * 11 / 16;
            } else if (a.y < mHeight / 16) {
                a.y = mHeight / 16;
            }

            if (b.x > mWidth * 11 / 16) {
                b.x = mWidth * 11 / 16;
            } else if (b.x < mWidth / 16) {
                b.x = mWidth / 16;
            }


            if (b.y > mHeight * 11 / 16) {
                b.y = mHeight * 11 / 16;
            } else if (b.y < mHeight / 16) {
                b.y = mHeight / 16;
            }


            if (c.x > mWidth * 11 / 16) {
                c.x = mWidth * 11 / 16;
            } else if (c.x < mWidth / 16) {
                c.x = mWidth / 16;
            }


            if (c.y > mHeight * 11 / 16) {
                c.y = mHeight * 11 / 16;
            } else if (c.y < mHeight / 16) {
                c.y = mHeight / 16;
            }


            if (d.x > mWidth * 11 / 16) {
                d.x = mWidth * 11 / 16;
            } else if (d.x < mWidth / 16) {
                d.x = mWidth / 16;
            }


            if (d.y > mHeight * 11 / 16) {
                d.y = mHeight * 11 / 16;
            } else if (d.y < mHeight / 16) {
                d.y = mHeight / 16;
            }


            //绘制五个

            GLES20.glViewport(a.x, a.y, mWidth / 4, mHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, isFlipAction,isXflip ,  isYflip);
            GLES20.glViewport(b.x, b.y, mWidth / 4, mHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, isFlipAction,isXflip ,  isYflip);
            GLES20.glViewport(mWidth * 3 / 8, mHeight * 3 / 8, mWidth / 4, mHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, isFlipAction,isXflip ,  isYflip);
            GLES20.glViewport(c.x, c.y, mWidth / 4, mHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, isFlipAction,isXflip ,  isYflip);
            GLES20.glViewport(d.x, d.y, mWidth / 4, mHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, isFlipAction,isXflip ,  isYflip);
        }
    }
}
