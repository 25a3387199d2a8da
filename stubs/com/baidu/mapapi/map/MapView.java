/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a map view with
 * no tiles. It draws the overlays it is given over a plain background (by map type: 2 satellite
 * dark, 3 blank white, else light), reports taps as map clicks and, while gestures are on, pans
 * with a drag.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, and the constructor ignores its options; in the Baidu
     * SDK the activity's resume, pause and destroy drive the map view's rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.mapType == 2 ? 0xFF3D4B35 : map.mapType == 3 ? 0xFFFFFFFF : 0xFFF2EFE9);
        Projection projection = map.getProjection();
        List<Overlay> overlays = new ArrayList<>(map.overlays);
        overlays.sort(Comparator.comparingInt(o -> o.zIndex));
        for (Overlay overlay : overlays) overlay.draw(canvas, projection, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only one-finger panning and taps are handled; unlike the Baidu map, there is no pinch
        // zoom.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!map.getUiSettings().gesturesEnabled || (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY)
                        < ViewConfiguration.get(getContext()).getScaledTouchSlop()))
                    break;
                dragging = true;
                Point center = new Point(Math.round(getWidth() / 2f - (e.getX() - lastX)), Math.round(getHeight() / 2f - (e.getY() - lastY)));
                map.setMapStatus(MapStatusUpdateFactory.newLatLng(map.getProjection().fromScreenLocation(center)));
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && map.clickListener != null)
                    map.clickListener.onMapClick(map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                break;
        }
        return true;
    }
}
