package com.hy.five.model;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Holds CPU-side copies of planar 4:2:0 YUV frames split into separate Y, U and V ByteBuffers,
 * plus int slots for texture ids and flags that a renderer reads and writes through the accessors.
 * Two identical sets exist, the main one and an "Other" one, both sized from the same width and
 * height. allocate must run before putData or putDataOther, because the buffers are null until
 * then. release only resets buffer positions and limits and keeps the memory.
 */
public class GPUImageYUVInfo {

    private int width;
    private int height;
    private boolean isInit;  // 是否初始化完美
    private boolean isTexParameterf;  // 是否初始化完美
    private boolean isInitOther;  // 是否初始化完美
    private boolean isTexParameterfOther;  // 是否初始化完美
    /**
     * Each id sits in slot 0 of a one-element array, so any holder of the array reference sees ids
     * written into it later.
     */
    private int[] yTexId = new int[1],
            uTexId = new int[1],
            vTexId = new int[1];

    private int[] yTexIdOther = new int[1],
            uTexIdOther = new int[1],
            vTexIdOther = new int[1];
    private ByteBuffer yData, uData, vData;
    private ByteBuffer yDataOther, uDataOther, vDataOther;


    /**
     * Resets every id to -1 and every flag to false, then allocates fresh planes sized from the
     * new dimensions. For 640x480 that gives Y 307200 bytes and U and V 76800 each, a quarter of Y
     * because 4:2:0 chroma is half size in both directions. Calling it again replaces all six
     * buffers, so earlier frame data is dropped.
     */
    public void allocate(int width, int height) {
        this.width = width;
        this.height = height;
        yTexId[0] = -1;
        uTexId[0] = -1;
        vTexId[0] = -1;
        yTexIdOther[0] = -1;
        uTexIdOther[0] = -1;
        vTexIdOther[0] = -1;
        isTexParameterfOther = false;
        isTexParameterf = false;
        isInitOther = false;
        isInit = false;
        yData = ByteBuffer.allocate(width * height);
        uData = ByteBuffer.allocate((width * height) / 4);
        vData = ByteBuffer.allocate((width * height) / 4);

        yDataOther = ByteBuffer.allocate(width * height);
        uDataOther = ByteBuffer.allocate((width * height) / 4);
        vDataOther = ByteBuffer.allocate((width * height) / 4);
    }

    public int[] getyTexIdOther() {
        return yTexIdOther;
    }

    public void setyTexIdOther(int[] yTexIdOther) {
        this.yTexIdOther = yTexIdOther;
    }

    public boolean isTexParameterfOther() {
        return isTexParameterfOther;
    }

    public void setTexParameterfOther(boolean texParameterfOther) {
        isTexParameterfOther = texParameterfOther;
    }

    public boolean isInitOther() {
        return isInitOther;
    }

    public void setInitOther(boolean initOther) {
        isInitOther = initOther;
    }

    public int[] getuTexIdOther() {
        return uTexIdOther;
    }

    public int[] getvTexIdOther() {
        return vTexIdOther;
    }

    public ByteBuffer getyDataOther() {
        return yDataOther;
    }

    public ByteBuffer getuDataOther() {
        return uDataOther;
    }

    public ByteBuffer getvDataOther() {
        return vDataOther;
    }

    public boolean isTexParameterf() {
        return isTexParameterf;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public void setTexParameterf(boolean texParameterf) {
        isTexParameterf = texParameterf;
    }

    public int[] getyTexId() {
        return yTexId;
    }

    public void setyTexId(int[] yTexId) {
        this.yTexId = yTexId;
    }

    public int[] getuTexId() {
        return uTexId;
    }

    public void setuTexId(int[] uTexId) {
        this.uTexId = uTexId;
    }

    public int[] getvTexId() {
        return vTexId;
    }

    public void setvTexId(int[] vTexId) {
        this.vTexId = vTexId;
    }

    public ByteBuffer getyData() {
        return yData;
    }

    public void setyData(ByteBuffer yData) {
        this.yData = yData;
    }

    public ByteBuffer getuData() {
        return uData;
    }

    public void setuData(ByteBuffer uData) {
        this.uData = uData;
    }

    public ByteBuffer getvData() {
        return vData;
    }

    public void setvData(ByteBuffer vData) {
        this.vData = vData;
    }

    /**
     * Expects one packed frame: the whole Y plane, then U, then V, w*h*3/2 bytes in all. At
     * 640x480, Y is bytes 0 to 307199, U starts at 307200 and V at 307200*5/4 = 384000, each 76800
     * long; a shorter array makes put throw IndexOutOfBoundsException. Each buffer is cleared
     * before writing and set back to position 0 afterwards, so readers start at the first byte.
     * The casts bind to Buffer's clear and position, which keeps the calls working on runtimes
     * where ByteBuffer lacks its own overrides.
     */
    public void putData(byte[] data) {
        ((Buffer) yData).clear();
        yData.put(data, 0, width * height);
        ((Buffer) yData).position(0);

        ((Buffer) uData).clear();
        uData.put(data, width * height, width * height / 4);
        ((Buffer) uData).position(0);

        ((Buffer) vData).clear();
        vData.put(data, width * height * 5 / 4, width * height / 4);
        ((Buffer) vData).position(0);
    }

    /**
     * Uses the same plane offsets as putData but writes into the second set of buffers, so two
     * frames of equal size can be held side by side.
     */
    public void putDataOther(byte[] data) {
        ((Buffer) yDataOther).clear();
        yDataOther.put(data, 0, width * height);
        ((Buffer) yDataOther).position(0);

        ((Buffer) uDataOther).clear();
        uDataOther.put(data, width * height, (width * height) / 4);
        ((Buffer) uDataOther).position(0);

        ((Buffer) vDataOther).clear();
        vDataOther.put(data, (width * height * 5) / 4, (width * height) / 4);
        ((Buffer) vDataOther).position(0);
    }

    /**
     * clear only resets position and limit; the bytes and capacity remain, and changing the size
     * needs another allocate.
     */
    public void release() {
        ((Buffer) yData).clear();
        ((Buffer) uData).clear();
        ((Buffer) vData).clear();
        ((Buffer) yDataOther).clear();
        ((Buffer) uDataOther).clear();
        ((Buffer) vDataOther).clear();

    }

}
