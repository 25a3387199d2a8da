/*
 * Samples one picture texture on unit 0 instead of the YUV planes, and reuses the base draw for
 * the transform, the flips and the queued tasks. setBitmap1 only records the bitmap and marks it
 * changed; the next onDraw on the GL thread deletes the old texture and uploads the new one. This
 * shader declares no inputImageTexture3, so the base binds no buoy layer.
 */
package com.hy.five.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.hy.five.particle.TextureHelper;
import com.hy.five.util.OpenGlUtils;

import java.nio.FloatBuffer;

/**
 * Draws an RGBA picture (a sticker frame) over the whole target; with no picture it draws
 * nothing. Colours go out premultiplied, as Android uploads bitmaps.
 */
public class GPUImageRGBInputTwoFilter extends GPUImageFilter {

    public static final String RGB_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    private Bitmap mBitmap1;
    /**
     * Stays true until the current bitmap has been uploaded, or dropped when it is null.
     */
    private boolean mChanged;
    private int mTextureId = OpenGlUtils.NO_TEXTURE;
    private int mTextureLocation;

    public GPUImageRGBInputTwoFilter() {
        super(RGB_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture");
    }

    public void setBitmap1(Bitmap bitmap) {
        mBitmap1 = bitmap;
        mChanged = true;
    }

    /**
     * The texture is freed at the next draw, and from then on nothing is drawn.
     */
    public void resetBitmaps() {
        setBitmap1(null);
    }

    public void onDraw(FloatBuffer cubeBuffer, FloatBuffer textureBuffer, boolean isFlipAction, boolean isXflip, boolean isYflip) {
        if (!mIsInitialized) {
            return;
        }
        if (mChanged) {
            mChanged = false;
            deleteTexture();
            // A null or recycled bitmap leaves no texture, and the draws after it return early
            // until another bitmap is set.
            if (mBitmap1 != null && !mBitmap1.isRecycled()) {
                mTextureId = TextureHelper.loadTexture(mContext, mBitmap1);
            }
        }
        if (mTextureId == OpenGlUtils.NO_TEXTURE) {
            return;
        }
        GLES20.glUseProgram(getProgram());
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        GLES20.glUniform1i(mTextureLocation, 0);
        // The same XOR as the base onDraw: isYflip and isFlipAction both true give an upright
        // picture.
        draw(cubeBuffer, textureBuffer, isXflip, isYflip ^ isFlipAction);
    }

    private void deleteTexture() {
        if (mTextureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = OpenGlUtils.NO_TEXTURE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteTexture();
        // A later init uploads the same picture again.
        mChanged = true;
    }
}
