package com.hy.five.ui.main.presenter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.hy.five.R;
import com.hy.five.constant.Config;
import com.hy.five.controlListeners.RockerLeftMoveListener;
import com.hy.five.controlListeners.RockerRightMoveListener;
import com.hy.five.fragment.ProgressDialogFragment;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.LocationHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.model.CameraInfo;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.util.DroneCheckUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.util.UMMobclickAgantUtil;
import org.libsdl.app.SDLActivity;

/**
 * Presenter for the main control screen. It also listens for TCP, UDP, JNI, live-stream and music
 * callbacks, so it is registered in several observer roles at once.
 */
public class MainPresenter extends BasePresentImp implements MainContract.Presenter, TcpObserver, UdpHandlerInterface, FromJNIInterface, LiveInterface,MusicObserver2{

    private TcpObservable tcpObservable;

    private SettingHelper settingHelper;

    private LocationHelper locationHelper;

    private SoundPoolHelper soundPoolHelper;

    private CameraInfo cameraInfo;
    private boolean isRecording;
    private int followMode;

    private RockerLeftMoveListener rockerLeftMoveListener;
    private RockerRightMoveListener rockerRightMoveListener;

    ProgressDialogFragment progressDialogFragment;
    private int mediaCodecWidth;

    private final Handler handler;

    private void initRockerView() {
        // Both axes of both sticks span 0 to 900 (9 * 100). The listeners scale this output by the
        // percent set in changeControlSpeed.
        getView().getRockerLeftView().setXData(0, 9 * 100);
        getView().getRockerLeftView().setYData(0, 9 * 100);
        rockerLeftMoveListener = new RockerLeftMoveListener(getFlyControlModule(), this);
        getView().getRockerRightView().setXData(0, 9 * 100);
        getView().getRockerRightView().setYData(0, 9 * 100);
        rockerRightMoveListener = new RockerRightMoveListener(getFlyControlModule(), this);
        // Both sticks start with touch disabled, so stick moves do nothing until touch is turned
        // on again.
        getView().getRockerLeftView().setCanTouch(false);
        getView().getRockerRightView().setCanTouch(false);
        getView().getRockerSuperView().setLeftJoystickControlView(getView().getRockerLeftView());
        getView().getRockerSuperView().setRightJoystickControlView(getView().getRockerRightView());

        // Must run after both move listeners exist, because setHandModel attaches them to the
        // views. Called earlier, it would attach null listeners.
        setHandModel();
    }

    @Override
    public void setHandModel() {
        // With getAccMode false, each view drives its own side's listener. With it true, the
        // listeners swap views and each view's setLeft flag flips to match.
        if (!settingHelper.getAccMode()) {
            getView().getRockerLeftView().setLeft(true);
            getView().getRockerLeftView().setOnMoveChangeListener(rockerLeftMoveListener);
            getView().getRockerRightView().setLeft(false);
            getView().getRockerRightView().setOnMoveChangeListener(rockerRightMoveListener);
        } else {
            getView().getRockerLeftView().setLeft(false);
            getView().getRockerLeftView().setOnMoveChangeListener(rockerRightMoveListener);
            getView().getRockerRightView().setLeft(true);
            getView().getRockerRightView().setOnMoveChangeListener(rockerLeftMoveListener);
        }
        // Backgrounds are redrawn after the swap so each stick shows the artwork for its new role.
        getView().getRockerLeftView().changeMainBgBitmap();
        getView().getRockerRightView().changeMainBgBitmap();
    }

    @Override
    public void changeControlSpeed() {
        // Both sticks always get the same factor: 1.0 on fast speed, 0.75 otherwise. The listeners
        // must already exist, so initRockerView has to run first.
        if (settingHelper.isFastSpeed()) {
            rockerLeftMoveListener.setPercent(1.0f);
            rockerRightMoveListener.setPercent(1.0f);
        } else {
            rockerLeftMoveListener.setPercent(0.75f);
            rockerRightMoveListener.setPercent(0.75f);
        }
    }

    @Override
    public void unlock() {
        getFlyControlModule().unlock(true);
    }

    @Override
    public void setStabilitation(int value) {
        SDLActivity.nativeSetStabilitation(value);
        // Status colours are refreshed after the native call so they show the new stabilisation
        // value.
        resetStatusColor();
    }

    @Override
    public void takeOffOrLand() {
        // The confirm dialog appears only when the fly status is 0. Any other status makes this a
        // no-op. On confirm, quitMaster runs before takeOff.
        if(getFlyControlModule().getFlyStatus() == 0){
            UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_title_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            quitMaster();
                            getFlyControlModule().takeOff(true);
                        }
                        // The button sound plays and the dialog closes on both cancel and confirm.
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    }).setTextForID(getContext().getString(R.string.take_off_tips_title), R.id.title_tv)
                    .setImgForID(R.drawable.icon_camera_up_yellow,R.id.icon_iv)
                    .setTextForID(getContext().getString(R.string.take_off_confirm), R.id.submit_tv)
                    .setTextForID(getContext().getString(R.string.take_off_content), R.id.content_tv);
            dialog.getViewForID(R.id.icon_iv).setVisibility(View.VISIBLE);
            dialog.show();
        }
    }

    @Override
    public void onClickGoHome() {
        if (!isConnected()) {
            ToastUtil.showToast(getContext(), R.string.status_tips_1);
            return;
        }
        // A nonzero fly mode status makes this button close the active GPS mode instead of
        // starting a return.
        if (getFlyControlModule().getFlyModeSta() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }
        if (!getFlyControlModule().checkInFly()) {
            getView().showShortTips(R.string.open_fail);
            return;
        }
        // In fly mode 2 a second press cancels the return, but a battery level of 1 or less
        // refuses the cancel.
        if (getFlyControlModule().getFlyMode() == 2) {
            int batLevel = getFlyControlModule().checkLowBatLevel();
            if (batLevel <= 1) {
                getView().showShortTips(R.string.low_bat_cant_cancel);
                return;
            }
            getFlyControlModule().closeGPSMode(true);
            return;
        }
        UniversalDialog dialog;
        // The return dialog is offered when GPS model is 1 or the GPS check passes. Otherwise the
        // later branches apply.
        if (getFlyControlModule().getGPSModel() == 1 || getFlyControlModule().checkGPSFine()) {
            dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_title_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            getFlyControlModule().goHome(true);
                            UMMobclickAgantUtil.onEvent(getContext(), "event40");
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    }).setTextForID(getContext().getString(R.string.go_home_tips), R.id.title_tv);
            String bodyStr;
            int detail = R.drawable.icon_camera_down_yellow;
            // The tip is chosen by distance and altitude. Altitude of exactly 5 with distance
            // under 10 matches neither of the next two branches. For example, distance 8 and
            // altitude 5 falls through to the comparison with the default go-home height.
            if (getFlyControlModule().getDistance() < 5f) {
                bodyStr = getContext().getString(R.string.go_home_tips1);
            } else if (getFlyControlModule().getDistance() < 10f && getFlyControlModule().getAltitude() < 5f) {
                bodyStr = getContext().getString(R.string.go_home_tips1);
            } else if (getFlyControlModule().getDistance() < 10f && getFlyControlModule().getAltitude() > 5f) {
                bodyStr = getContext().getString(R.string.go_home_tips2);
                detail = R.drawable.icon_camera_return_yellow;
            } else if (getFlyControlModule().getAltitude() > settingHelper.getDefGoHomeHeight()) {
                bodyStr = getContext().getString(R.string.go_home_tips2);
                detail = R.drawable.icon_camera_return_yellow;
            } else {
                // Reached when the drone is 10 or more away (or at altitude exactly 5 within 10)
                // and no higher than the default go-home height. That height is formatted into the
                // text.
                bodyStr = String.format(getContext().getString(R.string.go_home_tips3), settingHelper.getDefGoHomeHeight());
                detail = R.drawable.icon_camera_return_yellow;
            }
            dialog.setTextForID(bodyStr, R.id.content_tv);
            dialog.setImgForID(detail,R.id.icon_iv);
            dialog.getViewForID(R.id.icon_iv).setVisibility(View.VISIBLE);
            dialog.show();
        } else if (getFlyControlModule().checkInFly()) {
            dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_title_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            Log.i("MainPresenter", "\u5ba4\u5185\u6a21\u5f0f\u964d\u843d onClickGoHome");
                            getFlyControlModule().goHome(true);
                            UMMobclickAgantUtil.onEvent(getContext(), "event40");
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    }).setTextForID(getContext().getString(R.string.landed_tips), R.id.title_tv)
                    .setImgForID(R.drawable.icon_camera_down_yellow,R.id.icon_iv)
                    .setTextForID(getContext().getString(R.string.landed_tips1), R.id.content_tv);
            dialog.show();
            dialog.getViewForID(R.id.icon_iv).setVisibility(View.VISIBLE);

        } else {
            // Shows the GPS tip at once and posts a second message with the same string id 2000 ms
            // later. onClickGPSFollow and onClickGPSCircle use the same pair.
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7, context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
        }
    }


    /**
     * Returns true when a flight mode was closed or a close was offered, and false otherwise.
     * Master follow (mode 7) is reset only when no flight mode is active.
     */
    public boolean closeFun() {
        if (getFlyControlModule().getFlyModeSta() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return true;
        } else if (getFlyControlModule().getFlyMode() != 0) {
            int content = -1;
            switch (getFlyControlModule().getFlyMode()) {
                case 3:
                    content = R.string.cancel_circle;
                    break;
                case 2:
                    content = R.string.cancel_go_home;
                    break;
                // Mode 21 returns before the closeGPSMode below, so it closes only if the user
                // confirms.
                case 21:
                    // Ask for confirmation before leaving this mode
                    UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener((v, viewId, dialog1) -> {
                                if (viewId == R.id.submit_tv) {
                                    getFlyControlModule().closeGPSMode(true);
                                }
                                soundPoolHelper.play(SoundPoolHelper.buttomId);
                                dialog1.dismiss();
                            }).setTextForID(getContext().getString(R.string.close_rampage_tips), R.id.content_tv).show();
                    return true;
                case 22:
                    if (getFlyControlModule().checkInFly()) {
                        content = R.string.close_flip_model_tips2;
                    } else {
                        content = R.string.close_flip_model_tips1;
                    }
                    break;
                case 6:
                    // gpsFollow(false) is skipped only for an HK camera on platform 6.
                    // closeGPSMode still runs in every case.
                    if (!DroneCheckUtil.isHK(cameraInfo) || cameraInfo.getPlatform() != 6) {
                        getFlyControlModule().gpsFollow(false);
                    }

                    content = R.string.cancel_gps_follow;
                    break;
            }
            // Modes not listed leave content at -1, so no tip is shown, but the mode is still
            // closed.
            if (content != -1) {
                getView().showShortTips(content);
            }
            getFlyControlModule().closeGPSMode(true);
            return true;
        }
        if (followMode == 7) {
            followMode = getDefDetectionMode();
            setFollowModel(followMode);
        }
        return false;
    }

    @Override
    public void closeFollow() {
        // In temporary portrait, the change is refused while recording. Otherwise the screen
        // returns to landscape before follow mode is reset.
        if (getView().isTmpPortrait()) {
            if (isRecording()) {
                ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                return;
            } else {
                changeToLand();
            }
        }
        followMode = getDefDetectionMode();
        setFollowModel(followMode);
    }

    public void onClickLevelCor() {
        // A marker is written to the flight log before the calibration command is sent.
        StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "IMU\u6821\u51c6");
        getFlyControlModule().levelCor(true);

        progressDialogFragment = new ProgressDialogFragment(false);
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", getContext().getResources().getString(R.string.calibrating));
        bundle.putBoolean("extra_dialog_cancelable", false);
        progressDialogFragment.setArguments(bundle);
        getView().showCalibratingFragment(progressDialogFragment);
        // The dialog cannot be cancelled and closes after 2000 ms. The Runnable reads the field
        // when it runs, so a second tap within 2 s dismisses the newer dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialogFragment.dismiss();
            }
        }, 2000 );
        // Message 4489 fires 1000 ms after the dialog closes.
        handler.sendEmptyMessageDelayed(4489, 3000);
    }
    public void onClickServoZero() {
        getFlyControlModule().setServoZero();
        // Posts the same delayed 4489 message as level calibration.
        handler.sendEmptyMessageDelayed(4489, 3000);
    }

    @Override
    public void onClickMasterFollow() {
        // Any stabilisation value above 0 blocks both visual follow modes.
        if (settingHelper.getStabilitation() > 0) {
            getView().showShortTips(R.string.stabilitation_main_tips);
            return;
        }
        // This acts as a toggle. When already in mode 7, it returns to the default detection mode
        // without asking.
        if (followMode != 7) {
            UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_master_port : R.layout.dialog_master, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            // With the bottom camera in use, only a tip is shown and followMode
                            // stays unchanged.
                            if (isBottomCamera()) {
                                getView().showShortTips(R.string.open_vison_follow_tips);
                            } else {
                                followMode = 7;
                                UMMobclickAgantUtil.onEvent(getContext(), "event4");
                                setFollowModel(followMode);
                                getView().setShowHideSelectTips(true);
                                switchToMinMap();
                                // A pending message 34 is dropped and its countdown display
                                // hidden, so it cannot fire while following.
                                if (handler.hasMessages(34)) {
                                    handler.removeMessages(34);
                                    getView().takePhotoDelayNumShow(false);
                                }
                                // At a decoder width of 2048 or more, video config is sent with
                                // 1408 x 800 and the user is told.
                                if (mediaCodecWidth >= 2048) {
                                    SendTcpUtil.startVideoConfigTcpThread(tcpObservable, Config.FOLLOW_MODEL, 16, 1408, 800);
                                    getView().showShortTips(R.string.switch_sd);
                                }
                            }
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    });
            dialog.show();
        } else {
            followMode = getDefDetectionMode();
            setFollowModel(followMode);
        }
    }

    @Override
    public void onClickPalmFollow() {
        if (settingHelper.getStabilitation() > 0) {
            getView().showShortTips(R.string.stabilitation_main_tips);
            return;
        }
        if (followMode != 5) {
            UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_palm_port : R.layout.dialog_palm, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            if (isBottomCamera()) {
                                getView().showShortTips(R.string.open_vison_follow_tips);
                            } else {
                                followMode = 5;
                                setFollowModel(followMode);
                                if (handler.hasMessages(34)) {
                                    handler.removeMessages(34);
                                    getView().takePhotoDelayNumShow(false);
                                }
                                switchToMinMap();
                                handler.sendEmptyMessage(88);
                                // Here the video switch happens only when the width is exactly
                                // 2048.
                                if (mediaCodecWidth == 2048) {
                                    SendTcpUtil.startVideoConfigTcpThread(tcpObservable, Config.FOLLOW_MODEL, 16, 1408, 800);
                                    getView().showShortTips(R.string.switch_sd);
                                }
                            }
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    });
            dialog.show();
        } else {
            // Turning palm follow off sets mode 1 directly rather than the default detection mode.
            followMode = 1;
            setFollowModel(1);
        }
    }

    @Override
    public void onClickGPSFollow() {
        // This acts as a toggle: a second press in mode 6 stops GPS follow.
        if (getFlyControlModule().getFlyMode() == 6) {
            getFlyControlModule().closeGPSMode(true);
            getView().showShortTips(R.string.cancel_gps_follow);
            return;
        }
        if (!getFlyControlModule().checkGPSFine()) {
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7, context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }
        // A phone location accuracy value above 8 refuses the start.
        if (locationHelper.getAccuracy() > 8) {
            getView().showShortTips(getContext().getString(R.string.phone_not_gps));
            return;
        }
        // The drone's GPS model must also be 1.
        if (getFlyControlModule().getGPSModel() != 1 || !getFlyControlModule().checkGPSFine()) {
            ToastUtil.showToast(getContext(), R.string.gps_track_tips);
            return;
        }
        // For an HK camera that is not an A17 drone, nothing is shown and nothing happens.
        if (!DroneCheckUtil.isHK(cameraInfo) || settingHelper.isHKA17Drone()) {
            UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_gps_follow_port : R.layout.dialog_gps_follow, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            getFlyControlModule().gpsFollow(true);
                            // Message 97 is posted 2000 ms after follow starts.
                            handler.sendEmptyMessageDelayed(97, 2000);
                            UMMobclickAgantUtil.onEvent(getContext(), "event38");
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    });
            dialog.show();
        }
    }

    @Override
    public void onClickGPSCircle() {
        // This acts as a toggle. Checks then run in order: in flight, battery, GPS fix. Only the
        // last one posts the GPS tip messages.
        if (getFlyControlModule().getFlyMode() == 3) {
            getFlyControlModule().closeGPSMode(true);
            getView().showShortTips(R.string.cancel_circle);
            return;
        }
        if (!getFlyControlModule().checkInFly()) {
            getView().showShortTips(R.string.open_fail);
            return;
        }
        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }
        if (!getFlyControlModule().checkGPSFine()) {
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7, context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }
        showDialogCircleFlyView();
    }
}
