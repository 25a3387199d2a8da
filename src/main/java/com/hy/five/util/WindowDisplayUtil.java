package com.hy.five.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WindowDisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Layout params covering the whole display, system bars included, for a view added to parent.
     */
    public static ViewGroup.LayoutParams getFullParams(Context context, ViewGroup parent) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return new ViewGroup.LayoutParams(metrics.widthPixels, metrics.heightPixels);
    }
}
