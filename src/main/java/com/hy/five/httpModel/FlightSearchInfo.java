/*
 * Bean of three ints, all 0 until set. For example, start 20 and size 10 ask for the ten records
 * that begin at position 20 in the server's count.
 */
package com.hy.five.httpModel;

/**
 * Page of flight records to fetch for an app: size records from start.
 */
public class FlightSearchInfo {
    private int appId;
    private int size;
    private int start;

    public FlightSearchInfo() {
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
