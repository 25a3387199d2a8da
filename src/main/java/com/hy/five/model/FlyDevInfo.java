package com.hy.five.model;

/**
 * Holds a drone's name and version strings, both starting as empty strings so the getters return
 * non-null until a setter stores null.
 */
public class FlyDevInfo {
    private String DroneName = "";
    private String DroneVer = "";

    public String getDroneName() {
        return DroneName;
    }

    public void setDroneName(String droneName) {
        DroneName = droneName;
    }

    public String getDroneVer() {
        return DroneVer;
    }

    public void setDroneVer(String droneVer) {
        DroneVer = droneVer;
    }

    @Override
    public String toString() {
        return "FlyDevInfo{" +
                "DroneName='" + DroneName + '\'' +
                ", DroneVer='" + DroneVer + '\'' +
                '}';
    }
}
