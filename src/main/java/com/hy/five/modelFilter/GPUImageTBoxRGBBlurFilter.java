/*
 * Colour-splitting blur; each channel is smeared along its own axis, using level and texel from
 * the base class.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * RGB blur: red, green and blue are each box blurred along a different direction, splitting the colours.
 */
public class GPUImageTBoxRGBBlurFilter extends GPUImageTFringeFilter {

    /**
     * Takes seven steps of 3 * level output pixels, which is ±9 pixels at level 1. Red samples
     * move only in x, green only in y and blue along the diagonal, and each channel sum is divided
     * by 7.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "uniform vec2 texel;\n" +
            "void main() {\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = -3; i <= 3; i++) {\n" +
            "        vec2 d = float(i) * texel * 3.0 * level;\n" +
            "        sum.r += yuv2rgb(textureCoordinate + vec2(d.x, 0.0)).r;\n" +
            "        sum.g += yuv2rgb(textureCoordinate + vec2(0.0, d.y)).g;\n" +
            "        sum.b += yuv2rgb(textureCoordinate + d).b;\n" +
            "    }\n" +
            "    gl_FragColor = overlay(vec4(sum / 7.0, 1.0));\n" +
            "}\n";

    public GPUImageTBoxRGBBlurFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_FAST_RGB_BLUR);
    }
}
