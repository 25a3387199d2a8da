/*
 * Edge-preserving blur; the base class feeds level and texel at every draw.
 */
package com.hy.five.modelFilter;

import com.hy.five.factory.MVFilterProxy;

/**
 * Bilateral blur: neighbours are averaged with less weight the more their colour differs, so edges stay sharp.
 */
public class GPUImageTBilateralFilter extends GPUImageTFringeFilter {

    /**
     * Takes a 5x5 grid at offsets of 2 * level output pixels, which is ±4 pixels at level 1. A
     * sample's weight falls by 4 per unit of RGB distance from the centre colour, so a distance of
     * 0.1 weighs 0.6 and 0.25 or more weighs 0. The centre sample always weighs 1, so total is
     * never zero.
     */
    public static final String FRAGMENT_SHADER = YUV_HEAD +
            "uniform float level;\n" +
            "uniform vec2 texel;\n" +
            "void main() {\n" +
            "    vec3 c = yuv2rgb(textureCoordinate).rgb;\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    float total = 0.0;\n" +
            "    for (int i = -2; i <= 2; i++) {\n" +
            "        for (int j = -2; j <= 2; j++) {\n" +
            "            vec3 s = yuv2rgb(textureCoordinate + vec2(float(i), float(j)) * texel * 2.0 * level).rgb;\n" +
            "            float w = max(0.0, 1.0 - distance(s, c) * 4.0);\n" +
            "            sum += s * w;\n" +
            "            total += w;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = overlay(vec4(sum / total, 1.0));\n" +
            "}\n";

    public GPUImageTBilateralFilter() {
        super(FRAGMENT_SHADER);
        setFringeIndex(MVFilterProxy.FRINGE_BILATERAL_BLUR);
    }
}
