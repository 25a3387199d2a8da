/*
 * Quad tint shader; it reads no level or time.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Four colours: the picture is repeated in four quarters, each tinted red, green, blue or yellow.
 */
public class GPUImageTFourColorFilter extends GPUImageTFringeFilter {

    /**
     * q is the quarter, 0 or 1 on each axis, and fract(textureCoordinate * 2.0) maps each quarter
     * onto the whole frame, so the picture repeats at half size. Its luminance, weighted
     * 0.299/0.587/0.114, scales that quarter's tint, and the half with y below 0.5 gets red and
     * green.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "void main() {\n" +
            "    vec2 q = floor(textureCoordinate * 2.0);\n" +
            "    vec3 c = yuv2rgb(fract(textureCoordinate * 2.0)).rgb;\n" +
            "    float l = dot(c, vec3(0.299, 0.587, 0.114));\n" +
            "    vec3 tint = q.y < 1.0 ? (q.x < 1.0 ? vec3(1.0, 0.3, 0.3) : vec3(0.3, 1.0, 0.3))\n" +
            "                          : (q.x < 1.0 ? vec3(0.3, 0.3, 1.0) : vec3(1.0, 1.0, 0.3));\n" +
            "    gl_FragColor = overlay(vec4(l * tint, 1.0));\n" +
            "}\n";

    public GPUImageTFourColorFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_FOUR_COLOR);
    }
}
