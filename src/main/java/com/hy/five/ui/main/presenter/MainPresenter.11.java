package com.hy.five.ui.main.presenter;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.hy.five.R;
import com.hy.five.camera.CameraUtil;
import com.hy.five.constant.Config;
import com.hy.five.controlListeners.ARViewTouchListener;
import com.hy.five.controlListeners.RockerLeftMoveListener;
import com.hy.five.controlListeners.RockerRightMoveListener;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.fragment.CheckDelayFragment;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.FlySafeHelper;
import com.hy.five.helper.LocationHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.map.MainMapModule;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.CameraStyleInfo;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.udp.UdpThread;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.module.MainVRModule;
import com.hy.five.util.MapMathUtil;
import com.hy.five.util.OnClickUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.util.UMMobclickAgantUtil;
import com.hy.five.view.GlobalTipsView;
import java.nio.ByteBuffer;
import org.libsdl.app.SDLActivity;

/**
 * <p>描述：首页Presenter</p>
 */
public class MainPresenter extends BasePresentImp implements MainContract.Presenter, TcpObserver, UdpHandlerInterface, FromJNIInterface, LiveInterface, MusicObserver2 {
    private ByteBuffer cameraByteBuffer;
    private final Handler handler;

    private boolean initBaseData;
    private SettingHelper settingHelper;//配置管理器
    private SoundPoolHelper soundPoolHelper;
    private LocationHelper locationHelper;
    private TcpObservable tcpObservable;
    private int cameraPlanar;
    private CameraUtil cameraUtil;
    private FlyControlModuleManager flyControlModuleManager;

    private boolean delayIFrame;
    public boolean appControlAvo;
    private boolean isOpenAVO;
    public float avoResult;
    private int followMode;
    public int switchCameraIndex;

    private boolean isRecording;
    private boolean isTakingPhoto;
    private int fly_maxRadius;
    private int def_maxHight;
    private int def_maxRadius;
    private UdpThread udpThread;
    private boolean isNullMode;
    private MainMapModule mainMapModule;
    private CameraInfo cameraInfo;
    private CameraStyleInfo cameraStyleInfo;
    private RockerLeftMoveListener rockerLeftMoveListener;//左摇杆监听
    private RockerRightMoveListener rockerRightMoveListener;//右摇杆监听
    private ARViewTouchListener arViewTouchListener;//图传界面手势操作监听

    private void updateFunctionText() {
        String tipsText = "";
        // The first matching condition wins, so order sets priority: connection, device error,
        // no-fly zone, battery, then the rest. Colour 0, 1 and 2 are passed to resetStatusColor
        // per case.
        if (!tcpObservable.isConnect()) {
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.status_tips_1);
        } else if (getFlyControlModule().checkDeviceError()) {
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.status_tips_2);
        } else if (FlySafeHelper.getInstance().isInNotFlyZones()) {
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.status_tips_3);
        } else if (getFlyControlModule().checkLowBatLevel() == 0) {
            getView().resetStatusColor(0);
            if (getFlyControlModule().checkInFly()) {
                tipsText = getContext().getString(R.string.status_tips_5);
            } else {
                tipsText = getContext().getString(R.string.status_tips_4);
            }
        } else if (getFlyControlModule().getCurrOver() == 1 && !getFlyControlModule().checkInFly()) {
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.status_tips_7);
        } else if (getFlyControlModule().getGPSModel() == 0 && getFlyControlModule().checkInFly()) {//这里看飞行状态
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.status_tips_6);
        } else if (getFlyControlModule().checkMagCalibrate() > 0) {
            //罗盘校准
            getView().resetStatusColor(1);
            tipsText = getContext().getString(R.string.status_tips_16);
        } else if (getFlyControlModule().inSystemSelfCheck()) {
            getView().resetStatusColor(2);
            //系统自检中
            tipsText = getContext().getString(R.string.status_tips_8);
        } else if (getFlyControlModule().getFlyMode() == 21) {
            getView().resetStatusColor(2);
            tipsText = getContext().getString(R.string.rampage_model);
        } else if (getFlyControlModule().getFlyMode() == 22) {
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.flip_model);
        } else {
            if (!getFlyControlModule().checkInFly()) {
                //未飞行
                tipsText = getContext().getString(R.string.status_tips_9);
            } else if (getFlyControlModule().checkInFly()) {
                //飞行中
                if (getFlyControlModule().getFlyMode() == 2) {
                    if (getFlyControlModule().checkLowBat()) {
                        tipsText = getContext().getString(R.string.status_tips_13);
                    } else {
                        tipsText = getContext().getString(R.string.status_tips_12);
                    }
                } else if (getFlyControlModule().isLanding()) {
                    //降落中
                    if (getFlyControlModule().checkLowBat()) {
                        tipsText = getContext().getString(R.string.status_tips_15);
                    } else {
                        tipsText = getContext().getString(R.string.status_tips_14);
                    }
                } else {
                    //飞行中
                    if (getFlyControlModule().checkLowBat()) {
                        tipsText = getContext().getString(R.string.status_tips_11);
                    } else {
                        tipsText = getContext().getString(R.string.status_tips_10);
                    }
                }
            }

            // With GPS model 1 and fewer than 12 satellites, or a low battery, colour 1 is used;
            // 12 or more satellites with GPS model 1 or a fine GPS gives colour 2.
            if (
                    (getFlyControlModule().getGPSModel() == 1 && getFlyControlModule().getGpsNum() < 12)
                            || getFlyControlModule().checkLowBat()) {
                getView().resetStatusColor(1);
            } else if (((getFlyControlModule().getGPSModel() == 1 || getFlyControlModule().checkGPSFine()) && getFlyControlModule().getGpsNum() >= 12)
                    || (getFlyControlModule().getGPSModel() == 2
                    && !getFlyControlModule().checkGPSFine())) {
                getView().resetStatusColor(2);
            } else {
                getView().resetStatusColor(1);
            }
            // The mode suffix is appended only in this final branch, never to the warning texts
            // above.
            if (getFlyControlModule().getGPSModel() == 1
                    || getFlyControlModule().checkGPSFine()) {
                tipsText += "(" + getContext().getString(R.string.gps_model) + ")";
            } else if (getFlyControlModule().getGPSModel() == 2
                    && !getFlyControlModule().checkGPSFine()) {
                tipsText += "(" + getContext().getString(R.string.fight_model) + ")";
            }
        }
        getView().updateFunctionText(tipsText);
    }

    private void updateFunctionImg() {
        // The first matching state picks the icon; -1 is passed when none applies.
        if (isNullMode) {
            getView().updateFunctionImg(R.drawable.wuui1);
        } else if (settingHelper.getStabilitation() > 0) {
            getView().updateFunctionImg(R.drawable.fangdou1);
        } else if (followMode == 1) {
            getView().updateFunctionImg(R.drawable.shoushishibie1);
        } else {
            getView().updateFunctionImg(-1);
        }
    }

    private void flyReceiveControlCamera() {
        Log.d("MainPresenter", "flyReceiveControlCamera:" + isTakingPhoto);
        // Ignored while a photo is in progress; a delayed take goes through message 34 instead of
        // starting the photo thread.
        if (!isTakingPhoto) {
            if (settingHelper.getDelayTake()) {
                handler.sendEmptyMessage(34);
            } else {
                startTakePhotoThread(true);
            }
        }
    }

    /**
     * 飞控上报电子围栏参数
     *
     * @param distance  距离
     * @param altitude  高度
     * @param goHomealt 返航高度
     * @param lostMode  失联行为
     */
    private void flyReceiveBaseData(int distance, int altitude, int goHomealt, int lostMode, int frommode) {
        fly_maxRadius = distance;
        // Both the fly limit and the default radius take the reported distance. The settings are
        // written before updateFlySetting, so the view reads the new values.
        def_maxRadius = distance;
        MainPresenter.this.def_maxHight = altitude;
        settingHelper.setDefHeight(altitude);
        settingHelper.setDefRadius(def_maxRadius);
        settingHelper.setDefGoHomeHeight(goHomealt);

        settingHelper.setLostAction(lostMode);
        settingHelper.setPhoneHomePos(frommode);

        // Lost mode 0 is logged as return home, any other value as hover.
        StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "查询到电子围栏 距离：" + def_maxRadius
                + ", 高度：" + def_maxHight + ", 返航高度：" + goHomealt + ", 失联行为：" + (lostMode == 0 ? "返航" : "悬停"));

        initBaseData = false;
        getView().updateFlySetting();
        mainMapModule.setFence(def_maxRadius, def_maxHight, fly_maxRadius);
    }

    /**
     * 飞机自带gps时作为返航点 系统默认或者手机定位
     */
    public boolean goHomeResetByDrone() {
        // The home point switches to the drone's own position only when the user confirms; the
        // method always returns true.
        UniversalDialog universalDialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice_white, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int i, UniversalDialog universalDialog) {
                        if (i == R.id.submit_tv) {
                            getFlyControlModule().setGoHomePos(false);
                            settingHelper.setPhoneHomePos(0);
                            getView().updateFlySetting();
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        universalDialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.reset_gohome_location_title2), R.id.title_tv)
                .setTextForID(getContext().getString(R.string.reset_gohome_location_content), R.id.content_tv);

        universalDialog.show();
        return true;
    }

    /**
     * 手机定位时作为返航点 识别当前手机经纬度点
     */
    public boolean goHomeResetByPhone() {
        // Returns false when the dialog is not shown; true means only that it was shown, not that
        // the user confirmed.
        if (!isConnected()) {
            ToastUtil.showToast(getContext(), R.string.status_tips_1);
            return false;
        }

        // The phone fix must report an accuracy in (0, 10]; 0 or less counts as no fix. Battery
        // level must be at least 2 and the drone GPS fine.
        if (locationHelper.getAccuracy() > 10 || locationHelper.getAccuracy() <= 0 || getFlyControlModule().checkLowBatLevel() < 2 || !getFlyControlModule().checkGPSFine()) {
            String tips;
            // Tips follow the same order as the checks: phone accuracy first, then drone GPS, then
            // battery.
            if (locationHelper.getAccuracy() > 10 || locationHelper.getAccuracy() <= 0) {
                tips = getContext().getString(R.string.dialog_tips_35);
            } else if (!getFlyControlModule().checkGPSFine()) {
                tips = getContext().getString(R.string.dialog_tips_33);
            } else {
                tips = getContext().getString(R.string.dialog_tips_34);
            }
            // Show and hide are both keyed by dialog_tips_35 whatever the text, so message 4658
            // hides this tip after 2000 ms.
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_35, tips));
            handler.sendMessageDelayed(handler.obtainMessage(4658, Integer.valueOf(R.string.dialog_tips_35)), 2000);
            return false;
        }

        UniversalDialog universalDialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int i, UniversalDialog universalDialog) {
                        if (i == R.id.submit_tv) {
                            getFlyControlModule().setGoHomePos(true);
                            settingHelper.setPhoneHomePos(1);
                            getView().updateFlySetting();

                            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_2), R.drawable.bg_dialog_green, R.string.dialog_tips_2);
                            GlobalTipsView.getInstance(context).syncHideTipDialogDelay(R.string.dialog_tips_2, 2000);
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        universalDialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.reset_gohome_location_title), R.id.title_tv).setTextForID(getContext().getString(R.string.reset_gohome_location_content), R.id.content_tv);
        universalDialog.getViewForID(R.id.title_tv).setVisibility(View.VISIBLE);

        universalDialog.show();
        return true;
    }

    public boolean canSwitchCamera() {
        // Repeated taps and a missing connection return false with no tip; photo and recording
        // each show their own tip.
        if (!OnClickUtil.isFastClickLong() && tcpObservable.isConnect()) {
            if (isTakingPhoto) {
                handler.sendMessage(handler.obtainMessage(4483, R.string.switch_camera_tips1));
            } else {
                if (!isRecording) {
                    return true;
                }
                handler.sendMessage(handler.obtainMessage(4483, R.string.switch_camera_tips));
            }
        }
        return false;
    }

    public void switchToCamera(int index) {
        // Indices 1 and 2 set delayIFrame. Any index outside 0..4 keeps the previous
        // switchCameraIndex, which is still sent.
        switch (index) {
            case 0:
                switchCameraIndex = 0;
                UMMobclickAgantUtil.onEvent(getContext(), "event21");
                getView().hideShowCameraSetMenu(true);
                break;
            case 4:
                switchCameraIndex = 4;
                getView().hideShowCameraSetMenu(false);
                break;
            case 3:
                switchCameraIndex = 3;
                UMMobclickAgantUtil.onEvent(getContext(), "event20");
                getView().hideShowCameraSetMenu(false);
                break;
            case 2:
                switchCameraIndex = 2;
                UMMobclickAgantUtil.onEvent(getContext(), "event19");
                delayIFrame = true;
                getView().hideShowCameraSetMenu(false);
                break;
            case 1:
                delayIFrame = true;
                switchCameraIndex = 1;
                UMMobclickAgantUtil.onEvent(getContext(), "event18");
                getView().hideShowCameraSetMenu(false);
                break;
        }
        // The UDP handler is detached before the switch is sent.
        if (udpThread != null) {
            udpThread.setUdpHandlerInterface(null);
        }
        handler.sendEmptyMessageDelayed(145, 1000);
        SendTcpUtil.startTcpThread(tcpObservable, Config.PERSPECTIVE, "csi_num", switchCameraIndex);
        // A count of 12 is used only for a bottom camera when the camera number is above 10.
        if (cameraInfo.getCameraNumber() > 10 && isBottomCamera()) {
            getGLARThread().setCount(12);
        } else {
            getGLARThread().setCount(0);
        }
        settingHelper.setCameraId(switchCameraIndex);
        // After the switch, the camera stream configuration is requested again.
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_CAMERA_SDP_CONF, -1, 200);
    }

    private void setFollowModel(int cameraFacing) {
        Log.d("MainPresenter", "setFollowState:" + cameraFacing);
        // Does nothing when not previewing, so callers such as stopAVO leave avoidance state
        // unchanged then.
        if (!isPreviewing()) {
            return;
        }
        followMode = checkFollowNetType(cameraFacing);

        if (arViewTouchListener != null) {
            arViewTouchListener.setFollowMode(followMode);
        }

        // Any mode other than 9 turns visual avoidance off and resets its result and overlay.
        if (followMode != 9) {
            isOpenAVO = false;
            avoResult = 0f;
            getView().visionAvoDanger(false);
            getFlyControlModule().switchVisualOA(false);
            getView().showHideVisionAvoRect(false, !settingHelper.getAspectModel());
            changeControlSpeed();
        }
        getView().changFollowModel(followMode);
        // The native tracker gets the mode with an all-zero rectangle.
        SDLActivity.nativeOpencvKcf(followMode, 0, 0, 0, 0);
    }

    private void updateDeviceInfo() {
        getView().updateSoftwareId(settingHelper.getFWVersion());
        String platFormText = settingHelper.getPlatformData();
        // Segment 1 is dropped, a newline follows segment 7 and dashes join the rest: "a-b-c"
        // becomes "a-c".
        String[] plats = platFormText.split("-");
        platFormText = "";
        for (int i = 0; i < plats.length; i++) {
            if (i != 1) {
                platFormText += plats[i];
                if (i == 7) {
                    platFormText += "\n";
                }
                if (i != plats.length - 1) {
                    platFormText += "-";
                }
            }
        }
        getView().updateDeviceId(platFormText);
    }

    private void initCamera(boolean isFlip) {
        // Built only once; isFlip has no effect until relaseCamera clears the instance.
        if (cameraUtil == null) {
            cameraUtil = new CameraUtil(getContext(), null, null, isFlip);
            cameraUtil.setPreviewFrameCallback(new CameraUtil.OnPreviewFrameCallback() {

                /**
                 * 帧播格式改变
                 * @param format 格式值
                 */
                @Override
                public void onFormatChange(int format) {
                    Log.i("MainPresenter", "onFormatChange " + format);
                    // The new format is used for every following alignment; the buffer is
                    // reallocated at the fixed 1280x720 frame size.
                    cameraPlanar = format;
                    if (cameraByteBuffer != null) {
                        cameraByteBuffer.clear();
                    }
                    cameraByteBuffer = ByteBuffer.allocateDirect(1280 * 720 * 3 / 2);
                }

                /**
                 * 帧数据回调
                 */
                @Override
                public void onCameraFront(byte[] yuvCache, int cameraId) {
                    updateCameraFrame(yuvCache);
                }

                /**
                 * 帧数据回调
                 */
                @Override
                public void onCameraBack(byte[] yuvCache, int cameraId) {
                    updateCameraFrame(yuvCache);
                }

                @Override
                public void onCameraBack(byte[][] yuvCache, int cameraId) {

                }

                @Override
                public void onCameraFront(byte[][] yuvCache, int cameraId) {

                }
            });
        }
    }

    /**
     * 将摄像头数据对齐后送入AR渲染线程
     *
     * @param yuvCache 摄像头帧数据
     */
    private void updateCameraFrame(byte[] yuvCache) {
        if (cameraByteBuffer != null) {
            // Aligns the raw frame into the direct buffer in the layout given by cameraPlanar; the
            // buffer holds one 1280x720 YUV 4:2:0 frame, 1280*720*3/2 = 1,382,400 bytes.
            SDLActivity.nativeDataAlignment(cameraByteBuffer, cameraByteBuffer.capacity(), yuvCache, 1280, 720, cameraPlanar);
            // A new array per frame, so the render thread keeps its own copy while the direct
            // buffer is refilled by the next frame.
            byte[] cacheData = new byte[1280 * 720 * 3 / 2];
            cameraByteBuffer.get(cacheData);
            // Resets position and limit so the next alignment writes from the start.
            cameraByteBuffer.clear();
            if (getGLARThread().getCameraStyle() != cameraStyleInfo.getCameraStyle()) {
                getGLARThread().setCameraStyle(cameraStyleInfo.getCameraStyle());
            }
            getGLARThread().putCameraData(cacheData);
        }
    }

    private void startCamera(boolean isFlip) {
        UMMobclickAgantUtil.onEvent(getContext(), "event43");
        // Must run before startPreview, which would otherwise be called on a null cameraUtil.
        initCamera(isFlip);
        cameraUtil.startPreview(getContext());
    }

    private void relaseCamera() {
        if (cameraUtil != null) {
            cameraUtil.release();
            // Nulled so the next initCamera builds a new instance with the current flip setting.
            cameraUtil = null;
        }
    }

    /**
     * 设备自带横滚
     */
    public void eptzRoll() {
        flyControlModuleManager.getFlyControlModule().eptzRoll();
    }

    /* sensor */
    private SensorManager mSensorManager;
    float phoneYaw;
    private float[] accelerometerValues; //加速度
    private float[] magneticFieldValues; //地磁场
    private float lastPhoneRotate;
    int yawIndex;
    private boolean yawIndexInit;
    private MainVRModule mainVRModule;

    /**
     * 注册传感器
     */
    public void startSensorListening() {
        // Both sensors feed one listener, since calculateOrientation needs both readings.
        mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    private SensorEventListener listener;

    public void stopSensorListening() {
        // Unregisters this listener from every sensor at once.
        mSensorManager.unregisterListener(listener);
    }

    private void calculateOrientation() {
        float[] values = new float[3];
        float[] rotationMatrix = new float[9];

        // The inclination matrix is not needed, so null is passed; both accelerometer and magnetic
        // readings must already be filled.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(rotationMatrix, values);

        values[0] = (float) Math.toDegrees(values[0]);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);

        phoneYaw = values[0];//手机方位角

        //修正 -90
        float angle = -values[0] - 90;

        float atti = getFlyControlModule().getAttitudeYaw();
        float angle2 = (float) MapMathUtil.getAngle(mainMapModule.getGps_phone_lat(), mainMapModule.getGps_phone_lng(), mainMapModule.getGps_fly_lat(), mainMapModule.getGps_fly_lng());

        // A change under 2° keeps the previous angle, so the radar is not redrawn for sensor
        // noise.
        float diff = Math.abs(lastPhoneRotate - angle);
        if (diff > 378 || diff < 2) {
            angle = lastPhoneRotate;
        }
        lastPhoneRotate = angle;
        getView().setRadarAllAngle(lastPhoneRotate, atti, angle2, 1);

        //横滚角
        int value2 = (int) (-values[2] - 90);

        if (yawIndexInit) {
            yawIndexInit = false;
            // Captured only on the first sample after yawIndexInit is set, so later samples are
            // measured from this heading.
            yawIndex = (int) (values[0] + 180);
            mainVRModule.startVRModel();
        }
        // value1 is the yaw change since the VR model started: yawIndex holds (start azimuth +
        // 180), so value1 = start azimuth - current azimuth. Starting at 30° and turning to 50°
        // gives -20.
        int value1 = (int) (yawIndex - values[0] - 180);
        mainVRModule.setData(value2, value1);
    }

    /**
     * 启动视觉避障
     */

    private void startAVO() {
        CheckDelayFragment fragment = new CheckDelayFragment();
        fragment.setOnSubmitClicked(new CheckDelayFragment.OnSubmitClicked() {
            @Override
            public void onViewClicked() {
                // Avoidance is turned on only after the user confirms in the fragment.
                isOpenAVO = true;
                avoResult = 0f;
                //飞机开启视觉避障
                setFollowModel(9);
                getFlyControlModule().switchVisualOA(true);

                // Both rockers are limited to 0.4 only when the app controls avoidance.
                if (appControlAvo) {
                    rockerLeftMoveListener.setPercent(0.4f);
                    rockerRightMoveListener.setPercent(0.4f);
                }
                getView().showHideVisionAvoRect(true, !settingHelper.getAspectModel());
            }
        });

        getView().showCheckDelayFragment(fragment);


    }

    /**
     * 停止视觉避障
     */
    private void stopAVO() {
        // Relies on setFollowModel clearing avoidance for any mode other than 9.
        setFollowModel(getDefDetectionMode());
    }


}
