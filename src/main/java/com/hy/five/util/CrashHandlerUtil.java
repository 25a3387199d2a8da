/*
 * Installs itself as the default uncaught-exception handler and keeps the handler it replaced, so
 * after the crash log is written the exception still goes on to that handler. init must run first,
 * since the log uses its context for the app version. No log is written when
 * DevMountUtil.getDBPath gives no folder.
 */
package com.hy.five.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception with phone and app details to a crash log in the log folder, then
 * lets the system's handler end the app as usual.
 */
public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly, so every caller shares the same handler and saved default.
     */
    private static final CrashHandlerUtil INSTANCE = new CrashHandlerUtil();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandlerUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // Once per process on a device; a second call keeps the handler it found the first time.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Without a folder only the logging is skipped; the saved handler still runs.
        String dir = DevMountUtil.getDBPath();
        if (dir != null) {
            File file = new File(dir, "crash-" + TimeUtil.getData4(System.currentTimeMillis()) + ".log");
            // appended, so a second crash within the same second keeps the first one's log
            try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
                writer.println("app:" + SystemUtil.getAppVersionName(context) + " phone:" + SystemUtil.getDeviceBrand()
                        + " " + SystemUtil.getSystemModel() + " android:" + SystemUtil.getSystemVersion());
                writer.println("thread:" + thread.getName());
                ex.printStackTrace(writer);
            } catch (Exception e) {
                Log.e("CrashHandlerUtil", "write crash log", e);
            }
        }
        // When no handler was installed before init, nothing runs after the log is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
