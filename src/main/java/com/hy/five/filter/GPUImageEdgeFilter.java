/*
 * Runs Sobel edge detection in the fragment shader: eight neighbour luminances give horizontal and
 * vertical gradients, and the gradient length against the threshold picks white or black. The
 * texel step is sent on every draw from the output size, so it follows onOutputSizeChanged.
 */
package com.hy.five.filter;

import android.opengl.GLES20;

/**
 * Sobel edges: white lines where the luminance gradient is above the threshold, black elsewhere.
 */
public class GPUImageEdgeFilter extends GPUImageYUVThreeInputFilter {

    /**
     * The gradient length runs from 0 on flat areas to about 5.66 when both components reach 4, so
     * the threshold is on that scale.
     */
    public static final String EDGE_FRAGMENT_SHADER = YUV_HEAD +
            "uniform float threshold;\n" +
            "uniform vec2 texel;\n" +
            "float lum(vec2 d) {\n" +
            "    return dot(yuv2rgb(textureCoordinate + d * texel).rgb, vec3(0.299, 0.587, 0.114));\n" +
            "}\n" +
            "void main() {\n" +
            "    float tl = lum(vec2(-1.0, -1.0)); float t = lum(vec2(0.0, -1.0)); float tr = lum(vec2(1.0, -1.0));\n" +
            "    float l = lum(vec2(-1.0, 0.0)); float r = lum(vec2(1.0, 0.0));\n" +
            "    float bl = lum(vec2(-1.0, 1.0)); float b = lum(vec2(0.0, 1.0)); float br = lum(vec2(1.0, 1.0));\n" +
            "    float gx = tr + 2.0 * r + br - tl - 2.0 * l - bl;\n" +
            "    float gy = bl + 2.0 * b + br - tl - 2.0 * t - tr;\n" +
            "    float e = step(threshold, length(vec2(gx, gy)));\n" +
            "    gl_FragColor = overlay(vec4(vec3(e), 1.0));\n" +
            "}";

    private float mThreshold;
    private int mThresholdLocation;
    private int mTexelLocation;

    public GPUImageEdgeFilter(float threshold) {
        super(EDGE_FRAGMENT_SHADER);
        mThreshold = threshold;
    }

    @Override
    public void onInit() {
        super.onInit();
        mThresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
        mTexelLocation = GLES20.glGetUniformLocation(getProgram(), "texel");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(mThresholdLocation, mThreshold);
        // One pixel in texture units: at 1280 by 720 the step is 1/1280 across and 1/720 down.
        GLES20.glUniform2f(mTexelLocation, 1f / mOutputWidth, 1f / mOutputHeight);
    }
}
