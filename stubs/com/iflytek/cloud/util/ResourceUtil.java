/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which is not served: names
 * an engine resource; there is no engine to read it.
 */
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public enum RESOURCE_TYPE {assets}

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type + "|" + path;
    }
}
