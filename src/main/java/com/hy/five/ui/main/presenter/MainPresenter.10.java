package com.hy.five.ui.main.presenter;
import android.os.Handler;
import android.util.Log;
import com.hy.five.R;
import com.hy.five.constant.Config;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.WifiHelper;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.JsonInfo;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.util.SendTcpUtil;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the main screen. It turns device replies and reports into handler messages and
 * view calls, and keeps the camera state it last heard: zoom, recording, photo, stream format,
 * temperature and card space.
 */
public class MainPresenter extends BasePresentImp implements MainContract.Presenter, TcpObserver,
        UdpHandlerInterface, FromJNIInterface, LiveInterface, MusicObserver2{
    private String RCversion;
    private CameraInfo cameraInfo;
    private int followMode;
    private float hot;
    private int off_control;
    private int photoH;
    private int photoW;
    private SettingHelper settingHelper;
    private TcpObservable tcpObservable;
    private Timer timer;
    private int videoH;
    private int videoW;
    private String wifi_data;
    private int toHotLevel;
    private int last_state;
    private boolean isRecording;
    private boolean isTakingPhoto;
    private boolean isH265;
    private boolean formatHigtSpeed;
    private int imageSteamConfigIndex;
    private int recordFps;
    ArrayList<String> imageParamData;
    public String recordParam;
    public boolean isNightMode;
    private final Handler handler;

    @Override
    public void updateJsonInfo(JsonInfo jsonInfo) {
        Config config;
        int freeSpace;
        int totalSpace;
        int usedSpace;
        int state;
        if(jsonInfo.getReport() == 0){
            try {
                JSONObject json = new JSONObject(jsonInfo.getParam());
                state = json.getInt("online");
                int format = json.optInt("format", 0);
                if(state == 1) {
                    // This check runs before setCardStatus below stores the new state. So the
                    // card-inserted prompt appears only when the stored status was absent and the
                    // card now reports online, and never while recording.
                    if (!isRecording && !settingHelper.getCardStatus()) {
                        handler.obtainMessage(4483, R.string.in_tf_card).sendToTarget();
                    }

                    totalSpace = json.getInt("totalSpace");
                    freeSpace = json.getInt("freeSpace");
                    usedSpace = json.getInt("usedSpace");

                    // Free space as a fraction of total, e.g. 50 free of 8000 total gives 0.00625,
                    // which is under 1% and raises the red dialog. If totalSpace is 0 the quotient
                    // is NaN or Infinity, neither is below 0.01, so the else branch runs.
                    float ppp = freeSpace * 1f / totalSpace;
                    if (ppp < 0.01) {
                        handler.sendEmptyMessage(263);
                        handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_red,
                                R.string.dialog_tips_19, context.getString(R.string.dialog_tips_19)));
                    } else {
                        handler.sendMessage(handler.obtainMessage(4658, R.string.dialog_tips_19));
                    }
                    Log.i("MainPresenter", "updateJsonInfo totalSpace:" + totalSpace + "; freeSpace:" + freeSpace + "; freeSpace*1f/totalSpace:" + ppp);
                }else{
                    if (!isRecording) {
                        if(format > 0)
                            handler.obtainMessage(4483, R.string.in_tf_card).sendToTarget();
                        else
                            handler.obtainMessage(4483, R.string.out_tf_card).sendToTarget();
                    }
                    freeSpace = 0;
                    totalSpace = 0;
                }
                settingHelper.setCardStatus(state == 1);
                handler.sendMessage(handler.obtainMessage(98, new int[]{freeSpace, totalSpace, format}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        if(jsonInfo.getCmd() == -1){
            // The numeric cmd, or the report when cmd is -1, is used as an index into
            // Config.values(). Reordering the Config constants changes which case a reply reaches,
            // and a number past the last constant throws ArrayIndexOutOfBoundsException.
            config = Config.values()[jsonInfo.getReport()];
        }else{
            config = Config.values()[jsonInfo.getCmd()];
        }
        switch (config){
            case CMD_PSEUDO_COLOR_CONF:
                try {
                    int cur_pseudo = new JSONObject(jsonInfo.getParam()).getInt("cur_pseudo");
                    // Reported values are shifted down by 3 above 10, by 2 from 2 to 10, and by 1
                    // otherwise, e.g. 12 becomes 9, 5 becomes 3 and 1 becomes 0.
                    if(cur_pseudo > 10){
                        cur_pseudo = cur_pseudo - 3;
                    }else if(cur_pseudo > 1){
                        cur_pseudo = cur_pseudo - 2;
                    }else{
                        cur_pseudo = cur_pseudo - 1;
                    }
                    handler.obtainMessage(260, cur_pseudo).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CAMERA_DIGITAL_ZOOM:
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    videoScale = jsonObject.getInt("times");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case MAX:
                handler.sendEmptyMessage(38);
                break;
            case CMD_PSEUDO_ZOOM_CONF:
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    int cur_pseudo = jsonObject.getInt("pseudo_zoom");
                    handler.obtainMessage(261, cur_pseudo).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case PERSPECTIVE:
                Log.d("MainPresenter", "updateJsonInfo PERSPECTIVE");
                if(cameraInfo != null) {
                    try {
                        JSONObject json = new JSONObject(jsonInfo.getParam());
                        cameraInfo.setCur_csi(json.getInt("cur_csi"));
                        settingHelper.setCameraInfo(cameraInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The info is stored again even when the parse fails, so the settings still
                    // hold the current cameraInfo.
                    settingHelper.setCameraInfo(cameraInfo);
                }
                break;
            case FORMAT:
                // Only one retry with parameter 1 is made. The flag is cleared first, so a second
                // failure goes to the view as result 4407.
                if(formatHigtSpeed && jsonInfo.getResult() != 0) {
                    formatHigtSpeed = false;
                    SendTcpUtil.startTcpThread(tcpObservable, Config.FORMAT, 1);
                }else{
                    handler.sendMessage(handler.obtainMessage(4407, jsonInfo.getResult()));
                }
                break;
            case CMD_RELAY_FIRWARE_VERSION:
                RCversion = jsonInfo.getParam();
                handler.sendMessage(handler.obtainMessage(149, RCversion));
                break;
            case CMD_CHANNEL_SET://信道修改
                handler.sendEmptyMessage(257);
                //获取当前信道
                getWIFIChannelInfo();
                break;
            case CMD_GET_RELAY_INFO:
                try {
                    String jsonString = jsonInfo.getParam();
                    handler.sendMessage(handler.obtainMessage(148, jsonString));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SYS_PARAM_GET:
                Log.w("MainPresenter", "SYS_PARAM_GET MSG_TCP_CONNECTED ");
                getFlyControlModule().setCameraZoom(videoScale);
                cameraInfo = settingHelper.getCameraInfo();
                // The zoom is restored and cameraInfo reloaded first. Message 33 is sent only when
                // no preview is running.
                if (!isPreviewing()) {
                    handler.sendEmptyMessage(33);
                }
                handler.sendEmptyMessage(274);
                break;
            case DATE_TIME_SET:
                if(handler.hasMessages(264)){
                    handler.removeMessages(264);
                }
                break;
            case CMD_ADAPTIVE_BIT_RATE_CONF:
                try {
                    final int adaptive = new JSONObject(jsonInfo.getParam()).getInt("adaptive_bit_rate_enable");
                    // Posting runs the view update on the handler's thread, not on the thread
                    // delivering the reply.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().changeTransmissionStrategyModel(adaptive == 1, false);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_BINOCULAR_OBSTACLE_CONF:
                try {
                    final int binocular_obstacle_enable = new JSONObject(jsonInfo.getParam()).getInt("binocular_obstacle_enable");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().changeAvoidance(binocular_obstacle_enable == 1, true, false);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VID_ENC_CAPTURE:
                // Only platform 6 with firmware above 10108.08 clears the photo flag on this
                // reply.
                if(cameraInfo.getPlatform() == 6 && cameraInfo.getFirmwareVersion() > 10108.08){
                    isTakingPhoto = false;
                }
                break;
            case CMD_GET_PHOTO_CONF:
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    photoW = jsonObject.optInt("PHOTO_W", 0);
                    photoH = jsonObject.optInt("PHOTO_H", 0);
                    videoW = jsonObject.optInt("VIDEO_W", 0);
                    videoH = jsonObject.optInt("VIDEO_H", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_STREAM_FORMAT:
                Log.i("MainPresenter", "CMD_STREAM_FORMAT:"+jsonInfo.toString()+"; isH265:"+isH265);
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    String format = jsonObject.getString("format");
                    // Any format other than "H265" selects the other format. Storing it also turns
                    // off auto format selection.
                    if("H265".equals(format)){
                        isH265 = true;
                    }else{
                        isH265 = false;
                    }
                    settingHelper.setStreamFormatH265(isH265);
                    settingHelper.setStreamFormatAuto(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when parsing fails. In that case isH265 and both stored format
                // settings keep their old values.
                startControl();
                break;
            case CARD_INFO_GET:
                // A reply has arrived, so any pending message 265 is dropped.
                if(handler.hasMessages(265)) {
                    handler.removeMessages(265);
                }
                try {
                    JSONObject json = new JSONObject(jsonInfo.getParam());
                    // Unlike the report path, a missing "online" here counts as no card instead of
                    // throwing.
                    state = json.optInt("online", 0);
                    settingHelper.setCardStatus(state == 1);
                    int format = json.optInt("format", 0);
                    if(state == 1) {
                        totalSpace = json.getInt("totalSpace");
                        freeSpace = json.getInt("freeSpace");
                        usedSpace = json.getInt("usedSpace");

                        float ppp = freeSpace * 1f / totalSpace;
                        if (ppp < 0.01) {
                            handler.sendEmptyMessage(263);
                            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_red,
                                    R.string.dialog_tips_19, context.getString(R.string.dialog_tips_19)));
                        } else {
                            handler.sendMessage(handler.obtainMessage(4658, R.string.dialog_tips_19));
                        }
                        Log.i("MainPresenter", "updateJsonInfo totalSpace:" + totalSpace + "; freeSpace:" + freeSpace + "; freeSpace*1f/totalSpace:" + ppp);
                    }else{
                        totalSpace = 0;
                        freeSpace = 0;
                    }
                    handler.sendMessage(handler.obtainMessage(98, new int[]{freeSpace, totalSpace, format}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_GET_WIFI_SIGNAL_CONF:
                try {
                    analyzeWIFIChannel(new JSONObject(jsonInfo.getParam()).getString("wifi_signal_config"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_RK_TURN_OFF_CONTROL://关闭控制应用程序
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    int control = jsonObject.optInt("control");
                    // The next value is resent while it stays below 6, so replies step through 1
                    // to 5 and stop when the device answers 5. off_control is also read in the
                    // overheating branch.
                    off_control = control + 1;
                    if (off_control < 6) {
                        SendTcpUtil.startTcpCPUThread(tcpObservable, Config.CMD_RK_TURN_OFF_CONTROL, off_control);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case CMD_GET_DEVICEID:
                Log.i("MainPresenter", "CMD_GET_DEVICEID:"+jsonInfo.getParam());
                try {
                    JSONObject json = new JSONObject(jsonInfo.getParam());
                    String deviceID = json.getString("deviceID");
                    settingHelper.setDeviceID(deviceID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CAMERA_RESO_FPS_GET:
                Log.i("MainPresenter", "BaseTcpManager CMD_CAMERA_RESO_FPS_GET:"+jsonInfo.toString());
                try {
                    JSONObject json = new JSONObject(jsonInfo.getParam());
                    JSONArray resoArray = json.getJSONArray("reso");
                    // recordParam and isNightMode change only when the reply lists at least one
                    // resolution. Example: "4K" at 30 gives "4K/30fps".
                    if(resoArray.length() > 0) {
                        String cur_reso = json.optString("cur_reso");
                        int cur_fps = json.optInt("cur_fps");
                        if(cur_reso.equals("2K_V")){
                            recordParam = getContext().getString(R.string.port);
                        }else if(cur_reso.equals("2K")){
                            recordParam = getContext().getString(R.string.night_mode);
                        }else {
                            if (cur_reso.equals("2.7K_L")) {
                                cur_reso = "2.7K";
                            }
                            if (cur_reso.equals("2K_L")) {
                                cur_reso = "2K";
                            }
                            recordParam = cur_reso + "/" + cur_fps + "fps";
                        }
                        // This tests cur_reso after the renaming above, so "2K_L" at 30 fps counts
                        // as night mode as well as "2K".
                        isNightMode = cur_reso.equals("2K") && cur_fps == 30;
                        Log.i("MainPresenter", "CMD_CAMERA_RESO_FPS_GET cur_reso:" + cur_reso+ "; "+cur_fps);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CAMERA_RESO_FPS_SET:
                Log.i("MainPresenter", "CMD_CAMERA_RESO_FPS_SET:"+jsonInfo.toString());
                // Camera parameters are queried again after a set. A delay of 0 still queues 275
                // behind messages already posted.
                SendTcpUtil.getCameraParam(tcpObservable, 0);
                handler.sendEmptyMessageDelayed(275, 0);
                break;
            case CMD_MAINCAMERA_PIXEL_FPS_GET:
                Log.i("MainPresenter", "CMD_MAINCAMERA_PIXEL_FPS_GET:"+jsonInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    int width = jsonObject.getInt("width");
                    int height = jsonObject.getInt("height");
                    int fps = jsonObject.getInt("fps");
                    // A non-positive fps keeps the previous recordFps, which the AR thread then
                    // receives.
                    if(fps > 0) {
                        recordFps = fps;
                    }
                    // Platform 4 skips the stream index message. Otherwise the index is 1 for a
                    // height of 1080 or more, else 0.
                    if(cameraInfo.getPlatform() != 4) {
                        imageSteamConfigIndex = 0;
                        if (height == 720) {
                            if (fps == 25) {
                                imageSteamConfigIndex = 0;
                            }
                        } else if (height >= 1080) {
                            imageSteamConfigIndex = 1;
                        }
                        handler.sendMessage(handler.obtainMessage(152, imageSteamConfigIndex, 0, imageParamData));
                    }
                    if(getGLARThread() != null){
                        getGLARThread().setFps(recordFps);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CMD_RK_CPU_TEMP_REPORT:
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    // A missing "data" key yields an empty string, and Float.valueOf throws
                    // NumberFormatException, which the broad catch below absorbs, leaving hot
                    // unchanged.
                    hot = Float.valueOf(jsonObject.optString("data"));
                    wifi_data = jsonObject.toString();

                    // toHotLevel latches after the first reading above 108, so the stop and the
                    // warning happen once. It resets only after a reading below 80 while not
                    // previewing with cameraInfo set; readings from 80 to 108 leave it unchanged.
                    if(hot > 108 && toHotLevel < 1){
                        toHotLevel = 1;
                        if(isRecording && settingHelper.getCardStatus()){
                            recordStop(false);
                        }
                        if(getFlyControlModule().checkInFly() || off_control > 0) {
                            if (getFlyControlModule().checkInFly() &&
                                    getFlyControlModule().getGPSModel() == 1) {
                                handler.sendMessage(handler.obtainMessage(4480,
                                        getContext().getResources().getString(R.string.hot_tips1)));
                            } else if (getFlyControlModule().checkInFly()) {
                                handler.sendMessage(handler.obtainMessage(4480,
                                        getContext().getResources().getString(R.string.hot_tips2)));
                            }
                        }
                    }else if(hot < 80 && !isPreviewing()){
                        if(cameraInfo != null) {
                            toHotLevel = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CMD_LIVE_STATUS:
                Log.d("MainPresenter", "LIVE555_STATE:"+jsonInfo.getParam());
                try {
                    int live = new JSONObject(jsonInfo.getParam()).getInt("live");
                    // Two zero reports in a row schedule message 49 after 500 ms. last_state
                    // becomes -1, so a third zero only records 0 and another pair is needed.
                    // Removing first keeps one pending copy.
                    if(last_state == 0 && live == 0){
                        if(handler.hasMessages(49)){
                            handler.removeMessages(49);
                        }
                        handler.sendEmptyMessageDelayed(49, 500);
                        last_state = -1;
                    }else{
                        last_state = live;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private int checkFollowNetType(int followState) {
        boolean isNetFirst = settingHelper.getNetFirst();
        int net2wifi = settingHelper.getNetType();
        if(isNetFirst){
            getView().closeDetectionFragment();
        }else{
            int strID;
            // A net type of -1 marks a failed adaptation; any other value counts as finished.
            if(net2wifi != -1){
                strID = R.string.adapt_phone_finished;
            }else{
                strID = R.string.adapt_phone_failed;
            }
            getView().showDetectionContent(strID);
        }
        if(cameraInfo != null)
            Log.i("MainPresenter", "followState:"+followState+" "+ cameraInfo.isHaveDesc() + " "+cameraInfo.isSupportFollow() + " "+net2wifi);
        if(cameraInfo != null && cameraInfo.isHaveDesc()) {
            if (cameraInfo.isSupportFollow() && (followState == 0 || followState == 7)) {
                if (isNetFirst) {
                    getView().showDetectionView(getContext().getResources().getString(R.string.adapt_phone));
                    // With net first, the detection view shows and message 56 follows 3000 ms
                    // later. Otherwise a failed adaptation (negative net type) falls back to the
                    // default mode.
                    handler.sendMessageDelayed(handler.obtainMessage(56, 0), 3000);
                } else if (net2wifi < 0) {
                    followState = getDefDetectionMode();
                }
            } else if (cameraInfo.isSupportPalmControl() && followState == 5) {
                if (isNetFirst) {
                    getView().showDetectionView(getContext().getResources().getString(R.string.adapt_phone));
                } else if (net2wifi >= 0) {
                    followState = 5;
                } else {
                    followState = getDefDetectionMode();
                }
            } else if (followState == 8) {
                followState = 8;
            } else if (followState == 4) {
                followState = 4;
            } else if (followState == 3) {
                followState = 3;
            }
        }else{
            followState = getDefDetectionMode();
        }
        Log.w("MainPresenter", "followState:"+followState);
        return followState;
    }

    public void setLogLevel(int logLevel){
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_SET_LOG_LEVEL, "loglevel", logLevel);
    }

    int videoScale;
    private TimerTask scaleTask;
    @Override
    public void scaleProgress(int progress, boolean scaleState){
        Log.i("MainPresenter", "scaleProgress:"+progress+","+videoScale);
        // Only the upper bound is clamped. Progress is kept in tenths, so 100 maps to 1000, the
        // same units as videoScale.
        if(progress > 100)progress = 100;
        progress *= 10;
        if(progress == videoScale){
            return;
        }
        if(scaleState) {
            // Each call moves videoScale by one step of 2 toward the target and never below 100.
            // Example: progress 35 gives a target of 350, and with videoScale at 300 it becomes
            // 302.
            final int nextSc = 2*(progress < videoScale ? -1 : 1);
            videoScale += nextSc;
            if(videoScale <= 100){
                videoScale = 100;
            }
            final int sc = progress;
            final int lastVideoScale = videoScale;
            // Any earlier task is cancelled so only one zoom task runs on the shared timer.
            if(scaleTask != null){
                scaleTask.cancel();
                scaleTask = null;
            }
            scaleTask = new TimerTask() {
                @Override
                public void run() {
                    Log.i("MainPresenter", "scaleProgress lastVideoScale:"+lastVideoScale);
                    getFlyControlModule().setCameraZoom(lastVideoScale);
                    handler.obtainMessage(4644, new int[]{0, lastVideoScale}).sendToTarget();
                    if (nextSc > 0 && lastVideoScale >= sc || nextSc < 0 && lastVideoScale <= sc){
                        if(scaleTask != null){
                            scaleTask.cancel();
                            scaleTask = null;
                        }
                    }
                }
            };
            // The task runs at once and then every 10 ms, until it cancels itself on reaching the
            // target or scaleStop or the next call cancels it.
            timer.schedule(scaleTask, 0, 10);
        }else{
            // Without the stepping flag the zoom jumps straight to the target.
            videoScale = progress;
            Log.i("MainPresenter", "scaleProgress scaleTask:"+scaleTask);
            getFlyControlModule().setCameraZoom(videoScale);
        }
    }

    public void scaleStop(){
        Log.i("MainPresenter", "scaleProgress scaleStop");
        if(scaleTask != null){
            scaleTask.cancel();
            scaleTask = null;
        }
    }

    @Override
    public void changeGestureVison(boolean flag) {
        // Switching on while in mode 4, or off while in mode 1, resets to the default mode. It is
        // sent to the device only while previewing.
        if ((flag && followMode == 4) || (!flag && followMode == 1)) {
            int defDetectionMode = getDefDetectionMode();

            followMode = defDetectionMode;
            if(isPreviewing()) {
                setFollowModel(defDetectionMode);
            }
            resetStatusColor();
        }
    }

    private void getSignalLevel(int rssi){
        int level = 0;
        // Example: -60 dBm gives level 3, and anything below -96 gives level 0.
        if(rssi >= -55) {
            level = 4;
        }else if(rssi >= -74) {
            level = 3;
        }else if(rssi >= -84) {
            level = 2;
        }else if(rssi >= -96) {
            level = 1;
        }
        handler.sendMessage(handler.obtainMessage(81, level));
    }

    private int getWifiSignal(){
        return WifiHelper.getInstance(getContext()).getWifiInfo().getRssi();
    }

    public void resetStatusColor(){
        updateFunctionText();
    }
}
