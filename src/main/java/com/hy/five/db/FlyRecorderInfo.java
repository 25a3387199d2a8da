/*
 * Mutable bean with a getter and setter per column. add merges another record into this one for
 * daily totals, and toString lists every field for logging.
 */
package com.hy.five.db;

/**
 * One row of fly_table: a recorded flight and its totals. networkId is the server's id once
 * uploaded.
 */
public class FlyRecorderInfo {
    private int id;
    private int networkId;
    private int appId;
    private String gpx;
    private String date;
    private String startFlyTime;
    private String location;
    /**
     * Duration kept as a String holding an integer; add parses it to sum two flights.
     */
    private String time;
    private float distance;
    private float altitude;
    private float speed;
    private int photoCount;
    private int videoCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getGpx() {
        return gpx;
    }

    public void setGpx(String gpx) {
        this.gpx = gpx;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartFlyTime() {
        return startFlyTime;
    }

    public void setStartFlyTime(String startFlyTime) {
        this.startFlyTime = startFlyTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * Folds another flight of the same day into this one: distance, time and media counts add up,
     * altitude and speed keep the larger value.
     */
    public void add(FlyRecorderInfo other) {
        // Only the totals change; id, networkId, appId, gpx, date, startFlyTime and location stay
        // those of this record. For example, altitudes 80 and 120 keep 120, while distances 1.5
        // and 2 give 3.5.
        distance += other.distance;
        altitude = Math.max(altitude, other.altitude);
        speed = Math.max(speed, other.speed);
        photoCount += other.photoCount;
        videoCount += other.videoCount;
        // Parsed last, so on a bad value the other fields are already merged. "120" plus "95"
        // gives "215". A null or non-integer time on either side throws NumberFormatException,
        // which is caught and leaves time as it was.
        try {
            time = String.valueOf(Integer.parseInt(time) + Integer.parseInt(other.time));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "FlyRecorderInfo{id=" + id + ", networkId=" + networkId + ", appId=" + appId + ", gpx='" + gpx
                + "', date='" + date + "', startFlyTime='" + startFlyTime + "', location='" + location
                + "', time='" + time + "', distance=" + distance + ", altitude=" + altitude + ", speed=" + speed
                + ", photoCount=" + photoCount + ", videoCount=" + videoCount + '}';
    }
}
