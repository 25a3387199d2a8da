/*
 * Twist shader that reads only level.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Swirl: the picture twists around its centre, most at the centre; level sets the turn.
 */
public class GPUImageTSwirlFilter extends GPUImageTFringeFilter {

    /**
     * Inside radius 0.5 the angle is the square of the closeness to the centre, times 2 * level.
     * At level 1 the centre turns 2 rad, d = 0.25 turns 0.5 rad and the rim turns 0, so the swirl
     * meets the unturned corners smoothly.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate - 0.5;\n" +
            "    float d = length(p);\n" +
            "    if (d < 0.5) {\n" +
            "        float a = (0.5 - d) / 0.5;\n" +
            "        a = a * a * 2.0 * level;\n" +
            "        p = vec2(p.x * cos(a) - p.y * sin(a), p.x * sin(a) + p.y * cos(a));\n" +
            "    }\n" +
            "    gl_FragColor = overlay(yuv2rgb(p + 0.5));\n" +
            "}\n";

    public GPUImageTSwirlFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_SWIRL);
    }
}
