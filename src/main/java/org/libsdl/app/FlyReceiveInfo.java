/*
 * Holds one received frame as both raw bytes and hex text. The fields are package-private, so code
 * in org.libsdl.app assigns them directly, and nothing here keeps the two in step.
 */
package org.libsdl.app;

/**
 * One received flight-status frame: the frame bytes and their hex text, both set by the receiver.
 */
public class FlyReceiveInfo {
    String hexString;
    byte[] data;

    public String getHexString() {
        return hexString;
    }

    public void setHexString(String hexString) {
        this.hexString = hexString;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
