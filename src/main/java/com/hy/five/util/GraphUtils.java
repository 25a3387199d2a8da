/*
 * Tests a point against a polygon of FlySafe.Coordinate corners, with longitude as x and latitude
 * as y.
 */
package com.hy.five.util;

import com.hy.five.FlySafe;

import java.util.List;

/**
 * Plane geometry on latitude/longitude pairs.
 */
public class GraphUtils {

    /**
     * Ray casting: true when the point lies inside the polygon given by its corners in order.
     */
    public static boolean isPointInPolygon(FlySafe.Coordinate point, List<FlySafe.Coordinate> polygon) {
        boolean inside = false;
        double x = point.getLongitude(), y = point.getLatitude();
        // j trails i and starts at the last corner, so the closing edge from the last corner to
        // the first is included; an empty list gives false.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double xi = polygon.get(i).getLongitude(), yi = polygon.get(i).getLatitude();
            double xj = polygon.get(j).getLongitude(), yj = polygon.get(j).getLatitude();
            // The first test passes only when the edge spans y, so yj - yi is never zero in the
            // division; each crossing to the right of the point flips inside.
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
