/*
 * Gathers the values sent with the older control protocols and the frames built from them. The
 * tracking box and vision type are plain ints. length and setLength are a separate pair that is
 * only stored and read here. Each byte array starts empty and is filled directly by package code.
 */
package org.libsdl.app;

/**
 * Control frames of the older protocols (data, data2, data3, dataA9) plus the tracking box
 * corners and vision type that go with them.
 */
public class FlySendInfo {
    int SX;
    int SY;
    int EX;
    int EY;
    int VisionType;

    /**
     * Independent of the arrays: getLength2 and getLength3 read data2 and data3 directly, while
     * this value changes only through setLength.
     */
    private int length;
    private boolean setLength;
    byte[] data = new byte[0];
    byte[] data2 = new byte[0];
    byte[] data3 = new byte[0];
    byte[] dataA9 = new byte[0];

    /**
     * Returns a new object holding other's values, so later changes to other are not sent.
     */
    public FlySendInfo copyFlySendInfo(FlySendInfo other) {
        // The byte arrays are not copied, so the new object's frames start empty until they are
        // filled again.
        FlySendInfo info = new FlySendInfo();
        info.SX = other.SX;
        info.SY = other.SY;
        info.EX = other.EX;
        info.EY = other.EY;
        info.VisionType = other.VisionType;
        info.length = length;
        info.setLength = setLength;
        return info;
    }

    public int getSX() {
        return SX;
    }

    public int getSY() {
        return SY;
    }

    public int getEX() {
        return EX;
    }

    public int getEY() {
        return EY;
    }

    public int getVisionType() {
        return VisionType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isSetLength() {
        return setLength;
    }

    public void setSetLength(boolean setLength) {
        this.setLength = setLength;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getData2() {
        return data2;
    }

    public int getLength2() {
        return data2.length;
    }

    public byte[] getData3() {
        return data3;
    }

    public int getLength3() {
        return data3.length;
    }

    /**
     * Has no length getter of its own; getDataA9().length gives 0 until the frame is filled.
     */
    public byte[] getDataA9() {
        return dataA9;
    }
}
