/*
 * Bundles three int selectors into one mutable object: a window layout style, a phone camera
 * choice and a drone camera choice, with a toString for logging. The constants list the values for
 * each selector, but the constructor and setters store any int unchanged, so keeping values within
 * a group is the caller's job.
 */
package com.hy.five.model;

public class CameraStyleInfo {
    public final static int CAMERA_STYLE_NULL = 0;//关闭
    public final static int CAMERA_STYLE_SMALL = 1;//小窗
    public final static int CAMERA_STYLE_BIG = 2;//大窗
    public final static int CAMERA_STYLE_THREE = 3;//三窗
    public final static int CAMERA_STYLE_MAX = 4;//四窗
    /**
     * The drone group is not declared in numeric order: DRONE_DOUBLE is 4 while the two entries
     * after it are 2 and 3, so the full set runs 0 to 4.
     */
    public final static int DRONE_FRONT = 0; //四轴前置悬崖眼
    public final static int DRONE_BACK = 1;  //四轴后置
    public final static int DRONE_DOUBLE = 4;  //四轴双目
    public final static int DRONE_MINI_IN = 2;  //肉缝眼前置
    public final static int DRONE_SPLIT = 3;  //上下拼眼前置
    /**
     * The three groups all reuse 0 with different meanings, so a value only means something
     * together with the field it is stored in.
     */
    public final static int PHONE_CLOSE = 0;
    public final static int PHONE_FRONT = 1;
    public final static int PHONE_BACK = 2;

    private int cameraStyle;
    private int phoneCamera;
    private int droneCamera;

    public CameraStyleInfo(int cameraStyle, int phoneCamera, int droneCamera) {
        this.cameraStyle = cameraStyle;
        this.phoneCamera = phoneCamera;
        this.droneCamera = droneCamera;
    }

    public int getCameraStyle() {
        return cameraStyle;
    }

    public void setCameraStyle(int cameraStyle) {
        this.cameraStyle = cameraStyle;
    }

    public int getPhoneCamera() {
        return phoneCamera;
    }

    public void setPhoneCamera(int phoneCamera) {
        this.phoneCamera = phoneCamera;
    }

    public int getDroneCamera() {
        return droneCamera;
    }

    public void setDroneCamera(int droneCamera) {
        this.droneCamera = droneCamera;
    }

    @Override
    public String toString() {
        return "CameraStyleInfo{"
                + " cameraStyle:" + cameraStyle
                + "phoneCamera:" + phoneCamera
                + "droneCamera:" + droneCamera
                + "}";
    }
}
