/*
 * Each isX check compares the userDesc of a CameraInfo with one fixed code, so at most one check
 * is true for a given drone, and a null CameraInfo makes all of them false.
 */
package com.hy.five.util;

import com.hy.five.model.CameraInfo;

/**
 * Tells the drone makers apart by the userDesc field of the platform descriptor the drone reports
 * in SYS_PARAM_GET.
 */
public class DroneCheckUtil {
    /**
     * Compared as they stand with CameraInfo.getUserDesc, so they must match what the drones
     * report.
     */
    public static final int KY = 1;
    public static final int YT = 2;
    public static final int HK = 3;
    public static final int PP = 5;
    public static final int QN = 6;
    public static final int SYMA = 7;

    private static boolean is(CameraInfo cameraInfo, int userDesc) {
        // The null test here means callers need not check cameraInfo first.
        return cameraInfo != null && cameraInfo.getUserDesc() == userDesc;
    }

    public static boolean isKY(CameraInfo cameraInfo) {
        return is(cameraInfo, KY);
    }

    public static boolean isYT(CameraInfo cameraInfo) {
        return is(cameraInfo, YT);
    }

    public static boolean isHK(CameraInfo cameraInfo) {
        return is(cameraInfo, HK);
    }

    public static boolean isPP(CameraInfo cameraInfo) {
        return is(cameraInfo, PP);
    }

    public static boolean isQN(CameraInfo cameraInfo) {
        return is(cameraInfo, QN);
    }

    public static boolean isSyma(CameraInfo cameraInfo) {
        return is(cameraInfo, SYMA);
    }
}
