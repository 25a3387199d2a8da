/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a filled polygon
 * to add.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private Stroke stroke;
    private int fillColor;
    private int zIndex;

    /**
     * The list is stored unchecked, unlike Baidu's PolygonOptions, which throws for a null list or
     * one with fewer than three points.
     */
    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    static Path path(List<LatLng> points, Projection projection, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        if (close) path.close();
        return path;
    }

    @Override
    Overlay build() {
        final List<LatLng> corners = points;
        final Stroke outline = stroke;
        final int fill = fillColor;
        Overlay polygon = new Overlay() {
            @Override
            void draw(Canvas canvas, Projection projection, Paint paint) {
                Path path = path(corners, projection, true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill);
                canvas.drawPath(path, paint);
                if (outline == null) return;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(outline.strokeWidth);
                paint.setColor(outline.color);
                canvas.drawPath(path, paint);
            }
        };
        polygon.zIndex = zIndex;
        return polygon;
    }
}
