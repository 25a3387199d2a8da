/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: an icon at a
 * position, anchored at a fraction of its size and turned counter-clockwise by its rotation.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private final BitmapDescriptor icon;
    private float anchorX = 0.5f, anchorY = 1f, rotate, alpha = 1f;
    private Animation animation;
    private long animationStart = -1;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
        zIndex = Integer.MAX_VALUE;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        changed();
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
        changed();
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        changed();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        animationStart = SystemClock.uptimeMillis();
        changed();
    }

    public void cancelAnimation() {
        animationStart = -1;
        changed();
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint) {
        Drawable d = view.getContext().getDrawable(icon.resId);
        if (d == null) return;
        float a = alpha;
        if (animation != null && animationStart >= 0) {
            float v = animation.valueAt(SystemClock.uptimeMillis() - animationStart);
            if (Float.isNaN(v)) animationStart = -1;
            else {
                a = v;
                view.postInvalidateOnAnimation();
            }
        }
        Point p = projection.toScreenLocation(position);
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        d.setBounds(0, 0, w, h);
        d.setAlpha((int) (a * 255));
        canvas.save();
        canvas.translate(p.x, p.y);
        canvas.rotate(-rotate);
        canvas.translate(-anchorX * w, -anchorY * h);
        d.draw(canvas);
        canvas.restore();
    }
}
