/*
 * Holds one sample of a flight log. The constructor fixes position, elevation and time, and the
 * telemetry values are then filled one setter at a time. A value that is never set stays 0.
 * getTime returns the stored Date itself, so changing that object changes the point.
 */
package com.hy.five.gpx.model;

import java.util.Date;

/**
 * One recorded telemetry sample of a flight: position, time and the drone's state at that moment.
 */
public class TrackPoint {
    private double latitude;
    private double longitude;
    /**
     * Boxed so that a sample without elevation can hold null instead of a misleading 0.
     */
    private Double elevation;
    private Date time;

    /**
     * From here on every field is a bare number copied from the record. The int fields hold codes
     * or counts as the recorder wrote them, and nothing here checks their range.
     */
    private float level;
    private float distance;
    private float speed;
    private float velocity;
    private float batValue;
    private int gpsNum;
    private int gpsFine;
    private int modeGPS;
    private int armed;
    private int flyMode;
    private float roll;
    private float pitch;
    private float yaw;
    private int phoneheading;
    /**
     * Every point carries its own copy of the home position, so it can differ from one sample to
     * the next.
     */
    private double airplaneLonHome;
    private double airplaneLatHome;
    private int insCalib;
    private int magXYCalib;
    private int magZCalib;
    private int lowBat;
    private int magInterference;
    private int takePhoto;
    private int takeVideo;

    /**
     * Takes latitude before longitude, the reverse of flyRestrict.Point, so swapping the two
     * arguments silently moves the point.
     */
    public TrackPoint(double latitude, double longitude, Double elevation, Date time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Date getTime() {
        return time;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public float getBatValue() {
        return batValue;
    }

    public void setBatValue(float batValue) {
        this.batValue = batValue;
    }

    public int getGpsNum() {
        return gpsNum;
    }

    public void setGpsNum(int gpsNum) {
        this.gpsNum = gpsNum;
    }

    public int getGpsFine() {
        return gpsFine;
    }

    public void setGpsFine(int gpsFine) {
        this.gpsFine = gpsFine;
    }

    public void setModeGPS(int modeGPS) {
        this.modeGPS = modeGPS;
    }

    public void setArmed(int armed) {
        this.armed = armed;
    }

    public int getFlyMode() {
        return flyMode;
    }

    public void setFlyMode(int flyMode) {
        this.flyMode = flyMode;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setPhoneheading(int phoneheading) {
        this.phoneheading = phoneheading;
    }

    public double getAirplaneLonHome() {
        return airplaneLonHome;
    }

    public void setAirplaneLonHome(double airplaneLonHome) {
        this.airplaneLonHome = airplaneLonHome;
    }

    public double getAirplaneLatHome() {
        return airplaneLatHome;
    }

    public void setAirplaneLatHome(double airplaneLatHome) {
        this.airplaneLatHome = airplaneLatHome;
    }

    public void setInsCalib(int insCalib) {
        this.insCalib = insCalib;
    }

    public void setMagXYCalib(int magXYCalib) {
        this.magXYCalib = magXYCalib;
    }

    public void setMagZCalib(int magZCalib) {
        this.magZCalib = magZCalib;
    }

    public int getLowBat() {
        return lowBat;
    }

    public void setLowBat(int lowBat) {
        this.lowBat = lowBat;
    }

    public void setMagInterference(int magInterference) {
        this.magInterference = magInterference;
    }

    public void setTakePhoto(int takePhoto) {
        this.takePhoto = takePhoto;
    }

    public void setTakeVideo(int takeVideo) {
        this.takeVideo = takeVideo;
    }
}
