/*
 * Collects points in the order they are added, plus four descriptive strings set one by one that
 * stay null until set. points is final and getPoints returns it directly, so every caller appends
 * to and reads the same list.
 */
package com.hy.five.gpx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded points of one flight, with the app and drone Wi-Fi that recorded them.
 */
public class TrackSegment {
    private String appname;
    private String appversion;
    private String wifiname;
    private String client;
    private final List<TrackPoint> points = new ArrayList<>();

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setWifiname(String wifiname) {
        this.wifiname = wifiname;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void addTrackPoint(TrackPoint point) {
        points.add(point);
    }

    public List<TrackPoint> getPoints() {
        return points;
    }
}
