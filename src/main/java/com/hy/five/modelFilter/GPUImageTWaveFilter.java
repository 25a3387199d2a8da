/*
 * Sideways ripple shader that uses level and time.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Wave: rows slide sideways along a moving sine; level sets the swing.
 */
public class GPUImageTWaveFilter extends GPUImageTFringeFilter {

    /**
     * At level 1 the shift peaks at 0.01 of the width. One wave spans 2π/20 ≈ 0.31 of the height,
     * and the pattern drifts as time grows.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "uniform float time;\n" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate;\n" +
            "    p.x += sin(p.y * 20.0 + time * 3.0) * 0.01 * level;\n" +
            "    gl_FragColor = overlay(yuv2rgb(p));\n" +
            "}\n";

    public GPUImageTWaveFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_WAVE);
    }
}
