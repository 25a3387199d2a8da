/*
 * Shows the picture shrunk to 70% in the middle, over a blurred and enlarged copy of itself, with
 * the fringe overlay drawn on top.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Blurred background: the picture shrunk to 70% in the middle over a blurred, enlarged copy of itself.
 */
public class GPUImageTBgGaussionBlurFilter extends GPUImageTFringeFilter {

    /**
     * p is 0 at a coordinate of 0.15 and 1 at 0.85, so the middle 70% shows the whole picture.
     * Outside that, b samples the central 80% of the source enlarged, and averages a 5x5 grid with
     * equal weights spaced 4 * level texels apart, so level 0 gives no blur.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "uniform vec2 texel;\n" +
            "void main() {\n" +
            "    vec2 p = (textureCoordinate - 0.5) / 0.7 + 0.5;\n" +
            "    if (p.x >= 0.0 && p.x <= 1.0 && p.y >= 0.0 && p.y <= 1.0) {\n" +
            "        gl_FragColor = overlay(yuv2rgb(p));\n" +
            "        return;\n" +
            "    }\n" +
            "    vec2 b = (textureCoordinate - 0.5) * 0.8 + 0.5;\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = -2; i <= 2; i++) {\n" +
            "        for (int j = -2; j <= 2; j++) {\n" +
            "            sum += yuv2rgb(b + vec2(float(i), float(j)) * texel * 4.0 * level).rgb;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = overlay(vec4(sum / 25.0, 1.0));\n" +
            "}\n";

    public GPUImageTBgGaussionBlurFilter() {
        super(FRAGMENT_SHADER);
        // Tags the filter with the background-blur fringe index from MVFilterProxy.
        setFringeIndex(MVFilterProxy.FRINGE_BG_GAUSSIAN_BLUR);
    }
}
