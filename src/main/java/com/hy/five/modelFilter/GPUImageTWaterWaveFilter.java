/*
 * Animated ripple shader that uses level and time.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Water wave: rings spread from the centre and bend the picture; level sets their strength.
 */
public class GPUImageTWaterWaveFilter extends GPUImageTFringeFilter {

    /**
     * Each point shifts along its outward direction, and the d > 0 test keeps the exact centre
     * from dividing by zero. A crest keeps d * 40 - time * 4 fixed, so the rings move out 0.1 per
     * second. The swing of 0.008 * level fades from d = 0.2 to nothing at 0.7.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "uniform float time;\n" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate - 0.5;\n" +
            "    float d = length(p);\n" +
            "    vec2 dir = d > 0.0 ? p / d : vec2(0.0);\n" +
            "    float r = sin(d * 40.0 - time * 4.0) * 0.008 * level * (1.0 - smoothstep(0.2, 0.7, d));\n" +
            "    gl_FragColor = overlay(yuv2rgb(textureCoordinate + dir * r));\n" +
            "}\n";

    public GPUImageTWaterWaveFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_WATER_WAVE);
    }
}
