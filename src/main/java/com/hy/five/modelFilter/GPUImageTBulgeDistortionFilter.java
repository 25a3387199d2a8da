/*
 * Lens bulge shader that reads only the level uniform.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Bulge: the centre of the picture swells outward like a lens; level sets the swelling.
 */
public class GPUImageTBulgeDistortionFilter extends GPUImageTFringeFilter {

    /**
     * Inside radius 0.25 the sample point is pulled toward the centre by s. At the centre with
     * level 1, s is 0.5, so the middle shows at twice its size. s reaches 1 at the rim, so the
     * bulge meets the untouched picture without a seam, and the clamp keeps s from going below
     * 0.1.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate - 0.5;\n" +
            "    float d = length(p);\n" +
            "    if (d < 0.25) {\n" +
            "        float s = 1.0 - ((0.25 - d) / 0.25) * 0.5 * level;\n" +
            "        p = p * clamp(s, 0.1, 1.0);\n" +
            "    }\n" +
            "    gl_FragColor = overlay(yuv2rgb(p + 0.5));\n" +
            "}\n";

    public GPUImageTBulgeDistortionFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_BULGE_DISTORTION);
    }
}
