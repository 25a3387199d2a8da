/*
 * Read-only top level of the parsed reply. Callers step through getData().getFeatures(), and a key
 * the JSON lacks leaves its field null.
 */
package com.hy.five.flyRestrict;

import java.util.List;

/**
 * The server's answer: a status code and a GeoJSON FeatureCollection of restricted areas.
 */
public class GeoJSONResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Feature> features;

        public List<Feature> getFeatures() {
            return features;
        }
    }
}
