/*
 * Rotational blur shader that reads only level.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Radial rotate blur: samples turned around the centre are averaged, smearing the picture in circles that grow toward the edge.
 */
public class GPUImageTRadialRotateFilter extends GPUImageTFringeFilter {

    /**
     * Averages nine copies turned by i * 0.01 * level radians for i from -4 to 4, which is ±0.04
     * rad at level 1. Each point is rotated about the frame centre before sampling, and at level 0
     * all nine copies coincide.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate - 0.5;\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = -4; i <= 4; i++) {\n" +
            "        float a = float(i) * 0.01 * level;\n" +
            "        sum += yuv2rgb(vec2(p.x * cos(a) - p.y * sin(a), p.x * sin(a) + p.y * cos(a)) + 0.5).rgb;\n" +
            "    }\n" +
            "    gl_FragColor = overlay(vec4(sum / 9.0, 1.0));\n" +
            "}\n";

    public GPUImageTRadialRotateFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_RADIAL_ROTATE_BLUR);
    }
}
