/*
 * Turns a video configuration key such as "2.7K_L,50fps" into the label shown for it. It finds the
 * key in froms and returns the entry at the same index in tos.
 */
package com.hy.five.util;

import android.content.Context;

import com.hy.five.R;

public class RecordParamUtil {
    public static String videoConfigToRecordParam(Context c,String from) {
        // Fallback value: an unknown or null key yields "4K/30fps", while "2K_V,30fps" maps to the
        // localized R.string.port text.
        String to = "4K/30fps";
        String[] tos = {
                "4K/30fps",
                "2.7K/50fps",
                "2.7K/30fps",
                c.getResources().getString(R.string.port),//竖屏
                "2K/60fps",
                ""};
        String[] froms = {"4K,30fps", "2.7K_L,50fps", "2.7K,30fps", "2K_V,30fps", "2K_L,60fps"};
        for (int i = 0; i < 5; i++) {
            if (froms[i].equals(from)) {
                to = tos[i];
                break;
            }
        }
        return to;
    }
}
