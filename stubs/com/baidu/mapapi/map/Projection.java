/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: turns positions
 * into view pixels and back, Web Mercator around the map's centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final double world, centerX, centerY;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        // Pixel positions need not match Baidu's, which projects its BD-09 coordinates with its
        // own Mercator variant.
        world = 256 * Math.pow(2, status.zoom);
        centerX = x(status.target.longitude);
        centerY = y(status.target.latitude);
        this.width = width;
        this.height = height;
    }

    private double x(double lng) {
        return (lng + 180) / 360 * world;
    }

    private double y(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(x(latLng.longitude) - centerX + width / 2.0),
                (int) Math.round(y(latLng.latitude) - centerY + height / 2.0));
    }

    /**
     * Package-private here, while Baidu's fromScreenLocation is public.
     */
    LatLng fromScreenLocation(Point point) {
        double x = (point.x - width / 2.0 + centerX) / world;
        double y = 0.5 - (point.y - height / 2.0 + centerY) / world;
        return new LatLng(90 - 360 * Math.atan(Math.exp(-y * 2 * Math.PI)) / Math.PI, x * 360 - 180);
    }

    /**
     * Pixels that the given metres span at the given latitude.
     */
    float metersToPixels(double meters, double latitude) {
        return (float) (meters * world / (2 * Math.PI * 6378137 * Math.cos(Math.toRadians(latitude))));
    }
}
