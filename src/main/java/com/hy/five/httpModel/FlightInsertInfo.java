/*
 * Holds one flight summary as plain fields, to be sent when a flight record is inserted. It is
 * filled either from a local FlyRecorderInfo row or from explicit values, then read and changed
 * through getters and setters. The three measurement fields are stored as float, but their getters
 * return them widened to double.
 */
package com.hy.five.httpModel;

import com.hy.five.db.FlyRecorderInfo;

/**
 * 飞行记录插入用持久化对象
 */
public class FlightInsertInfo {
    private int id;//服务端Id
    private String flyTime;   //飞行时间
    private float maxDistance;  //飞行距离
    private float maxHeight;  //飞行高度
    private float maxSpeed;  //飞行速度
    private int photoCount;  //飞行拍照数
    private int recordCount;  //飞行录像数
    private String gpx;
    private int appId;

    public FlightInsertInfo() {

    }

    /**
     * Copies a recorder row field by field, and several names change on the way: networkId becomes
     * id, startFlyTime becomes flyTime, distance, altitude and speed become the three max fields,
     * and videoCount becomes recordCount.
     */
    public FlightInsertInfo(FlyRecorderInfo flyRecorderInfo) {
        this.id = flyRecorderInfo.getNetworkId();
        this.flyTime = flyRecorderInfo.getStartFlyTime();
        this.maxDistance = flyRecorderInfo.getDistance();
        this.maxHeight = flyRecorderInfo.getAltitude();
        this.maxSpeed = flyRecorderInfo.getSpeed();
        this.photoCount = flyRecorderInfo.getPhotoCount();
        this.recordCount = flyRecorderInfo.getVideoCount();
        this.gpx = flyRecorderInfo.getGpx();
        this.appId = flyRecorderInfo.getAppId();
    }

    /**
     * This constructor leaves id at 0 and gpx at null, so setId and setGpx must be called if
     * either value is needed.
     */
    public FlightInsertInfo(String flyTime, float maxDistance, float maxHeight, float maxSpeed, int photoCount, int recordCount, int appId) {
        this.flyTime = flyTime;
        this.maxDistance = maxDistance;
        this.maxHeight = maxHeight;
        this.maxSpeed = maxSpeed;
        this.photoCount = photoCount;
        this.recordCount = recordCount;
        this.appId = appId;
    }

    @Override
    public String toString() {
        // flyTime and gpx are wrapped in single quotes, and a null value prints as null.
        return "FlightInsertInfo{" + "id=" + id + ", flyTime='" + flyTime + '\'' + ", maxDistance=" + maxDistance + ", maxHeight=" + maxHeight + ", maxSpeed=" + maxSpeed + ", photoCount=" + photoCount + ", recordCount=" + recordCount + ", gpx='" + gpx + '\'' + ", appId=" + appId + '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFlyTime() {
        return flyTime;
    }

    public void setFlyTime(String flyTime) {
        this.flyTime = flyTime;
    }

    /**
     * The float is widened to double, so no precision is gained. For example, a stored 0.1f comes
     * back as 0.10000000149011612. The same applies to getMaxHeight and getMaxSpeed.
     */
    public double getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
    }

    public double getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public String getGpx() {
        return gpx;
    }

    public void setGpx(String gpx) {
        this.gpx = gpx;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}
