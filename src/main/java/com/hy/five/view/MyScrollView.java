/*
 * Runs the auto-scroll loop with one Runnable posted on this view's own handler. autoPost gates
 * every tick, and atEnd switches between the two pauses at the bottom. startAutoPost starts the
 * loop, while stopAutoPost and detaching end it.
 */
package com.hy.five.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the tip list that scrolls itself when the tips do not fit: one pixel per tick
 * down to the end, then back to the top after a pause.
 */
public class MyScrollView extends ScrollView {
    private static final long TICK_MS = 30;
    private static final long PAUSE_MS = 1000;
    private boolean autoPost, atEnd;
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoPost) {
                return;
            }
            if (canScrollVertically(1)) {
                scrollBy(0, 1);
                postDelayed(this, TICK_MS);
                return;
            }
            // At the end: wait, go back to the top, wait again.
            if (atEnd) {
                scrollTo(0, 0);
            }
            // Cycle at the bottom: the first arrival sets atEnd and waits 1 s. The next run jumps
            // to the top, clears atEnd and waits 1 s, and then scrolling goes on.
            atEnd = !atEnd;
            postDelayed(this, PAUSE_MS);
        }
    };

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPost() {
        // The guard keeps repeated calls from queueing a second copy of the task, which would
        // double the scroll speed.
        if (!autoPost) {
            autoPost = true;
            postDelayed(scrollTask, PAUSE_MS);
        }
    }

    public void stopAutoPost() {
        autoPost = false;
        removeCallbacks(scrollTask);
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        autoPost = false;
        removeCallbacks(scrollTask);
    }
}
