/*
 * Image view that draws a stored whole number followed by a percent sign, in white and centred,
 * over its image.
 */
package com.hy.five.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hy.five.R;

public class ImageNumberView extends androidx.appcompat.widget.AppCompatImageView {
    private Paint paint;
    private float width;
    private float height;
    private int number;
    public ImageNumberView(Context context) {
        super(context);
        init();
    }

    public ImageNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();


    }
    private void init(){
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getResources().getDimension(R.dimen.s14));
        paint.setStrokeWidth(12f);
        paint.setTextAlign(Paint.Align.CENTER);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero means no label; for example, 45 is drawn as 45%.
        if (number !=0) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Offset from the vertical centre to the baseline that centres the text: with top -20
            // and bottom 5, (25 / 2) - 5 = 7.5, so the baseline sits 7.5 px below the midpoint.
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float y = getHeight() / 2f + baseline;
            String s = String.valueOf(number).concat("%");
            canvas.drawText(s, getWidth() / 2f, y, paint);
        }
    }
    public void setNumber(int number){
        // Only stores the value, which appears the next time onDraw runs.
        this.number = number;
    }
    public void setImageResource(int resId){
        super.setImageResource(resId);
    }
}
