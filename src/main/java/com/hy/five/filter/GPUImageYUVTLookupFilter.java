/*
 * Colour-grades each frame through a lookup image that the constructor hands to the parent, and
 * the parent uploads it on the first draw. onInit must run before drawing so that intensity has a
 * uniform location. Before each draw, onDrawArraysPre lets the parent bind the table and then
 * sends the intensity value fixed at construction.
 */
package com.hy.five.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * Colour lookup: the second image is a 512x512 table of 8x8 tiles, one 64x64 red/green tile per
 * blue step. intensity mixes the looked-up colour with the original (1 = table only).
 */
public class GPUImageYUVTLookupFilter extends GPUImageYUVThreeInputFilter {

    /**
     * Blue is spread over 64 steps and the two neighbouring tiles are blended. For example, c.b =
     * 0.5 gives blue 31.5, so tiles (7, 3) and (0, 4) are mixed half and half. t places red/green
     * 0 and 1 on the centres of a tile's first and last texels, so a sample never reaches into the
     * next tile.
     */
    public static final String LOOKUP_FRAGMENT_SHADER = YUV_HEAD +
            "uniform float intensity;\n" +
            "void main() {\n" +
            "    vec4 c = clamp(yuv2rgb(textureCoordinate), 0.0, 1.0);\n" +
            "    float blue = c.b * 63.0;\n" +
            "    vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n" +
            "    vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n" +
            "    vec2 t = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;\n" +
            "    vec4 n1 = texture2D(inputImageTexture2, q1 * 0.125 + t);\n" +
            "    vec4 n2 = texture2D(inputImageTexture2, q2 * 0.125 + t);\n" +
            "    vec4 n = mix(n1, n2, fract(blue));\n" +
            "    gl_FragColor = overlay(vec4(mix(c.rgb, n.rgb, intensity), 1.0));\n" +
            "}";

    private float mIntensity;
    private int mIntensityLocation;

    public GPUImageYUVTLookupFilter(Bitmap bitmap, float intensity) {
        super(LOOKUP_FRAGMENT_SHADER);
        setBitmap(bitmap);
        mIntensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        mIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(mIntensityLocation, mIntensity);
    }
}
