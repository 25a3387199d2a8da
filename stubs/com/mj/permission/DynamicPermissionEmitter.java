/*
 * Stand-in for the com.mj.permission runtime-permission helper, which is not served. Only the
 * members the app calls: it asks for the permissions not yet given through the activity's own
 * permission API (requestPermissions, answered in onRequestPermissionsResult, which the activity
 * passes to its result registry) and reports every permission's state in one callback.
 */
package com.mj.permission;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DynamicPermissionEmitter {
    private static final AtomicInteger nextKey = new AtomicInteger();
    private final ComponentActivity activity;

    public interface ApplyPermissionsCallback {
        void applyPermissionResult(Map<String, DynamicPermissionEntity> permissionEntityMap);
    }

    public DynamicPermissionEmitter(ComponentActivity activity) {
        this.activity = activity;
    }

    /**
     * Permissions already given are reported at once; the others are requested first.
     */
    public void emitterPermission(final ApplyPermissionsCallback callback, String... permissions) {
        final Map<String, DynamicPermissionEntity> result = new LinkedHashMap<>();
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result.put(permission, new DynamicPermissionEntity(permission, true));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.applyPermissionResult(result);
            return;
        }
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register("DynamicPermissionEmitter" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                    launcher.get(0).unregister();
                    for (String permission : missing) {
                        result.put(permission, new DynamicPermissionEntity(permission, Boolean.TRUE.equals(granted.get(permission))));
                    }
                    callback.applyPermissionResult(result);
                }));
        launcher.get(0).launch(missing.toArray(new String[0]));
    }
}
