/*
 * Stand-in for the gpx-parser library (org.alternativevision.gpx), which is not served: a GPX
 * track, its points of all segments in file order.
 */
package org.alternativevision.gpx.beans;

import java.util.ArrayList;

/**
 * The library's Track also has a name.
 */
public class Track {
    private final ArrayList<Waypoint> trackPoints = new ArrayList<>();

    public ArrayList<Waypoint> getTrackPoints() {
        return trackPoints;
    }
}
