/*
 * Immutable map position with longitude first, both in degrees.
 */
package com.hy.five.model;

/**
 * A map position in degrees, longitude first as MapMathUtil builds it.
 */
public class MapPoint {
    public final double longitude;
    public final double latitude;

    /**
     * Longitude comes first here, the reverse of WayPoint's lat, lon order.
     */
    public MapPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
