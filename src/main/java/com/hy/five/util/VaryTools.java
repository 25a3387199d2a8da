package com.hy.five.util;

import android.opengl.Matrix;

import java.util.Arrays;
import java.util.Stack;

/**
 * Matrix stack: a projection, a camera and the current model matrix. getFinalMatrix returns
 * projection * camera * current.
 */
public class VaryTools {

    private float[] mMatrixCamera = new float[16];
    private float[] mMatrixProjection = new float[16];
    private float[] mMatrixCurrent = new float[16];
    private Stack<float[]> mStack = new Stack<>();

    public VaryTools() {
        Matrix.setIdentityM(mMatrixCamera, 0);
        Matrix.setIdentityM(mMatrixProjection, 0);
        Matrix.setIdentityM(mMatrixCurrent, 0);
    }

    //保存当前矩阵
    public void pushMatrix() {
        mStack.push(Arrays.copyOf(mMatrixCurrent, 16));
    }

    //恢复上次保存的矩阵
    public void popMatrix() {
        mMatrixCurrent = mStack.pop();
    }

    //清空堆栈，当前矩阵回到单位矩阵
    public void clearStack() {
        mStack.clear();
        Matrix.setIdentityM(mMatrixCurrent, 0);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(mMatrixCurrent, 0, x, y, z);
    }

    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(mMatrixCurrent, 0, angle, x, y, z);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(mMatrixCurrent, 0, x, y, z);
    }

    public void setCamera(float ex, float ey, float ez, float cx, float cy, float cz, float ux, float uy, float uz) {
        Matrix.setLookAtM(mMatrixCamera, 0, ex, ey, ez, cx, cy, cz, ux, uy, uz);
    }

    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(mMatrixProjection, 0, left, right, bottom, top, near, far);
    }

    public void perspective(float fovy, float aspect, float near, float far) {
        Matrix.perspectiveM(mMatrixProjection, 0, fovy, aspect, near, far);
    }

    public float[] getFinalMatrix() {
        float[] tmp = new float[16];
        float[] ans = new float[16];
        Matrix.multiplyMM(tmp, 0, mMatrixCamera, 0, mMatrixCurrent, 0);
        Matrix.multiplyMM(ans, 0, mMatrixProjection, 0, tmp, 0);
        return ans;
    }
}
