/*
 * Draws a vertical gauge: a filled rounded background, an outline over it, then an inner rounded
 * bar whose top rises with a fraction derived from a raw integer. Colours and the stroke width
 * come from resources at construction, and `setValue` recomputes the fraction and redraws.
 */
package com.hy.five.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.hy.five.R;

public class BatteryValueView extends View {

    private final String TAG = "BandChartView";
    private int width;
    private int height;


    private Paint paint;
    private Path bgPath;

    int strokeColor;
    int backgroundColor;
    int batteryColor;

    private int radius;

    private int select = 0;
    float value = 0.0f;

    float stroke = 0;
    float strokeInner = 0.0f;
    float rx = 20;
    float ry = 20;

    private Rect selectRect, drawRect;

    public BatteryValueView(Context context) {
        super(context);
        init();
    }

    public BatteryValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //父容器推荐的组件大小
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = this.getWidth();
        this.height = this.getHeight();
    }

    public void setValue(int value) {
        // Linear map where 3000 gives 0 and 4400 gives 1; for example, 3700 gives 0.5. No
        // clamping, so inputs outside that range give a fraction below 0 or above 1.
        this.value = (value - 3000) / 1400f;
        invalidate();
    }

    private void init() {
        strokeColor = getResources().getColor(R.color.zz_grey66);
        backgroundColor = getResources().getColor(R.color.base_bgm_cc);
        batteryColor = getResources().getColor(R.color.zz_green);
        this.paint = new Paint();
        this.paint.setColor(strokeColor);
        this.paint.setAntiAlias(true);
        stroke = getResources().getDimension(R.dimen.x2);
        // The inner bar is inset by twice the outline stroke, leaving a gap between the bar and
        // the outline.
        strokeInner = stroke * 2;
        this.paint.setStrokeWidth(stroke);
        this.paint.setStyle(Paint.Style.STROKE);
        drawRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The single `Paint` is reused for all three shapes, so style and colour are reset each
        // pass rather than relying on their state from the last draw.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(backgroundColor);
        // Background and outline share one rect inset 2.5px from every edge. The fill is drawn
        // first, so the outline lies on top.
        canvas.drawRoundRect(2.5f, 2.5f, width - 2.5f, height - 2.5f, rx, ry, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(strokeColor);
        canvas.drawRoundRect(2.5f, 2.5f, width - 2.5f, height - 2.5f, rx, ry, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(batteryColor);
        // A fraction of exactly 0, that is a raw value of 3000, draws no bar.
        if (value != 0) {
            // The bar top is `strokeInner + 2.5 + (height - strokeInner) * (1 - value)`. Example:
            // height 200, `strokeInner` 4, value 0.5 gives a top of 6.5 + 98 = 104.5 and a bottom
            // of 193.5.
            canvas.drawRoundRect(strokeInner + 2.5f, strokeInner + 2.5f + (height - strokeInner) * (1 - value), width - strokeInner - 2.5f, height - strokeInner - 2.5f, rx / 2, ry / 2, this.paint);
        }
    }

    /**
     * This does not call `invalidate()`, so the new colour shows on the next draw.
     */
    public void setBatteryColor(int color) {
        this.batteryColor = color;
    }
}
