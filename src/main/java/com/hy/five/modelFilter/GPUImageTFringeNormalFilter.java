/*
 * Partial overlay shader driven by level.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Normal blend: the effect pictures are laid over the frame at half opacity times the level.
 */
public class GPUImageTFringeNormalFilter extends GPUImageTFringeFilter {

    /**
     * Blends the plain frame with its overlaid version at a weight of 0.5 * level. Level 0 gives
     * the bare frame, level 1 a half blend, and level 2 or more the full overlay because of the
     * clamp.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "void main() {\n" +
            "    vec4 c = yuv2rgb(textureCoordinate);\n" +
            "    gl_FragColor = mix(c, overlay(c), clamp(0.5 * level, 0.0, 1.0));\n" +
            "}\n";

    public GPUImageTFringeNormalFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_NORMAL_BLEND);
    }
}
