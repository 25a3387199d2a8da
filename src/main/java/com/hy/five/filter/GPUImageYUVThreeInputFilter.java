/*
 * Base for shaders that read the YUV frame plus one extra image. The bitmap given through
 * setBitmap is turned into a GL texture on the draw path, where GL calls are made. Before every
 * draw that texture is bound to unit 3, and it is deleted on destroy. onInit must run first so the
 * sampler uniform has a location.
 */
package com.hy.five.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.hy.five.particle.TextureHelper;
import com.hy.five.util.OpenGlUtils;

/**
 * YUV frame (units 0 to 2) plus a second image, inputImageTexture2 on unit 3, plus the buoy layer
 * (inputImageTexture3). The plain form shows the frame with the buoy layer over it.
 */
public class GPUImageYUVThreeInputFilter extends GPUImageFilter {

    public static final String THREE_INPUT_FRAGMENT_SHADER = YUV_HEAD +
            "void main() {\n" +
            "    gl_FragColor = overlay(yuv2rgb(textureCoordinate));\n" +
            "}";

    private Bitmap mBitmap;
    private int mTexture2Id = OpenGlUtils.NO_TEXTURE;
    private int mTexture2Location;

    public GPUImageYUVThreeInputFilter() {
        this(THREE_INPUT_FRAGMENT_SHADER);
    }

    public GPUImageYUVThreeInputFilter(String fragmentShader) {
        super(fragmentShader);
    }

    public GPUImageYUVThreeInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    /**
     * The second image, given before the first draw, which uploads it.
     */
    protected void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    protected void onDrawArraysPre() {
        // The upload happens at most once, and only from a bitmap that is still usable. A missing
        // or recycled bitmap leaves the id at NO_TEXTURE, so each later draw checks again.
        if (mTexture2Id == OpenGlUtils.NO_TEXTURE && mBitmap != null && !mBitmap.isRecycled()) {
            mTexture2Id = TextureHelper.loadTexture(mContext, mBitmap);
        }
        // A negative location means the program has no such uniform, so nothing is bound. Until a
        // texture exists, 0 is bound so that unit 3 does not keep some other texture.
        if (mTexture2Location >= 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture2Id == OpenGlUtils.NO_TEXTURE ? 0 : mTexture2Id);
            GLES20.glUniform1i(mTexture2Location, 3);
        }
    }

    private void deleteTexture2() {
        if (mTexture2Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{mTexture2Id}, 0);
            mTexture2Id = OpenGlUtils.NO_TEXTURE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the id to NO_TEXTURE stops a second destroy from deleting the same name twice.
        deleteTexture2();
    }

    @Override
    public void recycleBitmap() {
        // Once the bitmap is dropped, a texture that has not been uploaded never will be. A
        // texture that is already uploaded stays in use.
        super.recycleBitmap();
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
