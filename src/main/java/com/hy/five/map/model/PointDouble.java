/*
 * Holds an immutable pair of doubles for one area vertex, printed by toString as "(x, y)", for
 * example (30.5, 120.1).
 */
package com.hy.five.map.model;

/**
 * One vertex of a FlightReAreaInfo: x is the latitude and y the longitude when drawn on a map.
 */
public class PointDouble {
    private double x;
    private double y;

    public PointDouble(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
