/*
 * Resizes the activity's first content child on each global layout pass so it fits above the soft
 * keyboard. The constructor registers the listener once. The last visible height is cached so the
 * layout params change only when that height changes.
 */
package com.hy.five.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen activity's content above the soft keyboard: full-screen windows do not
 * resize for it, so on each layout pass the content's height is set to the visible part of the
 * window.
 */
public class GlobalLayoutUtil {
    private final View content;
    private int usableHeightPrevious;

    public GlobalLayoutUtil(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        // The check is needed because requestLayout causes another layout pass, which calls resize
        // again; with an unchanged height that call does nothing.
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = content.getRootView().getHeight();
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // A gap over a quarter of the screen is the keyboard; otherwise fill the screen again.
            params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
