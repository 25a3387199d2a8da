/*
 * Upside-down frame shader; it reads no uniforms.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Flip Y: the picture is shown upside down, the effect pictures stay upright.
 */
public class GPUImageTFringeImageFilter extends GPUImageTFringeFilter {

    /**
     * Only the frame lookup is flipped: a fragment at y = 0.1 samples the frame at y = 0.9.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "void main() {\n" +
            "    gl_FragColor = overlay(yuv2rgb(vec2(textureCoordinate.x, 1.0 - textureCoordinate.y)));\n" +
            "}\n";

    public GPUImageTFringeImageFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_IMAGE_FILP_Y);
    }
}
