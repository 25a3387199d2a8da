/*
 * Uploads a firmware file to a connected device over FTP, then asks the device over TCP to install
 * it, and reports each stage to a handler the caller supplies. otaUpdate checks the TCP link and
 * runs the upload on a pooled thread. FTP progress events go to a private worker-thread handler,
 * which turns them into callback messages. When the last file of the batch reaches state 4, the
 * worker sends the firmware-update command, registers this object as a TCP observer and arms a
 * timeout. Replies arrive through updateJsonInfo, which posts success, progress or failure back to
 * the worker handler.
 */
package com.hy.five.ota;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.hy.five.constant.Config;
import com.hy.five.fragment.UpdateDialogFragment;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.model.JsonInfo;
import com.hy.five.model.ProgressStreamInfo;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.SendTcpUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TcpObserver so the shared TcpObservable can deliver device replies; it is registered
 * only from sending the update command until the reply or the timeout.
 */
public class WifiUpdateManager implements TcpObserver {

    final String TAG = WifiUpdateManager.class.getName();
    boolean debug = true;

    private Context context;
    Handler handler;

    /**
     * Codes 4097, 4099 and 4102 are public because the same what values are forwarded to
     * callbackHandler; the other codes stay on the worker handler.
     */
    public static final int MSG_FTP_UPLOAD_PROGRESS = 4096 + 1;
    public static final int MSG_FTP_UPLOAD_FAIL = 4096 + 3;
    public static final int MSG_FIRMWARE_UPDATE_SUCCESS = 4096 + 6;
    private static final int MSG_FTP_UPLOAD_SUCCESS = 4096 + 2;
    private static final int MSG_FTP_UPLOAD_AGAIN = 16;
    private static final int MSG_FTP_UPDATE_PROGRESS = 35;

    private FtpManager ftpManager;
    Handler callbackHandler;
    UpdateDialogFragment updateDialogFragment;

    TcpObservable tcpObservable;
    private String hostAPDPath;

    /**
     * Number of files in the current batch; state 4 for index fileListSize - 1 marks the batch
     * complete, so 0 means no batch is pending.
     */
    private int fileListSize = 0;
    private int SAVE_FILE_FLAG = 100;

    public WifiUpdateManager(Context context, Handler callbackHandler) {
        this.context = context;
        this.hostAPDPath = DevMountUtil.getInstance(context).getCacheFileParentPath() + "hostapd.conf";
        tcpObservable = TcpObservable.getInstance(context.getApplicationContext());
        this.callbackHandler = callbackHandler;

        // Messages on handler are processed one at a time on this single background thread, in the
        // order they were posted.
        final HandlerThread mFTPThread =
                new HandlerThread(WifiUpdateManager.class.getSimpleName() + ".WorkerHandlerThread");
        mFTPThread.start();
        handler = new Handler(mFTPThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FTP_UPLOAD_PROGRESS:
                        setUploadProgressView(msg.arg1, msg.arg2, (ProgressStreamInfo) msg.obj);
                        break;
                    case MSG_FTP_UPLOAD_SUCCESS:
                        // Notifies the callback with code 4608 before the install command goes
                        // out.
                        callbackHandler.sendEmptyMessage(4608);
                        // Registering before sending means an observer is already listening when
                        // the FIRMWARE_UPDATE reply comes back.
                        tcpObservable.register(WifiUpdateManager.this);
                        SendTcpUtil.startTcpThread(tcpObservable, Config.FIRMWARE_UPDATE, 0);
                        if (debug)
                            Log.i(TAG, "执行升级指令");
                        // timeout: report failure if the device does not confirm the update
                        handler.sendEmptyMessageDelayed(MSG_FTP_UPLOAD_AGAIN, 180000);
                        break;
                    case MSG_FTP_UPDATE_PROGRESS:
                        break;
                    case MSG_FIRMWARE_UPDATE_SUCCESS:
                        // Cancels the 180000 ms (three minute) timeout, so a pending
                        // MSG_FTP_UPLOAD_AGAIN cannot report failure after success.
                        handler.removeMessages(MSG_FTP_UPLOAD_AGAIN);
                        callbackHandler.sendEmptyMessage(MSG_FIRMWARE_UPDATE_SUCCESS);
                        tcpObservable.unregister(WifiUpdateManager.this);
                        break;
                    case MSG_FTP_UPLOAD_FAIL:
                        callbackHandler.sendEmptyMessage(MSG_FTP_UPLOAD_FAIL);
                        break;
                    // Reached only if the timeout was not removed; it reports failure and stops
                    // listening for TCP replies.
                    case MSG_FTP_UPLOAD_AGAIN:
                        callbackHandler.sendEmptyMessage(MSG_FTP_UPLOAD_FAIL);
                        tcpObservable.unregister(WifiUpdateManager.this);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        ftpManager = FtpManager.getInstance(context);
    }

    /**
     * Uploads file to the device's /tmp directory as a one-file batch; if the TCP link is down, it
     * reports failure after a 1000 ms delay instead.
     */
    public void otaUpdate(final File file) {
        if (debug)
            Log.i(TAG, "otaUpdate ");

        if (tcpObservable.isConnect()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (debug)
                        Log.i(TAG, "otaUpdate getInstance");
                    // Set before the upload so that state 4 with index 0 matches fileListSize - 1
                    // = 0 and triggers the install step.
                    fileListSize = 1;
                    updateByPath("/tmp", file.getAbsolutePath(),
                            0, file.getName());
                }
            });
            ThreadManagerHelper mThreadManagerHelper = ThreadManagerHelper.getInstance();
            mThreadManagerHelper.submit(thread);
        } else {
            if (debug)
                Log.i(TAG, "isConnect:" + MSG_FTP_UPLOAD_FAIL);
            handler.sendEmptyMessageDelayed(MSG_FTP_UPLOAD_FAIL, 1000);
        }
    }

    /**
     * Checks the local file, uploads it under remotePath, and tags every progress event with arg2
     * as the file's index in the batch; a null path or missing file posts a failure and returns
     * false.
     */
    private boolean updateByPath(String remotePath, String filePath, int arg2, String name) {
        if (debug)
            Log.i(TAG, "remotePath:" + remotePath + "; filePath:" + filePath + "; arg2:" + arg2 + "; name:" + name);

        // For example, update_ota_v3.tar is stored remotely as update_ota.tar.
        if (name.contains("update_ota")) {
            name = "update_ota.tar";
        }
        if (filePath == null) {
            if (debug) Log.w(TAG, "localFile.exists():");
            // The obj is an autoboxed Integer 0; the worker's fail case uses only the what code.
            handler.sendMessage(handler.obtainMessage(MSG_FTP_UPLOAD_FAIL, 0, 0, 0));
            return false;

        }
        File localFile = new File(filePath);
        if (!localFile.exists()) {
            if (debug) Log.w(TAG, "localFile.exists():");
            handler.sendMessage(handler.obtainMessage(MSG_FTP_UPLOAD_FAIL, 0, 0, 0));
            return false;
        }
        try {
            // Each FtpManager progress event becomes MSG_FTP_UPLOAD_PROGRESS, with the reported
            // state in arg1 and the file index in arg2.
            ftpManager.uploadSingleFile(localFile, remotePath, name, new ProgressStreamListener() {
                @Override
                public void onProgress(int progress, ProgressStreamInfo progressStreamInfo) {
                    handler.sendMessage(handler.obtainMessage(MSG_FTP_UPLOAD_PROGRESS, progress, arg2, progressStreamInfo));
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (debug) Log.w(TAG, "onUploadProgress e:" + e.toString());
        }
        // Returns true once the upload call has returned or its IOException has been logged.
        return true;
    }

    /**
     * Same checks and renaming as the four-argument form, but the remote directory is always /tmp.
     */
    private boolean updateByPath(String filePath, int arg2, String name) {
        if (name.contains("update_ota")) {
            name = "update_ota.tar";
        }
        if (filePath == null) {
            if (debug) Log.w(TAG, "localFile.exists():");
            handler.sendMessage(handler.obtainMessage(MSG_FTP_UPLOAD_FAIL, 0, 0, 0));
            return false;

        }
        File localFile = new File(filePath);
        if (!localFile.exists()) {
            if (debug) Log.w(TAG, "localFile.exists():");
            handler.sendMessage(handler.obtainMessage(MSG_FTP_UPLOAD_FAIL, 0, 0, 0));
            return false;
        }
        try {
            if (debug) Log.w(TAG, "remotePath:/tmp");
            ftpManager.uploadSingleFile(localFile, "/tmp", name, new ProgressStreamListener() {
                @Override
                public void onProgress(int progress, ProgressStreamInfo progressStreamInfo) {
                    handler.sendMessage(handler.obtainMessage(MSG_FTP_UPLOAD_PROGRESS, progress, arg2, progressStreamInfo));
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (debug) Log.w(TAG, "onUploadProgress e:" + e.toString());
        }
        return true;
    }

    /**
     * Maps an FTP state for file index arg2 to callback messages and starts the install step once
     * the last file of the batch is done.
     */
    private void setUploadProgressView(int arg1, int arg2, ProgressStreamInfo progressStreamInfo) {
        if (debug)
            Log.i(TAG, "setUploadProgressView:" + arg1 + " " + arg2 + " ");
        // arg1 is the FTP state reported by FtpManager
        switch (arg1) {
            // States 1 and 3 both end with a failure callback; state 2 and any other value fall to
            // default and are ignored.
            case 1:
                callbackHandler.sendEmptyMessage(MSG_FTP_UPLOAD_FAIL);
                break;
            case 3:
                callbackHandler.sendEmptyMessage(MSG_FTP_UPLOAD_FAIL);
                break;
            case 4:
                // The callback message puts the file index in arg1 and the batch size in arg2, for
                // example index 0 of 1.
                callbackHandler.obtainMessage(MSG_FTP_UPLOAD_PROGRESS, arg2, fileListSize, progressStreamInfo).sendToTarget();
                if (arg2 == (fileListSize - 1)) {
                    handler.sendEmptyMessage(MSG_FTP_UPLOAD_SUCCESS);
                    // After the reset, a repeated state 4 for index 0 compares 0 with -1, so the
                    // install command is not sent twice.
                    fileListSize = 0;
                }
                break;
            case 5:
                callbackHandler.obtainMessage(MSG_FTP_UPLOAD_PROGRESS, arg2, fileListSize, progressStreamInfo).sendToTarget();
                break;
            default:
                break;
        }
    }


    /**
     * Raw byte frames are ignored; only parsed JSON replies drive the update.
     */
    @Override
    public void update(byte[] buffer) {
    }

    @Override
    public void updateJsonInfo(JsonInfo jsonInfo) {
        // cmd is used as an ordinal into Config, so a value outside 0 to values().length - 1
        // throws ArrayIndexOutOfBoundsException.
        Config config = Config.values()[jsonInfo.getCmd()];
        switch (config) {
            case FIRMWARE_UPDATE:
                String json = jsonInfo.getParam();
                if (debug)
                    Log.w(TAG, "FIRMWARE_UPDATE ret:" + jsonInfo.toString());
                // A result of 0 means installed, a positive result means still in progress, and a
                // negative one means failed.
                if (jsonInfo.getResult() == 0) {
                    handler.sendEmptyMessage(MSG_FIRMWARE_UPDATE_SUCCESS);
                } else if (jsonInfo.getResult() >= 0) {
                    if (json != null && !json.isEmpty()) {
                        try {
                            JSONObject jObject = new JSONObject(json);
                            JSONObject progressObject = jObject.getJSONObject("progress");
                            // Strips every backslash from the serialized progress object, so an
                            // escaped slash \/ becomes /.
                            handler.obtainMessage(MSG_FTP_UPDATE_PROGRESS, progressObject.toString().replaceAll("\\\\", "")).sendToTarget();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (json != null && !json.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String info = jsonObject.optString("info");
                            handler.obtainMessage(MSG_FTP_UPLOAD_FAIL, info).sendToTarget();
                            // Leaves the switch after posting the message with info, so the plain
                            // failure below is sent only when param is empty or not valid JSON.
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    handler.sendEmptyMessage(MSG_FTP_UPLOAD_FAIL);
                }
                break;
            default:
                break;
        }
    }


}
