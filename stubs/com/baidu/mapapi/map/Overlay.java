/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: something drawn
 * on a map. Changes redraw the map view it was added to.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Overlay {
    int zIndex;
    boolean removed;
    MapView view;

    void changed() {
        if (view != null) view.postInvalidate();
    }

    public void remove() {
        removed = true;
        if (view != null) {
            view.getMap().overlays.remove(this);
            view.postInvalidate();
        }
    }

    abstract void draw(Canvas canvas, Projection projection, Paint paint);
}
