package com.hy.five.util;

import android.content.Context;
import android.util.Log;

/**
 * Usage-event counting: an event is written to the log.
 */
public class UMMobclickAgantUtil {
    public static void onEvent(Context context, String eventId) {
        Log.i("UMMobclickAgant", "onEvent:" + eventId);
    }
}
