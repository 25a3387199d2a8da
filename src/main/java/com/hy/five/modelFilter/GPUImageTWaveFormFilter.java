/*
 * Vertical ripple shader that uses level and time.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Wave form: columns slide up and down along a moving sine; level sets the swing.
 */
public class GPUImageTWaveFormFilter extends GPUImageTFringeFilter {

    /**
     * At level 1 the rows move by up to 0.02 of the height. One wave spans 2π/12 ≈ 0.52 of the
     * width, and the phase advances 2 rad per second.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "uniform float time;\n" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate;\n" +
            "    p.y += sin(p.x * 12.0 + time * 2.0) * 0.02 * level;\n" +
            "    gl_FragColor = overlay(yuv2rgb(p));\n" +
            "}\n";

    public GPUImageTWaveFormFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_WAVE_FORM);
    }
}
