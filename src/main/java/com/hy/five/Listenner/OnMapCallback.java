/*
 * Callback for map events: a marker click by type, a distance request at a coordinate, and a touch
 * release.
 */
package com.hy.five.Listenner;

/**
 * description: 地图操作回调
 */
public interface OnMapCallback {
    void onMarkerClick(int type);

    void onCalculateDistance(float lat, float lon);

    void onTouchUp();
}
