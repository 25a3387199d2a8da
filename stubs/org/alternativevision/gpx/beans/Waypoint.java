/*
 * Stand-in for the gpx-parser library (org.alternativevision.gpx), which is not served: a GPX
 * point, with only the members the app calls.
 */
package org.alternativevision.gpx.beans;

public class Waypoint {
    private Double latitude;
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
