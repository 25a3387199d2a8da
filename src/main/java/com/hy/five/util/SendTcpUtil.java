/*
 * Static helpers that turn a device command and its arguments into a JSON string through JsonUtil
 * and send it over a TcpObservable, keeping that work off the caller's thread. Every method
 * follows the same pattern: it wraps the build-and-send steps in a Runnable inside a Thread, then
 * hands that Thread to the shared TcpThreadManagerHelper instance, which decides when it runs.
 * Most methods call send, while the startRelayTcpThread overloads call relaySend instead. Some
 * variants sleep first, post a Handler message after sending, or read the device clock, and every
 * method returns void, so callers get no result back from here.
 */
package com.hy.five.util;

import android.os.Handler;
import android.text.format.Time;

import com.hy.five.constant.Config;
import com.hy.five.helper.TcpThreadManagerHelper;
import com.hy.five.tcp.TcpObservable;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class SendTcpUtil {

    /**
     * 发送只有string值去修改的指令
     */
    public static void startTcpThread(TcpObservable tcpObservable, Config value, String param) {
        // The JSON is built inside run rather than here, so both the JsonUtil call and the send
        // happen on whatever thread the helper uses, and this method returns right after submit,
        // before anything is sent.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String s = JsonUtil.createJson(value, param);
                tcpObservable.send(s);
            }
        });
        // The Thread object is passed to submit rather than started here; when it runs, and in
        // what order relative to other queued commands, is up to TcpThreadManagerHelper.
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    public static void startSetSteamThread(TcpObservable tcpObservable, int width, int height, int fps) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The command is fixed to CMD_MAINCAMERA_PIXEL_FPS_SET, so callers pass only the
                // stream width, height and frame rate.
                tcpObservable.send(JsonUtil.createSetSteamJson(Config.CMD_MAINCAMERA_PIXEL_FPS_SET, width, height, fps));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 发送只有单数值去修改的指令
     */
    public static void startTcpThread(TcpObservable tcpObservable, Config value, int param) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same flow as the String overload but with an int value; both end in send, not
                // relaySend.
                tcpObservable.send(JsonUtil.createJson(value, param));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 新变焦协议
     */
    public static void setNewCameraZoomTcpThread(TcpObservable tcpObservable, int operation, int camera, int zoom) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createNewCameraZoomJson(operation, camera, zoom));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 发送只有单数值去修改的指令
     */
    public static void startTcpThread(TcpObservable tcpObservable, int value, int param) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Takes the command as a raw int instead of a Config constant, for codes the
                // caller supplies directly.
                tcpObservable.send(JsonUtil.createJson(value, param));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 发送媒体模式指令
     */
    public static void startTcpMediaModeThread(TcpObservable tcpObservable, Config value, int param) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createMediaModeJson(value, param));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 发送只有单数值去修改的指令, 延时启动
     */
    public static void startTcpThread(TcpObservable tcpObservable, Config value, int param, int sleepMills) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Zero or negative delays skip the sleep and send at once; a positive delay blocks
                // the worker, not the caller, so sleepMills 300 holds that worker for 300 ms
                // before the JSON is even built.
                if (sleepMills > 0) {
                    try {
                        Thread.sleep(sleepMills);
                    } catch (InterruptedException e) {
                        // An interrupt only prints the stack trace; execution falls through and
                        // the command is still sent, possibly earlier than requested.
                        e.printStackTrace();
                    }
                }
                tcpObservable.send(JsonUtil.createJson(value, param));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 发送指令+json
     */
    public static void startTcpThread(TcpObservable tcpObservable, Config value, JSONObject param) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The JSONObject is handed to JsonUtil as the payload for the command rather than
                // a single value.
                tcpObservable.send(JsonUtil.createJson(value, param));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 发送指令+json
     */
    public static void startTcpThread(TcpObservable tcpObservable, int value, JSONObject param) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createJson(value, param));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }


    /**
     * 发送只有单数值去修改的指令, 延时启动
     */
    public static void startRelayTcpThread(TcpObservable tcpObservable, Config value, int param, int sleepMills) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same delay rules as the send variant above, but the result goes out through
                // relaySend.
                if (sleepMills > 0) {
                    try {
                        Thread.sleep(sleepMills);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String s = JsonUtil.createJson(value, param);
                // The three startRelayTcpThread overloads are the only methods here that use
                // relaySend.
                tcpObservable.relaySend(s);
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 发送只有string值去修改的指令
     */
    public static void startRelayTcpThread(TcpObservable tcpObservable, Config value, String param) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String s = JsonUtil.createJson(value, param);
                tcpObservable.relaySend(s);
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }


    /**
     * 发送json值的指令
     */
    public static void startRelayTcpThread(TcpObservable tcpObservable, Config value, JSONObject param) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String s = JsonUtil.createJson(value, param);
                tcpObservable.relaySend(s);
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 发送有字符串值+单数值去修改的指令
     */
    public static void startTcpThread(TcpObservable tcpObservable, Config value, String csi, int interval) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The string and the int are combined by createParamJson rather than createJson.
                tcpObservable.send(JsonUtil.createParamJson(value, csi, interval));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 旧变焦协议
     */
    public static void setCameraZoomTcpThread(TcpObservable tcpObservable, int pseudo_zoom, int zoom_dir) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The older zoom message is built from pseudo_zoom and zoom_dir only, with no
                // camera argument, unlike setNewCameraZoomTcpThread.
                tcpObservable.send(JsonUtil.createCameraZoomJson(pseudo_zoom, zoom_dir));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 切换推流格式
     */
    public static void startTcpChangeStreamFormatThread(TcpObservable tcpObservable, String format, Handler sendHandler, int handlerMessage) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes 2 with the caller's format; startTcpCheckStreamFormatThread passes 1 with
                // an empty string, so the two share createLiveFormat and differ only in those
                // arguments.
                tcpObservable.send(JsonUtil.createLiveFormat(2, format));
                if (sendHandler != null) {
                    // The message is posted only after send returns and then delayed 500 ms, so
                    // the handler sees handlerMessage at least half a second after the send
                    // finished; a null handler means no notification at all.
                    sendHandler.sendEmptyMessageDelayed(handlerMessage, 500);
                }
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    /**
     * 检查推流类型
     */
    public static void startTcpCheckStreamFormatThread(TcpObservable tcpObservable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createLiveFormat(1, ""));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    public static void getCameraParam(TcpObservable tcpObservable, int cameraId) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The command is fixed to CMD_CAMERA_RESO_FPS_GET, so only cameraId varies between
                // requests.
                String s = JsonUtil.createGetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_GET, cameraId);
                tcpObservable.send(s);
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    public static void getCameraParam(TcpObservable tcpObservable, int cameraId, int sleepTime) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same delay rules as the other delayed methods: non-positive skips the sleep, and
                // an interrupt still leads to the send.
                if (sleepTime > 0) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String s = JsonUtil.createGetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_GET, cameraId);
                tcpObservable.send(s);
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    public static void setCameraParam(TcpObservable tcpObservable, int cameraId, String reso, int fps) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The resolution travels as a String next to an int fps, whereas
                // startSetSteamThread takes numeric width and height.
                String s = JsonUtil.createSetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_SET, cameraId, reso, fps);
                tcpObservable.send(s);
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    public static void startLightTcpThread(TcpObservable tcpObservable, Config value, int part, int power, int interval, int threshold) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // part, power, interval and threshold are forwarded unchanged and in this order;
                // no range check happens here.
                tcpObservable.send(JsonUtil.createLightJson(value, part, power, interval, threshold));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    public static void startVideoConfigTcpThread(TcpObservable tcpObservable, Config value, int camera, int mask, int startLine) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createVideoJson(value, camera, mask, startLine));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    public static void startTcpCPUThread(TcpObservable tcpObservable, Config value, int control) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tcpObservable.send(JsonUtil.createCPUJson(value, control));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }

    public static void startDateTcpThread(TcpObservable tcpObservable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The clock is read inside run, so the time sent is when the worker runs, not when
                // this method was called; any queueing delay shifts it.
                Time time = new Time();
                time.setToNow();

                int year = time.year;
                // Time.month counts from 0, so one is added; March reads as 2 and is sent as 3,
                // while monthDay is already 1-based.
                int month = time.month + 1;
                int day = time.monthDay;
                int hour = time.hour;
                int minute = time.minute;
                int second = time.second;

                tcpObservable.send(JsonUtil.createDateJson(Config.DATE_TIME_SET, year, month, day, hour, minute, second));
            }
        });
        TcpThreadManagerHelper
                .getInstance()
                .submit(thread);
    }
}
