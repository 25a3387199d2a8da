/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: where the map
 * looks: its centre and zoom level (256 * 2^zoom pixels round the world).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * A value left unset keeps the map's current one.
     */
    public static class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
