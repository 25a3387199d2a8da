/*
 * Weighted blur shader that uses level and texel.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Gaussian blur: 5x5 binomial weights over samples spaced 2 output pixels times the level.
 */
public class GPUImageTGaussianBlurFilter extends GPUImageTFringeFilter {

    /**
     * Each sample weighs w[i] * w[j]. The 1-4-6-4-1 row sums to 16, so the 25 weights total 256
     * and dividing by 256 keeps the brightness; the centre sample weighs 36/256, about 0.14.
     * Samples are 2 * level output pixels apart, reaching ±4 pixels at level 1.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "uniform vec2 texel;\n" +
            "void main() {\n" +
            "    float w[5];\n" +
            "    w[0] = 1.0; w[1] = 4.0; w[2] = 6.0; w[3] = 4.0; w[4] = 1.0;\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = 0; i < 5; i++) {\n" +
            "        for (int j = 0; j < 5; j++) {\n" +
            "            vec2 d = vec2(float(i) - 2.0, float(j) - 2.0) * texel * 2.0 * level;\n" +
            "            sum += yuv2rgb(textureCoordinate + d).rgb * w[i] * w[j];\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = overlay(vec4(sum / 256.0, 1.0));\n" +
            "}\n";

    public GPUImageTGaussianBlurFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_GAUSSIAN_BLUR);
    }
}
