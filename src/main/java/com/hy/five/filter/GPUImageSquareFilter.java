/*
 * Draws four points as a closed line loop with its own vertex shader, without the base draw: no
 * queued runOnDraw tasks run, no texture transform applies and no buoy layer is bound. The
 * fragment shader passed in decides the colour. Only the vertical flip uniform and the line width
 * change from one draw to the next.
 */
package com.hy.five.filter;

import android.opengl.GLES20;

import com.hy.five.util.OpenGlUtils;

import java.nio.FloatBuffer;

/**
 * Draws a rectangle outline (a detection box) in the colour of the given fragment shader. The
 * corners are four x, y, z points in normalized device coordinates.
 */
public class GPUImageSquareFilter extends GPUImageFilter {

    /**
     * textureCoordinate maps NDC -1..1 to 0..1, so (0.2, 0.2) gives (0.6, 0.6).
     */
    public static final String SQUARE_VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "uniform float flip;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = vec4(position.x, position.y * flip, 0.0, 1.0);\n" +
            "    textureCoordinate = position.xy * 0.5 + 0.5;\n" +
            "}";

    /**
     * ±0.2 in NDC makes a centred box one fifth of the target's width and height.
     */
    public static float triangleCoordsRed[] = {
            -0.2f, -0.2f, 0.0f,
            0.2f, -0.2f, 0.0f,
            0.2f, 0.2f, 0.0f,
            -0.2f, 0.2f, 0.0f
    };
    public static float triangleCoordsBlue[] = {
            -0.2f, -0.2f, 0.0f,
            0.2f, -0.2f, 0.0f,
            0.2f, 0.2f, 0.0f,
            -0.2f, 0.2f, 0.0f
    };

    private FloatBuffer mVertexBuffer;
    private int mPositionLocation;
    private int mFlipLocation;

    public GPUImageSquareFilter(String fragmentShader, float[] coords) {
        super(SQUARE_VERTEX_SHADER, fragmentShader);
        setVertexBuffer(coords);
    }

    @Override
    public void onInit() {
        super.onInit();
        mPositionLocation = GLES20.glGetAttribLocation(getProgram(), "position");
        mFlipLocation = GLES20.glGetUniformLocation(getProgram(), "flip");
    }

    public void setVertexBuffer(float[] coords) {
        // Makes no GL call, so it works before init; the next onDraw uses the new corners.
        mVertexBuffer = OpenGlUtils.createFloatBuffer(coords);
    }

    /**
     * isFlipAction turns the box upside down with the picture.
     */
    public void onDraw(boolean isFlipAction) {
        if (!mIsInitialized) {
            return;
        }
        GLES20.glUseProgram(getProgram());
        GLES20.glUniform1f(mFlipLocation, isFlipAction ? -1f : 1f);
        // The width follows the output height: 720 gives 4 px. GL limits line widths to a range
        // that depends on the device.
        GLES20.glLineWidth(mOutputHeight / 180f);
        FloatBuffer buffer = mVertexBuffer;
        buffer.position(0);
        GLES20.glVertexAttribPointer(mPositionLocation, 3, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(mPositionLocation);
        // LINE_LOOP joins the fourth corner back to the first, which closes the box.
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionLocation);
    }
}
