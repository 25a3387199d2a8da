/*
 * Keeps the count in static fields, so every caller shares one frame counter and one one-second
 * window.
 */
package com.hy.five.arBase;

import android.util.Log;

/**
 * Counts AR frames and logs the frame rate once a second.
 */
public class TimeUtil {
    private static final String TAG = "ARTimeUtil";
    private static long startTime;
    private static int frames;

    public static void show() {
        long now = System.currentTimeMillis();
        frames++;
        if (now - startTime >= 1000) {
            // The first call only opens the window, since startTime is still 0; after that, for
            // example, 31 frames over 1033 ms logs 31 * 1000 / 1033 = 30.
            if (startTime != 0) {
                Log.d(TAG, "AR fps:" + frames * 1000 / (now - startTime));
            }
            startTime = now;
            frames = 0;
        }
    }
}
