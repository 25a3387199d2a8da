package com.hy.five.ui.main.presenter;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.hy.five.R;
import com.hy.five.adapter.MVARAdapter;
import com.hy.five.arManage.ARManageInfo;
import com.hy.five.camera.CameraUtil;
import com.hy.five.controlListeners.ARViewTouchListener;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.map.MainMapModule;
import com.hy.five.model.CameraInfo;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.module.MainVRModule;
import com.hy.five.util.DroneCheckUtil;
import com.hy.five.util.UMMobclickAgantUtil;

import java.io.File;

/**
 * Presenter for the main screen. It also receives TCP, UDP, JNI, live and music callbacks through
 * the interfaces it implements.
 */
public class MainPresenter extends BasePresentImp implements MainContract.Presenter, TcpObserver, UdpHandlerInterface, FromJNIInterface, LiveInterface, MusicObserver2 {

    private String arMusicPath;

    private View arView;

    private ARViewTouchListener arViewTouchListener;

    private CameraInfo cameraInfo;

    private CameraUtil cameraUtil;

    private FlyControlModuleManager flyControlModuleManager;

    private int followMode;

    /**
     * Time of the last "AR" load that was sent with true. The 3 s repeat window is measured from
     * this time, not from the latest command.
     */
    private long lastModelTime;

    private MainMapModule mainMapModule;

    /**
     * Number of repeat "AR" loads still allowed inside the current window. It counts down from 2
     * to 0.
     */
    private int modelCount;

    private MVARAdapter mvarAdapter;

    private boolean isAnticlockwise;

    /**
     * Multiplied by 10 before it is passed to gpsCircle. The sign comes from isAnticlockwise.
     */
    private int def_round_speed;

    private int def_round_cylinder;

    private final Handler handler;

    private MainVRModule mainVRModule;

    /**
     * Maps one recognised voice phrase to a flight, camera, AR or VR action. A phrase that matches
     * no case still shows the tip and restarts the timeout below. The cases that require a
     * confidence of at least 50 return early, and that early return also skips the tip and the
     * timeout restart.
     */
    private void runVoiceAction(final String action, final int netConfidence) {
        switch (action) {
            case "Backward":
            case "\u5411\u540e":
            case "\u540e\u9000":
            case "\u5f80\u540e":
            case "\u5f80\u540e\u98de":
            case "\u518d\u540e\u4e00\u70b9": {
                // Stick pulse. The axis is driven to an end value (0 or 255), sent, and set back
                // to 128 after 500 ms. Each command posts its own reset. A reset still pending
                // from an earlier command therefore ends a newer pulse on the same axis early, for
                // example at 200 ms when the commands are 300 ms apart.
                flyControlModuleManager.getFlyControlModule().setPitch(0);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The axis must go back to 128 and be sent again. Without this second
                        // notify the last value sent would stay at the end of its range.
                        flyControlModuleManager.getFlyControlModule().setPitch(128);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            // Unlike the other model cases, this one has no confidence check.
            case "\u6c5f\u5357style": {
                if (getGLARThread() != null) {
                    // Sets any non-zero count back to 0 before a new model is queued.
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(2);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        // When a camera is in use, the camera style is set to 0 and the camera is
                        // released before the AR model is loaded.
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    // Always passes true here. Only the "AR" case can pass false, inside its
                    // repeat window.
                    getGLARThread().offerLoadModel(aRInfo, true);
                    // The music file is resolved under the app's files directory. For example, a
                    // files dir of "/f" and a music path of "a.mp3" give "/f/a.mp3".
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    // Passes false while an AR model is shown. The exit-AR case passes true.
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "AR": {
                // Voice results below 50 are ignored for AR and VR switches.
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(1);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    long currentTime = System.currentTimeMillis();
                    // repeated commands within 3 s reuse the loaded model, at most twice
                    if (currentTime - lastModelTime < 3000 && modelCount > 0) {
                        getGLARThread().offerLoadModel(aRInfo, false);
                        modelCount--;
                    } else {
                        lastModelTime = currentTime;
                        modelCount = 2;
                        getGLARThread().offerLoadModel(aRInfo, true);
                    }
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "VR": {
                if (netConfidence < 50) {
                    return;
                }
                // VR starts only when all of these hold: preview is running, follow mode equals
                // the default detection mode, fly mode is 0, and the mini map flag is set.
                // Otherwise the command does nothing apart from the tip.
                if (isPreviewing() && followMode == getDefDetectionMode() && getFlyControlModule().getFlyMode() == 0) {
                    if (mainMapModule.miniMapFlag)
                        startVRModel();
                }
            }
            break;
            case "\u9f99":
            case "\u98de\u9f99": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(3);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u4e0a\u5347":
            case "\u9ad8\u70b9":
            case "\u518d\u9ad8\u70b9": {
                // Same 500 ms pulse on the accelerate axis. 255 is the top of the range and 128
                // the resting value.
                flyControlModuleManager.getFlyControlModule().setAccelerate(255);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setAccelerate(128);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u4e0b\u964d":
            case "\u4f4e\u70b9":
            case "\u518d\u4f4e\u70b9": {
                // Same 500 ms pulse on the accelerate axis, this time to the bottom of the range.
                flyControlModuleManager.getFlyControlModule().setAccelerate(0);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setAccelerate(128);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u5168\u5c4f": {
                changeNullMode(true);
            }
            break;
            case "\u51e4\u51f0": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(9);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u5206\u5c4f": {
                switchToCamera(3);
            }
            break;
            case "\u5411\u524d":
            case "\u524d\u8fdb":
            case "\u5f80\u524d":
            case "\u5f80\u524d\u98de":
            case "\u518d\u524d\u4e00\u70b9":
            case "Forward": {
                // Pitch pulse to 255. The backward case uses 0.
                flyControlModuleManager.getFlyControlModule().setPitch(255);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setPitch(128);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u5411\u53f3":
            case "\u5f80\u53f3\u98de":
            case "Right":
            case "\u518d\u53f3\u4e00\u70b9": {
                // Roll pulse to 255. The left case uses 0.
                flyControlModuleManager.getFlyControlModule().setRoll(255);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setRoll(128);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u5411\u5de6":
            case "Left":
            case "\u5f80\u5de6\u98de":
            case "\u518d\u5de6\u4e00\u70b9": {
                flyControlModuleManager.getFlyControlModule().setRoll(0);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setRoll(128);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u53d8\u7126":
            case "\u653e\u5927":
            case "\u518d\u653e\u5927": {
                // Each command steps the scale by 0.1. Nothing happens when no touch listener is
                // set.
                if (arViewTouchListener != null)
                    arViewTouchListener.setScale(arViewTouchListener.getScale() + 0.1f);
            }
            break;
            case "\u53f3\u8f6c": {
                // Yaw pulse to 255. The other turn case uses 0.
                flyControlModuleManager.getFlyControlModule().setYaw(255);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setYaw(128);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u5927\u96c1":
            case "\u8001\u9e70": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(8);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u5f55\u50cf": {
                recordStart(false);
            }
            break;
            case "\u5de6\u8f6c": {
                flyControlModuleManager.getFlyControlModule().setYaw(0);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setYaw(128);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u609f\u7a7a": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(6);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u6218\u6597": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(10);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u62cd\u7167": {
                startTakePhotoThread(false);
            }
            break;
            case "\u718a\u732b": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(7);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u73af\u7ed5": {
                // Circle speed is def_round_speed * 10, negated when anticlockwise. For example, a
                // speed of 3 gives 30, or -30 anticlockwise. The 100 and def_round_cylinder are
                // passed through unchanged.
                getFlyControlModule().gpsCircle(isAnticlockwise ? -1 * def_round_speed * 10 : def_round_speed * 10, 100, def_round_cylinder, true);
            }
            break;
            case "\u7cbe\u7075":
            case "\u5c0f\u7cbe\u7075": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(5);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u7f29\u5c0f":
            case "\u518d\u7f29\u5c0f": {
                if (arViewTouchListener != null)
                    arViewTouchListener.setScale(arViewTouchListener.getScale() - 0.1f);
            }
            break;
            case "\u89e3\u9501": {
                getFlyControlModule().unlock(true);
            }
            break;
            case "\u8d77\u98de":
            case "Takeoff": {
                // quitMaster runs before the takeoff command is sent.
                quitMaster();
                flyControlModuleManager.getFlyControlModule().takeOff(true);
            }
            break;
            case "\u8ddf\u968f": {
                getFlyControlModule().gpsFollow(true);
            }
            break;
            case "\u8fd4\u822a": {
                getFlyControlModule().goHome(true);
            }
            break;
            case "\u964d\u843d":
            case "Land": {
                // quitMaster runs before the land command is sent.
                quitMaster();
                flyControlModuleManager.getFlyControlModule().land(true);
            }
            break;
            case "\u9cb8\u9c7c": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(4);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u4e3b\u955c\u5934":
            case "\u524d\u955c\u5934": {
                switchToCamera(0);
            }
            break;
            case "\u753b\u4e2d\u753b": {
                switchToCamera(2);
            }
            break;
            case "\u505c\u6b62\u5f55\u50cf":
            case "\u7ed3\u675f\u5f55\u50cf": {
                recordStop(false);
            }
            break;
            case "\u505c\u6b62\u73af\u7ed5":
            case "\u505c\u6b62\u8fd4\u822a":
            case "\u53d6\u6d88\u73af\u7ed5":
            case "\u53d6\u6d88\u8fd4\u822a": {
                getFlyControlModule().closeGPSMode(true);
            }
            break;
            case "\u505c\u6b62\u8ddf\u968f":
            case "\u53d6\u6d88\u8ddf\u968f": {
                // For this platform (6), closing GPS mode is the only step. Other platforms first
                // turn follow off and then close GPS mode.
                if (DroneCheckUtil.isHK(cameraInfo) && cameraInfo.getPlatform() == 6) {
                    getFlyControlModule().closeGPSMode(true);
                } else {
                    getFlyControlModule().gpsFollow(false);
                    getFlyControlModule().closeGPSMode(true);
                }
            }
            break;
            case "\u5149\u6d41\u955c\u5934": {
                switchToCamera(1);
            }
            break;
            case "\u5173\u95edAR":
            case "\u53d6\u6d88AR":
            case "\u9000\u51faAR": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    // Reverses the AR entry: the view is deselected, controls are shown again, and
                    // model 0 is queued.
                    arView.setSelected(false);
                    getView().hideShowControl(true);
                    getGLARThread().offerLoadModel(mvarAdapter.getARModelInfo(0), true);
                    // Clearing the path means no AR music path remains after exit.
                    arMusicPath = null;
                }
            }
            break;
            case "\u5173\u95edVR":
            case "\u53d6\u6d88VR":
            case "\u9000\u51faVR": {
                if (netConfidence < 50) {
                    return;
                }
                getView().hideShowAllView(true);
                // The assignment inside the call resets followMode to the default detection mode
                // and passes that same value on. The VR start check compares against this mode.
                setFollowModel(followMode = getDefDetectionMode());
                // Unlike the AR cases, this call does not check getGLARThread() for null first.
                getGLARThread().setCount(0);
                mainVRModule.closeVRModel();
            }
            break;
            case "\u5173\u95ed\u5168\u5c4f":
            case "\u53d6\u6d88\u5168\u5c4f":
            case "\u9000\u51fa\u5168\u5c4f": {
                changeNullMode(false);
            }
            break;
            case "\u5c11\u5973\u6765\u6c99": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    // Uses the same model index as the "AR" case. It always loads with true and
                    // does not touch the repeat window or modelCount.
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(1);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
        }
        // Shows the recognised phrase together with its confidence. An unmatched phrase is shown
        // as well.
        getView().showVoiceTips(getContext().getString(R.string.voice_result),
                action.concat("【置信度】" + netConfidence));
        // restart the voice timeout message
        if (handler.hasMessages(153))
            handler.removeMessages(153);
        // Any pending message 153 was removed just above, so only one timeout message (with
        // argument 10) is queued. It fires 60 s after the latest handled voice command.
        handler.sendMessageDelayed(handler.obtainMessage(153, 10),
                60 * 1000);
    }
}
