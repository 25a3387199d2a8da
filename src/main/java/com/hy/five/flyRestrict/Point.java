/*
 * Immutable pair that the constructor takes in GeoJSON order, longitude before latitude.
 */
package com.hy.five.flyRestrict;

/**
 * A GeoJSON position: longitude and latitude in degrees.
 */
public class Point {
    private double lng;
    private double lat;

    public Point(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
