/*
 * ViewPager whose touch interception catches the IllegalArgumentException that a multi-touch
 * gesture can raise inside the parent class.
 */
package com.hy.five.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pages: a pinch that lifts one finger makes ViewPager's intercept throw
 * "pointerIndex out of range"; such an event is simply not intercepted.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child page, so a pinch zoom in progress
            // goes on instead of the pager taking it.
            return false;
        }
    }
}
