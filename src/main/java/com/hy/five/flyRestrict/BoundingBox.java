/*
 * getCenter averages each axis on its own: longitudes 10 and 12 with latitudes 20 and 24 give the
 * point (11, 22).
 */
package com.hy.five.flyRestrict;

/**
 * The smallest longitude/latitude box around a zone's polygon.
 */
public class BoundingBox {
    private double minLng, minLat, maxLng, maxLat;

    public BoundingBox(double minLng, double minLat, double maxLng, double maxLat) {
        this.minLng = minLng;
        this.minLat = minLat;
        this.maxLng = maxLng;
        this.maxLat = maxLat;
    }

    public Point getCenter() {
        return new Point((minLng + maxLng) / 2, (minLat + maxLat) / 2);
    }
}
