/*
 * Applies contrast 1.2 and saturation 1.3, then multiplies red by 1.08 and blue by 0.9. Brightness
 * falls off with distance from the centre: unchanged within 0.35, black past 0.8, and a corner at
 * about 0.707 keeps about 11%.
 */
package com.hy.five.filter;

/**
 * Punchy colours with warm tones and a dark vignette toward the corners.
 */
public class GPUImageTPunch2Filter extends GPUImageYUVThreeInputFilter {

    public static final String PUNCH2_FRAGMENT_SHADER = YUV_HEAD +
            "void main() {\n" +
            "    vec3 c = yuv2rgb(textureCoordinate).rgb;\n" +
            "    c = (c - 0.5) * 1.2 + 0.5;\n" +
            "    float l = dot(c, vec3(0.299, 0.587, 0.114));\n" +
            "    c = mix(vec3(l), c, 1.3) * vec3(1.08, 1.0, 0.9);\n" +
            "    float d = distance(textureCoordinate, vec2(0.5));\n" +
            "    c *= 1.0 - smoothstep(0.35, 0.8, d);\n" +
            "    gl_FragColor = overlay(vec4(clamp(c, 0.0, 1.0), 1.0));\n" +
            "}";

    public GPUImageTPunch2Filter() {
        super(PUNCH2_FRAGMENT_SHADER);
    }
}
