package com.hy.five.util;

import android.content.Context;
import android.util.Log;

/**
 * Usage-event counting. The analytics service it reported to is not part of this build, so an
 * event is only written to the log.
 */
public class UMMobclickAgantUtil {
    public static void onEvent(Context context, String eventId) {
        Log.i("UMMobclickAgant", "onEvent:" + eventId);
    }
}
