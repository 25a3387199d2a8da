/*
 * Renders a split view of a YUV frame. Fragments with textureCoordinate.y below 0.5 show the left
 * half of the source stretched to full height, the others show the right half, and a third texture
 * is then composited over it. The vertex shader passes three coordinate sets through, the fragment
 * shader remaps the first before sampling the Y, U and V planes, and both strings go to
 * GPUImageYUVThreeInputFilter.
 */
package com.hy.five.filter;

//分屏滤镜：上下两部分分别显示画面的左右两半，再叠加第3路纹理
public class GPUImageYUVScreen12Filter extends GPUImageYUVThreeInputFilter {
    /**
     * In the lower-y branch uv becomes (x/2, 2y), so (0.4, 0.25) samples (0.2, 0.5). In the other
     * branch the shift, scale and shift back amount to ((x+1)/2, 2y-1), so (0.4, 0.75) samples
     * (0.7, 0.5). The converted colour has alpha 1.0, so the output alpha is 1.0 and the output
     * colour is layer3 + rgb*(1-layer3.a).
     */
    public static final String NO_FILTER_FRAGMENT_SHADER =
            "precision mediump float;" +
                    "uniform sampler2D tex_y;" +
                    "uniform sampler2D tex_u;" +
                    "uniform sampler2D tex_v;" +
                    "varying vec2 textureCoordinate;" +

            //输入第3路纹理
            "uniform sampler2D inputImageTexture3;\n" +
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
            "    float y,u,v;\n" +


            "     vec2 uv = textureCoordinate.xy;\n" +
            "     if(textureCoordinate.y< 0.5){\n" +
            "       uv.x = uv.x / 2.0;\n" +
            "       uv.y = uv.y / 0.5;\n" +
            "    } else {\n" +
            "     vec2 center = vec2(1.0, 0.0);\n" +
            "     uv -= center;\n" +
            "       uv.x = uv.x / 2.0;\n" +
            "       uv.y = uv.y * 2.0;\n" +
            "     uv += center;\n" +
            "     uv -= vec2(0, 1.0);\n" +
            "   }\n" +

            "       y = texture2D(tex_y, uv).r;\n" +
            "       u = texture2D(tex_u, uv).r;\n" +
            "       v = texture2D(tex_v, uv).r;\n" +
            "       getRgbByYuv(y, u, v, r, g, b);\n" +

            "     lowp vec4 outputColor2  = vec4(r,g,b, 1.0); \n" +



            "     lowp vec4 c3 = texture2D(inputImageTexture3, textureCoordinate3);\n" +
            "     lowp vec4 outputColor3;\n" +



            "     outputColor3.r = c3.r + outputColor2.r * outputColor2.a * (1.0 - c3.a);\n" +
            "     outputColor3.g = c3.g + outputColor2.g * outputColor2.a * (1.0 - c3.a);\n" +
            "     outputColor3.b = c3.b + outputColor2.b * outputColor2.a * (1.0 - c3.a);\n" +
            "     outputColor3.a = c3.a + outputColor2.a * (1.0 - c3.a);\n" +


            "     gl_FragColor = outputColor3 ;\n"+
            "}" ;

    /**
     * Multiplies the vertex position by the textureTransform uniform and forwards only the xy of
     * each of the three texture coordinate attributes. The fragment shader in this class reads
     * textureCoordinate and textureCoordinate3.
     */
    public static final String THREE_VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "attribute vec4 inputTextureCoordinate3;\n" +
            "uniform mat4 textureTransform;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "varying vec2 textureCoordinate3;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = textureTransform*position;\n" +
            "   textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
            "}";


    public GPUImageYUVScreen12Filter() {
        super(THREE_VERTEX_SHADER,NO_FILTER_FRAGMENT_SHADER);
    }

}
