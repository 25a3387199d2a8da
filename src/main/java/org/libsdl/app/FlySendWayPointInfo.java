/*
 * Describes one waypoint as scaled integers set through setters. The package-private data field
 * holds the frame built from them. There are no getters for the point values, so toString is the
 * only way to read them back from outside the package.
 */
package org.libsdl.app;

/**
 * One waypoint: position in degrees x 10^7, altitude, index from 0, hover time and speed x 10.
 */
public class FlySendWayPointInfo {
    /**
     * Example: 113.9 degrees becomes 1139000000, which still fits in an int.
     */
    int PointGpsLat;
    int PointGpsLon;
    int PointAltitude;
    int PointNum;
    int PointTime;
    /**
     * Example: 5.5 becomes 55 when the class comment's x 10 scale is applied.
     */
    int PointSpeed;

    byte[] data = new byte[0];

    public void setPointGpsLat(int pointGpsLat) {
        PointGpsLat = pointGpsLat;
    }

    public void setPointGpsLon(int pointGpsLon) {
        PointGpsLon = pointGpsLon;
    }

    public void setPointAltitude(int pointAltitude) {
        PointAltitude = pointAltitude;
    }

    public void setPointNum(int pointNum) {
        PointNum = pointNum;
    }

    public void setPointTime(int pointTime) {
        PointTime = pointTime;
    }

    public void setPointSpeed(int pointSpeed) {
        PointSpeed = pointSpeed;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length;
    }

    @Override
    public String toString() {
        // Leaves out data, so a log line shows only the point values.
        return "FlySendWayPointInfo{" +
                "PointGpsLat=" + PointGpsLat +
                ", PointGpsLon=" + PointGpsLon +
                ", PointAltitude=" + PointAltitude +
                ", PointNum=" + PointNum +
                ", PointTime=" + PointTime +
                ", PointSpeed=" + PointSpeed +
                '}';
    }
}
