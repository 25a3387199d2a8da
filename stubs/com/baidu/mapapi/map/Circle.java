/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a circle of a
 * radius in metres round a position.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
    private LatLng center;
    private int radius;
    private final int fillColor;
    private final Stroke stroke;

    Circle(LatLng center, int radius, int fillColor, Stroke stroke) {
        this.center = center;
        this.radius = radius;
        this.fillColor = fillColor;
        this.stroke = stroke;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        changed();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        changed();
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint) {
        Point p = projection.toScreenLocation(center);
        float r = projection.metersToPixels(radius, center.latitude);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(p.x, p.y, r, paint);
        if (stroke == null) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke.strokeWidth);
        paint.setColor(stroke.color);
        canvas.drawCircle(p.x, p.y, r, paint);
    }
}
