/*
 * Checks runtime permissions through Context.checkSelfPermission and, from an Activity, requests
 * the ones that are missing. The isGrant methods return true only when everything is already
 * granted. Otherwise they start the system request, whose answer arrives later in the Activity's
 * onRequestPermissionsResult with request code PERMISSION_CODE. Both calls exist from API level
 * 23.
 */
package com.hy.five.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionsCheckerUtil {
    /**
     * Request code passed to requestPermissions; the Activity matches it in its result callback.
     */
    public static final int PERMISSION_CODE = 0x01;

    /**
     * Checks for the given permissions.
     *
     * @param permissions The permissions to check.
     *
     * @return true if at least one permission is lacked, false otherwise.
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // Stops at the first denied permission. With no permissions passed, the loop never runs
        // and false is returned.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     */
    private static boolean lacksPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
    }



    public static boolean isGrantExternal(Activity activity, String[] permissions){
        if(lacksPermissions(activity, permissions)){
            // Every passed permission is requested again, including those already granted. A false
            // result means "not yet granted", not "refused".
            activity.requestPermissions(permissions, PERMISSION_CODE);

            return false;
        }else{
            return true;
        }
    }

    public static boolean isGrantExternalR(Activity activity) {
        if(lacksPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
            activity.requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE);
            return false;
        }else{
            return true;
        }
    }

    public static boolean isGrantExternalW(Activity activity) {
        if(lacksPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            activity.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE);
            return false;
        }else{
            return true;
        }
    }
}
