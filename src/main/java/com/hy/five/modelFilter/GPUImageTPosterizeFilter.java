/*
 * Colour-rounding shader driven by level.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Posterize: each colour channel keeps 10 steps at the middle level, fewer at higher levels.
 */
public class GPUImageTPosterizeFilter extends GPUImageTFringeFilter {

    /**
     * n = floor(10 / level) gives 10 steps at level 1, 5 at level 2 and 3 at level 3. With n = 10,
     * a channel at 0.34 becomes floor(3.9) / 10 = 0.3.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "void main() {\n" +
            "    float n = floor(10.0 / level);\n" +
            "    vec3 c = clamp(yuv2rgb(textureCoordinate).rgb, 0.0, 1.0);\n" +
            "    gl_FragColor = overlay(vec4(floor(c * n + 0.5) / n, 1.0));\n" +
            "}\n";

    public GPUImageTPosterizeFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_POSTERIZE);
    }
}
