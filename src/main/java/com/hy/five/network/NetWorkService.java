/*
 * Background uploader: a thread scans a cache directory every 10 seconds and uploads .jpg/.jpeg
 * files one at a time through NetWorkManager. The file name supplies the sight and gesture values.
 * The thread waits on inUpLoad, which the Handler clears when the result message arrives, and it
 * deletes the file only on status 200. Scanning stops for good once more than MAX uploads have
 * succeeded, or after onDestroy.
 */
package com.hy.five.network;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.File;

public class NetWorkService extends Service {
    private final String TAG = "NetWorkService";
    private NetWorkManager netWorkManager;
    private boolean onLive = true;
    /**
     * Directory under the external storage root that the upload thread scans.
     */
    private String path = Environment.getExternalStorageDirectory().getPath() + "/HY/cache";
    private File pathFile;
    private boolean inUpLoad = false;
    private boolean upLoadResult = false;
    private final int MSG_UPLOAD_SUEECSS = 1;
    private final int MSG_UPLOAD_FAIL = 2;
    private final int MAX = 100;
    private int count = 0;

    /**
     * Created in a field initializer with the no-argument constructor, so it is bound to the
     * looper of the thread that builds the service. Every message clears inUpLoad, which releases
     * the upload thread's wait.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_SUEECSS:
                    Log.i(TAG, "MSG_UPLOAD_SUEECSS " + (Integer) msg.obj);
                    // Only status 200 counts as success and adds to count.
                    if ((Integer) msg.obj == 200) {
                        upLoadResult = true;
                        count++;
                    } else {
                        upLoadResult = false;
                    }
                    break;
                case MSG_UPLOAD_FAIL:
                    Log.i(TAG, "MSG_UPLOAD_FAIL " + msg.obj);
                    upLoadResult = false;
                    break;
            }
            inUpLoad = false;
        }
    };

    Thread upLoadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (onLive) {
                Log.i(TAG, "onLive");
                if (pathFile != null && pathFile.exists()) {
                    File[] files = pathFile.listFiles();
                    // Walks the listing from its last element to its first; a null listing skips
                    // the loop.
                    for (int i = (files == null ? 0 : files.length) - 1; i >= 0; i--) {
                        // Once count reaches 101 the thread stops scanning for good, because
                        // onLive also ends the outer loop.
                        if (count > MAX) {
                            onLive = false;
                            break;
                        }
                        String fileName = files[i].getName();
                        // contains matches the extension anywhere in the name.
                        if (fileName.contains(".jpg") || fileName.contains(".jpeg")) {
                            inUpLoad = true;
                            Log.i(TAG, "upload " + files[i].getName());
                            int sight;
                            int gesture;
                            // first character of the name is the sight, third one the gesture
                            try {
                                // Example: "3_7.jpg" gives sight 3 and gesture 7. A name shorter
                                // than three characters, or one with non-digits in those places,
                                // is deleted without being uploaded.
                                gesture = Integer.parseInt(files[i].getName().substring(2, 3));
                                sight = Integer.parseInt(files[i].getName().substring(0, 1));
                            } catch (Exception e) {
                                e.printStackTrace();
                                files[i].delete();
                                continue;
                            }

                            Log.i(TAG, "upload sight:" + sight + "; gesture:" + gesture);
                            // Gestures 7, 8 and 9 are sent as 10087, 10088 and 10091; other values
                            // are sent as parsed.
                            if (gesture == 7) {
                                gesture = 10087;
                            } else if (gesture == 8) {
                                gesture = 10088;
                            } else if (gesture == 9) {
                                gesture = 10091;
                            }
                            netWorkManager.uploadFile(sight, gesture, files[i], MSG_UPLOAD_SUEECSS, MSG_UPLOAD_FAIL);
                            // Polls every 500 ms until the Handler clears inUpLoad or the service
                            // is destroyed.
                            while (onLive && inUpLoad) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!onLive) {
                                break;
                            }
                            // After a failure the file stays, the rest of this pass is skipped,
                            // and the next scan retries after the 10-second sleep.
                            if (upLoadResult) {
                                files[i].delete();
                            } else {
                                break;
                            }
                        }


                    }


                }
                try {
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    });

    public NetWorkService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only sets the flag; the thread leaves at its next check, which can come after its
        // current sleep ends.
        onLive = false;
    }

    private void init() {
        pathFile = new File(path);
        if (!pathFile.exists()) {
            // If the directory is still missing afterwards, the upload loop skips scanning and
            // only sleeps.
            pathFile.mkdir();
        }
        netWorkManager = new NetWorkManager();
        netWorkManager.setHandler(handler);
        // The Handler must be set before the thread starts, because uploads report their results
        // through it.
        upLoadThread.start();
    }
}
