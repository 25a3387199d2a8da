/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a line through
 * positions, solid or dotted.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    /**
     * Fixed once built, unlike Baidu's Polyline, whose setPoints, setColor and setWidth change it
     * later.
     */
    private final List<LatLng> points;
    private final int width, color;
    private final boolean dotted;

    Polyline(List<LatLng> points, int width, int color, boolean dotted) {
        this.points = points;
        this.width = width;
        this.color = color;
        this.dotted = dotted;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        if (dotted) paint.setPathEffect(new DashPathEffect(new float[]{width, width}, 0));
        canvas.drawPath(PolygonOptions.path(points, projection, false), paint);
        paint.setPathEffect(null);
    }
}
