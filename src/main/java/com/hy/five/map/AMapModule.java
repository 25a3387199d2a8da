/*
 * Draws the Baidu module's map and overlays but converts WGS-84 GPS positions to GCJ-02 first, and
 * rebuilds its map view in place whenever initMap runs again. The old view is captured, the base
 * class builds a new one, and the new view is swapped into the old one's parent slot.
 */
package com.hy.five.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hy.five.util.GPSUtil;

/**
 * The starting map of MainMapModule. Its map is GCJ-02 based: GPS positions inside the area are
 * converted before drawing. It draws on the same map view and overlays as the Baidu module.
 */
class AMapModule extends BaiMapModule {

    public AMapModule(Context context, int remoteResource, int homeResource) {
        super(context, remoteResource, homeResource);
    }

    @Override
    public double[] CoordinateConverter(double lat, double lng) {
        // Callers draw with the array GPSUtil returns instead of the raw GPS pair, so every
        // position passed through here is shifted before it reaches the map.
        return GPSUtil.gps84_To_Gcj02(lat, lng);
    }

    /**
     * Owners call initMap again after MainMapModule has already added the first view to its card.
     * Each call builds a new map view, so the new one takes the old one's place in the layout and
     * the old view's overlays are dropped.
     */
    @Override
    public View initMap(OnMapStatusInterface mapStatusInterface) {
        // Captured before super.initMap, because afterwards getMapView returns the new view and
        // the old one could no longer be found in the layout.
        View old = getMapView();
        // Runs while the old view is still current, before the rebuild replaces it.
        clearPath();
        super.initMap(mapStatusInterface);
        // On the first call there is no old view, or it has no parent yet, so the new view is only
        // returned for the caller to place.
        if (old != null && old.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) old.getParent();
            // The index is read before removal so that adding at the same index with the old
            // layout params puts the new view exactly where the old one sat.
            int index = parent.indexOfChild(old);
            parent.removeView(old);
            parent.addView(getMapView(), index, old.getLayoutParams());
        }
        return getMapView();
    }
}
