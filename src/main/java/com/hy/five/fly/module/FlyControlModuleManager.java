/*
 * Builds and hands out one shared FlyControlModule. The first getInstance call with a non-null
 * Context creates the manager, takes the FlyZZControlModule implementation and runs initFly on it,
 * and every later call returns the same objects.
 */
package com.hy.five.fly.module;

import android.content.Context;
import android.os.Handler;

import com.hy.five.util.DevMountUtil;

public class FlyControlModuleManager {

    private static Context mContext;
    private static Handler mHandler;
    private static FlyControlModule flyControlModule;
    private static FlyControlModuleManager flyControlModuleManager;
    private static int proto = -1;

    public static synchronized FlyControlModuleManager getInstance(Context context,int type, Handler mainHandler) {

        if (flyControlModuleManager == null) {

            // With no Context nothing is created and null is returned, so callers must check the
            // result.
            if (context == null) return null;
            DevMountUtil.getInstance(context);
            flyControlModuleManager = new FlyControlModuleManager();
            mContext = context;

            flyControlModule = FlyZZControlModule.getInstance();

            flyControlModule.initFly(mContext, mHandler);
        }

        // Stored only after initFly has run, so the module never receives this handler through
        // initFly; setmHandler is the way to pass one to the module.
        if (mainHandler != null) mHandler = mainHandler;

        return flyControlModuleManager;
    }

    public static synchronized FlyControlModuleManager getInstance() {
        return flyControlModuleManager;
    }

    public void setmHandler(Handler mHandler) {
        flyControlModule.setMainHandler(mHandler);
    }

    public FlyControlModule getFlyControlModule() {
        return flyControlModule;
    }

    public void onDestroy(){
        flyControlModule.onDestroy();
    }
}
