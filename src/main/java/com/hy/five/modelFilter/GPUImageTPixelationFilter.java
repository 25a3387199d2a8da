/*
 * Block mosaic shader that uses level and texel.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Pixelation: the picture becomes blocks of 16 output pixels times the level.
 */
public class GPUImageTPixelationFilter extends GPUImageTFringeFilter {

    /**
     * b is the block size in texture units and p is the centre of the block. At 720 pixels wide
     * and level 1, b.x is about 0.0222, so x = 0.05 falls in block 2 and samples x ≈ 0.0556.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "uniform vec2 texel;\n" +
            "void main() {\n" +
            "    vec2 b = texel * 16.0 * level;\n" +
            "    vec2 p = (floor(textureCoordinate / b) + 0.5) * b;\n" +
            "    gl_FragColor = overlay(yuv2rgb(p));\n" +
            "}\n";

    public GPUImageTPixelationFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_PIXELATION);
    }
}
