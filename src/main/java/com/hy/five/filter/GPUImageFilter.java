/*
 * Owns one GL program built from a vertex shader and a fragment shader, and draws one quad with it
 * per call. init compiles the program and looks up locations; onDraw binds the three plane
 * textures and hands off to draw; subclasses hook in through onInit, onDrawArraysPre and
 * onDestroy. Other threads reach GL state only by queuing Runnables with runOnDraw, which draw
 * runs first, in the order queued. The buoy layer takes three steps: the list is set or edited,
 * drawCanvas paints it into a bitmap, and refreshBitmapBuoy queues that bitmap's upload as a
 * texture.
 */
package com.hy.five.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.hy.five.model.GPUImageYUVInfo;
import com.hy.five.model.MVBuoyInfo;
import com.hy.five.particle.TextureHelper;
import com.hy.five.util.OpenGlUtils;
import com.hy.five.util.TextureRotationUtil;

import org.libsdl.app.MVFringeTextureInfo;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Base filter: draws an I420 frame (tex_y, tex_u, tex_v on units 0 to 2) converted to RGB. The
 * buoy layer (stickers and text drawn on a bitmap) is bound as inputImageTexture3 on unit 4 for
 * shaders that sample it. Construction touches no GL; init, draw and destroy run on the GL thread.
 */
public class GPUImageFilter {

    /**
     * textureTransform multiplies position. The second and third coordinate sets always get the
     * full frame, so overlays cover the whole target.
     */
    public static final String NO_FILTER_VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "attribute vec4 inputTextureCoordinate3;\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "varying vec2 textureCoordinate3;\n" +
            "void main() {\n" +
            "    gl_Position = textureTransform * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
            "}";

    /**
     * Shared head of the fragment shaders: yuv2rgb(p) reads the frame at p (limited-range
     * BT.601), overlay(c) lays the premultiplied buoy layer over c.
     */
    public static final String YUV_HEAD =
            "precision mediump float;\n" +
            "uniform sampler2D tex_y;\n" +
            "uniform sampler2D tex_u;\n" +
            "uniform sampler2D tex_v;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform sampler2D inputImageTexture3;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "varying vec2 textureCoordinate3;\n" +
            "vec4 yuv2rgb(vec2 p) {\n" +
            "    float y = 1.164 * (texture2D(tex_y, p).r - 0.0625);\n" +
            "    float u = texture2D(tex_u, p).r - 0.5;\n" +
            "    float v = texture2D(tex_v, p).r - 0.5;\n" +
            "    return vec4(y + 1.596 * v, y - 0.392 * u - 0.813 * v, y + 2.017 * u, 1.0);\n" +
            "}\n" +
            "vec4 overlay(vec4 c) {\n" +
            "    vec4 o = texture2D(inputImageTexture3, textureCoordinate3);\n" +
            "    return o + c * (1.0 - o.a);\n" +
            "}\n";

    /**
     * The plain shader converts and writes the frame without calling overlay, so it shows no buoy
     * layer.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = YUV_HEAD +
            "void main() {\n" +
            "    gl_FragColor = yuv2rgb(textureCoordinate);\n" +
            "}";

    /**
     * A column-major 4x4 identity, so until setTextureTransformMatrix is called, positions pass
     * through unchanged.
     */
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private final String mVertexShader;
    private final String mFragmentShader;
    /**
     * Work queued from any thread for the GL thread, guarded by the list's own monitor.
     */
    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();
    /**
     * Coordinate sets 2 and 3 always come from this buffer of unrotated coordinates, whatever
     * textureBuffer a caller passes.
     */
    private final FloatBuffer mFullTextureBuffer = OpenGlUtils.createFloatBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);
    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLAttribTextureCoordinate;
    private int mGLAttribTextureCoordinate2;
    private int mGLAttribTextureCoordinate3;
    private int mGLUniformTransform;
    /**
     * Sampler locations for the Y, U and V planes, bound to texture units 0, 1 and 2 in that
     * order.
     */
    private int[] mYUVLocations = new int[3];
    /**
     * Stays -1 when the fragment shader never reads inputImageTexture3, and then no layer is
     * bound.
     */
    private int mBuoyLocation;
    protected boolean mIsInitialized;
    protected Context mContext;
    /**
     * Size of the target; filters that step by pixels and the buoy layer use it.
     */
    protected int mOutputWidth = 1280;
    protected int mOutputHeight = 720;
    /**
     * Held by reference: a caller that edits its array changes the next draw.
     */
    private float[] mTextureTransformMatrix = IDENTITY;
    /**
     * Reused on each draw to hold the transform times the flip, so no result matrix is allocated.
     */
    private final float[] mDrawMatrix = new float[16];
    private GPUImageInterface mGPUImageInterface;

    /**
     * Starts empty, so a new filter has no layer until buoys are set and painted.
     */
    private List<MVBuoyInfo> mvBuoyInfos = new ArrayList<>();
    private Bitmap mBuoyBitmap;
    /**
     * Stays NO_TEXTURE until the task queued by refreshBitmapBuoy uploads a layer; draw binds
     * texture 0 in that case.
     */
    private int mBuoyTextureId = OpenGlUtils.NO_TEXTURE;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String fragmentShader) {
        this(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    /**
     * Order matters: onInit builds the program and finds locations, and only then does the filter
     * count as initialized, so onDraw does nothing until init has finished.
     */
    public void init(Context context) {
        mContext = context;
        onInit();
        mIsInitialized = true;
        onInitialized();
    }

    /**
     * Subclasses must call this first, because getProgram returns the program made here. Locations
     * missing from a shader come back as -1, and GL ignores uniform writes to -1.
     */
    public void onInit() {
        mGLProgId = OpenGlUtils.loadProgram3(mVertexShader, mFragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mGLAttribTextureCoordinate2 = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate2");
        mGLAttribTextureCoordinate3 = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate3");
        mGLUniformTransform = GLES20.glGetUniformLocation(mGLProgId, "textureTransform");
        mYUVLocations[0] = GLES20.glGetUniformLocation(mGLProgId, "tex_y");
        mYUVLocations[1] = GLES20.glGetUniformLocation(mGLProgId, "tex_u");
        mYUVLocations[2] = GLES20.glGetUniformLocation(mGLProgId, "tex_v");
        mBuoyLocation = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture3");
    }

    public void onInitialized() {
    }

    /**
     * Clearing the flag first makes later onDraw calls return early. The buoy texture is freed by
     * releaseBitmapBuoy, not here.
     */
    public void destroy() {
        mIsInitialized = false;
        GLES20.glDeleteProgram(mGLProgId);
        onDestroy();
    }

    public void onDestroy() {
    }

    /**
     * Sets the buoy bitmap size, its text size and the per-pixel steps in subclasses; a layer
     * already painted keeps its old size until drawCanvas runs again.
     */
    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void setTextureTransformMatrix(float[] mtx) {
        mTextureTransformMatrix = mtx;
    }

    public void setmGPUImageInterface(GPUImageInterface gpuImageInterface) {
        mGPUImageInterface = gpuImageInterface;
    }

    public int getProgram() {
        return mGLProgId;
    }

    /**
     * Draws the frame in info once into the current viewport. isFlipAction turns the picture
     * upside down; isXflip and isYflip mirror it, and a flip asked twice cancels out.
     */
    public void onDraw(GPUImageYUVInfo info, FloatBuffer cubeBuffer, FloatBuffer textureBuffer,
                       boolean isFlipAction, boolean isXflip, boolean isYflip) {
        // Returns without drawing if init has not run or the frame's textures are not ready.
        if (!mIsInitialized || !info.isInit()) {
            return;
        }
        GLES20.glUseProgram(mGLProgId);
        // The first entry of each id array is that plane's texture.
        int[][] ids = {info.getyTexId(), info.getuTexId(), info.getvTexId()};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[i][0]);
            GLES20.glUniform1i(mYUVLocations[i], i);
        }
        // isFlipAction and isYflip combine by XOR: both true gives no vertical flip, and exactly
        // one true gives one flip.
        draw(cubeBuffer, textureBuffer, isXflip, isYflip ^ isFlipAction);
    }

    /**
     * Common draw: runs queued tasks, sets the flipped transform and the coordinate sets, binds the
     * buoy layer, then draws the quad as a triangle strip.
     */
    protected void draw(FloatBuffer cubeBuffer, FloatBuffer textureBuffer, boolean xFlip, boolean yFlip) {
        // The program must be current before the queued tasks run, because tasks such as setFloat
        // write uniforms of the current program.
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        float[] flip = new float[16];
        Matrix.setIdentityM(flip, 0);
        // Mirroring is a scale of -1: xFlip alone gives diag(-1, 1, 1, 1), which turns x = 0.5
        // into -0.5.
        Matrix.scaleM(flip, 0, xFlip ? -1 : 1, yFlip ? -1 : 1, 1);
        // The product is transform times flip, so the flip acts on positions before the caller's
        // transform.
        Matrix.multiplyMM(mDrawMatrix, 0, mTextureTransformMatrix, 0, flip, 0);
        GLES20.glUniformMatrix4fv(mGLUniformTransform, 1, false, mDrawMatrix, 0);

        cubeBuffer.position(0);
        // Two floats per vertex, read from the start of the buffer; four vertices are drawn.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        // Coordinate sets 2 and 3 are set only when the shader declares them; a -1 location is not
        // a valid attribute index.
        int[] extra = {mGLAttribTextureCoordinate2, mGLAttribTextureCoordinate3};
        for (int attrib : extra) {
            if (attrib >= 0) {
                GLES20.glVertexAttribPointer(attrib, 2, GLES20.GL_FLOAT, false, 0, mFullTextureBuffer);
                GLES20.glEnableVertexAttribArray(attrib);
            }
        }
        // The layer uses unit 4, so it never clashes with the plane textures on units 0 to 2.
        if (mBuoyLocation >= 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mBuoyTextureId == OpenGlUtils.NO_TEXTURE ? 0 : mBuoyTextureId);
            GLES20.glUniform1i(mBuoyLocation, 4);
        }
        // Subclass uniforms go in here, after all shared state is set and just before the draw.
        onDrawArraysPre();
        // Four vertices as a triangle strip make the two triangles of a quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        for (int attrib : extra) {
            if (attrib >= 0) {
                GLES20.glDisableVertexAttribArray(attrib);
            }
        }
        // Leaves unit 0 active for whatever binds a texture next.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /**
     * Sets the filter's own uniforms; the program is in use.
     */
    protected void onDrawArraysPre() {
    }

    /**
     * Tasks run in the order queued, at the next draw of this filter; a filter that is never drawn
     * never runs them.
     */
    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    /**
     * Runs under the lock, so a task that another thread queues meanwhile waits until the drain
     * ends.
     */
    private void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    /**
     * The value reaches the program at the next draw, on the GL thread.
     */
    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    public List<MVBuoyInfo> getMvBuoyInfos() {
        return mvBuoyInfos;
    }

    /**
     * Keeps a copy of the list; drawCanvas and refreshBitmapBuoy put it on screen.
     */
    public void setMvBuoyInfos(List<MVBuoyInfo> mvBuoyInfos) {
        this.mvBuoyInfos = new ArrayList<>(mvBuoyInfos);
    }

    /**
     * Paints every buoy (its bitmap into its rectangle, its text at its point) onto a transparent
     * bitmap of the output size. No buoys leaves no layer.
     */
    public void drawCanvas() {
        if (mvBuoyInfos.isEmpty()) {
            mBuoyBitmap = null;
            return;
        }
        // The layer is always output-sized and transparent wherever nothing is painted, so it
        // lines up with the full-frame coordinate set 3.
        Bitmap bitmap = Bitmap.createBitmap(mOutputWidth, mOutputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (MVBuoyInfo info : mvBuoyInfos) {
            // An alpha left at 0 by the constructors means fully opaque.
            paint.setAlpha(info.getAlpha() > 0 ? (int) (info.getAlpha() * 255) : 255);
            // A missing, recycled or unplaced bitmap is skipped, but the buoy's text can still be
            // drawn.
            if (info.getBitmap() != null && !info.getBitmap().isRecycled() && info.getRectf() != null) {
                canvas.drawBitmap(info.getBitmap(), null, info.getRectf(), paint);
            }
            if (info.getContent() != null && info.getPoint() != null) {
                paint.setColor(Color.WHITE);
                // Text height follows the output height: 720 / 18 gives 40 px.
                paint.setTextSize(mOutputHeight / 18f);
                canvas.drawText(info.getContent(), info.getPoint().x, info.getPoint().y, paint);
            }
        }
        mBuoyBitmap = bitmap;
    }

    /**
     * Uploads the layer made by drawCanvas at the next draw.
     */
    public void refreshBitmapBuoy() {
        // The bitmap is taken now, so a later drawCanvas does not change what this upload uses. A
        // null bitmap just removes the old texture, which hides the layer.
        final Bitmap bitmap = mBuoyBitmap;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The old texture goes first, so each refresh leaves at most one layer texture.
                deleteBuoyTexture();
                if (bitmap != null && !bitmap.isRecycled()) {
                    mBuoyTextureId = TextureHelper.loadTexture(mContext, bitmap);
                }
            }
        });
    }

    private void deleteBuoyTexture() {
        if (mBuoyTextureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{mBuoyTextureId}, 0);
            mBuoyTextureId = OpenGlUtils.NO_TEXTURE;
        }
    }

    /**
     * GL thread: frees the layer's texture and bitmap.
     */
    public void releaseBitmapBuoy() {
        // Must run on the GL thread because it deletes a texture. The bitmap is recycled too, so
        // drawCanvas must run again before the next refreshBitmapBuoy can show anything.
        deleteBuoyTexture();
        recycleBitmap();
    }

    /**
     * Does no GL work; a texture already uploaded stays in use until it is replaced.
     */
    public void recycleBitmap() {
        if (mBuoyBitmap != null) {
            mBuoyBitmap.recycle();
            mBuoyBitmap = null;
        }
    }

    /**
     * Takes the effect's buoys as the filter's layer.
     */
    public void setFringeTextures(MVFringeTextureInfo mvFringeTextureInfo) {
        // A null list keeps the previous buoys, which are still repainted and uploaded again.
        if (mvFringeTextureInfo.getMvBuoyInfos() != null) {
            setMvBuoyInfos(mvFringeTextureInfo.getMvBuoyInfos());
        }
        drawCanvas();
        refreshBitmapBuoy();
    }
}
