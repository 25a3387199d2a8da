/*
 * Immutable waypoint; height, speed and hover time are whole numbers, so fractions must be rounded
 * before building one.
 */
package com.hy.five.model;

/**
 * One waypoint picked on the map: position in degrees, height in m, speed in m/s and hover time
 * in s.
 */
public class WayPoint {
    private double lat;
    private double lon;
    private int height;
    private int speed;
    private int hoverTime;

    /**
     * Latitude comes before longitude here, the reverse of MapPoint.
     */
    public WayPoint(double lat, double lon, int height, int speed, int hoverTime) {
        this.lat = lat;
        this.lon = lon;
        this.height = height;
        this.speed = speed;
        this.hoverTime = hoverTime;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getHeight() {
        return height;
    }

    public int getSpeed() {
        return speed;
    }

    public int getHoverTime() {
        return hoverTime;
    }
}
