/*
 * Produces a colour-split jitter on a YUV frame. The fragment shader converts the three planes to
 * RGB at three points: the fragment itself, a point shifted by +offset on both axes, and a point
 * shifted by -offset. It takes red from the minus sample, green from the plus sample, and blue and
 * alpha from the unshifted one. The shift comes from a float uniform whose value is held in
 * mOffset: onInit looks up its location after the parent builds the program and replays the stored
 * value, and setmOffset can be called before or after that.
 */
package com.hy.five.filter;

import android.opengl.GLES20;

//颤抖滤镜：红色和绿色通道按偏移值分离
public class GPUImageYUVShakeFilter extends GPUImageFilter {

    /**
     * Applies the same split to one RGBA texture through a uniform named u_Offset. onInit in this
     * class looks up only the name offset.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER =
            "precision mediump float;\n" +  // 精度声明
            "uniform sampler2D u_TextureUnit;\n" + //  2D纹理
            "varying vec2 v_TextureCoordinates;\n" + // 2D坐标
            " \n" +
            "uniform float u_Offset;\n" + //偏移值，由外部传入
            " \n" +
            "void main()\n" +
            "{\n" +
            "    vec4 origin = texture2D(u_TextureUnit, v_TextureCoordinates);\n" +
            "    vec4 green = texture2D(u_TextureUnit, vec2(v_TextureCoordinates.x + u_Offset,v_TextureCoordinates.y + u_Offset));\n" +
            "    vec4 red = texture2D(u_TextureUnit, vec2(v_TextureCoordinates.x - u_Offset,v_TextureCoordinates.y - u_Offset));\n" +
            "    gl_FragColor = vec4(red.x, green.y, origin.z, origin.w);\n" +
            "}\n";


    /**
     * With offset 0.01 at coordinate (0.5, 0.5), green is read at (0.51, 0.51) and red at (0.49,
     * 0.49). With offset 0 all three reads coincide and the output is the plain converted frame
     * with alpha 1.0.
     */
    private static final String SHAKE_FRAGMENT_SHADER="" +
            "precision mediump float;" +
            "uniform float offset;\n" +
            "uniform sampler2D tex_y;" +
            "uniform sampler2D tex_u;" +
            "uniform sampler2D tex_v;" +
            "varying vec2 textureCoordinate;" +
            "//公式转码\n" +
            "void getRgbByYuv(in float y, in float u, in float v, inout float r, inout float g, inout float b){  \n" +
            "    //\n" +
            "    y = 1.164*(y - 0.0625);\n" +
            "    u = u - 0.5;\n" +
            "    v = v - 0.5;\n" +
            "    //\n" +
            "    r = y + 1.5960235595700*v;\n" +
            "    g = y - 0.3917694091796875*u - 0.8129730224609375*v;\n" +
            "    b = y + 2.017227172851563*u;\n" +
            "}" +
            "void main() {" +

            "float r,g,b,y,u,v;\n" +
            "float r1,g1,b1, y1,u1,v1;\n" +
            "float r2,g2,b2,y2,u2,v2;\n" +

            // origin
            "    y = texture2D(tex_y, textureCoordinate).r;\n" +
            "    u = texture2D(tex_u, textureCoordinate).r;\n" +
            "    v = texture2D(tex_v,textureCoordinate).r;\n" +
            "    getRgbByYuv(y, u, v, r, g, b);\n" +
             "    vec4 origin  = vec4(r,g,b, 1.0); " +

            // green
            "    y1 = texture2D(tex_y, vec2(textureCoordinate.x + offset,textureCoordinate.y + offset)).r;\n" +
            "    u1 = texture2D(tex_u, vec2(textureCoordinate.x + offset,textureCoordinate.y + offset)).r;\n" +
            "    v1 = texture2D(tex_v,vec2(textureCoordinate.x + offset,textureCoordinate.y + offset)).r;\n" +
            "    getRgbByYuv(y1, u1, v1, r1, g1, b1);\n" +
            "    vec4 green   = vec4(r1,g1,b1, 1.0); " +

            // red
            "    y2 = texture2D(tex_y, vec2(textureCoordinate.x - offset,textureCoordinate.y - offset)).r;\n" +
            "    u2 = texture2D(tex_u, vec2(textureCoordinate.x - offset,textureCoordinate.y - offset)).r;\n" +
            "    v2 = texture2D(tex_v,vec2(textureCoordinate.x - offset,textureCoordinate.y - offset)).r;\n" +
            "    getRgbByYuv(y2, u2, v2, r2, g2, b2);\n" +
            "    vec4  red = vec4(r2,g2,b2, 1.0); " +

            "    gl_FragColor= vec4(red.x, green.y, origin.z, origin.w);\n"+



            "}";

    public final static String SHAKE_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;" +
            "void main() {" +
            "gl_Position = textureTransform* vec4(position,0.1,1.0);" +
            "textureCoordinate = inputTextureCoordinate.xy;" +
            "}";

    public static final String SHAKE_FILTER_VERTEX_SHADER_OLD =
            "uniform mat4 uTexMatrix;\n" +
                    "attribute vec2 aPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform mat4 uMvpMatrix;\n" +
                    "void main(){\n" +
                    "    gl_Position = uMvpMatrix * vec4(aPosition,0.1,1.0);\n" +
                    "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                    "}";




    private int mOffsetLocation;
    /**
     * Holds the last requested shift so that a value set before initialization is applied in
     * onInit. The default of 0 gives no split.
     */
    private float mOffset = 0.0f;

    /**
     * The inline vertex shader multiplies position by textureTransform and forwards the texture
     * coordinate xy unchanged.
     */
    public  GPUImageYUVShakeFilter(){
        super("attribute vec4 position;" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "uniform mat4 textureTransform;\n" +
                "varying vec2 textureCoordinate;" +
                "void main() {" +
                "gl_Position = textureTransform*position;" +
                "textureCoordinate = inputTextureCoordinate.xy;" +
                "}",SHAKE_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        // Must run first so that getProgram returns the linked program the uniform lookup below
        // needs.
        super.onInit();
        mOffsetLocation = GLES20.glGetUniformLocation(getProgram(),"offset");
        // Set before the next call because setmOffset only writes the uniform when this flag is
        // true.
        mIsInitialized = true;
        // Replays the stored shift into the uniform location just looked up.
        setmOffset(mOffset);
    }


    public void setmOffset(float mOffset) {
        this.mOffset = mOffset;
        // Before initialization there is no uniform location yet, so the value is only stored for
        // onInit to apply.
        if (mIsInitialized) {
            setFloat(mOffsetLocation, this.mOffset);
        }
    }


}
