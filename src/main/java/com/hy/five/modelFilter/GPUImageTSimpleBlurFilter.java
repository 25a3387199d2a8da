/*
 * Small box blur shader that uses level and texel.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Simple blur: the mean of the 3x3 neighbourhood, spaced 2 output pixels times the level.
 */
public class GPUImageTSimpleBlurFilter extends GPUImageTFringeFilter {

    /**
     * Averages a 3x3 grid at offsets of -2, 0 and +2 output pixels times level on each axis. At
     * 720 pixels wide and level 1, the outer columns sit about 0.0028 away; level 0 stacks all
     * nine samples on the centre.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "uniform vec2 texel;\n" +
            "void main() {\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = -1; i <= 1; i++) {\n" +
            "        for (int j = -1; j <= 1; j++) {\n" +
            "            sum += yuv2rgb(textureCoordinate + vec2(float(i), float(j)) * texel * 2.0 * level).rgb;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = overlay(vec4(sum / 9.0, 1.0));\n" +
            "}\n";

    public GPUImageTSimpleBlurFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_SIMPLE_BLUR);
    }
}
