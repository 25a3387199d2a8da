/*
 * Defines the common contract that every map backend implements: lifecycle forwarding, drawing of
 * markers, paths, polygons and circles, camera control, and coordinate conversion, so owners can
 * swap backends without changing how they call them. Subclasses read the shared context and icon
 * fields when they build markers.
 */
package com.hy.five.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.hy.five.FlySafe;
import com.hy.five.R;
import com.hy.five.map.model.FlightReAreaInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MapModule {
    public abstract void onCreate(Bundle savedInstanceState);
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onDestroy();
    public abstract void onSaveInstanceState(Bundle outState);
    public abstract void clearPath();
    /**
     * Maps a raw GPS coordinate into the backend's coordinate system and returns [lat, lng]; the
     * Google backend returns the values unchanged.
     */
    public abstract double[] CoordinateConverter(double lat, double lng);
    public abstract void refreshPhoneLatLng(double homePoint_lat, double homePoint_lng, double phone_lat, double phone_lng, int gpsNumber);
    public abstract void refreshFlyLatLng(double fly_lat, double fly_lng, float angle, boolean setCenter);
    public abstract void setMapConter(double lat, double lng);
    public abstract void setMapHasMove(boolean hasMove);
    public abstract void setGoHome(boolean flag);
    public abstract float getZoom();
    public abstract void setZoom(double lat, double lng, float number);
    public abstract void onChangeMapMode(int number);
    public abstract void drawLine(FlightReAreaInfo area, int STROKE_WIDTH, int COLOR_STROKE, int COLOR_FILL);            // Draw FR Area
    public abstract int getMarkersSize();
    public abstract void addMarker(double lat, double lng, double lastLat, double lastLng, int resId);
    public abstract void addPolyline(double lat, double lng, double lastLat, double lastLng);
    public abstract void mapDrawLine(FlySafe.Area area, int STROKE_WIDTH, int COLOR_STROKE, int COLOR_FILL, boolean isFlyArea);        // Draw FS Area
    public abstract void mapDrawCircle(FlySafe.Area area, int STROKE_WIDTH, int COLOR_STROKE, int COLOR_FILL, boolean isFlyArea);
    public abstract void mapDrawLine(JSONArray array, int STROKE_WIDTH, int COLOR_STROKE, int COLOR_FILL);        // Draw FS Area
    public abstract void mapDrawCircle(JSONObject obj, int STROKE_WIDTH, int COLOR_STROKE, int COLOR_FILL);
    public abstract View getMapView();
    /**
     * Creates the backend's map view, stores the callback and returns the view; getMapView can
     * return null until this has run.
     */
    public abstract View initMap(OnMapStatusInterface mapStatusInterface);
    /**
     * Returns the pixel position of a coordinate within the map view.
     */
    public abstract Point getFlyLatlng(double lat, double lng);

    public Context context;

    /**
     * remoteResId is the phone marker icon and homeResId is the takeoff marker icon.
     */
    public int remoteResId, homeResId;
    /**
     * When false, the Google backend skips the phone marker and its circle.
     */
    public boolean updatePhoneLocation = true;
    protected final int DRONE_RES_ID = R.drawable.icon_map_current_hover;
}
