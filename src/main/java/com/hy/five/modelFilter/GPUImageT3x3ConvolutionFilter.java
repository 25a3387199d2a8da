/*
 * Applies a 3x3 convolution to each pixel after the YUV-to-RGB step, then a contrast stretch
 * around mid grey, then the fringe overlay from the parent filter. The kernel and contrast are
 * kept on the Java side and sent as uniforms before every draw, so setter changes show on the next
 * frame. onInit must run first, because it looks up the uniform locations.
 */
package com.hy.five.modelFilter;

import android.opengl.GLES20;

/**
 * 3x3 convolution over the frame's neighbouring pixels, row by row from the top-left, followed by
 * a contrast stretch around mid grey (contrast 1 leaves it).
 */
public class GPUImageT3x3ConvolutionFilter extends GPUImageTFringeFilter {

    /**
     * For i from 0 to 8, the column is i mod 3 and the row is i / 3, each shifted by -1, so i 0 is
     * the top-left neighbour, i 4 is the pixel itself and i 5 is the right neighbour; contrast
     * then maps a sum of 0.7 with contrast 2 to 0.9 before clamping to 0 to 1.
     */
    public static final String CONVOLUTION_FRAGMENT_SHADER = YUV_HEAD +
            "uniform float kernel[9];\n" +
            "uniform float contrast;\n" +
            "uniform vec2 texel;\n" +
            "void main() {\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = 0; i < 9; i++) {\n" +
            "        vec2 d = vec2(float(i - (i / 3) * 3) - 1.0, float(i / 3) - 1.0);\n" +
            "        sum += yuv2rgb(textureCoordinate + d * texel).rgb * kernel[i];\n" +
            "    }\n" +
            "    sum = (sum - 0.5) * contrast + 0.5;\n" +
            "    gl_FragColor = overlay(vec4(clamp(sum, 0.0, 1.0), 1.0));\n" +
            "}";

    /**
     * The default kernel has only the centre weight set to 1, so the picture passes through
     * unchanged; weights that do not add up to 1 brighten or darken the picture.
     */
    private float[] mKernel = {0, 0, 0, 0, 1, 0, 0, 0, 0};
    private float mContrast = 1.0f;
    /**
     * Filled in onInit, after the parent has built the program.
     */
    private int mKernelLocation;
    private int mContrastLocation;

    public GPUImageT3x3ConvolutionFilter() {
        super(CONVOLUTION_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mKernelLocation = GLES20.glGetUniformLocation(getProgram(), "kernel");
        mContrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Sends all 9 values from offset 0 on every draw, so the kernel array must hold at least 9
        // values.
        GLES20.glUniform1fv(mKernelLocation, 9, mKernel, 0);
        GLES20.glUniform1f(mContrastLocation, mContrast);
    }

    public void setConvolutionKernel(float[] convolutionKernel) {
        // The array is kept by reference, so later changes to it reach the shader on the next
        // draw.
        mKernel = convolutionKernel;
    }

    public void setbContrast(float contrast) {
        mContrast = contrast;
    }
}
