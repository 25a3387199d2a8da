/*
 * Holds the phone's follow-me position as scaled integers and, once the package-private data field
 * is filled, the frame built for sending. The int fields are set through setters. data starts
 * empty, so getLength is 0 before a frame is built.
 */
package org.libsdl.app;

/**
 * Phone position for follow-me: degrees x 10^7, accuracy in metres and the no-fly flag.
 */
public class FlySendGPSInfo {
    /**
     * Example: 22.5431 degrees is stored as 225431000. Since 180 x 10^7 = 1800000000 is below
     * Integer.MAX_VALUE, any valid latitude or longitude fits in an int.
     */
    int FollowGpsLat;
    int FollowGpsLon;
    int Accuracy;
    int InForbitArea;   //是否在禁飞区

    byte[] data = new byte[0];

    public int getFollowGpsLat() {
        return FollowGpsLat;
    }

    public void setFollowGpsLat(int followGpsLat) {
        FollowGpsLat = followGpsLat;
    }

    public int getFollowGpsLon() {
        return FollowGpsLon;
    }

    public void setFollowGpsLon(int followGpsLon) {
        FollowGpsLon = followGpsLon;
    }

    public int getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(int accuracy) {
        Accuracy = accuracy;
    }

    public int getInForbitArea() {
        return InForbitArea;
    }

    public void setInForbitArea(int inForbitArea) {
        InForbitArea = inForbitArea;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length;
    }
}
