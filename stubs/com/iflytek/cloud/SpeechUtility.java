/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which is not served: the
 * SDK's global set-up; there is no engine to start.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
