/*
 * Raises contrast 1.3 times around mid-grey, so 0.8 becomes 0.89, then pushes each colour 1.4
 * times away from its grey. Clamping keeps results within 0 to 1 before the buoy overlay.
 */
package com.hy.five.filter;

/**
 * Punchy colours: more contrast and saturation.
 */
public class GPUImageTPunch1Filter extends GPUImageYUVThreeInputFilter {

    public static final String PUNCH1_FRAGMENT_SHADER = YUV_HEAD +
            "void main() {\n" +
            "    vec3 c = yuv2rgb(textureCoordinate).rgb;\n" +
            "    c = (c - 0.5) * 1.3 + 0.5;\n" +
            "    float l = dot(c, vec3(0.299, 0.587, 0.114));\n" +
            "    c = mix(vec3(l), c, 1.4);\n" +
            "    gl_FragColor = overlay(vec4(clamp(c, 0.0, 1.0), 1.0));\n" +
            "}";

    public GPUImageTPunch1Filter() {
        super(PUNCH1_FRAGMENT_SHADER);
    }
}
