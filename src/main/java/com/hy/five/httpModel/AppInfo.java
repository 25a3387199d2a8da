/*
 * Plain bean with a no-argument constructor, and a getter and a setter for every field. The caller
 * fills it with setters before it is sent, and unset numbers stay 0 while unset strings stay null.
 */
package com.hy.five.httpModel;

/**
 * App statistics sent when the app registers with the server (AppRequest).
 */
public class AppInfo {
    private int id;
    private String appSystem;
    private String uuid;
    private int userId;
    private String version;
    private String position;
    private int platformFactoryId;
    private String name;
    private String model;
    /**
     * lat and lon are single precision: near 120 degrees a float steps by about 7.6e-6 degrees, a
     * little under a metre on the ground.
     */
    private float lat;
    private float lon;
    private String city;
    private String province;

    public AppInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppSystem() {
        return appSystem;
    }

    public void setAppSystem(String appSystem) {
        this.appSystem = appSystem;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getPlatformFactoryId() {
        return platformFactoryId;
    }

    public void setPlatformFactoryId(int platformFactoryId) {
        this.platformFactoryId = platformFactoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
