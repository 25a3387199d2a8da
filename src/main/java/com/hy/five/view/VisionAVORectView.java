/*
 * Draws one yellow 2 dp stroked rectangle whose size depends on the full flag; setFull redraws at
 * once.
 */
package com.hy.five.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frame of the visual obstacle-avoidance area over the video: the whole picture when full,
 * otherwise the middle half of it.
 */
public class VisionAVORectView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean full;

    public VisionAVORectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setFull(boolean full) {
        this.full = full;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // When full, the inset is one stroke width so the stroke, which is centred on the edge,
        // stays visible. Otherwise it is a quarter of each side, so 800x400 gives 200..600 by
        // 100..300.
        float insetX = full ? paint.getStrokeWidth() : w / 4, insetY = full ? paint.getStrokeWidth() : h / 4;
        canvas.drawRect(insetX, insetY, w - insetX, h - insetY, paint);
    }
}
