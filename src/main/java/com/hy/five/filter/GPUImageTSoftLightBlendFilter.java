/*
 * Converts a planar YUV frame, read from three single-channel textures, to RGB in the fragment
 * shader. It then soft-light blends that colour with the second input texture and lays the third
 * input texture over the result. The class only hands the shader source to
 * GPUImageYUVThreeInputFilter, which handles program setup and texture binding.
 */
package com.hy.five.filter;

/**
 * Only a fragment source is supplied, so the vertex stage comes from the parent's one-argument
 * constructor and has to provide the textureCoordinate, textureCoordinate2 and textureCoordinate3
 * varyings this shader reads.
 */
public class GPUImageTSoftLightBlendFilter extends GPUImageYUVThreeInputFilter {

    //YUV转RGB后与第2路纹理柔光混合，再叠加第3路纹理
    public static final String SOFT_LIGHT_BLEND_FRAGMENT_SHADER =
            "precision mediump float;" +

            "uniform sampler2D tex_y;" +
            "uniform sampler2D tex_u;" +
            "uniform sampler2D tex_v;" +
            "varying vec2 textureCoordinate;" +

            //输入第2路和第3路纹理
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform sampler2D inputImageTexture3;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "varying vec2 textureCoordinate3;\n" +

            "//公式转码\n" +
            "void getRgbByYuv(in float y, in float u, in float v, inout float r, inout float g, inout float b){  \n" +
            "    //\n" +
            "    y = 1.164*(y - 0.0625);\n" +
            "    u = u - 0.5;\n" +
            "    v = v - 0.5;\n" +
            "    //\n" +
            "    r = y + 1.596023559570*v;\n" +
            "    g = y - 0.3917694091796875*u - 0.8129730224609375*v;\n" +
            "    b = y + 2.017227172851563*u;\n" +
            "}" +
            "void main() {" +
            "    float r,g,b;\n" +
            "    float y = texture2D(tex_y, textureCoordinate).r;\n" +
            "    float u = texture2D(tex_u, textureCoordinate).r;\n" +
            "    float v = texture2D(tex_v, textureCoordinate).r;\n" +
            "    getRgbByYuv(y, u, v, r, g, b);\n" +
            "\n" +
            "      mediump vec4 base  = vec4(r,g,b, 1.0);" +
            "      mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "     \n" +
            "     lowp vec4 outputColor1 = base * (overlay.a * (base / base.a) + (2.0 * overlay * (1.0 - (base / base.a)))) + " +
            "           overlay * (1.0 - base.a) + base * (1.0 - overlay.a);\n" +
            "     lowp vec4 outputColor3 = texture2D(inputImageTexture3, textureCoordinate3);\n" +
            "     lowp vec4 dstOutputColor;\n" +
            "     dstOutputColor.r = outputColor3.r + outputColor1.r * outputColor1.a * (1.0 - outputColor3.a);\n" +
            "     dstOutputColor.g = outputColor3.g + outputColor1.g * outputColor1.a * (1.0 - outputColor3.a);\n" +
            "     dstOutputColor.b = outputColor3.b + outputColor1.b * outputColor1.a * (1.0 - outputColor3.a);\n" +
            "     dstOutputColor.a = outputColor3.a + outputColor1.a * (1.0 - outputColor3.a);\n" +
            "     gl_FragColor = dstOutputColor ;\n"+
            "}";

//柔光混合滤镜
public static final String SOFT_LIGHT_BLEND_FRAGMENT_SHADER_OLD =
        "varying highp vec2 textureCoordinate;\n" +
        " varying highp vec2 textureCoordinate2;\n" +
        "\n" +
        " uniform sampler2D inputImageTexture;\n" +
        " uniform sampler2D inputImageTexture2;\n" +
        " \n" +
        " void main()\n" +
        " {\n" +
        "     mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
        "     mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
        "     \n" +
        "     gl_FragColor = base * (overlay.a * (base / base.a) + (2.0 * overlay * (1.0 - (base / base.a)))) + " +
        "           overlay * (1.0 - base.a) + base * (1.0 - overlay.a);\n" +
        " }";

    /**
     * The converted base pixel always has alpha 1.0, so the soft-light formula reduces to
     * base*(overlay.a*base + 2*overlay*(1-base)) + base*(1-overlay.a). For base 0.5 and an opaque
     * overlay of 0.5 this gives 0.5*(0.5+0.5) = 0.5, and the blended alpha works out to exactly
     * 1.0.
     */
    public GPUImageTSoftLightBlendFilter() {
        // Because that blended alpha is 1.0, each colour channel of the final step is layer3 +
        // blended*(1-layer3.a), treating the third texture as premultiplied. A fully opaque
        // third-texture pixel replaces the result, and a fully transparent one leaves it
        // unchanged.
        super(SOFT_LIGHT_BLEND_FRAGMENT_SHADER);
    }

}
