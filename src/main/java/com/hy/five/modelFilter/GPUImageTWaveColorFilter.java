/*
 * Animated colour-band shader that uses level and time.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Wave colour: colour bands move diagonally across the picture; level sets how strongly they tint it.
 */
public class GPUImageTWaveColorFilter extends GPUImageTFringeFilter {

    /**
     * The phase grows along the x + y diagonal and with time. The three channels are offset by
     * about one third and two thirds of a turn, so their peaks alternate. The tinted colour,
     * scaled by 1.5, is mixed in at 0.5 * level, clamped to 0..1.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "uniform float time;\n" +
            "void main() {\n" +
            "    vec3 c = yuv2rgb(textureCoordinate).rgb;\n" +
            "    float a = (textureCoordinate.x + textureCoordinate.y) * 6.0 + time * 2.0;\n" +
            "    vec3 band = 0.5 + 0.5 * vec3(sin(a), sin(a + 2.094), sin(a + 4.189));\n" +
            "    gl_FragColor = overlay(vec4(mix(c, c * band * 1.5, clamp(0.5 * level, 0.0, 1.0)), 1.0));\n" +
            "}\n";

    public GPUImageTWaveColorFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_WAVE_COLOR);
    }
}
