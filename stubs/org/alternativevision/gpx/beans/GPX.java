/*
 * Stand-in for the gpx-parser library (org.alternativevision.gpx), which is not served: the
 * content of one GPX document.
 */
package org.alternativevision.gpx.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's bean also keeps routes and a version.
 */
public class GPX {
    private String creator;
    private final List<Track> tracks = new ArrayList<>();
    private final List<Waypoint> waypoints = new ArrayList<>();

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public List<Waypoint> getWaypoints() {
        return waypoints;
    }
}
