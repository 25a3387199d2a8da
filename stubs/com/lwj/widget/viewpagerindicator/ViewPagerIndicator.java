/*
 * Stand-in for lwj's ViewPagerIndicator library, which is not served: a small working dot
 * indicator. It draws one dot per page and moves the highlight with the pager's scroll.
 */
package com.lwj.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    /** Current page plus the scroll fraction towards the next one. */
    private float position;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, int count) {
        this.count = count;
        position = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
                position = page + offset;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        float radius = Math.min(getHeight() / 2f, getWidth() / (count * 4f));
        float gap = radius * 4;
        float left = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + gap * i, cy, radius, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(left + gap * position, cy, radius, paint);
    }
}
