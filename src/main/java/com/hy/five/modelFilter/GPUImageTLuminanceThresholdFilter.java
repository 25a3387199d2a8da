/*
 * Two-tone shader with a threshold set by level.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Luminance threshold: white where the luminance is above 0.5 times the level, black elsewhere.
 */
public class GPUImageTLuminanceThresholdFilter extends GPUImageTFringeFilter {

    /**
     * Luminance is weighted 0.2125/0.7154/0.0721. step returns 1 when the luminance is at or above
     * 0.5 * level, so level 1 cuts at 0.5 and at level 2 only a luminance of 1 or more stays
     * white.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "void main() {\n" +
            "    float l = dot(yuv2rgb(textureCoordinate).rgb, vec3(0.2125, 0.7154, 0.0721));\n" +
            "    gl_FragColor = overlay(vec4(vec3(step(0.5 * level, l)), 1.0));\n" +
            "}\n";

    public GPUImageTLuminanceThresholdFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_LUMINANCE_THRESHOLD);
    }
}
