package com.hy.five.helper;

import android.content.Context;
import android.content.Intent;

import com.hy.five.location.MyLocationService;
import com.hy.five.tcp.RelayTcpManager;
import com.hy.five.tcp.TcpManager;

/**
 * @Description 服务代理
 */
public class ServiceHelper {
    private static ServiceHelper serviceHelper;

    public static synchronized ServiceHelper getInstance() {
        if (null == serviceHelper) {
            serviceHelper = new ServiceHelper();
        }
        return serviceHelper;
    }

    /**
     * 后台服务是否已经运行
     */
    public boolean isRunService() {
        return runService;
    }

    private boolean runService = false;

    /**
     * Does nothing until the privacy check has been accepted. After that, the TCP manager, the
     * location service and the relay's TCP service are started only once, because runService is
     * never reset.
     */
    public void checkService(final Context context) {
        boolean checkPrivacy = SettingHelper.getInstance(context).isCheckPrivacy();
        if (!checkPrivacy) return;

        if (!runService) {
            new TcpManager(context);
            new MyLocationService(context);
            context.startService(new Intent(context, RelayTcpManager.class));
            runService = true;
        }
    }

    public static void startUseService(Context context, Class<?> clazz) {
        Intent iStartService = new Intent(context, clazz);
        // startForegroundService needs API 26 or later. The started service must call
        // startForeground soon after it starts.
        context.startForegroundService(iStartService);
    }

}
