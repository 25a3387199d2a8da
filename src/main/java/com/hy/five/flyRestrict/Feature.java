/*
 * Read-only holder filled from JSON; it has no setters, so its fields come only from
 * deserialization.
 */
package com.hy.five.flyRestrict;

import java.util.List;

/**
 * One GeoJSON feature: a restricted area's properties and its polygon.
 */
public class Feature {
    private Properties properties;
    private Geometry geometry;

    public Properties getProperties() {
        return properties;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * A GeoJSON Polygon: rings of [longitude, latitude] positions, the outer ring first.
     */
    public static class Geometry {
        /**
         * Three levels of nesting: rings, then the positions of one ring, then the two numbers of
         * one position, longitude first.
         */
        private List<List<List<Double>>> coordinates;

        public List<List<List<Double>>> getCoordinates() {
            return coordinates;
        }
    }
}
