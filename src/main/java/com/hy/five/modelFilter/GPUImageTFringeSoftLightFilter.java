/*
 * Soft-light blend shader; it ignores level.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Soft light: the effect pictures soft-light blend into the frame instead of covering it.
 */
public class GPUImageTFringeSoftLightFilter extends GPUImageTFringeFilter {

    /**
     * Reads the effect layer directly from inputImageTexture3 instead of through overlay. Its
     * colour is divided by alpha, and where alpha is 0, s is 0.5, which the formula maps back to
     * the base colour. step picks a branch per channel, and alpha sets how much of the result is
     * mixed in.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "void main() {\n" +
            "    vec4 base = yuv2rgb(textureCoordinate);\n" +
            "    vec4 o = texture2D(inputImageTexture3, textureCoordinate3);\n" +
            "    vec3 s = o.a > 0.0 ? o.rgb / o.a : vec3(0.5);\n" +
            "    vec3 c = mix(2.0 * base.rgb * s + base.rgb * base.rgb * (1.0 - 2.0 * s),\n" +
            "                 sqrt(base.rgb) * (2.0 * s - 1.0) + 2.0 * base.rgb * (1.0 - s), step(0.5, s));\n" +
            "    gl_FragColor = vec4(mix(base.rgb, c, o.a), 1.0);\n" +
            "}\n";

    public GPUImageTFringeSoftLightFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_SOFT_LIGHT);
    }
}
