package com.hy.five.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A long press with its own hold time: the listener runs once the finger has stayed on the view
 * for delayMillis without lifting or moving away.
 */
public class LongClickUtils {

    public static void setLongClick(final Handler handler, final View view, final long delayMillis, final View.OnLongClickListener longClickListener) {
        final int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                longClickListener.onLongClick(view);
            }
        };
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        handler.postDelayed(r, delayMillis);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                            handler.removeCallbacks(r);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(r);
                        break;
                }
                // Not consumed, so the view's own click handling still works.
                return false;
            }
        });
    }
}
