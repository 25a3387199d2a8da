/*
 * Callbacks that a map backend uses to report taps, camera moves and readiness.
 */
package com.hy.five.map;

public interface OnMapStatusInterface {
    void OnMapClick(double lat, double lng);
    void onCameraChange();
    void onMapReady();
}
