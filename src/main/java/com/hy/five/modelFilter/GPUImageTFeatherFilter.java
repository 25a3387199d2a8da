/*
 * Border fade shader that reads only level.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Feathered edges: the picture fades to black toward its border; level widens the fade.
 */
public class GPUImageTFeatherFilter extends GPUImageTFringeFilter {

    /**
     * d holds the distance to the nearer left or right edge and to the nearer top or bottom edge.
     * The smaller of the two drives a smoothstep that reaches full brightness 0.15 * level in from
     * the border, so at level 1 a pixel 0.075 in gets a factor of 0.5.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "void main() {\n" +
            "    vec2 d = min(textureCoordinate, 1.0 - textureCoordinate);\n" +
            "    float f = smoothstep(0.0, 0.15 * level, min(d.x, d.y));\n" +
            "    gl_FragColor = overlay(vec4(yuv2rgb(textureCoordinate).rgb * f, 1.0));\n" +
            "}\n";

    public GPUImageTFeatherFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_FEATHER);
    }
}
