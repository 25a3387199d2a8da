/*
 * Owns a growing list of segments; getSegments returns that live list, so changes made through it
 * change the track.
 */
package com.hy.five.gpx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A flight record read from a GPX file: its segments in file order.
 */
public class Track {
    private final List<TrackSegment> segments = new ArrayList<>();

    public void addTrackSegment(TrackSegment segment) {
        segments.add(segment);
    }

    public List<TrackSegment> getSegments() {
        return segments;
    }
}
