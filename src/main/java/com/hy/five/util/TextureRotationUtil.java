package com.hy.five.util;

/**
 * Texture coordinates for the full-frame quad, corner for corner with the cube
 * (bottom-left, bottom-right, top-left, top-right).
 */
public class TextureRotationUtil {

    public static final float TEXTURE_NO_ROTATION[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
}
