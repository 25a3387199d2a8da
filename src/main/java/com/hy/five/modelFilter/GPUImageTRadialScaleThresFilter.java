/*
 * Zoom blur followed by a fixed threshold; it reads only level.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Radial zoom threshold: samples toward the centre are averaged (a zoom blur), then shown as black and white at luminance 0.5.
 */
public class GPUImageTRadialScaleThresFilter extends GPUImageTFringeFilter {

    /**
     * Eight samples scale the offset from the centre by 1 - i * 0.02 * level, down to 0.86 at
     * level 1. The luminance of their mean, weighted 0.299/0.587/0.114, becomes 1 at 0.5 or above
     * and 0 below. Level moves only the blur, not the cut.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate - 0.5;\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = 0; i < 8; i++) {\n" +
            "        sum += yuv2rgb(p * (1.0 - float(i) * 0.02 * level) + 0.5).rgb;\n" +
            "    }\n" +
            "    float l = dot(sum / 8.0, vec3(0.299, 0.587, 0.114));\n" +
            "    gl_FragColor = overlay(vec4(vec3(step(0.5, l)), 1.0));\n" +
            "}\n";

    public GPUImageTRadialScaleThresFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_RADIAL_ROTATE_THRESHOLD);
    }
}
