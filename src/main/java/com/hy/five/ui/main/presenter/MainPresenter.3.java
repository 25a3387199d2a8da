package com.hy.five.ui.main.presenter;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.adapter.MVARAdapter;
import com.hy.five.adapter.MVFilterAdapter;
import com.hy.five.adapter.MVFrameAdapter;
import com.hy.five.adapter.MVSplitScreenAdapter;
import com.hy.five.arManage.ARManageInfo;
import com.hy.five.camera.CameraUtil;
import com.hy.five.constant.Config;
import com.hy.five.factory.GPUImageFilterFactory;
import com.hy.five.factory.MVTextureFactory;
import com.hy.five.fly.module.FlyControlModule;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.LocationHelper;
import com.hy.five.helper.MVMusicHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.map.MainMapModule;
import com.hy.five.model.A9Config;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.FlyDevInfo;
import com.hy.five.model.MVPictureTextureInfo;
import com.hy.five.model.MusicManagerInfo;
import com.hy.five.mv2.MusicObservable2;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.udp.UdpServer;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.usb.USBAoaHeart;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.FileUtil;
import com.hy.five.util.OnClickUtil;
import com.hy.five.util.RecordParamUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.util.UMMobclickAgantUtil;

import java.io.File;
import java.util.ArrayList;
import org.libsdl.app.SDLActivity;

public class MainPresenter extends BasePresentImp implements MainContract.Presenter, TcpObserver, UdpHandlerInterface, FromJNIInterface, MusicObserver2, LiveInterface {

    private int lastRssi;//上次信号强度
    private CameraInfo cameraInfo;
	private FlyControlModuleManager flyControlModuleManager;
    private PowerManager.WakeLock mWakeLock;
    private MainMapModule mainMapModule;

    private TcpObservable tcpObservable;

    private int uiStyle;

    private int unit;
    private boolean enabledNotFlyZone;
    private int modelCount;
    private long lastModelTime;
    private int followMode;
    private SensorManager mSensorManager;


    private UniversalDialog remoteNotConnectDroneDlg;

    private MVSplitScreenAdapter mvScreenAdapter;
    private MVFilterAdapter mvFilterAdapter;
    private MVFrameAdapter mvFrameAdapter;
    private GPUImageFilterFactory gpuImageFilterManager;
    private MVARAdapter mvarAdapter;
    private LocationHelper locationHelper;
    private View arView;
    private CameraUtil cameraUtil;
    private String arMusicPath;
    private MVMusicHelper mvMusicHelper;
    private MusicManagerInfo musicManagerInfo;
    private MusicObservable2 musicObservable2;
    private SettingHelper settingHelper;
    private SoundPoolHelper soundPoolHelper;

    public View getArView() {
        return arView;
    }

    private int def_maxRadius;
    private int def_maxHight;
    private int fly_maxRadius;

    private String defaultStr;
    private String highResolutionStr;

    private Handler accessoryHandler;
    UdpServer udpServer;
    private String RCversion;


    private String LogFile;
    private long live555Count;
    private int imageSteamConfigIndex;
    ArrayList<String> imageParamData;

    private int tempWidth;
    private int tempHeight;
    private boolean delayIFrame;
    public int switchCameraIndex;
    private boolean isRecording;
    public String recordParam;
    private String lastRecordParam;
    public int screenWidth;
    public int screenHeight;

    private final Handler handler;

    private void initMainMapModule() {
        mainMapModule = new MainMapModule(this, getContext(), getView().getMapParentLayout(), getView().getControlLayout(), getView().getMainCardView());
        mainMapModule.setHeight(screenHeight);
        mainMapModule.setWidth(screenWidth);
        mainMapModule.setFence(def_maxRadius, def_maxHight, fly_maxRadius);
    }

    public void mainMapReset(Bundle bundle) {
        mainMapModule.reset(getView().getMapParentLayout(), getView().getControlLayout(), getView().getMainCardView());
    }

    public MainContract.View getView() {
        return (MainContract.View) getV();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // initMainMapModule must already have run, because mainMapModule is used here before
        // anything else assigns it.
        mainMapModule.onCreate(bundle);
        mWakeLock = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "HfunFly:MainPresenter");
        tcpObservable = TcpObservable.getInstance(getContext());
        settingHelper = SettingHelper.getInstance(getContext());
        gpuImageFilterManager = GPUImageFilterFactory.getInstance(getContext());
        soundPoolHelper = SoundPoolHelper.getInstance(getContext());
        mvMusicHelper = MVMusicHelper.getInstance(getContext());
        uiStyle = settingHelper.getUIStyle();
        unit = settingHelper.getUnit();
        followMode = getDefDetectionMode();
        SDLActivity.setFromJNIInterface(this);
        SDLActivity.setLiveListener(this);
        SDLActivity.nativeSetStabilitation(settingHelper.getStabilitation());
        locationHelper = LocationHelper.getInstance(getContext());
        musicObservable2 = MusicObservable2.getInstance();
        enabledNotFlyZone = settingHelper.isEnabledNotFlyZone();
        def_maxRadius = settingHelper.getDefRadius();
        def_maxHight = settingHelper.getDefHeight();
        fly_maxRadius = def_maxRadius;
        // The fence is pushed again because the radius and height fields are only loaded from
        // settings just above. The flight radius starts equal to the default radius.
        mainMapModule.setFence(def_maxRadius, def_maxHight, fly_maxRadius);
        initFly();
        initFilterView();
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // This must follow initFly, which creates flyControlModuleManager.
        getFlyControlModule().enabledNotFlyZone(enabledNotFlyZone);
        LogFile = DevMountUtil.getStartPath() + "/" + TimeUtil.getData(System.currentTimeMillis()) + ".txt";
        // The UDP callback runs on the server's own thread, and each result is appended to a log
        // file named after the start time.
        udpServer = new UdpServer(getContext(), new UdpServer.UdpResult() {
            @Override
            public void udpResult(String result) {
                FileUtil.appendDataInfoToFile(LogFile, result);
                getView().updateLog(result);
            }
        });
        new Thread(udpServer).start();
        defaultStr = getContext().getString(R.string.default_s);
        highResolutionStr = getContext().getString(R.string.high_resolution);
        recordParam = RecordParamUtil.videoConfigToRecordParam(getContext(), settingHelper.getVideoConfig());
        tcpObservable = TcpObservable.getInstance(getContext());
    }

    /**
     * 返回 pattern 在 data 中从 start 起第一次出现的位置，找不到返回 -1
     */
    public static int findSequence(byte[] data, byte[] pattern, int start) {
        // An empty pattern, or data shorter than the pattern, returns -1. The loop bound keeps
        // start + offset inside data. start must be >= 0, or indexing throws. Example: data
        // {1,2,3,2,3}, pattern {2,3}, start 2 returns 3.
        if (pattern.length != 0 && data.length >= pattern.length) {
            outer:
            while (start <= data.length - pattern.length) {
                for (int offset = 0; offset < pattern.length; offset++) {
                    if (data[start + offset] != pattern[offset]) {
                        start++;
                        continue outer;
                    }
                }
                return start;
            }
        }
        return -1;
    }

    private void initAccessoryHandler() {
        HandlerThread thread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        thread.start();
        accessoryHandler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -16:
                        // Pair flag 1 means connected. Any other value resets GPS search and the
                        // live555 counter before the disconnect message.
                        if (((USBAoaHeart) msg.obj).getPairflag() == 1) {
                            StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "飞行器已连接");
                            Log.i("MainPresenter", "MSG_WHAT_ACCESSORY_UPDATE_HEART_CHANGE_PAIR_FLAG MSG_TCP_CONNECTED");
                            handler.sendEmptyMessage(33);
                        } else {
                            StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "飞行器断联");
                            HyApplication.findingGps = false;
                            live555Count = 0;
                            handler.sendEmptyMessage(38);
                        }
                        break;
                    case -8: {
                        USBAoaHeart heart = (USBAoaHeart) msg.obj;
                        int rssi = 0;
                        try {
                            // A missing or non-numeric RSSI counts as 0, which is above the -85
                            // threshold and is treated as a strong signal.
                            rssi = Integer.parseInt(heart.getWifirssi());
                        } catch (NumberFormatException e) {
                            Log.e("MainPresenter", "NumberFormatException " + e.toString());
                        }
                        // 信号跨过 -85 阈值时切换弱信号提示
                        if (heart.getPairflag() == 1) {
                            // The weak-signal prompt (272) is only scheduled when RSSI drops below
                            // -85 and is delayed 1 s. If the signal recovers within that second,
                            // the pending 272 is cancelled and nothing shows. Otherwise 273 clears
                            // the prompt. For example, -80 then -90 schedules it, and -90 then -70
                            // cancels it or clears it.
                            if (rssi < -85 && lastRssi >= -85) {
                                handler.sendEmptyMessageDelayed(272, 1000);
                            } else if (rssi >= -85 && lastRssi < -85) {
                                if (handler.hasMessages(272)) {
                                    handler.removeMessages(272);
                                } else {
                                    handler.sendEmptyMessage(273);
                                }
                            }
                        } else if (handler.hasMessages(272)) {
                            handler.removeMessages(272);
                        } else {
                            handler.sendEmptyMessage(273);
                        }
                        getSignalLevel(rssi);
                        handler.sendEmptyMessage(4642);
                        // lastRssi must be updated only after the threshold checks above, because
                        // they compare the new value against the previous one.
                        lastRssi = rssi;
                        final int currentRssi = rssi;
                        // The view update is posted through handler so it does not run on the
                        // accessory HandlerThread. The final copy is needed because rssi is
                        // reassigned.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().updateRSSITV(currentRssi);
                            }
                        });
                        break;
                    }
                    case -3:
                        live555Count = 0;
                        break;
                }
                return true;
            }
        });
    }

    public void remoteNotConnectDrone(boolean show) {
        if (show) {
            // At most one dialog exists at a time. The reference is cleared on dismiss, or when
            // show fails, so a later call can open it again.
            if (remoteNotConnectDroneDlg == null) {
                remoteNotConnectDroneDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                        R.layout.dialog_remota_connect, new int[]{R.id.cancel_tv});
                remoteNotConnectDroneDlg.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int id, UniversalDialog dialog) {
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                        remoteNotConnectDroneDlg = null;
                    }
                });
                if (!remoteNotConnectDroneDlg.show()) {
                    remoteNotConnectDroneDlg = null;
                }
            }
        } else if (remoteNotConnectDroneDlg != null) {
            remoteNotConnectDroneDlg.dismiss();
            remoteNotConnectDroneDlg = null;
        }
    }

    /**
     * The sizes must reach the map module before checkScreenPort and the rebuilds. initFilterView
     * recreates MVFrameAdapter, which takes the screen size in its constructor.
     */
    public void screenSizeChange(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        mainMapModule.setHeight(screenHeight);
        mainMapModule.setWidth(screenWidth);
        checkScreenPort();
        changeAspectModel(true);
        initFly();
        initFilterView();
        updateUI();
        getFlyControlModule().reset();
    }
    private void checkScreenPort(){
        // A landscape screen with a portrait record size restores the previous record parameter. A
        // portrait view with a landscape record size switches to portrait recording.
        if(screenWidth>screenHeight){//横屏
            if(tempWidth<tempHeight){
                changeRecordParam(lastRecordParam);
            }
        }else{
            if(getView().isPortrait()&&tempWidth>tempHeight){
                changeToPort();
            }
        }
    }

    public boolean changeToPort() {
        // Recording stops even when the switch is then refused because a camera other than index 0
        // is active.
        recordStop(false);
        if (switchCameraIndex != 0) {
            ToastUtil.showToast(getContext(), R.string.not_main_camera_tips);
            return false;
        }
        // Night mode is turned off and the record parameter is forced to 2K portrait at 30 fps.
        delayIFrame = true;
        getView().setTmpPortrait(true);
        getView().changeNightMode(false, false);
        changeRecordParam("2K_V,30fps");
        return true;
    }

    public boolean changeToLand() {
        // Refused while recording. Otherwise the portrait flags are cleared before recording
        // stops.
        if (isRecording()) {
            ToastUtil.showToast(getContext(), R.string.recording_cant_control);
            return false;
        }
        getView().setTmpPortrait(false);
        settingHelper.setPortraitMode(false);
        delayIFrame = true;
        recordStop(false);
        return true;
    }

    private void updateUI(){
        updateDeviceInfo();
        getFlyControlModule().checkDroneVersion();
        getFlyControlModule().checkEptzVersion();
        FlyDevInfo flyDevInfo = getFlyControlModule().getFlyDevInfo();
        getView().updateBatVersion(getFlyControlModule().getBatVersion());
        getView().updateBatSN(getFlyControlModule().getBatSN());
        getView().updateBatCycle(getFlyControlModule().getBatCycle());
        // The device name and version are only sent when a drone name is known.
        if(!flyDevInfo.getDroneName().equals("")){
            handler.obtainMessage(4630, flyDevInfo.getDroneName()+"/"+flyDevInfo.getDroneVer()).sendToTarget();
        }
        // Only one 265 is kept queued at a time.
        if (!handler.hasMessages(265)) {
            handler.sendEmptyMessage(265);
        }
        // The message carries the list itself, so a handler that runs after this method sees the
        // entries added below.
        handler.sendMessage(handler.obtainMessage(152, imageSteamConfigIndex, 0, imageParamData));
        if (cameraInfo != null) {
            // In landscape (neither fixed nor temporary portrait), the stream options are replaced
            // with exactly two entries.
            if (!getView().isPortrait()&&!getView().isTmpPortrait()) {

                    imageParamData.clear();

                    imageParamData.add("720P@25fps" + defaultStr);
                    imageParamData.add("2K@25fps" + highResolutionStr);

            }


            getView().resetCameraLayout(cameraInfo.isSupportFrameInFrame(), cameraInfo.isSupportBINOCULAR(),cameraInfo.getCur_csi());

            getView().hideShowCameraSetMenu((settingHelper.getCameraId() == 0));
            if(cameraInfo.isSupportRGBControl()){
                getView().showRGBLight();
            }
            getView().showHideStreamFormatCardView(false);
            // Platforms 5, 7, 8 and 9 hide the quality card. Platform 5 with a key config also
            // hides the quality setting itself.
            if (cameraInfo.getPlatform() == 7 ||
                    cameraInfo.getPlatform() == 8 ||
                    cameraInfo.getPlatform() == 9 ||
                    cameraInfo.getPlatform() == 5) {
                //这些平台隐藏视频质量调节栏目
                getView().showHideQualitySettingCardView(false);
            } else {
                getView().showHideQualitySettingCardView(true);
            }
            if(cameraInfo.getPlatform() == 5&&A9Config.getInstance().getKeyJson() !=null){
                getView().showHideQualitySetting(false);
            }
            handler.sendMessage(handler.obtainMessage(149, RCversion));// 刷新遥控器版本信息
        }
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_DEVICEID, -1, 200);
        changeTransmissionStrategyModel(false,true);
        setAvoidanceOpen(true,false);
        resetStatusColor();
    }
    private void initFly() { // 初始化飞行控制信息
        // With no camera info yet, protocol version 0 is used.
        flyControlModuleManager = FlyControlModuleManager.getInstance(getContext(), cameraInfo == null ? 0 : cameraInfo.getProtoVersion(), handler);
        mainMapModule.updateTakeOffLocation(getFlyControlModule().getTakeOffLat(), getFlyControlModule().getTakeOffLng(), false);
        handler.sendEmptyMessage(4381);
        initRockerView();
    }
    public FlyControlModule getFlyControlModule() {
        return flyControlModuleManager.getFlyControlModule();
    }

    private void initFilterView() {
        mvFilterAdapter = new MVFilterAdapter(getContext());
        mvFilterAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (isPreviewing()) {
                    gpuImageFilterManager.setIndex(position);
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getFilterById(getContext(), position));
                    // Filter 0 shows the unselected icon, and any other filter shows the selected
                    // one.
                    getView().updateMVFilterImg(position != 0 ? R.drawable.lvjing_pre : R.drawable.lvjing);
                    UMMobclickAgantUtil.onEvent(getContext(), "event14");
                }
            }
        });
        getView().setFilterAdater(mvFilterAdapter);
        mvScreenAdapter = new MVSplitScreenAdapter(getContext());
        mvScreenAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPreviewing()) {
                    // Split screen is refused while a frame is selected. Choosing a frame or an AR
                    // model forces single-screen mode (count 0) instead.
                    if(mvFrameAdapter.getSelect()!=0){
                        ToastUtil.showToast(getContext(),R.string.frame_to_split);
                        return;
                    }
                    // When matrices already exist, the first texture is offered before the screen
                    // count changes.
                    if (getGLARThread().getFinalMatrixList().size() > 0) {
                        Log.d("MainPresenter", "mvScreenAdapter:" + position);
                        getGLARThread().offerFilterChartlet((MVPictureTextureInfo) MVTextureFactory.getTextureInfos().get(0));
                    }
                    getGLARThread().setCount(position);

                }
            }
        });
        getView().setSplitScreenAdapter(mvScreenAdapter);

        mvFrameAdapter = new MVFrameAdapter(getContext(),screenWidth, screenHeight);
        mvFrameAdapter.setFrameOnItemClickListener(new MVFrameAdapter.FrameOnItemClickListener() {
            @Override
            public void onItemClick(int position, MVPictureTextureInfo textureInfo) {
                if (isPreviewing()) {
                    if (getGLARThread().getCount() != 0){
                        getGLARThread().setCount(0);//切换画中画后，默认切换到单屏模式
                    }
                    getGLARThread().offerFilterChartlet(textureInfo);
                }
            }
        });
        getView().setMVFrameAdapter(mvFrameAdapter);
        getView().setMVLayoutOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View view, MotionEvent motionEvent) {

                if(getView().isRotate()){
                    Log.i("MainPresenter", "onTouch: "+motionEvent.getAction());
                    // 触摸坐标换算到 1280x720 画面
                    switch (motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            if (!OnClickUtil.isFastClick()){
                                break;
                            }
                            Log.i("MainPresenter", "onTouch isFastClick");
                            // Screen coordinates are scaled to a 1280x720 frame. For example, x =
                            // 540 on a 1080-wide screen becomes 640. A down event is forwarded as
                            // code 3, and only when isFastClick returns true. Otherwise it falls
                            // through to the raw-action forward below.
                            SDLActivity.nativeOnTouchEvent(3, (int) (motionEvent.getX()/screenWidth*1280), (int) (motionEvent.getY()/screenHeight*720));
                            return true;
                        // Up and move fall through to the forward below using their own action
                        // codes. Any other action is left unconsumed.
                        case MotionEvent.ACTION_UP:

                        case MotionEvent.ACTION_MOVE:

                            break;
                        default:
                            return false;
                    }

                    SDLActivity.nativeOnTouchEvent(motionEvent.getAction(), (int) (motionEvent.getX()/screenWidth*1280), (int) (motionEvent.getY()/screenHeight*720));
                    return true;
                }
                return false;
            }
        });
        mvarAdapter = new MVARAdapter(getContext());
        mvarAdapter.setAROnItemClickListener(new MVARAdapter.AROnItemClickListener() {
            @Override
            public void onItemClick(int position, ARManageInfo arManageInfo) {
                if (isPreviewing()) {
                    if (getGLARThread().getCount() != 0){
                        getGLARThread().setCount(0);//切换AR模型后，默认切换到单屏模式
                    }
                    if (position>0) {
                        // Loading a model releases the camera when one is open, and returns the GL
                        // thread to camera style 0.
                        if(cameraUtil != null) {
                            getGLARThread().setCameraStyle(0);
                            relaseCamera();
                        }
                        arView.setSelected(true);
                        UMMobclickAgantUtil.onEvent(getContext(),"event42");
                        long tempTime = System.currentTimeMillis();
                        // Throttles model reloads: the first pick opens a 3 s window and loads
                        // with true, and up to two more picks inside that window load with false.
                        // Picks at 0 s, 1 s, 2 s and 2.5 s load with true, false, false, then true
                        // again, because the count has reached 0 and a new window starts.
                        if (tempTime-lastModelTime<3000&&modelCount>0){
                            getGLARThread().offerLoadModel(arManageInfo,false);
                            modelCount--;
                        }else {
                            lastModelTime = tempTime;
                            modelCount = 2;
                            getGLARThread().offerLoadModel(arManageInfo,true);
                        }
                        arMusicPath = getContext().getFilesDir().toString()+ File.separator+arManageInfo.getMusicPath();
                        musicManagerInfo = new MusicManagerInfo();
                        musicManagerInfo.setLocalPath(arMusicPath);
                        getView().hideShowControl(false);
                        Log.i("MainPresenter", "arMusicPath："+arMusicPath);
                    }else {
                        arView.setSelected(false);
                        getView().hideShowControl(true);
                        getGLARThread().offerLoadModel(arManageInfo,true);
                        arMusicPath = null;
                        musicManagerInfo = null;
                    }

                }
            }
        });
        getView().setARAdapter(mvarAdapter);
    }


}
