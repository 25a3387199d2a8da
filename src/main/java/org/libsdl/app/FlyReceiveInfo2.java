/*
 * Holds the raw bytes of the second kind of received frame together with the over-limit flag read
 * from it. The fields are package-private and can be set directly inside org.libsdl.app. getData
 * returns the stored array itself.
 */
package org.libsdl.app;

/**
 * Second flight-status frame (0x8E, 0x8F, 0x9C): the frame bytes and the over-limit flag.
 */
public class FlyReceiveInfo2 {
    int IsSuperDisAndAlt;   //超出距离和高度限制
    byte[] data;

    public int getIsSuperDisAndAlt() {
        return IsSuperDisAndAlt;
    }

    public void setIsSuperDisAndAlt(int isSuperDisAndAlt) {
        IsSuperDisAndAlt = isSuperDisAndAlt;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
