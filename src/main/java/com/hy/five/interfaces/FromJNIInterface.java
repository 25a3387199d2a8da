/*
 * Implementers receive frames and detection results as plain values: YUV bytes with their width
 * and height, a rectangle as an int array, and ints for the remaining codes.
 */
package com.hy.five.interfaces;

/**
 * Callbacks from the native video library (SDLActivity.setFromJNIInterface).
 */
public interface FromJNIInterface {
    void sdlNotify();

    void onSetYuvBuffer(int width, int height, byte[] data);

    void onSetDetectSquare(boolean isPerson, boolean isTracker, int[] maxRect);

    void onRecordFromJni(int aiType);

    void onNcnnDetectTime(int time);

    void onStartFollow();

    void onSetNetType(int netType);

    void onPalmResult(int type, int avoiding);

    void onTakePhoto();

    void onTakeOff();

    void quitMaster();
}
