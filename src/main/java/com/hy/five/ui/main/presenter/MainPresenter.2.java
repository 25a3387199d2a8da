package com.hy.five.ui.main.presenter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.constant.Config;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.FlySafeHelper;
import com.hy.five.helper.PTZInfoHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.map.MainMapModule;
import com.hy.five.model.A9Config;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.CameraStyleInfo;
import com.hy.five.model.MusicManagerInfo;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.udp.UdpThread;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.IBaseView;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.module.MainVRModule;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.DroneCheckUtil;
import com.hy.five.util.ExcelDataUtil;
import com.hy.five.util.FileUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.util.UMMobclickAgantUtil;
import com.hy.five.view.GlobalTipsView;

import java.io.File;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLMain;
import org.libsdl.app.ZZFlyBaseInfo;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Presenter for the main flight screen. It reacts to TCP, UDP, JNI, live and music callbacks, and
 * funnels them through one handler keyed by message number.
 */
public class MainPresenter extends BasePresentImp implements MainContract.Presenter, TcpObserver, UdpHandlerInterface, FromJNIInterface, LiveInterface, MusicObserver2 {
    private final String TAG = "MainPresenter";
    private final boolean debug = true;

    File excelFile;
    private String LogFile;
    private boolean showLogLayout;

    private SoundPoolHelper soundPoolHelper;
    private FlyControlModuleManager flyControlModuleManager;
    private TcpObservable tcpObservable;
    private UdpThread udpThread;
    private MainVRModule mainVRModule;
    private MainMapModule mainMapModule;
    private SettingHelper settingHelper;
    private MusicManagerInfo musicManagerInfo;
    private String arMusicPath;
    private View arView;
    private Timer timer;
    private AccessoryUsbHelper accessoryUsbHelper;

    private SDLMain sdlThread = null;
    private MediaCodec mCodec;

    private CameraInfo cameraInfo;
    private int lastFps;
    private int fps;
    private int lastDataCount;
    private int dataCount;
    private int tempHeight = 0;
    private float hot;
    /**
     * Holds at least two SD values, with a third entry used as the format-request flag. It is
     * replaced wholesale by message 98.
     */
    public int[] sdInfo = new int[]{0, 0, 0};
    private int mediaCodecWidth;
    private int mediaCodecHeight;
    public float avoResult;
    private boolean initBaseData = true;
    private boolean temperAtureTips = false;
    private boolean enabledNotFlyZone = true;
    private int followMode;//跟随方向
    private boolean isLive555Preview = false;
    private boolean isSetGPUImageView = false;
    private int toHotLevel = 0;
    private long live555Count = 0;
    private boolean gpsTakeoffInit;
    private boolean delayIFrame = false;
    private boolean isMosaic = false;
    public boolean toHeightTips = false;
    public boolean toFarTips = false;
    public boolean avoDanger = false;
    public boolean appControlAvo = true;
    public boolean avoBack = false;
    private TimerTask avoSafeTask;
    private TimerTask avoDangerTask;
    private boolean isOpenAVO = false;
    private int last_state = -1;
    public int switchCameraIndex = 0;
    private boolean isRecording = false;
    private boolean isAPPRecord = false;
    private boolean isTcpConnted = false;
    private boolean isTakingPhoto = false;
    private int recordTime;
    private int photoNumber = 0;
    private int def_maxRadius = 800;
    private int def_maxHight = 120;
    private int fly_maxRadius = 200;
    private boolean recordVideo = false;
    private int maxDistanceFlag = -1;
    private int maxHeightFlag = -1;
    private float maxDistance;
    private float maxSpeed;
    private float maxAltitude;
    private int lastRssi = 0;
    private boolean isAnticlockwise = false;
    private int def_round_hight = 0;
    private int def_round_speed = 5;
    private int def_round_radius = 5;
    private int def_round_cylinder = 0;
    private boolean tmpShowRemoteControl = false;
    private boolean isNullMode = false;
    private boolean isH265 = false;
    private boolean landTips = false;
    private boolean formatHigtSpeed = false;
    private boolean isSaveYuv = false;
    private boolean isSaveH264 = false;
    private boolean lightModeTips = false;
    private boolean portModel = false;

    private String defaultStr = "";
    private String highResolutionStr = "";

    private boolean showSportCloseAVOTips = false;
    private boolean showGoHomeCloseAVOTips = false;
    private boolean mvControlState = false;
    private boolean MV_STATE_PHOTO = false;
    private boolean MV_STATE_VIDEO = true;

    UniversalDialog tipsDlg;//断连提示
    private UniversalDialog tfFormatDialog;//TF卡
    private UniversalDialog sportCloseAVODlg;
    private UniversalDialog lockDlg;//锁
    private UniversalDialog circleRadiusDialog;//圆的半径
    private UniversalDialog calibrateDlg;//校准
    UniversalDialog ptzInitDlg;//云台初始化
    private UniversalDialog fpsDlg;
    private UniversalDialog activateTipsDlg;
    private CameraStyleInfo cameraStyleInfo = new CameraStyleInfo(0, 0, 0);
    private int cropMode;
    private boolean isBack = true;
    private boolean inConnection = false;
    private int imageSteamConfigIndex = -1;
    private int recordFps = 25;
    ArrayList<String> imageParamData = new ArrayList<>();
    private int cameraConfigIndex = -1;
    public String recordParam = "4K/30fps";
    public boolean isNightMode = false;
    private int pairflag = 0;
    private String lastRecordParam = "4K,30fps";
    private float tmpDistance;
    private String RCversion;
    long lastTime = 0;
    /**
     * Central message loop of the presenter. The no-argument Handler binds to the Looper of the
     * thread that builds the presenter. Most cases touch views, so that must be the UI thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    previewStart();
                    break;
                case 1://录像计时
                    recordTime++;
                    if (musicManagerInfo != null && arMusicPath == null) {
                        getView().updateRecordTime(recordTime + "s");
                        // With background music, recording stops once the elapsed seconds pass the
                        // track length. Otherwise the one-second tick continues.
                        if (recordTime > musicManagerInfo.getTime()) {
                            recordStop(false);
                        } else {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    } else {
                        if (!getView().isMVModelState() && getGLARThread().isDelayRecordModel()) {
                            int frameCount = getGLARThread().getFrameCount();
                            // In delayed-record mode, time is derived from the frame count at 25
                            // frames per second. Each leftover frame is 40 ms. Example: 130 frames
                            // gives 5 s plus 5 * 40 = 200 ms.
                            recordTime = frameCount / 25;
                            getView().updateRecordTime(TimeUtil.secToTime(recordTime) + ":" + TimeUtil.secToTimeMS(frameCount % 25 * 40));
                        } else {
                            getView().updateRecordTime(TimeUtil.secToTime(recordTime));
                        }
                        // Cameras other than QN are cut at 300 s. Message 41 saves and starts a
                        // new recording, and this tick is not rescheduled on that path.
                        if (!DroneCheckUtil.isQN(cameraInfo) && recordTime == 300) {
                            sendEmptyMessage(41);
                        } else {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                    break;
                case 3://MSG_UPDATE_FRAME
                    if (cameraInfo != null
                            && cameraInfo.getPlatform() != 5
                            && cameraInfo.getPlatform() != 2) {
                        SendTcpUtil.startTcpCPUThread(tcpObservable, Config.CMD_RK_CPU_TEMP_REPORT, 0);
                    }
                    if (initBaseData) {
                        setBaseInfo(0, 0, 0, getView().getLostAction());
                    }
                    //丢包率
                    int lost = (40 - getFlyControlModule().getPackCount()) * 100 / 40;
                    // 40 is treated as the full packet count for one tick. Example: 30 packets
                    // gives (40 - 30) * 100 / 40 = 25%. Counts above 40 would give a negative
                    // loss, so the value is floored at 0.
                    if (lost < 0) {
                        lost = 0;
                    }

                    // fps and dataCount are counted up between ticks. They are copied into lastFps
                    // and lastDataCount here and zeroed, so the "last" values always describe
                    // exactly one second.
                    lastFps = fps;

                    if (accessoryUsbHelper.isConnect()) {
                        RCversion = accessoryUsbHelper.getVersion();
                        handler.sendMessage(handler.obtainMessage(149, RCversion));
                    }

                    fps = 0;
                    lastDataCount = dataCount;
                    dataCount = 0;
                    getView().updateTestInfo(getFlyControlModule().getBatInfo());

                    if (hot > 0) {
                        getView().updateCPUTV(hot + "°");
                    }
                    DecimalFormat veryDF = new DecimalFormat("0.00");
                    // Bytes in one second become megabits per second. Example: 524288 bytes * 8 /
                    // 1024 / 1024 = 4.00 Mb/s.
                    String tt = veryDF.format(lastDataCount * 8 / 1024F / 1024F);
                    getView().updateSteamTV(tt + " Mb/s");
                    getView().updateTestTV((isH265 ? "H265" : "H264") + " fps:" + lastFps + "; data:" + tt + "Mb/s 温度：" + hot + "; 丢包率：" + lost + "%");
                    if (showLogLayout && null != excelFile) {
                        String[] info = {tmpDistance + "", getWifiSignal() + "", lastFps + "", tt};
                        ExcelDataUtil.getInstance().WriteInExcel(excelFile, info);
                    }

                    // Message 3 reschedules itself, so once started it runs as a one-second loop
                    // until the handler's messages are removed.
                    sendEmptyMessageDelayed(3, 1000);
                    Log.i(TAG, "MSG_UPDATE_FRAME frameCount:" + lastFps);

                    // Low-frame-rate watchdog. fps below 5 arms message 147 for 10 s, and fps
                    // above 5 disarms it. Exactly 5 does neither. Because of the else-if order,
                    // fps above 15 dismisses an open dialog only on a tick when no 147 is pending.
                    if (isPreviewing() && cameraInfo != null && DroneCheckUtil.isHK(cameraInfo)) {
                        if (lastFps < 5 && !handler.hasMessages(147)) {
                            handler.sendEmptyMessageDelayed(147, 10 * 1000);
                        } else if (lastFps > 5 && handler.hasMessages(147)) {
                            handler.removeMessages(147);
                        } else if (lastFps > 15 && null != fpsDlg && fpsDlg.isAdded()) {
                            fpsDlg.dismiss();
                        }
                    }

                    break;
                case 41://保存并重新录像
                    // The stop and the restart use the same app-record flag, so the new recording
                    // has the same kind as the one just saved.
                    recordStop(!isAPPRecord, false);
                    getView().showShortTips(R.string.saved_and_rerecord);
                    recordStart(!isAPPRecord, false);
                    break;
                case 42:
                    Log.e(TAG, "MSG_DECODEC_ERROR");
                    liveStop();
                    liveStart();
                    break;
                case 52:
                    // A stream taller than it is wide switches the view to portrait and selects
                    // follow mode 10 before preview starts.
                    if (mediaCodecWidth < mediaCodecHeight) {
                        getView().setTmpPortrait(true);
                        setFollowModel(10);
                    }
                    previewStart();
                    break;
                case 53:
                    Log.e(TAG, "live MSG_TCP_RESET");
                    tcpObservable.shutdown();
                    break;
                case 55:
                    startTcpInitThread();
                    break;
                case 56:
                    // -1 means adaptation failed. Any other value counts as finished.
                    int res = (Integer) msg.obj != -1 ? R.string.adapt_phone_finished : R.string.adapt_phone_failed;
                    getView().showDetectionContent(res);
                    break;
                case 97:
                    getView().showShortTips(R.string.gps_follow_distance_tips);
                    break;
                case 98://SD卡信息
                    // The SD info holds at least two entries. The third, when present, requests
                    // the format prompt.
                    sdInfo = (int[]) msg.obj;
                    getView().updateSDInfo(sdInfo[0], sdInfo[1]);
                    getFlyControlModule().setSdInfo(sdInfo);
                    // The format prompt is created only once, when the third SD entry equals 1.
                    // The reference is cleared on click, or when showing fails, so a later report
                    // can prompt again.
                    if (null == tfFormatDialog && sdInfo.length >= 3 && sdInfo[2] == 1) {
                        tfFormatDialog = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        switch (id) {
                                            case R.id.cancel_tv:
                                                ToastUtil.showToast(getContext(), R.string.tf_format_cancel);
                                                break;
                                            case R.id.submit_tv:
                                                formatHigtSpeed = true;
                                                SendTcpUtil.startTcpThread(tcpObservable, Config.FORMAT, 2);
                                                getView().showDetectionView(getContext().getResources().getString(R.string.tf_format_in));
                                                break;
                                        }
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                        dialog.dismiss();
                                        tfFormatDialog = null;
                                    }
                                }).setTextForID(getContext().getString(R.string.tf_format), R.id.content_tv);
                        if (!tfFormatDialog.show()) {
                            tfFormatDialog = null;
                        }
                    }
                    break;
                case 113:
                    getView().setDownloadProgress(msg.arg1);
                    break;
                case 114:
                    getView().getMainCardView().setBackgroundColor(Color.BLACK);
                    if (arView != null) {
                        Log.e(TAG, "GPUImageRenderer setAlpha:");
                        arView.setAlpha(1.0F);
                    }
                    break;
                case 135:
                    if (isTakingPhoto) {
                        isTakingPhoto = false;
                    }
                    break;
                case 136://视觉避障结果
                    // The reading arrives in tenths. Example: 7 becomes 0.7, which is above 0.6
                    // and counts as danger. 6 becomes 0.6, which does not.
                    avoResult = (Integer) msg.obj * 0.1F;
                    if (avoResult > 0.6) {
                        // The backward pitch fires only on the first above-threshold result of a
                        // danger episode. avoDanger stays true until the 2 s safe task clears it,
                        // so later results in the same episode only extend the warning.
                        if (appControlAvo && !avoDanger) {
                            avoBack = true;
                            // Pitch 20 is held for 500 ms and then set back to 128. A pending
                            // restore is cancelled first so that only one restore task is ever
                            // queued.
                            getFlyControlModule().setPitch(20);
                            getFlyControlModule().notifyFlyCommand();
                            if (avoDangerTask != null) {
                                avoDangerTask.cancel();
                                avoDangerTask = null;
                            }
                            avoDangerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    avoBack = false;
                                    getFlyControlModule().setPitch(128);
                                    getFlyControlModule().notifyFlyCommand();
                                    avoDangerTask = null;
                                }
                            };
                            timer.schedule(avoDangerTask, 500);
                        }
                        // The alarm sound plays only on the transition into danger, and only for
                        // KY, YT and PP drones.
                        if (!avoDanger && (DroneCheckUtil.isKY(cameraInfo) || DroneCheckUtil.isYT(cameraInfo) || DroneCheckUtil.isPP(cameraInfo))) {
                            soundPoolHelper.play(soundPoolHelper.dididiID);
                        }
                        avoDanger = true;
                        getFlyControlModule().switchVisualOAWarn(avoDanger);
                        // Each above-threshold result cancels and restarts the 2 s countdown. The
                        // warning therefore clears 2 s after the last dangerous reading, not the
                        // first. Both tasks run on the Timer thread, not the UI thread.
                        if (avoSafeTask != null) {
                            avoSafeTask.cancel();
                            avoSafeTask = null;
                        }
                        avoSafeTask = new TimerTask() {
                            @Override
                            public void run() {
                                avoDanger = false;
                                getFlyControlModule().switchVisualOAWarn(avoDanger);
                                avoSafeTask = null;
                            }
                        };
                        timer.schedule(avoSafeTask, 2000);
                        getView().visionAvoDanger(true);
                    } else {
                        getView().visionAvoDanger(false);
                    }
                    break;
                case 33://MSG_TCP_CONNECTED
                    Log.d(TAG, "live555 MSG_TCP_CONNECTED isTcpConnted:" + isTcpConnted);
                    // A connection has been re-established, so the pending status-colour reset
                    // queued by the disconnect handling is dropped.
                    if (handler.hasMessages(256)) {
                        handler.removeMessages(256);
                    }
                    cameraInfo = settingHelper.getCameraInfo();
                    switchCameraIndex = settingHelper.getCameraId();
                    // A null camera info, or a repeated connected message, returns here without
                    // touching any state. The first valid message sets isTcpConnted, so the setup
                    // below runs once per connection.
                    if (cameraInfo == null) {
                        return;
                    }
                    if (isTcpConnted) {
                        return;
                    }
                    isTcpConnted = true;
                    getView().hideLostSignalActionTips();
                    Log.i(TAG, "live555 MSG_TCP_CONNECTED: " + cameraInfo.toString());
                    isLive555Preview = cameraInfo.getPlatform() != 0 && cameraInfo.getPlatform() != 5;
                    // The decoder size starts at 1280x720 for each new connection. It is compared
                    // later (messages 52 and 4612) to pick portrait follow mode and the
                    // depth-warning behaviour.
                    mediaCodecWidth = 1280;
                    mediaCodecHeight = 720;
                    // The old flight-control module is paused before being replaced with one built
                    // for this camera's protocol version. The new one is then configured, resumed
                    // and reset.
                    getFlyControlModule().onPause();
                    flyControlModuleManager = FlyControlModuleManager.getInstance(getContext(), cameraInfo.getProtoVersion(), handler);
                    getFlyControlModule().setCameraInfo(cameraInfo);
                    getFlyControlModule().onResume();
                    getFlyControlModule().reset();
                    getFlyControlModule().setLoginStatus(settingHelper.isLogin());
                    initRockerView();
                    if (cameraInfo.getPlatform() == 5) {
                        SDLActivity.setPlatform(cameraInfo.getPlatform(), cameraInfo.getWidth(), cameraInfo.getHeight());
                    }
                    initBaseData = true;
                    if (settingHelper.isLogin()) {
                        setBaseInfo(0, 0, 0, getView().getLostAction());
                    } else {
                        setBaseInfo(settingHelper.getDefRadius(), settingHelper.getDefHeight(), settingHelper.getDefGoHomeHeight(), getView().getLostAction());
                    }
                    appControlAvo = cameraInfo.isSupportVisionAvoApp();
                    imageParamData.clear();
                    imageParamData.add("720P@25fps" + defaultStr);
                    imageParamData.add("2K@25fps" + highResolutionStr);

                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_MAINCAMERA_PIXEL_FPS_GET, -1, 100);
                    SendTcpUtil.startDateTcpThread(tcpObservable);
                    // This starts the two-second date loop, since message 264 reschedules itself.
                    sendEmptyMessageDelayed(264, 2000);

                    changeRecordParam(settingHelper.getVideoConfig());
                    if (cameraInfo.getPlatform() != 6 && cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 8 && cameraInfo.getPlatform() != 9) {
                        if (cameraInfo.getPlatform() == 4) {
                            if (cameraInfo.getCodeModel() == 3) {
                                isH265 = true;
                            }
                        } else if (cameraInfo.getPlatform() == 5
                                && A9Config.getInstance().getKeyJson() != null
                                && !A9Config.getInstance().getKeyJson().optString("MaxBitRate", "").isEmpty()) {
                            //按配置的码率范围上报码率和帧率
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // This task repeats every second after a one-second delay, but
                                    // only reports while preview is running.
                                    if (isPreviewing()) {
                                        int min = Integer.parseInt(A9Config.getInstance().getKeyJson().optString("MinBitRate", "5000"));
                                        int max = Integer.parseInt(A9Config.getInstance().getKeyJson().optString("MaxBitRate", "5000"));

                                        int fps;
                                        int length;
                                        // When UDP preview is active, the figures come from the
                                        // UDP thread's own counters. Otherwise they come from the
                                        // snapshot the one-second tick (message 3) took.
                                        if (!isLive555Preview && udpThread != null) {
                                            fps = udpThread.getFps();
                                            length = udpThread.getFrameData();
                                        } else {
                                            fps = lastFps;
                                            length = lastDataCount;
                                        }
                                        // Bytes per second become kilobits, clamped to
                                        // MinBitRate..MaxBitRate. Either key, when absent, reads
                                        // as 5000. Example: 800000 bytes gives 6250, which a
                                        // MaxBitRate of 6000 clamps to 6000.
                                        int lengths = length * 8 / 1024;
                                        if (lengths < min) {
                                            lengths = min;
                                        } else if (lengths > max) {
                                            lengths = max;
                                        }
                                        // Seven-byte report. Bytes 0, 1 and 6 are fixed. Bytes 2–3
                                        // carry the rate high byte first, byte 4 the low byte of
                                        // fps, and byte 5 the XOR of bytes 2–4. Example: 6250 with
                                        // 25 fps gives 0x18, 0x6A, 0x19 and a check byte of 0x6B.
                                        // Only the low 16 bits of the rate are carried.
                                        byte[] bate = new byte[7];
                                        bate[0] = (byte) 0x88;
                                        bate[1] = (byte) 0x07;
                                        bate[2] = (byte) (lengths >> 8 & 0xff);
                                        bate[3] = (byte) (lengths & 0xff);
                                        bate[4] = (byte) (fps & 0xff);
                                        bate[5] = (byte) ((bate[2] ^ bate[3] ^ bate[4]) & 0xff);
                                        bate[6] = (byte) 0x99;
                                        getFlyControlModule().sendNotHeadData(bate);
                                    }
                                }
                            }, 1000, 1000);
                        }
                    } else if (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 9) {
                        if (timer == null) {
                            timer = new Timer();
                        }
                        //上报码率和帧率
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Same once-per-second report as the configured-range branch, but
                                // the rate is sent unclamped.
                                if (isPreviewing()) {
                                    int fps;
                                    int length;
                                    if (!isLive555Preview && udpThread != null) {
                                        fps = udpThread.getFps();
                                        length = udpThread.getFrameData();
                                    } else {
                                        fps = lastFps;
                                        length = lastDataCount;
                                    }
                                    int lengths = length * 8 / 1024;
                                    byte[] bate = new byte[7];
                                    bate[0] = (byte) 0x88;
                                    bate[1] = (byte) 0x07;
                                    bate[2] = (byte) (lengths >> 8 & 0xff);
                                    bate[3] = (byte) (lengths & 0xff);
                                    bate[4] = (byte) (fps & 0xff);
                                    bate[5] = (byte) ((bate[2] ^ bate[3] ^ bate[4]) & 0xff);
                                    bate[6] = (byte) 0x99;
                                    getFlyControlModule().sendNotHeadData(bate);
                                }
                            }
                        }, 1000, 1000);
                    }
                    updateUI();
                    if (accessoryUsbHelper.isConnect()) {
                        getView().hideShowControl(false);

                        RCversion = accessoryUsbHelper.getVersion();
                        handler.sendMessage(handler.obtainMessage(149, RCversion));

                    } else {
                        getView().hideShowControl(true);
                    }

                    //中继固件版本查询
                    SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_RELAY_FIRWARE_VERSION, -1, -1);
                    // && binds tighter than ||, so this branch runs for platform 7 only when the
                    // firmware's secondary version is at least 1, and for platforms 8 and 9
                    // regardless of firmware. Platform 7 with older firmware falls through to the
                    // last branch.
                    if (cameraInfo.getPlatform() == 7
                            && StringUtil.getVersionSecondary(settingHelper.getFWVersion()) >= 1
                            || cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 9) {
                        Log.i(TAG, "查询码流类型");
                        SendTcpUtil.startTcpCheckStreamFormatThread(tcpObservable);
                    } else if (cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 2) {
                        // Every platform other than 2, 7, 8 and 9 starts control immediately,
                        // without a stream-format query.
                        startControl();
                    } else {
                        // This branch is reached by platform 2, and by platform 7 with older
                        // firmware. The stream format is queried first, and startControl follows
                        // 300 ms later on the handler instead of running at once.
                        SendTcpUtil.startTcpCheckStreamFormatThread(tcpObservable);
                        Log.i(TAG, "启动码流");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startControl();
                            }
                        }, 300);
                    }
                    SDLActivity.setWideAngle(cameraInfo.getWide());
                    handler.sendEmptyMessage(4381);

                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_PHOTO_CONF, 0);

                    getWIFIChannelInfo();

                    // The activation tip is shown only when no dismissal (message 4408) is
                    // pending, which stops repeated connects from stacking dialogs. 4408 closes it
                    // after 2 s.
                    if (!getFlyControlModule().checkActivate() && !handler.hasMessages(4408)) {
                        activateTipsDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_toast_tips, null);
                        activateTipsDlg.setTextForID(getContext().getString(R.string.activate_tips2, getFlyControlModule().getAllowFlightNum()), R.id.tv1);
                        activateTipsDlg.show();
                        handler.sendEmptyMessageDelayed(4408, 2000);
                    }
                    break;
                case 34://MSG_TAKE_PHOTO_FROM_JNI
                    Log.d(TAG, "Android_JNI_OnTakePhoto MSG_TAKE_PHOTO_FROM_JNI");
                    // Photo countdown. Each message 34 advances the counter and reposts itself
                    // after 800 ms. The third posts 37, which resets the counter to 0 and takes
                    // the photo, about 2.4 s after the first step. Counts above 3 do nothing.
                    photoNumber ++;
                    if (photoNumber == 1) {
                        getView().takePhotoDelayNumShow(true);
                        getView().setTakePhotoDelay(1);
                        sendEmptyMessageDelayed(34, 800);
                    }else if (photoNumber == 2) {
                        getView().setTakePhotoDelay(2);
                        sendEmptyMessageDelayed(34, 800);
                    }else if (photoNumber == 3) {
                        getView().setTakePhotoDelay(3);
                        sendEmptyMessageDelayed(37, 800);
                    }
                    break;
                case 35://显示缩略图
                    if (getContext() == null) {
                        return;
                    }
                    String thumbPath = (String) msg.obj;
                    Glide.with(getContext()).asBitmap().load(thumbPath)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    if (hasMessages(36)) {
                                        getView().showThumb();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                            boolean isFirstResource) {
                                    return false;
                                }
                            }).into(getView().getThumbView());
                    // The 3 s hide timer is restarted on every new thumbnail. The load listener
                    // shows the thumbnail only while that timer is still pending, so a load
                    // finishing after it expires is not shown.
                    if (hasMessages(36)) {
                        removeMessages(36);
                    }
                    sendEmptyMessageDelayed(36, 3000);
                    break;
                case 36:
                    getView().hideThumb();
                    break;
                case 37://存储图片
                    photoNumber = 0;
                    UMMobclickAgantUtil.onEvent(getContext(), "event1");
                    getView().takePhotoDelayNumShow(false);
                    startTakePhotoThread(false);

                    break;
                case 38://断开连接
                    // Disconnect handling runs only once a decoder exists. The status colours and
                    // SD info are reset in every case.
                    if (mCodec != null) {

                        isTcpConnted = false;
                        stopControl();
                        startTcpInitThread();
                        if (handler.hasMessages(256)) {
                            handler.removeMessages(256);
                        }
                        if (getFlyControlModule().checkInFly()) {
                            getView().showLostSignalActionTips(settingHelper.getLostAction() == 0);
                        }
                        // The status-colour reset runs 1 s after the disconnect. A reconnect
                        // (message 33) cancels it.
                        handler.sendEmptyMessageDelayed(256, 1000);
                        getFlyControlModule().clearData();
                    }
                    resetStatusColor();
                    getView().updateSDInfo(0, 0);
                    break;
                case 49:
                    Log.e(TAG, "MSG_LIVE_PLAY_FAIL:live555 fail " + tcpObservable.isConnect());
                    liveStop();
                    liveStart();
                    break;
                case 58:
                    if (followMode == 7) {
                        getView().setShowHideSelectTips(true);
                    }
                    break;
                case 88:
                    getView().setShowHideSelectTips(false);
                    if (!accessoryUsbHelper.isConnect()) {
                        getView().getRockerSuperView().setVisibility(View.VISIBLE);
                        getView().getRockerSuperView().setDoubleHideMode(false);
                    }
                    break;
                case 100:
                    getView().setDownloadProgress(-1);
                    break;
                case 131:
                    UniversalDialog.newInstance(getView().getBaseActivity(),
                            R.layout.dialog_check_red, new int[]{R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog dialog) {
                                    soundPoolHelper.play(SoundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            }).setTextForID((CharSequence) msg.obj, R.id.content_tv).show();
                    break;
                case 133:
                    getView().updateRecordParam((List) msg.obj, msg.arg1);
                    break;
                case 152:
                    getView().updateSteamParam((List) msg.obj, msg.arg1);
                    break;
                case 153:
                    int countdown = (Integer) msg.obj;
                    getView().showVoiceTips(getContext().getString(R.string.voice_delay),
                            getContext().getString(R.string.voice_auto_close) + "(" + countdown + ")");
                    if (countdown > 0) {
                        // The countdown reposts itself each second, down to and including 0.
                        handler.sendMessageDelayed(handler.obtainMessage(153, countdown - 1), 1000);
                    }
                    break;
                case 256:
                    resetStatusColor();
                    break;
                case 257:
                    getView().closeDetectionFragment();
                    ToastUtil.showToast(getContext(), R.string.set_channel_success);
                    break;
                case 258:
                    getView().closeDetectionFragment();
                    ToastUtil.showToast(getContext(), R.string.set_channel_fail);
                    break;
                case 260:
                    getView().resetFalseColor((Integer) msg.obj);
                    break;
                case 261:
                    getView().resetCameraZoom((Integer) msg.obj);
                    break;
                case 263:
                    getView().showShortTips(R.string.tf_card_low_free);
                    break;
                case 264:
                    SendTcpUtil.startDateTcpThread(tcpObservable);
                    sendEmptyMessageDelayed(264, 2000);
                    break;
                case 265:
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CARD_INFO_GET, -1);
                    handler.sendEmptyMessageDelayed(265, 1000);
                    break;
                case 272:
                    getView().showTipDialog(getContext().getString(R.string.dialog_tips_36), R.drawable.bg_dialog_yellow, R.string.dialog_tips_36);
                    break;
                case 273:
                    getView().hideTipDialog(R.string.dialog_tips_36);
                    break;
                case 274:
                    getView().updateRegion();
                    getWIFIChannelInfo();
                    break;
                case 275:
                    videoScale = 100;
                    getView().updatePtzStatusInfo(new int[]{0, 100});
                    Log.w(TAG, "BaseTcpManager CMD_CAMERA_RESO_FPS_GET videoScale:" + videoScale);
                    getFlyControlModule().setCameraZoom(videoScale);
                    break;
                case 4364://低电量提示
                    // arg1 is the low-battery level. 1 or 2 plays the warning and starts the alarm
                    // loop. 0 also starts the loop, and adds the serious voice only when both
                    // distance and altitude exceed 25. Any other value stops the loop.
                    if (msg.arg1 == 1 || msg.arg1 == 2) {
                        soundPoolHelper.playVoiceTip(soundPoolHelper.lowPowerWarnAiId);
                        if (!handler.hasMessages(4437)) {
                            handler.sendEmptyMessage(4437);
                        }
                    } else if (msg.arg1 == 0) {
                        if (!handler.hasMessages(4437)) {
                            handler.sendEmptyMessage(4437);
                        }

                        if (getFlyControlModule().getDistance() > 25 && getFlyControlModule().getAltitude() > 25) {
                            soundPoolHelper.playVoiceTip(soundPoolHelper.lowPowerWarnSeriousId);
                        }
                    } else {
                        if (handler.hasMessages(4437)) {
                            handler.removeMessages(4437);
                        }
                    }

                    resetStatusColor();
                    break;
                case 4365://飞行模式
                    // The display mode is chosen in this order: the raw fly mode when no special,
                    // far, sky or spiral state is active, then special, far, sky and spiral. A
                    // state value other than 1 or 2 leaves the display unchanged.
                    if (getFlyControlModule().inSkyFly() == 0 && getFlyControlModule().inFarFly() == 0
                            && getFlyControlModule().inSpiraFly() == 0 && getFlyControlModule().inSpecialfly() == 0) {
                        getView().updateFlyMode(getFlyControlModule().getFlyMode());
                    } else if (getFlyControlModule().inSpecialfly() == 1) {
                        getView().updateFlyMode(HyApplication.SpecialflyID);
                    } else if (getFlyControlModule().inFarFly() == 1) {
                        getView().updateFlyMode(12);
                    } else if (getFlyControlModule().inFarFly() == 2) {
                        getView().updateFlyMode(9);
                    } else if (getFlyControlModule().inSkyFly() == 1) {
                        getView().updateFlyMode(13);
                    } else if (getFlyControlModule().inSkyFly() == 2) {
                        getView().updateFlyMode(10);
                    } else if (getFlyControlModule().inSpiraFly() == 1) {
                        getView().updateFlyMode(14);
                    } else if (getFlyControlModule().inSpiraFly() == 2) {
                        getView().updateFlyMode(11);
                    }
                    // Mode 6 cancels a pending GPS-follow distance tip (message 97).
                    if (getFlyControlModule().getFlyMode() == 6 && handler.hasMessages(97)) {
                        handler.removeMessages(97);
                    }
                    mainMapModule.setGoHome(getFlyControlModule().getFlyMode() == 2);
                    resetStatusColor();
                    break;
                case 4375:
                    Log.e(TAG, "MSG_FLY_RECEIVE_LANDED tt");
                    if ((boolean) msg.obj) {
                        landTips = false;
                    }

                    getView().showLandingTips((boolean) msg.obj);
                    break;
                case 4377:
                    if (isRecording()) {
                        ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                    } else {
                        startTakePhotoThread(false);
                    }
                    break;
                case 4378://解锁起飞
                    // Unlock clears the max-height and max-distance flags. Locked with fly status
                    // 0 means on the ground. Locked with any other status records the take-off
                    // point and re-arms the one-shot AVO tips.
                    if (getFlyControlModule().checkUnLock()) {
                        maxHeightFlag = -1;
                        maxDistanceFlag = -1;
                        soundPoolHelper.playVoiceTip(soundPoolHelper.unlockId);
                        getView().updateUpDown(false);
                    } else {
                        if (getFlyControlModule().getFlyStatus() == 0) {
                            gpsTakeoffInit = false;
                            getView().updateUpDown(true);
                        } else {
                            showSportCloseAVOTips = true;
                            showGoHomeCloseAVOTips = true;
                            mainMapModule.updateTakeOffLocation(getFlyControlModule().getTakeOffLat(), getFlyControlModule().getTakeOffLng(), false);
                            gpsTakeoffInit = false;
                            getView().updateUpDown(false);

                            if (showLogLayout) {
                                // When the log layout is on, each take-off opens a new spreadsheet
                                // named from the current time. Message 3 then appends a row every
                                // second.
                                excelFile = new File(DevMountUtil.getInstance(getContext()).getLogPath() + TimeUtil.getData3(System.currentTimeMillis()) + ".xls");
                            }
                        }
                    }

                    resetStatusColor();

                    break;
                case 4379://禁飞区
                    // Coordinates arrive as integers scaled by 10^7. Example: 225431234 becomes
                    // 22.5431234.
                    mainMapModule.refreshFlyLatLng(msg.arg1 / 1E7, msg.arg2 / 1E7, true, false);
                    mainMapModule.updateNearbyNotFlyZones();
                    if (enabledNotFlyZone && getFlyControlModule().checkGPSFine()) {
                        float altitude = getFlyControlModule().getAltitude();
                        int height = mainMapModule.checkInNotFlyZone((int) altitude);

                        // flag is true exactly when checkInNotFlyZone returns 0. It is pushed to
                        // the module, and the status refreshed, only when it differs from the
                        // stored value.
                        boolean flag = true;
                        if (height != 0) {
                            flag = false;
                        }
                        if (FlySafeHelper.getInstance().isInNotFlyZones() != flag) {
                            FlySafeHelper.getInstance().setInNotFlyZones(flag);
                            getFlyControlModule().setNotFlyZone(flag);
                            sendEmptyMessage(4659);
                        }

                        // A positive height shows the limit tip with that height. A zero or
                        // negative height hides it. The module's limit is written only when the
                        // height changes.
                        if (height > 0) {
                            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.not_fly_height, height), R.drawable.bg_dialog_yellow, R.string.not_fly_height);
                        } else {
                            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.not_fly_height);
                        }
                        if (height != getFlyControlModule().getNotFlyZoneHeight()) {
                            getFlyControlModule().setLimitHighZone(height);
                        }

                    }
                    break;
                case 4380:
                    // Green means a fine GPS fix with no weak-signal alarm, yellow a fine fix with
                    // the alarm, and red no fine fix.
                    int color = getFlyControlModule().checkGPSFine() && !getFlyControlModule().checkGpsWeakAlarm() ? R.color.green : getFlyControlModule().checkGPSFine() ? R.color.yellow : R.color.zz_red;
                    getView().updateGPSNum((int) msg.obj, color);
                    updateFunctionText();
                    break;
                case 4381://gps灯改变
                    if (getFlyControlModule().getGPSModel() == 1 && getFlyControlModule().checkGPSFine()) {
                        getView().setGPSModel(2);

                        if (!getFlyControlModule().checkInFly()) {
                            if (HyApplication.findingGps && getFlyControlModule().checkGPSFine()) {
                                HyApplication.findingGps = false;
                                soundPoolHelper.playVoiceTip(soundPoolHelper.getStartIntoGpsId);
                            }
                        }

                    } else if (getFlyControlModule().getGPSModel() == 1) {
                        HyApplication.findingGps = true;
                        getView().setGPSModel(1);
                    } else if (getFlyControlModule().getGPSModel() == 2) {
                        HyApplication.findingGps = true;
                        getView().setGPSModel(1);
                    }

                    resetStatusColor();

                    break;
                case 4383:
                    int statas = (int) msg.obj;
                    if (cameraInfo != null && cameraInfo.isSupportBINOCULAR()
                            && showSportCloseAVOTips && (statas == 1 || statas == 2)) {
                        showSportCloseAVOTips = false;
                        getView().showDanger(false, false, false, false);
                        if (sportCloseAVODlg != null) {
                            sportCloseAVODlg.dismiss();
                        }
                        sportCloseAVODlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_check, new int[]{R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                        dialog.dismiss();
                                        sportCloseAVODlg = null;
                                    }
                                }).setTextForID(getContext().getString(R.string.tips), R.id.title_tv)
                                .setTextForID(getContext().getString(R.string.rf_speed_fash), R.id.content_tv);
                        ((TextView) sportCloseAVODlg.getViewForID(R.id.title_tv)).setTextColor(Color.RED);
                        if (!sportCloseAVODlg.show()) {
                            sportCloseAVODlg = null;
                        }
                    }
                    break;
                case 4384:
                    getView().setGPSModel((Integer) msg.obj);
                    resetStatusColor();
                    break;
                case 4385:
                    soundPoolHelper.playVoiceTip(soundPoolHelper.masterIWillFlyId);
                    break;
                case 4405:
                    if (isRecording()) {
                        ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                    } else {
                        getView().changeSwitchControl(false);
                        flyReceiveControlCamera();
                    }
                    break;
                case 4406:
                    Log.i(TAG, "MSG_HAND_CONTROL_RECORD");
                    getView().changeSwitchControl(true);
                    // With && above ||, this reads (arg2 == 1 and recording) or (arg2 == 2 and not
                    // recording). A start-type request is ignored while recording, and a stop-type
                    // request while idle. Any other arg2 always toggles according to arg1.
                    if (msg.arg2 == 1 && isRecording || msg.arg2 == 2 && !isRecording) {
                        break;
                    }
                    changeRecordState(msg.arg1 != 1);
                    break;
                case 4407://TF卡格式化结果
                    getView().closeDetectionFragment();
                    if ((int) msg.obj == 0) {
                        getView().showShortTips(R.string.tf_format_success);
                        SendTcpUtil.startTcpThread(tcpObservable, Config.CARD_INFO_GET, -1);
                    } else {
                        getView().showShortTips(R.string.tf_format_fall);
                    }
                    break;
                case 4408:
                    activateTipsDlg.dismiss();
                    break;
                // This alarm repeats every 5 s only while the battery is low and the aircraft is
                // in flight. Once either condition fails, the loop ends by itself.
                case 4437://MSG_LOW_BAT_ALARM
                    if (soundPoolHelper != null && getFlyControlModule().checkLowBat() && getFlyControlModule().checkInFly()) {
                        try {
                            soundPoolHelper.play(soundPoolHelper.alarmId);
                            handler.sendEmptyMessageDelayed(4437, 5000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "MSG_LOW_BAT_ALARM ERROR:" + e.toString());
                        }
                    }
                    break;
                case 4438:
                    getView().mapWaySendOK();
                    break;
                case 4455://高度
                    float[] altitudeArray = (float[]) msg.obj;
                    getView().updateAltitude(altitudeArray[0], altitudeArray[1]);

                    // Hysteresis: the height tip is raised at 126 and cleared only below 118, so
                    // readings between the two keep the current state and the tip does not
                    // flicker. Distance uses 100 and 95 the same way.
                    if (altitudeArray[0] >= 126 && !toHeightTips) {
                        toHeightTips = true;
                        handler.sendEmptyMessage(150);
                    } else if (altitudeArray[0] < 118 && toHeightTips) {
                        toHeightTips = false;
                        handler.obtainMessage(4658, R.string.toheight).sendToTarget();
                    }

                    Log.i(TAG, "MSG_FLY_RECEIVE_GPSDATA DATA END");

                    // Maximum altitude, distance and speed are only tracked while in flight, and
                    // are pushed to the module only when they grow.
                    if (getFlyControlModule().checkInFly()) {
                        float tmp = altitudeArray[0];
                        if (tmp > maxAltitude) {
                            maxAltitude = tmp;
                            getFlyControlModule().setMaxAltitude(maxAltitude);
                        }
                    }

                    break;
                case 4456://距离和速度
                    float[] distanceArray = (float[]) msg.obj;
                    tmpDistance = distanceArray[0];
                    getView().updateDistance(distanceArray[0], distanceArray[1]);
                    if (tmpDistance >= 100 && !toFarTips) {
                        toFarTips = true;
                        handler.sendEmptyMessage(259);
                    } else if (tmpDistance < 95 && toFarTips) {
                        toFarTips = false;
                    }
                    if (getFlyControlModule().checkInFly()) {
                        float tmpDis = distanceArray[0];
                        if (tmpDis > maxDistance) {
                            maxDistance = tmpDis;
                            getFlyControlModule().setMaxDistance(maxDistance);
                        }
                        float tmpSpeed = distanceArray[1];
                        if (tmpSpeed > maxSpeed) {
                            maxSpeed = tmpSpeed;
                            getFlyControlModule().setMaxSpeed(maxSpeed);
                        }
                    }
                    break;
                case 4471:
                    getView().clickGPSFollow();
                    break;
                case 4472:
                    getView().updateBatImg((Integer) msg.obj);
                    break;
                case 4473:
                    getView().updateBatTV((String) msg.obj);
                    break;
                case 4474:
                    if (tipsDlg != null) {
                        tipsDlg.dismiss();
                        tipsDlg = null;
                    }
                    break;
                case 4480://断连提示
                    // The 30 s status-colour reset is queued only for the lose-signal text while
                    // previewing. It is queued at once if a dialog is already open, or else when
                    // the new dialog is dismissed.
                    boolean tipsShow = getContext().getString(R.string.lose_signal).equals((String) msg.obj);
                    if (tipsDlg != null) {
                        if (tipsShow && isPreviewing()) {
                            handler.sendEmptyMessageDelayed(256, 30000);
                        }
                    } else {
                        tipsDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_check, new int[]{R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                        dialog.dismiss();
                                        tipsDlg = null;
                                        if (tipsShow && isPreviewing()) {
                                            handler.sendEmptyMessageDelayed(256, 30000);
                                        }
                                    }
                                }).setTextForID((CharSequence) msg.obj, R.id.content_tv);
                        if (!tipsDlg.show()) {
                            tipsDlg = null;
                        }
                    }

                    break;
                case 4481:
                    getView().updateMAGImg((Integer) msg.obj);
                    break;
                case 4482:
                    getView().updateMAGTV((Integer) msg.obj);
                    break;
                case 4483:
                    getView().showShortTips((int) msg.obj);
                    break;
                case 4484:
                    getView().showLongTips((Integer) msg.obj);
                    break;
                case 4486:
                    mainMapModule.clearPath();
                    break;
                case 4487:
                    FlyReceiveBaseInfo baseInfo = (FlyReceiveBaseInfo) msg.obj;
                    // This message carries no lost action or home-position flag, so both are
                    // passed as 0.
                    flyReceiveBaseData(baseInfo.getMaxdistance(), baseInfo.getMaxhigh(), baseInfo.getGohomehigh(), 0, 0);
                    break;
                case 4489:
                    ToastUtil.showToast(getContext(), R.string.cali_success);
                    break;
                case 4496:
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.cali_fail, (int) msg.obj));
                    if (handler.hasMessages(4489)) {
                        handler.removeMessages(4489);
                    }
                    break;
                case 4501:
                    if (calibrateDlg != null) {
                        calibrateDlg.dismiss();
                        calibrateDlg = null;
                    }
                    break;
                case 4503:
                    boolean oaWarn = (int) msg.obj == 1;
                    boolean showOaWarn = false;
                    // Obstacle warnings are suppressed in sport mode.
                    if (!getFlyControlModule().isSportMode()) {
                        showOaWarn = oaWarn;
                    }
                    getView().showOaWareTips(showOaWarn);
                    // The warning sound loop is started only when not already pending. Message 146
                    // repeats every 3 s while the alarm tone is enabled, the OA warning holds and
                    // sport mode is off.
                    if (showOaWarn && !handler.hasMessages(146)) {
                        handler.sendEmptyMessage(146);
                    }
                    break;
                case 4504:
                    getView().updateSportModel((int) msg.obj == 1);
                    break;
                case 4506://磁力计校准
                    // Compass calibration prompts are handled only for KY and YT drones. Both
                    // steps reuse one dialog and swap its text and animation.
                    if (!settingHelper.getDrone().equals("KY") && !settingHelper.getDrone().equals("YT")) {
                        break;
                    }
                    if (calibrateDlg == null) {
                        calibrateDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_calibrate, new int[0]);
                        // If the dialog fails to show, the reference is dropped so the next
                        // message can retry.
                        if (!calibrateDlg.show()) {
                            calibrateDlg = null;
                            break;
                        }
                    }
                    calibrateDlg.setTextForID(getContext().getString(R.string.mag_calibrate_tips2), R.id.tips_tv);
                    try {
                        GifDrawable drawable = new GifDrawable(getContext().getAssets(), "jiaozhun1.gif");
                        ((GifImageView) calibrateDlg.getViewForID(R.id.gif_view1)).setImageDrawable(drawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((GifDrawable) ((GifImageView) calibrateDlg.getViewForID(R.id.gif_view1)).getDrawable()).start();
                    break;
                case 4507://磁力计校准
                    if (!settingHelper.getDrone().equals("KY") && !settingHelper.getDrone().equals("YT")) {
                        break;
                    }
                    if (calibrateDlg == null) {
                        calibrateDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_calibrate, new int[0]);
                        if (!calibrateDlg.show()) {
                            calibrateDlg = null;
                            break;
                        }
                    }
                    calibrateDlg.setTextForID(getContext().getString(R.string.mag_calibrate_tips1), R.id.tips_tv);
                    try {
                        GifDrawable drawable = new GifDrawable(getContext().getAssets(), "jiaozhun2.gif");
                        ((GifImageView) calibrateDlg.getViewForID(R.id.gif_view1)).setImageDrawable(drawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((GifDrawable) ((GifImageView) calibrateDlg.getViewForID(R.id.gif_view1)).getDrawable()).start();
                    break;
                case 4611:
                    PTZInfoHelper ptzInfoHelper = PTZInfoHelper.getInstance();
                    Log.i(TAG, "StableSendDisposable MSG_UPDATE_INFO");
                    getView().updatePTZVersion(ptzInfoHelper.getSoftwareVersion());
                    break;
                case 4612://MSG_CAMERA_DEPTH
                    if (getContext() == null) {
                        break;
                    }
                    int depthFront = ((int[]) msg.obj)[0];
                    int depthRear = ((int[]) msg.obj)[1];
                    Log.i(TAG, "MSG_CAMERA_DEPTH " + depthFront + "," + depthRear);
                    // Depths are capped at 20000. When both are at the cap, no obstacle is
                    // reported and the danger flag is cleared.
                    if (depthFront > 20000) {
                        depthFront = 20000;
                    }
                    if (depthRear > 20000) {
                        depthRear = 20000;
                    }
                    if (depthFront >= 20000 && depthRear >= 20000) {
                        avoDanger = false;
                        getView().showDanger(false, false, false, false);
                    } else {
                        // The direction warning is skipped while a tip-hide (message 4658) is
                        // pending, when the bottom camera is active, when the RC fast flag is set,
                        // or for a frame at least 2560 wide and at most 480 high.
                        if (!handler.hasMessages(4658)
                                && (mediaCodecWidth < 2560 || mediaCodecHeight > 480)
                                && !isBottomCamera()
                                && getFlyControlModule().getRCFast() == 0) {
                            if (settingHelper.isTextTooltip()) {
                                if (depthFront < 2000) {
                                    getContext().getString(R.string.front);
                                    int frontDistance = depthFront / 10;
                                } else if (depthRear < 2000) {
                                    getContext().getString(R.string.rear);
                                    int rearDistance = depthRear / 10;
                                }
                            }
                            getView().showDanger(false, depthFront < 20000, false, depthRear < 20000);
                        }
                        avoDanger = true;
                    }
                    // cropMode 0 shows both depths. A positive cropMode selects one entry at index
                    // cropMode - 1, so 1 means the front value and 2 the rear value.
                    if (cropMode == 0) {
                        getView().updateCameraDepth((int[]) msg.obj);
                    } else if (cropMode > 0) {
                        getView().updateCameraDistance(((int[]) msg.obj)[cropMode - 1]);
                    }
                    break;
                case 4614://云台初始化
                    // true shows the gimbal-init dialog once until it is dismissed. false
                    // dismisses any open one.
                    if ((boolean) msg.obj) {
                        if (ptzInitDlg == null) {
                            ptzInitDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                    R.layout.dialog_check, new int[]{R.id.submit_tv})
                                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                        @Override
                                        public void onClickView(View view, int id, UniversalDialog dialog) {
                                            soundPoolHelper.play(SoundPoolHelper.buttomId);
                                            dialog.dismiss();
                                            ptzInitDlg = null;
                                        }
                                    }).setTextForID(getContext().getString(R.string.eptz_init), R.id.content_tv);
                            if (!ptzInitDlg.show()) {
                                ptzInitDlg = null;
                            }
                        }
                        break;
                    }
                    if (ptzInitDlg != null) {
                        ptzInitDlg.dismiss();
                        ptzInitDlg = null;
                    }
                    break;
                case 4615://障碍物提示
                    int[] obstacle = (int[]) msg.obj;
                    // The obstacle array is read as [direction, distance, active]. It is acted on
                    // only when active is positive and the aircraft is in flight. Directions 1–4
                    // map to front, rear, left and right. Any other direction gives an empty
                    // label.
                    if (obstacle[2] > 0 && getFlyControlModule().checkInFly()) {
                        if (obstacle[1] < 10) {
                            int direction = obstacle[0];
                            String directionStr = direction == 1 ? getContext().getString(R.string.front)
                                    : direction == 2 ? getContext().getString(R.string.rear)
                                    : direction == 3 ? getContext().getString(R.string.left)
                                    : direction == 4 ? getContext().getString(R.string.right)
                                    : "";
                            getView().showTipDialog(String.format(getContext().getString(R.string.obstacles), directionStr, obstacle[1]),
                                    R.drawable.bg_dialog_yellow, R.string.obstacles);
                            handler.sendEmptyMessageDelayed(4658, 2000);
                        } else {
                            getView().hideTipDialog(R.string.obstacles);
                        }
                    }
                    break;
                case 4624:
                    getView().updateRemoteBat((Integer) msg.obj);
                    break;
                case 4626:
                    recordStart(false);
                    break;
                case 4627:
                    recordStop(false);
                    break;
                case 4628:
                    mainMapModule.setFly_rotation((Float) msg.obj);
                    break;
                case 4629:
                    resetStatusColor();
                    break;
                case 4630://设备信息
                    // The application-wide flag is set before the dialog is built, so the lock
                    // notice appears at most once while that flag stays set, even if showing
                    // fails.
                    if (flyControlModuleManager.getFlyControlModule().isBate()
                            && getView().isInForeground()
                            && lockDlg == null
                            && !HyApplication.lockDlgTipsFlag) {
                        HyApplication.lockDlgTipsFlag = true;
                        lockDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_check, new int[]{R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        if (id == R.id.submit_tv) {
                                            Uri uri = Uri.parse("https://survey.example/r/drone-lock");
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            getContext().startActivity(intent);
                                        }
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                        dialog.dismiss();
                                        lockDlg = null;
                                    }
                                }).setTextForID(getContext().getString(R.string.drone_lock), R.id.content_tv)
                                .setTextForID(getContext().getString(R.string.drone_lock_title), R.id.title_tv)
                                .setTextForID(getContext().getString(R.string.drone_lock_submit), R.id.submit_tv);
                        ((TextView) lockDlg.getViewForID(R.id.content_tv)).setGravity(Gravity.START);
                        if (!lockDlg.show()) {
                            lockDlg = null;
                        }
                    }
                    // The payload is split on "/". Part 0 is shown as the UDID and part 1 as the
                    // device info. Missing parts are skipped.
                    String[] deviceInfo = ((String) msg.obj).split("/");
                    if (deviceInfo.length > 1) {
                        getView().updateFlyDeviceInfo(deviceInfo[1]);
                    }
                    if (deviceInfo.length > 0) {
                        getView().updateUDID(deviceInfo[0]);
                    }
                    changeCtrlPanel(getView().isShowRemoteControl());
                    break;
                case 4631:
                    int zoomInOut = (int) msg.obj;
                    Log.i(TAG, "MSG_FLY_RECEIVE_ZOOM_IN_OUT " + zoomInOut);
                    // 1 zooms by -100 and any other positive value by 100. 0 or a negative value
                    // stops scaling.
                    if (zoomInOut > 0) {
                        getView().changeSightSeekBarView(zoomInOut == 1 ? -100 : 100);
                    } else {
                        scaleStop();
                    }
                    break;
                case 4632:
                    mainMapModule.updateTakeOffLocation(msg.arg1 / 1E7, msg.arg2 / 1E7, true);
                    break;
                case 4633:
                    String log = (String) msg.obj;
                    FileUtil.appendDataInfoToFile(LogFile, log);
                    getView().updateLog(log);
                    break;
                case 4640://温度提示
                    int temperature = (int) msg.obj;
                    // Readings below -50 are ignored. Below 20 the tip is shown. It is hidden only
                    // above 20 and only after having been shown, so exactly 20 changes nothing.
                    if (temperature < -50) {
                        break;
                    }
                    if (temperature < 20) {
                        temperAtureTips = true;
                        getView().showTipDialog(getContext().getString(R.string.tempature_tips), R.drawable.bg_dialog_yellow, R.string.tempature_tips);
                        break;
                    }
                    if (temperature > 20 && temperAtureTips) {
                        getView().hideTipDialog(R.string.tempature_tips);
                    }
                    break;
                case 4641://横滚角
                    getView().updateDebugTestTv("横滚角:" + getFlyControlModule().getAttitudeRoll() + "; 俯仰角:" + getFlyControlModule().getAttitudePitch() + "; 偏航角:" + getFlyControlModule().getAttitudeYaw());
                    break;
                case 4642:
                    resetStatusColor();
                    break;
                case 4643://MSG_UPDATE_CIRCLE_RADIUS
                    Log.i(TAG, "MSG_UPDATE_CIRCLE_RADIUS circleRadiusDialog:" + String.valueOf(circleRadiusDialog));
                    if (circleRadiusDialog == null) {
                        circleRadiusDialog = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_title_choice, new int[]{R.id.cancel_tv, R.id.submit_tv, R.id.submit1_tv, R.id.submit2_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        if (id == R.id.cancel_tv) {
                                            getFlyControlModule().gpsCircle(0, -1, -1, false);
                                            getFlyControlModule().closeGPSMode(true);
                                            circleRadiusDialog = null;
                                            dialog.dismiss();
                                        } else if (id == R.id.submit_tv) {
                                            // A radius of 300 or more, or of 5 or less, shows a
                                            // tip for 2 s instead of starting the circle.
                                            if (getFlyControlModule().getCircleRadius() >= 300) {
                                                handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_green, R.string.dialog_tips_12, context.getString(R.string.dialog_tips_12)));
                                                handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_12), 2000);
                                            } else if (getFlyControlModule().getCircleRadius() <= 5) {
                                                handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_green, R.string.dialog_tips_11, context.getString(R.string.dialog_tips_11)));
                                                handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_11), 2000);
                                            } else {
                                                Log.i(TAG, "以当前半径高度开始环绕");
                                                getFlyControlModule().gpsCircle(0, 0, 0, false);
                                            }
                                        }
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                    }
                                }).setTextForID(getContext().getString(R.string.circle_set_title), R.id.title_tv)
                                .setImgForID(R.drawable.lingling_buchong_huanrao_pre1, R.id.icon_iv)
                                .setTextForID(getContext().getString(R.string.circle_set_content), R.id.content_tv);
                        circleRadiusDialog.getViewForID(R.id.icon_iv).setVisibility(View.VISIBLE);
                        TextView contentTv = (TextView) circleRadiusDialog.getViewForID(R.id.content_tv);
                        contentTv.setTextColor(getContext().getColor(R.color.main_color));
                        contentTv.setTypeface(Typeface.DEFAULT_BOLD);
                        // Submit stays disabled after creation until a radius message inside the
                        // allowed range enables it.
                        circleRadiusDialog.show();
                        circleRadiusDialog.getViewForID(R.id.submit_tv).setEnabled(false);
                    }
                    // arg2 == 2 turns the same dialog into a direction choice and replaces its
                    // click listener. Left passes 1 (counter-clockwise) and right passes -1
                    // (clockwise). Both start recording. Any click clears the dialog reference.
                    if (msg.arg2 == 2) {
                        //选择环绕方向
                        circleRadiusDialog.setTextForID(getContext().getString(R.string.circle_ready_tips_title), R.id.title_tv)
                                .setTextForID(getContext().getString(R.string.circle_ready_tips_content), R.id.content_tv)
                                .setTextForID(getContext().getString(R.string.circle_comfirm), R.id.submit_tv);
                        circleRadiusDialog.getViewForID(R.id.submit_layout).setVisibility(View.VISIBLE);
                        circleRadiusDialog.setTextForID(getContext().getString(R.string.left) + " " + msg.arg1 / 10.0F + "m", R.id.submit1_tv);
                        circleRadiusDialog.setTextForID(getContext().getString(R.string.right) + " " + msg.arg1 / 10.0F + "m", R.id.submit2_tv);
                        circleRadiusDialog.getViewForID(R.id.submit_tv).setVisibility(View.INVISIBLE);
                        circleRadiusDialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                switch (id) {
                                    case R.id.cancel_tv:
                                        getFlyControlModule().gpsCircle(0, -1, -1, false);
                                        getFlyControlModule().closeGPSMode(true);
                                        break;
                                    case R.id.submit1_tv:
                                        Log.i(TAG, "逆时针");
                                        getFlyControlModule().gpsCircle(1, 0, 0, true);
                                        recordStart(false);
                                        break;
                                    case R.id.submit2_tv:
                                        Log.i(TAG, "顺时针");
                                        getFlyControlModule().gpsCircle(-1, 0, 0, true);
                                        recordStart(false);
                                        break;
                                    default:
                                        break;
                                }
                                soundPoolHelper.play(SoundPoolHelper.buttomId);
                                circleRadiusDialog = null;
                                dialog.dismiss();
                            }
                        });
                        break;
                    }
                    circleRadiusDialog.setTextForID(getContext().getString(R.string.submit) + " " + msg.arg1 / 10.0F + "m", R.id.submit_tv);
                    // arg1 is in tenths of a metre. Example: 125 shows "12.5m". Submit is enabled
                    // only for 51..2999, that is strictly between 5 m and 300 m.
                    if (msg.arg1 > 50 && msg.arg1 < 3000) {
                        circleRadiusDialog.getViewForID(R.id.submit_tv).setEnabled(true);
                    } else {
                        circleRadiusDialog.getViewForID(R.id.submit_tv).setEnabled(false);
                    }
                    break;
                case 4644:
                    getView().updatePtzStatusInfo((int[]) msg.obj);
                    break;
                case 4645:
                    getView().updateBatVersion(getFlyControlModule().getBatVersion());
                    getView().updateBatSN(getFlyControlModule().getBatSN());
                    ZZFlyBaseInfo zzBaseInfo = (ZZFlyBaseInfo) msg.obj;
                    flyReceiveBaseData(zzBaseInfo.getDistanceLimit(), zzBaseInfo.getAltitudeLimit(), zzBaseInfo.getReturnAltitudeLimit(),
                            zzBaseInfo.getLostAction(), zzBaseInfo.getIsPhoneHomePos());
                    break;
                case 4657:
                    getView().showTipDialog((String) msg.obj, msg.arg1, msg.arg2);
                    break;
                case 4658:
                    getView().hideTipDialog((Integer) msg.obj);
                    break;
                case 4659:
                    resetStatusColor();
                    break;
                case 4661:
                    getView().updateABBat(msg.arg1, msg.arg2, (Integer) msg.obj);
                    break;
                case 4664:
                    getView().updateBatColor((Integer) msg.obj);
                    getView().updateBatTVColor((Integer) msg.obj);
                    break;
                case 4674://速度过快提示
                    int warnLevel = (int) msg.obj;
                    // Speed warnings need flight and a horizontal speed above 4. Level 2 is
                    // yellow, and levels 3 and 4 are red. Each is posted after 1 s and only when
                    // none is pending, so the first level seen wins for that second. Any other
                    // case cancels the pending warning and hides all three tips.
                    if (warnLevel > 1 && getFlyControlModule().checkInFly() && getFlyControlModule().getHorSpeed() > 4) {
                        if (warnLevel == 2) {
                            if (!handler.hasMessages(4675)) {
                                handler.sendMessageDelayed(handler.obtainMessage(4675, R.drawable.bg_dialog_yellow, R.string.dialog_tips_37, context.getString(R.string.dialog_tips_37)), 1000);
                            }
                        } else if (warnLevel == 3) {
                            if (!handler.hasMessages(4675)) {
                                handler.sendMessageDelayed(handler.obtainMessage(4675, R.drawable.bg_dialog_red, R.string.dialog_tips_38, context.getString(R.string.dialog_tips_38)), 1000);
                            }
                        } else if (warnLevel == 4 && !handler.hasMessages(4675)) {
                            handler.sendMessageDelayed(handler.obtainMessage(4675, R.drawable.bg_dialog_red, R.string.dialog_tips_39, context.getString(R.string.dialog_tips_39)), 1000);
                        }
                        break;
                    }
                    if (handler.hasMessages(4675)) {
                        handler.removeMessages(4675);
                    }
                    GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_37);
                    GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_38);
                    GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_39);
                    break;
                case 4675:
                    getView().showTipDialog((String) msg.obj, msg.arg1, msg.arg2);
                    break;
                case 4681:
                    getView().updateBatTemp((Integer) msg.obj);
                    break;
                case 81:
                    getView().setWifiSignalLevel((Integer) msg.obj);
                    break;
                case 82:
                    getView().showHideCameraShade(true);
                    // The camera shade is shown for 100 ms and then hidden by message 83.
                    handler.sendEmptyMessageDelayed(83, 100);
                    break;
                case 83:
                    getView().showHideCameraShade(false);
                    break;
                case 145:
                    if (udpThread != null) {
                        udpThread.setUdpHandlerInterface(MainPresenter.this);
                    }
                    break;
                case 146://避障报警音
                    if (soundPoolHelper != null && settingHelper.isAlarmTone()
                            && getFlyControlModule().isOAWarn() && !getFlyControlModule().isSportMode()) {
                        try {
                            soundPoolHelper.play(soundPoolHelper.avoId);
                            handler.sendEmptyMessageDelayed(146, 3000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "MSG_OADIS_TIPS_ALARM ERROR:" + e.toString());
                        }
                    }
                    break;
                case 147://帧率过低
                    if (isPreviewing() && fpsDlg == null) {
                        fpsDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_check, new int[]{R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                        dialog.dismiss();
                                        fpsDlg = null;
                                    }
                                }).setTextForID(getContext().getResources().getString(getFlyControlModule().checkInFly() ? R.string.fps_low : R.string.fps_low_not_fly), R.id.content_tv);
                        if (!fpsDlg.show()) {
                            fpsDlg = null;
                        }
                    }
                    break;
                case 148:
                    getView().updateWifiSignal((String) msg.obj);
                    break;
                case 149:
                    getView().updateRCVersion((String) msg.obj);
                    break;
                case 150:
                    if (handler.hasMessages(4658)) {
                        handler.removeMessages(4658);
                    }
                    getView().showTipDialog(getContext().getString(R.string.toheight), R.drawable.bg_dialog_red, R.string.toheight);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 100 is the baseline zoom. Message 275 restores it and pushes it to the module.
     */
    int videoScale = 100;
    float tmpScale = 1;

    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];

    /**
     * Event value arrays may be reused by the sensor framework, so each reading is cloned before
     * being stored.
     */
    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = event.values.clone();
                    calculateOrientation();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magneticFieldValues = event.values.clone();
                    calculateOrientation();
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    int yawIndex = 0;
    private boolean yawIndexInit = false;
    private float lastPhoneRotate = 0;

    private boolean h264Init = false;
    private OutputStream outputStream = null;
    private String outFile = "";
    private String outFileLog = "";

    public int screenWidth;
    public int screenHeight;

    public MainPresenter(IBaseView view, BaseActivity activity) {
        super(view, activity);

        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full physical display, including system bars.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.i(TAG, "MainPresenter screenWidth:" + screenWidth + "," + screenHeight);
        initMainMapModule();
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        mainVRModule = new MainVRModule();
        mainVRModule.setTQ(true);
    }

}
