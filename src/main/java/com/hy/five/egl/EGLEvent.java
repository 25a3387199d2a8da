/*
 * Carries one command to an EGL render loop: a fixed event code plus optional payloads in param,
 * params and a byte array. The codes are distinct but not contiguous; for example, 10 to 15 and 26
 * to 31 are unused, so they do not form one continuous range.
 */
package com.hy.five.egl;

import java.util.ArrayList;
import java.util.List;

public class EGLEvent {

    public static final int SURFACE_ADD = 0;
    public static final int SURFACE_REMOVE = 1;
    public static final int RENDER_START = 2;
    public static final int RENDER_REQUEST = 3;
    public static final int RENDER_STOP = 4;
    public static final int RENDER_FILTER_CHANGE = 5;
    public static final int RENDER_TAKE_PHOTO = 6;
    public static final int RENDER_VIDEO_START = 7;
    public static final int RENDER_VIDEO_STOP = 8;
    public static final int RENDER_SCALE = 9;
    public static final int RENDER_SQUARE = 16;
    public static final int RENDER_RELEASE = 17;
    public static final int RENDER_CHANGE_SIZE = 18;

    public static final int RENDER_FILTER_STATIC_CHARTLET = 19; //静态贴纸
    public static final int RENDER_FILTER_DYNAMIC_CHARTLET = 20; //动态贴纸
    public static final int RENDER_FILTER_EFFECT = 21;
    public static final int RENDER_FILTER_BITMAP3_BUOY = 22;
    public static final int RENDER_FILTER_BITMAP3_BUOY_SINGLE = 23;
    public static final int RENDER_FILTER_CHARTLET = 24;
    public static final int RENDER_REQUEST_CURRENT = 25;
    public static final int RENDER_REQUEST_PRESENTATION = 33;
    public static final int RENDER_FILTER_FRINGE_CHANGE = 34;

    public static final int RENDER_UPDTE_MVMODEL = 32;
    public static final int RENDER_ADD_CAMERA_DATA = 35;

    public static final int AR_CREATE_SURFACE = 39;
    public static final int AR_EGL_ON_SURFACE_CREATE = 40;
    public static final int AR_EGL_ON_SURFACE_CHANGE = 41;
    public static final int AR_EGL_ON_SURFACE_DESTROYED = 48;

    //AR 接口集
    public static final int AR_ON_CAMERA_CHANGE = 56;
    public static final int AR_ON_LOAD_MODEL = 57;
    public static final int AR_ON_DRAW = 55;
    //动画
    public static final int AR_ON_ANIMATION_CHANGE = 64;
    //模型
    public static final int AR_ON_MODEL_SCALE = 65;
    public static final int AR_ON_MODEL_ROTATE = 66;
    public static final int AR_ON_MODEL_TRANSLATE = 67;

    /**
     * The code is fixed at construction, while the payloads can change afterwards.
     */
    public final int event;
    /**
     * param and params are public fields read and written directly; params starts as an empty
     * list.
     */
    public Object param;
    public List<Object> params;
    /**
     * The byte payload is null until setData and again after release().
     */
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public EGLEvent(int event) {
        this.event = event;
        params = new ArrayList<>();
    }

    /**
     * Only the byte array is dropped; param and params keep their contents.
     */
    public void release() {
        data = null;
    }
}
