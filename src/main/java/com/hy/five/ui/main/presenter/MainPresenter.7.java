package com.hy.five.ui.main.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.adapter.MVARAdapter;
import com.hy.five.adapter.MVFilterAdapter;
import com.hy.five.adapter.MVSplitScreenAdapter;
import com.hy.five.camera.CameraUtil;
import com.hy.five.constant.Config;
import com.hy.five.controlListeners.ARViewTouchListener;
import com.hy.five.egl.VideoEncoder;
import com.hy.five.encoder.RecordTask;
import com.hy.five.factory.GPUImageFilterFactory;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.MVMusicHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.map.MainMapModule;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.MusicManagerInfo;
import com.hy.five.mv2.MusicObservable2;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.udp.UdpServer;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.module.MainVRModule;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.DroneCheckUtil;
import com.hy.five.util.MediaFileUtil;
import com.hy.five.util.OnClickUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.UMMobclickAgantUtil;
import java.nio.ByteBuffer;
import java.util.Timer;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLMain;

public class MainPresenter extends BasePresentImp implements
        MainContract.Presenter, TcpObserver, UdpHandlerInterface,
        FromJNIInterface, LiveInterface, MusicObserver2 {

    private final static String TAG = "MainPresenter";

    public int[] sdInfo;

    private Handler accessoryHandler;
    private String arMusicPath;
    private ARViewTouchListener arViewTouchListener;
    private CameraInfo cameraInfo;
    private CameraUtil cameraUtil;
    private GPUImageFilterFactory gpuImageFilterManager;
    private MusicManagerInfo musicManagerInfo;
    private MusicObservable2 musicObservable2;
    private MVFilterAdapter mvFilterAdapter;
    private MVMusicHelper mvMusicHelper;
    private MVSplitScreenAdapter mvScreenAdapter;
    private MVARAdapter mvarAdapter;
    private SettingHelper settingHelper;
    private SoundPoolHelper soundPoolHelper;
    private TakePhotoThread takePhotoThread;
    private TcpInitThread tcpInitThread;
    private TcpObservable tcpObservable;
    UdpServer udpServer;
    private int uiStyle;
    private SDLMain sdlThread;
    private boolean h264Init;
    private AccessoryUsbHelper accessoryUsbHelper;

    private long live555Count;
    private int followMode;
    private boolean isMosaic;
    private int mediaCodecWidth;
    private int mediaCodecHeight;
    public ByteBuffer byteBuffer;

    private boolean yawIndexInit;
    public int switchCameraIndex;
    private boolean isRecording;
    private boolean isAPPRecord;

    private int recordTime;
    private RecordTask recordTask;
    private Timer timer;

    private boolean isTcpConnted;
    private boolean isTakingPhoto;

    private int photoNumber;
    private int cropMode;

    private boolean recordVideo;
    private boolean showLogLayout;

    private boolean isSaveH264;
    private int recordFps;

    private final Handler handler;
    private MainMapModule mainMapModule;
    private int off_control;

    private MainVRModule mainVRModule;

    private void startVRModel() {
        // Entering VR mode again while already in it does nothing.
        if (followMode == 3) {
            return;
        }
        // A pending delayed shot (message 34) is cancelled and its countdown hidden before the
        // mode changes.
        if (followMode == 1) {
            if (handler.hasMessages(34)) {
                handler.removeMessages(34);
                getView().takePhotoDelayNumShow(false);
            }
        }
        UMMobclickAgantUtil.onEvent(getContext(), "event7");
        followMode = 3;
        setFollowModel(3);
        getGLARThread().setCount(1);
        getView().getMapDrawLayout().setVisibility(View.GONE);
        getView().hideShowAllView(false);
        // The confirm dialog appears only when the camera supports VR control. Only the submit
        // button sets yawIndexInit.
        if (cameraInfo.isSupportVRControl()) {
            UniversalDialog.newInstance(getView().getBaseActivity(),
                    R.layout.dialog_choice,
                    new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((view, viewResId, dialog) -> {
                        if (viewResId == R.id.submit_tv) {
                            yawIndexInit = true;
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }).setTextForID(getContext().getString(R.string.vr_eptz_open), R.id.content_tv)
                    .show();
        }
    }

    private void stopVRModel() {
        // The mode is restored only when the user confirms. Cancelling leaves VR mode on.
        if (followMode == 3) {
            UniversalDialog.newInstance(getView().getBaseActivity(),
                    R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((view, viewResId, dialog) -> {
                        if (viewResId == R.id.submit_tv) {
                            getView().hideShowAllView(true);
                            followMode = getDefDetectionMode();
                            setFollowModel(followMode);
                            getGLARThread().setCount(0);
                            mainVRModule.closeVRModel();
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }).setTextForID(getContext().getString(R.string.vr_close), R.id.content_tv)
                    .show();
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        // onPause cancels and nulls the timer, and a cancelled Timer cannot be reused, so a fresh
        // one is made here.
        if (timer == null){
            timer = new Timer();
        }
        live555Count = 0;
        off_control = 0;
        getFlyControlModule().onResume();
        mainMapModule.onResume();
        tcpObservable.register(this);
        musicObservable2.register(this);
        SDLActivity.nativeSetCrop(cropMode);
        // The connected flag is cleared before the parameter request goes out, so it reflects only
        // replies that arrive after resume.
        isTcpConnted = false;
        SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1);
        Log.i(TAG, "onResume startTcpInitThread");
        startTcpInitThread();
        startSensorListening();
        // Listeners and handlers are attached before the reset below, so results from the reset
        // reach this presenter.
        accessoryUsbHelper.setLiveListener(this);
        initAccessoryHandler();
        accessoryUsbHelper.setResultHandler(accessoryHandler);
        getFlyControlModule().setMainHandler(handler);
        if ((accessoryUsbHelper.isConnect() && accessoryUsbHelper.getPairflag())
                || tcpObservable.isConnect()) {
            getFlyControlModule().reset();
        }
        resetStatusColor();
    }

    @Override
    public void onPause() {
        // These are detached first so no USB callbacks reach the presenter while it is paused.
        accessoryUsbHelper.setLiveListener(null);
        accessoryUsbHelper.setResultHandler(null);
        mainMapModule.onPause();
        if (getFlyControlModule().getFlyMode() == 6) {
            getFlyControlModule().closeGPSMode(true);
        }
        if (handler != null) {
            handler.removeMessages(4437);
            handler.removeCallbacksAndMessages(null);
        }
        relaseCamera();
        // A position within 1 degree of 0,0 on both axes counts as unset and is not saved. For
        // example, lat 0.4 and lng 0.7 are skipped, while lat 22.5 is saved.
        if (mainMapModule.getFly_lat() > 1
                || mainMapModule.getFly_lat() < -1
                || mainMapModule.getFly_lng() > 1
                || mainMapModule.getFly_lng() < -1) {
            settingHelper.setFlyLat((float) mainMapModule.getFly_lat());
            settingHelper.setFlyLon((float) mainMapModule.getFly_lng());
        }
        getFlyControlModule().onPause();
        musicObservable2.unregister(this);
        tcpObservable.unregister(this);
        live555Count = 0;
        stopTcpInitThread();
        stopControl();
        isTakingPhoto = false;
        stopVRModel();
        mvFilterAdapter.setSelect(0);
        mvScreenAdapter.setSelect(0);
        stopSensorListening();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        context = null;
        HyApplication.tmpCloseAutoNightMode = false;
        if (takePhotoThread != null && takePhotoThread.isAlive()) {
            takePhotoThread.stopSendHandler();
        }
        handler.removeCallbacksAndMessages(null);
        mainMapModule.onDestroy();
        gpuImageFilterManager.release();
        mvMusicHelper.stop();
        udpServer.exit();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mainMapModule.onSaveInstanceState(outState);
    }

    @Override
    public void openSportMode() {
        getFlyControlModule().switchSportMode(true);
        getView().showOaWareTips(false);
        if (handler.hasMessages(146)) {
            handler.removeMessages(146);
        }
    }

    public void changeAVOMode() {
        getFlyControlModule().switchAVOOpen();
    }

    @Override
    public void closeSportMode() {
        getFlyControlModule().switchSportMode(true);
        boolean isWare = getFlyControlModule().isOAWarn();
        getView().showOaWareTips(isWare);
        // Message 146 is sent only when none is queued, so repeated calls do not stack warnings.
        if (isWare && !handler.hasMessages(146)) {
            handler.sendEmptyMessage(146);
        }
    }

    @Override
    public void changeFrameSize(ByteBuffer byteBuffer, int mediaCodecWidth, int mediaCodecHeight) {
        // onResume and onPause reset this counter to 0. A frame size change sets it to 4.
        live555Count = 4;
        this.mediaCodecWidth = mediaCodecWidth;
        this.mediaCodecHeight = mediaCodecHeight;
        Log.i(TAG, "set mediaCodecWidth:" + this.mediaCodecWidth + "," + this.mediaCodecHeight);
        this.byteBuffer = byteBuffer;
        isMosaic = false;
        handler.sendEmptyMessage(52);
        // Only HK cameras on platform 7 get this fixed 4-byte frame, with 1000 as the interval
        // argument.
        if (DroneCheckUtil.isHK(cameraInfo)
                && cameraInfo.getPlatform() == 7) {
            getFlyControlModule().sendNotHeadDataTime(new byte[]{(byte) 0xAA, 1, 1, (byte) 0xED}, 1000);
        }
    }


    @Override
    public void onMapTouchUp() {
        getView().onMapTouchUp();
    }

    @Override
    public void switchToMinMap() {
        mainMapModule.switchToMinMap();
    }

    @Override
    public void changeCtrlPanel(boolean isHide) {
        getFlyControlModule().openCtrlPanel(isHide);
    }

    public void switchToBigMap() {
        mainMapModule.switchToBigMap();
    }

    @Override
    public void controlOnClick(boolean isDevice) {
        if (isDevice) {
            changeRecordState(false);
        } else if (uiStyle == 3) {
            if (isRecording) {
                recordStop(false);
            } else if (recordVideo){
                changeRecordState(false);
            } else if (settingHelper.getDelayTake()) {
                handler.sendEmptyMessage(34);
            } else {
                startTakePhotoThread(false);
            }
        } else {
            if (isRecording) {
                recordStop(false);
            } else if (settingHelper.getDelayTake()) {
                handler.sendEmptyMessage(34);
            } else if (recordVideo){
                changeRecordState(false);
            } else {
                startTakePhotoThread(false);
            }
        }
    }

    private void startTcpInitThread() {
        Log.d(TAG, "startTcpInitThread isLandscape():"
                + isLandscape() + "; isPreviewing:" + isPreviewing());
        // A new init thread is made only when no preview is running. An earlier thread is dropped
        // and control stopped before the replacement starts.
        if (!isPreviewing()) {
            Log.d(TAG, "startTcpInitThread stopControl");
            if (tcpInitThread != null) {
                if (tcpInitThread.isTag()) {
                    tcpInitThread.setTag(true);
                    tcpInitThread = null;
                }
                stopControl();
            }
            Log.i(TAG, "startTcpInitThread start");
            tcpInitThread = new TcpInitThread();
            tcpInitThread.start();
        }
    }

    public boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isBottomCamera() {
        return switchCameraIndex == 1;
    }

    public void openLogLayout(boolean isOpen) {
        showLogLayout = isOpen;
    }

    private void startTakePhotoThread(final boolean isDevice) {
        Log.d(TAG, "startTakePhotoThread:" + isTakingPhoto + " / " + isPreviewing());
        if (isPreviewing() && !OnClickUtil.isFastClickLong() && !isTakingPhoto && !isRecording) {
            soundPoolHelper.play(soundPoolHelper.soudId);
            handler.sendEmptyMessage(82);
            getFlyControlModule().takePhoto(true);
            handler.sendEmptyMessageDelayed(135, 10000);
            // This flag blocks repeat shots until it is cleared. Message 135 is queued to arrive
            // ten seconds later.
            isTakingPhoto = true;
            if ((cameraInfo.getFirmwareVersion() == 20002
                    || cameraInfo.getFirmwareVersion() == 20001)
                    && cameraInfo.getUserDesc() == 1
                    && cameraInfo.getChild() == 105) {
                SendTcpUtil.startTcpThread(tcpObservable, Config.VID_ENC_CAPTURE, -1);
            } else if (cameraInfo.getPlatform() == 6){
                if (isDevice) {
                    if (!settingHelper.getCardStatus()) {
                        SendTcpUtil.startTcpThread(tcpObservable, Config.VID_ENC_CAPTURE, -1);
                    }
                } else {
                    SendTcpUtil.startTcpThread(tcpObservable, Config.VID_ENC_CAPTURE, -1);
                }
                // With a card present and no local effect active, the device alone takes the photo
                // and no local image file is made. Only firmware at or below 10108.08 clears
                // isTakingPhoto here. On newer firmware it stays set until cleared elsewhere.
                if (settingHelper.getCardStatus() && notRunLocatFun()) {
                    if (cameraInfo.getFirmwareVersion() <= 10108.08) {
                        isTakingPhoto = false;
                    }
                    return;
                }
            } else if (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 9) {
                if (settingHelper.getCardStatus()
                        || settingHelper.getImageHDTake()) {
                    SendTcpUtil.startTcpThread(tcpObservable, Config.VID_ENC_CAPTURE, -1);
                }
            } else {
                // Platform 0 never gets the capture command from this branch. A device-triggered
                // shot with a card present also skips it.
                if (cameraInfo.getPlatform() != 0
                        && (!isDevice || !settingHelper.getCardStatus())) {
                    SendTcpUtil.startTcpThread(tcpObservable, Config.VID_ENC_CAPTURE, -1);
                }
            }
            if (getFlyControlModule().checkInFly()) {
                getFlyControlModule().addTakePhoto();
            }
            // With a card present and preview saving off, the capture is left to the device and no
            // local image file is written.
            if (settingHelper.getCardStatus()) {
                if (!settingHelper.getPreviewSave()) {
                    isTakingPhoto = false;
                    return;
                }
            }
            takePhotoThread = new TakePhotoThread(handler, MediaFileUtil.createImageFile(getContext()));
            ThreadManagerHelper.getInstance().submit(takePhotoThread);
        }
    }

    private boolean notRunLocatFun() {
        // && binds tighter than ||, so the last clause reads (not portrait and not temporarily
        // portrait) or the frame is taller than wide. Every other check requires that no local
        // effect is active: no flip, filter 0, split screen 0, no camera helper, scale 1, no AR
        // item, stabilisation off and not in MV mode.
        return !getGLARThread().isFlipAction()
                && gpuImageFilterManager.getIndex() == 0
                && mvScreenAdapter.getSelect() == 0
                && cameraUtil == null
                && arViewTouchListener.getScale() == 1
                && mvarAdapter.getSelect()<=0
                && settingHelper.getStabilitation() <= 0
                && !getView().isMVModelState()
                && (!getView().isTmpPortrait() && !getView().isPortrait()
                || mediaCodecWidth < mediaCodecHeight);
    }

    public void changeRecordState(boolean isDevice) {
        Log.i(TAG, "changeRecordState");
        if (isPreviewing()) {
            if (!isRecording) {
                recordStart(isDevice);
            } else {
                recordStop(isDevice);
            }
        }
    }

    public void changeRecord(boolean isVideo) {
        recordVideo = isVideo;
    }

    public boolean isRecordVideo() {
        return recordVideo;
    }

    public void recordStart(boolean isDevice) {
        recordStartCore(isDevice, true);
    }

    public void recordStart(boolean isDevice, boolean openRecordTime) {
        recordStartCore(isDevice, openRecordTime);
    }

    private boolean isSDInfoOutMemory() {
        if (sdInfo[1] != 0 ) {
            // The ratio is free space over total space, so 5 of 1000 units gives 0.005 and blocks
            // recording, while 10 of 1000 gives exactly 0.01 and is allowed. A zero total counts
            // as not full.
            float remainPer = (sdInfo[0] * 1.f / sdInfo[1]);
            return remainPer < 0.01;
        }
        return false;
    }

    public void recordStartCore(boolean isDevice, boolean openRecordTime) {
        if (isPreviewing() && !isRecording) {
            if (isSDInfoOutMemory()) {
                getView().showShortTips(R.string.no_enough_storage_to_record);
                return;
            }
            // isRecording is set before the file name is checked, so it must be cleared again on
            // the null-path return below. Otherwise later start calls would be ignored and stop
            // calls would act on a recording that never began.
            isRecording = true;
            isAPPRecord = !isDevice;
            soundPoolHelper.play(soundPoolHelper.videoId);
            boolean showRecordTime = false;
            h264Init = false;
            isSaveH264 = true;
            getFlyControlModule().recordVideo(true);
            if (getFlyControlModule().checkInFly()) {
                getFlyControlModule().addRecordVideo();
            }
            recordTime = 0;
            // Plain recording, without MV mode or music, goes through recordLocal. MV mode or a
            // selected music track uses an encoder that mixes in that track.
            if (!getView().isMVModelState() && musicManagerInfo == null) {
                String mp4Path = DevMountUtil.getInstance(getContext()).getNextFileName(0);
                Log.w(TAG, "MediaFileUtil mp4Path:" + mp4Path);
                if (mp4Path == null) {
                    getView().showShortTips(R.string.no_enough_storage_to_record);
                    isRecording = false;
                    return;
                }
                if (settingHelper.getCardStatus()) {
                    if (settingHelper.getPreviewSave()) {
                        showRecordTime = recordLocal();
                    }
                } else {
                    showRecordTime = recordLocal();
                }
            } else
            {
                VideoEncoder videoEncoder = null;
                if (!getView().isPortrait() && !getView().isTmpPortrait()) {
                    videoEncoder = new VideoEncoder(getContext(),
                            1280,
                            720, musicManagerInfo != null, musicManagerInfo, null, recordFps);
                } else {
                    videoEncoder = new VideoEncoder(getContext(),
                            720,
                            1280,musicManagerInfo != null, musicManagerInfo, null, recordFps);
                }
                getGLARThread().offerVideoStart(videoEncoder);
                // The music helper is started only when no AR music path is set.
                if (musicManagerInfo != null
                        && arMusicPath==null) {
                    Log.e(TAG, "mediaCodecManager:" + musicManagerInfo.toString());
                    mvMusicHelper.start(musicManagerInfo.getLocalPath());
                    UMMobclickAgantUtil.onEvent(getContext(), "event12");
                }
            }
            getView().showRecordTime(showRecordTime);
            getView().setVideoState(true);
            getView().updateRecordTime(TimeUtil.secToTime(recordTime));
            // Any pending tick is removed first so that only one message 1 is queued and the timer
            // does not run twice as fast.
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Returns true only when audio is also recorded. The caller uses that result to decide whether
     * to show the record timer. Landscape uses 1280x720 and portrait uses 720x1280.
     */
    private boolean recordLocal() {
        VideoEncoder videoEncoder = null;
        if (!getView().isPortrait() && !getView().isTmpPortrait()) {
            videoEncoder = new VideoEncoder(getContext(),
                    1280,
                    720, false, null, null, recordFps);
        } else {
            videoEncoder = new VideoEncoder(getContext(),
                    720,
                    1280, false, null, null, recordFps);
        }
        getGLARThread().setDelayRecordModel(settingHelper.getDelayRecordMode(), 12);
        getGLARThread().offerVideoStart(videoEncoder);
        if (settingHelper.getRecordAudio()) {
            recordTask = new RecordTask();
            recordTask.execute();
            UMMobclickAgantUtil.onEvent(getContext(), "event34");
            return true;
        }
        return false;
    }

    public void recordStop(boolean isDevice) {
        recordStopCore(isDevice, true);
    }

    public void recordStop(boolean isDevice, boolean closeRecordTime) {
        recordStopCore(isDevice, closeRecordTime);
    }

    public void recordStopCore(boolean isDevice, boolean closeRecordTime) {
        // Calls made while not recording do nothing. This makes a stop after a failed start
        // harmless.
        if (isRecording) {
            isRecording = false;
            isSaveH264 = false;
            getFlyControlModule().recordVideo(false);
            getGLARThread().offerVideoStop();
            soundPoolHelper.play(soundPoolHelper.videoId);
            handler.removeMessages(1);
            getView().hideRecordTime();
            // In MV mode the music is paused, not stopped. Outside MV mode the audio task is told
            // to end.
            if (!getView().isMVModelState()) {
                if (recordTask != null) {
                    recordTask.setRecording(false);
                }
            } else {
                mvMusicHelper.pause();
            }
            getView().setVideoState(false);
        }
    }

    /**
     * The preview counts as running only while the SDL thread reference is set.
     */
    public boolean isPreviewing() {
        return sdlThread != null;
    }

    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void onTakePhoto() {
        Log.i(TAG,"Android_JNI_OnTakePhoto onTakePhoto");
        // A gesture shot is only accepted when no burst count is set, no photo is in progress and
        // the gesture setting is on. It posts the same message 34 used for the delayed shot.
        if (handler!=null && photoNumber == 0 && !isTakingPhoto
                && settingHelper.getGestureVisonTakePhoto()) {
            handler.sendEmptyMessage(34);
        }
    }

    @Override
    public void quitMaster() {
        Log.d(TAG, "quitMaster");
        if (handler != null) {
            handler.sendEmptyMessage(58);
        }
    }
}
