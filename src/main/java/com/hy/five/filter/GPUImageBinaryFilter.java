/*
 * Adds a threshold uniform to the shared YUV head. onInit finds the uniform after the base has
 * built the program, and every draw resends the threshold fixed at construction.
 */
package com.hy.five.filter;

import android.opengl.GLES20;

/**
 * Black and white: pixels whose luminance is above the threshold turn white, the rest black.
 */
public class GPUImageBinaryFilter extends GPUImageYUVThreeInputFilter {

    /**
     * step gives 1 once luminance reaches the threshold: at 0.5, pure red (0.299) turns black and
     * pure green (0.587) turns white.
     */
    public static final String BINARY_FRAGMENT_SHADER = YUV_HEAD +
            "uniform float threshold;\n" +
            "void main() {\n" +
            "    vec4 c = yuv2rgb(textureCoordinate);\n" +
            "    float l = step(threshold, dot(c.rgb, vec3(0.299, 0.587, 0.114)));\n" +
            "    gl_FragColor = overlay(vec4(vec3(l), 1.0));\n" +
            "}";

    private float mThreshold;
    private int mThresholdLocation;

    public GPUImageBinaryFilter(float threshold) {
        super(BINARY_FRAGMENT_SHADER);
        mThreshold = threshold;
    }

    @Override
    public void onInit() {
        super.onInit();
        mThresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(mThresholdLocation, mThreshold);
    }
}
