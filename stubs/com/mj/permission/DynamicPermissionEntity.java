/*
 * Stand-in for the com.mj.permission runtime-permission helper, which is not served: one
 * permission's state as DynamicPermissionEmitter reports it.
 */
package com.mj.permission;

public class DynamicPermissionEntity {
    private final String permission;
    private final boolean granted;

    public DynamicPermissionEntity(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }

    @Override
    public String toString() {
        return permission + (granted ? " granted" : " denied");
    }
}
