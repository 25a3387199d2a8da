/*
 * Combines the bulge warp, on a 0.3 radius, with colour rounding.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Bulge and posterize: the centre swells like a lens and the colours keep 8 steps.
 */
public class GPUImageTBulgePosterizeFilter extends GPUImageTFringeFilter {

    /**
     * Uses the same pull as the bulge filter but with a 0.3 radius. The warped colour is clamped
     * to 0..1 and each channel is rounded to the nearest eighth, so 0.3 becomes floor(2.4 + 0.5) /
     * 8 = 0.25.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate - 0.5;\n" +
            "    float d = length(p);\n" +
            "    if (d < 0.3) {\n" +
            "        p = p * clamp(1.0 - ((0.3 - d) / 0.3) * 0.5 * level, 0.1, 1.0);\n" +
            "    }\n" +
            "    vec3 c = clamp(yuv2rgb(p + 0.5).rgb, 0.0, 1.0);\n" +
            "    gl_FragColor = overlay(vec4(floor(c * 8.0 + 0.5) / 8.0, 1.0));\n" +
            "}\n";

    public GPUImageTBulgePosterizeFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_BULGE_POSTERIZE);
    }
}
