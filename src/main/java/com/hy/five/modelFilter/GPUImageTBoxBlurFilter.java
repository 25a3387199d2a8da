/*
 * Horizontal-only box blur; the base class feeds level and texel at every draw.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Fast horizontal blur: the mean of 9 samples along the row, spaced 2 output pixels times the level.
 */
public class GPUImageTBoxBlurFilter extends GPUImageTFringeFilter {

    /**
     * Offsets run from -8 to +8 output pixels at level 1. At a 720-pixel width texel.x is about
     * 0.00139, so the outer samples sit about 0.011 away. Level 0 puts all nine samples on the
     * centre.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "uniform vec2 texel;\n" +
            "void main() {\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = -4; i <= 4; i++) {\n" +
            "        sum += yuv2rgb(textureCoordinate + vec2(float(i) * texel.x * 2.0 * level, 0.0)).rgb;\n" +
            "    }\n" +
            "    gl_FragColor = overlay(vec4(sum / 9.0, 1.0));\n" +
            "}\n";

    public GPUImageTBoxBlurFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_FAST_HORIZONTAL_BLUR);
    }
}
