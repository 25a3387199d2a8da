/*
 * Draws a clockwise stroked arc whose sweep follows an integer progress value, starting at the top
 * of a circle centred in the view. Size changes recompute the radius, and each `setProgress` call
 * stores the value and requests a redraw.
 */
package com.hy.five.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hy.five.R;
import com.hy.five.util.WindowDisplayUtil;

/**
 * 圆形进度条布局
 */
public class ArcView extends View {

    private Paint paint;
    private int width, height, progress, radius;
    private RectF rectF;
    private Paint textPaint;

    public ArcView(Context context) {
        super(context);
        initPaint();
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getContext().getColor(R.color.main_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(WindowDisplayUtil.dp2px(getContext(), 2.5f));
        rectF = new RectF();

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(45f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // The radius is half the width minus 2.5dp, the stroke width, so the stroke stays inside
        // the left and right edges. Only the width is used.
        radius = w / 2 - WindowDisplayUtil.dp2px(getContext(), 2.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Moving the origin to the centre lets the arc bounds be written symmetrically as plus or
        // minus the radius.
        canvas.translate(width / 2, height / 2);

        rectF.set(-radius, -radius, radius, radius);
        // The arc starts at -90 degrees, the top, and sweeps `progress * 3.6` degrees, so 0 to 100
        // maps to an empty to a full circle. For example, 25 gives 90 degrees, ending at three
        // o'clock. The value is not clamped.
        canvas.drawArc(rectF, -90, progress * 3.6f, false, paint);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
