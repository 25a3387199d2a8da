/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a labelled place
 * on the map. The stand-in's maps show no places, so none is ever tapped.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    private final LatLng position;

    MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
