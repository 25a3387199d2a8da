/*
 * Base filter for the MV effects: each subclass passes its fragment shader and records its
 * MVFilterProxy index, and this class drives the uniforms they share. onInit looks up the uniform
 * locations and setFringeTextures stores the level. onDrawArraysPre then uploads level, elapsed
 * time and texel size before every draw, so a new level shows on the next frame.
 */
package com.hy.five.modelFilter;

import android.opengl.GLES20;

import com.hy.five.factory.MVFilterProxy;
import com.hy.five.filter.GPUImageFilter;

import org.libsdl.app.MVFringeTextureInfo;

/**
 * Base of the MV effect filters: a YUV frame with the effect's pictures (the buoy layer) over it.
 * Shaders may declare "level" (the strength, 1 at the middle level), "time" (seconds, wrapping
 * every 20 pi) and "texel" (one output pixel in texture units); they are set at every draw.
 */
public class GPUImageTFringeFilter extends GPUImageFilter {

    public static final String FRINGE_FRAGMENT_SHADER = YUV_HEAD +
            "void main() {\n" +
            "    gl_FragColor = overlay(yuv2rgb(textureCoordinate));\n" +
            "}";

    private final long mStartTime = System.currentTimeMillis();
    private int mFringeIndex;
    private float mLevel = 1.0f;
    /**
     * Each location is -1 when a shader does not declare that uniform. GL ignores glUniform calls
     * at location -1, so a shader may leave out any of the three.
     */
    private int mLevelLocation;
    private int mTimeLocation;
    private int mTexelLocation;

    public GPUImageTFringeFilter() {
        this(FRINGE_FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_DEFAULT);
    }

    public GPUImageTFringeFilter(String fragmentShader) {
        super(fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mLevelLocation = GLES20.glGetUniformLocation(getProgram(), "level");
        mTimeLocation = GLES20.glGetUniformLocation(getProgram(), "time");
        mTexelLocation = GLES20.glGetUniformLocation(getProgram(), "texel");
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform1f(mLevelLocation, mLevel);
        // After 70 s this sends 70 % 62.83 = 7.17. Because 20 pi is a multiple of 2 pi, sin(time *
        // k) for a whole k does not jump at the wrap.
        GLES20.glUniform1f(mTimeLocation, (float) ((System.currentTimeMillis() - mStartTime) / 1000.0 % (20 * Math.PI)));
        // At a 720x1280 output this is about (0.00139, 0.00078).
        GLES20.glUniform2f(mTexelLocation, 1f / mOutputWidth, 1f / mOutputHeight);
    }

    public void setFringeIndex(int fringeIndex) {
        mFringeIndex = fringeIndex;
    }

    public int getFringeIndex() {
        return mFringeIndex;
    }

    /**
     * Takes the effect's pictures and its strength level.
     */
    @Override
    public void setFringeTextures(MVFringeTextureInfo mvFringeTextureInfo) {
        super.setFringeTextures(mvFringeTextureInfo);
        mLevel = mvFringeTextureInfo.getFringeLevel().getScale();
    }
}
