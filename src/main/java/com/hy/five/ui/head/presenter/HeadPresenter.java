/*
 * Drives the head screen of a drone app. onCreate gathers the shared singletons, starts the server
 * calls that are gated on stored settings, and asks for the gimbal and battery firmware info.
 * onResume registers for TCP replies and asks the drone for its system parameters. updateJsonInfo
 * then chains the device-ID and drone-config requests off that reply. Server replies,
 * flight-control events and download progress all arrive as messages on the main handler. Its
 * cases parse the JSON, store results in SettingHelper, and show or hide update badges and
 * dialogs. USB accessory states arrive on a second handler with its own thread, which posts any UI
 * work back to the main handler.
 */
package com.hy.five.ui.head.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.ResourcesHelper;
import com.hy.five.adapter.WifiAdapter;
import com.hy.five.constant.Config;
import com.hy.five.constant.Constant;
import com.hy.five.enums.VoiceTipType;
import com.hy.five.fly.FlyControlManager;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.fly.util.DecodeDataUtil;
import com.hy.five.fragment.FirmwareBATDialogFragment;
import com.hy.five.fragment.FirmwareDialogFragment;
import com.hy.five.fragment.FirmwarePTZDialogFragment;
import com.hy.five.fragment.FirmwareWifiDialogFragment;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.fragment.UpdateDialogFragment;
import com.hy.five.helper.PTZInfoHelper;
import com.hy.five.helper.ServiceHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.helper.WifiHelper;
import com.hy.five.httpModel.MallInfo;
import com.hy.five.httpModel.PlatformFactoryInfo;
import com.hy.five.httpModel.PlatformInfo;
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.interfaces.CustomClickableSpan;
import com.hy.five.model.A9Config;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.HYFirmwareInfo;
import com.hy.five.model.JsonInfo;
import com.hy.five.model.VersionInfo;
import com.hy.five.network.RetrofitManager;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.request.AppRequest;
import com.hy.five.request.FirmwareFactoryRequest;
import com.hy.five.request.MallInfoRequest;
import com.hy.five.request.PlatformFactoryRequest;
import com.hy.five.request.PlatformRequest;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.udp.USBUdpServer;
import com.hy.five.ui.IBaseView;
import com.hy.five.ui.head.contract.HeadContract;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.usb.USBAoaHeart;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.DroneCheckUtil;
import com.hy.five.util.FileUtil;
import com.hy.five.util.JsonUtil;
import com.hy.five.util.LanguageUtil;
import com.hy.five.util.OKHttpUtil;
import com.hy.five.util.OnClickUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.SystemUtil;
import com.hy.five.util.ToastUtil;
import com.mj.permission.DynamicPermissionEmitter;
import com.mj.permission.DynamicPermissionEntity;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.SDLActivity;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Presenter for the head view that is also a TcpObserver. updateJsonInfo receives parsed drone
 * replies only while registered, which is between onResume and onPause. Each UniversalDialog field
 * holds the instance currently on screen and is set back to null when that dialog is dismissed or
 * fails to show, so at most one of each kind is open.
 */
public class HeadPresenter extends BasePresentImp implements HeadContract.Presenter, TcpObserver {
    private final String TAG = "HeadPresenter";
    /**
     * Always true, so every log call guarded by debug runs.
     */
    private final boolean debug = true;

    /**
     * `what` codes for the main handler. Success and error codes are passed into the OKHttpUtil
     * calls so their results come back as these messages. All values in this class are distinct,
     * and a new code must not reuse one of them.
     */
    private final int MSG_GET_TCP_DATE = 1;
    private final int MSG_SWITCH_5G_RESULT = 2;
    private final int MSG_CONNECT_FAIL = 3;
    private final int MSG_FLY_RECEIVE_BASE_DATA = 8;
    private final int MSG_SUCCESS = 9;
    private final int MSG_ERROR_TIPS = 10;

    private final int MSG_ERROR = 16;
    private final int MSG_AVTIVATE_SUCCESS = 17;
    private final int MSG_GET_INFORMATION_SUCCESS = 18;
    private final int MSG_APP_AVTIVATE_SUCCESS = 19;
    private final int MSG_DOWNLOAD_SUCCESS = 20;
    private final int MSG_PROGRESS = 21;
    private final int MSG_DOWNLOAD_START = 22;
    private final int MSG_DOWNLOAD_ERROR = 23;
    private final int MSG_GET_MALL_INFORMATION_SUCCESS = 24;
    private final int MSG_APP_ONLINE_SUCCESS = 25;
    private final int MSG_LOGIN_SUCCESS = 54;
    private final int MSG_DOWNLOAD_PRO = 55;

    private final int MSG_FTP_UPLOAD_FAIL = 32;
    private final int MSG_FTP_UPLOAD_PROGRESS = 33;
    private final int MSG_FTP_UPLOAD_SUCCESS = 34;
    private final int MSG_FTP_UPLOAD_SAVE_FILE = 35;
    private final int MSG_FTP_UPLOAD_AGAIN = 36;
    private final int MSG_FIRMWARE_UPDATE_SUCCESS = 37;

    private final int MSG_CHECK_USER = 38;
    private final int MSG_CHECK_PRIVATE = 39;

    private final int MSG_CHECK_APP_VERSION_RET = 40;
    private final int MSG_SHOW_VERSION_TIPS = 41;

    private final int MSG_CHECK_DRONE_FIRMWARE_SUCCESS = 48;
    private final int MSG_CHECK_DRONE_FIRMWARE_ERROR = 49;
    private final int MSG_DOWNLOAD_FIRMWARE_SUCCESS = 50;
    private final int MSG_GET_TOKEN_SUCCESS = 51;

    private final int MSG_ACTIVATE_DRONE_SUCCESS = 52;
    private final int MSG_ACTIVATE_DRONE_ERROR = 53;
    private final int MSG_ACTIVATE_DRONE_NETWORK_ERROR = 56;

    /**
     * Codes handled below that nothing in this file sends, except MSG_FLY_BAT_INFO in onResume.
     * The handler is passed to FlyControlModuleManager in onCreate and MSG_GET_TCP_DATE, and to
     * the module through setMainHandler in onResume.
     */
    private final int MSG_FLY_TOAST = 4483;
    private final int MSG_MAG_CALIBRATE_FINISH = 4501;
    private final int MSG_MAG_CALIBRATE_TIPS2 = 4506;
    private final int MSG_MAG_CALIBRATE_TIPS1 = 4507;
    private final int MSG_PTZ_UPDATE_INFO = 4611;
    private final int MSG_FLY_DEVICE_INFO = 4630;
    private final int MSG_FLY_BAT_INFO = 4645;
    private final int MSG_FLY_ACTIVATE_SUCCESS = 4673;

    /**
     * Set to true by droneActivate. It is cleared only by the activation result cases, which show
     * their success or failure dialog only while it is true. It is set before the SN and login
     * checks, so an early return from droneActivate leaves it true.
     */
    boolean inActivate = false;
    /**
     * Server tag of the start-screen media being downloaded. MSG_DOWNLOAD_SUCCESS copies it into
     * settings, so the tag is stored only after a file arrives.
     */
    private int tmpTag;
    private TcpObservable tcpObservable;
    private RetrofitManager retrofitManager;
    private FlyControlModuleManager flyControlModuleManager;
    private DevMountUtil devMountUtil;
    private ResourcesHelper resourcesHelper;
    private SettingHelper settingHelper;
    protected SoundPoolHelper soundPoolHelper;
    /**
     * Read from SettingHelper on each SYS_PARAM_GET reply and null before the first one.
     * MSG_GET_TCP_DATE and the Wi-Fi firmware check read it, and the MSG_GET_TCP_DATE case
     * dereferences it without a null check.
     */
    private CameraInfo cameraInfo;
    boolean isUpdateAgain = false;

    private WifiHelper wifiHelper;
    /**
     * Makes the calibration toast in MSG_GET_TCP_DATE appear at most once for the life of this
     * presenter.
     */
    private boolean tips = false;
    /**
     * Filled by reloadFile with two paths under the app files directory and an empty third entry,
     * then handed to SDLActivity.setPersonDetectPath.
     */
    String[] params = new String[3];
    /**
     * Asset and model file names that reloadFile resolves into paths before passing them to native
     * code.
     */
    protected String calib_path = "calib_4K.yml";
    protected String ncnnPersonBin = "hy_pe_v4.caffemodel";
    protected String ncnnPalmBin = "hy_pa_e.caffemodel";
    protected String ncnnGestureBin = "hy_pg_v7.caffemodel";
    String RCversion;
    UpdateDialogFragment updateDialogFragment;

    /**
     * Hands the view and context to BasePresentImp. Every helper field stays null until onCreate
     * runs, so the other lifecycle methods depend on it having run first.
     */
    public HeadPresenter(IBaseView baseView, Context context) {
        super(baseView, context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each helper is a singleton obtained with the context. The flight-control manager starts
        // with protocol version 0 and is replaced in MSG_GET_TCP_DATE by one for the drone's
        // reported protocol version.
        devMountUtil = DevMountUtil.getInstance(getContext());
        tcpObservable = TcpObservable.getInstance(getContext());
        flyControlModuleManager = FlyControlModuleManager.getInstance(getContext(), 0, handler);
        settingHelper = SettingHelper.getInstance(getContext());
        soundPoolHelper = SoundPoolHelper.getInstance(getContext());
        soundPoolHelper.load();
        // The stored voice-tip setting is used as an index into VoiceTipType.values(). A value
        // outside the enum range throws ArrayIndexOutOfBoundsException here.
        VoiceTipType tipType = VoiceTipType.values()[settingHelper.getKeyVoiceTipType()];
        soundPoolHelper.loadVoiceTip(tipType.getVoiceTipItemInfo());

        // Both calls return without a request unless the stored settings qualify: activation needs
        // platform data, device ID and firmware version that are all not "N/A", and appOnline
        // needs an app ID above 0.
        activation();

        appOnline();

        // Both replies arrive as MSG_CHECK_DRONE_FIRMWARE_SUCCESS. That case tells them apart by
        // the type field of the parsed info, 3 for the gimbal and 4 for the battery.
        OKHttpUtil.checkPTZFirmware(getContext(), handler, MSG_CHECK_DRONE_FIRMWARE_SUCCESS, MSG_ERROR);
        OKHttpUtil.checkBatFirmware(getContext(), handler, MSG_CHECK_DRONE_FIRMWARE_SUCCESS, MSG_ERROR);
        // The accessory handler and its thread are created here, but the handler is only given to
        // AccessoryUsbHelper in onResume, so USB results before the first resume do not reach it.
        initAccessoryHandler();
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        accessoryUsbHelper.getState(getContext());

        ServiceHelper.getInstance().checkService(getContext());
    }

    @Override
    public void onResume() {
        // accessoryUsbHelper is assigned in onCreate, so this throws NullPointerException if
        // onResume ever runs without it.
        accessoryUsbHelper.setResultHandler(accessoryHandler);

        // Resumes the current flight-control module and points it back at the main handler, then
        // asks for the drone and EPTZ versions. Those answers drive the update badges later.
        flyControlModuleManager.getFlyControlModule().onResume();
        flyControlModuleManager.getFlyControlModule().setMainHandler(handler);
        flyControlModuleManager.getFlyControlModule().checkDroneVersion();
        flyControlModuleManager.getFlyControlModule().checkEptzVersion();
        // Runs the battery firmware comparison in MSG_FLY_BAT_INFO right away instead of waiting
        // for the module to report.
        handler.sendEmptyMessage(MSG_FLY_BAT_INFO);
        // From here on updateJsonInfo receives replies. The SYS_PARAM_GET request goes out 500 ms
        // later, and its reply starts the device-ID and drone-config chain.
        tcpObservable.register(this);
        // Cleared on every resume, so a not-connected dialog that the user closed can appear again
        // after the screen comes back.
        noTips = false;
        startTcpThread(Config.SYS_PARAM_GET, -1, 500);
        // Shows the TCP state at this moment. The SYS_PARAM_GET reply later posts
        // updateConnect(true).
        getView().updateConnect(tcpObservable.isConnect());

        // A paired accessory hides the not-connected dialog. A connected but unpaired one shows
        // it. With no accessory connected, nothing changes.
        if (accessoryUsbHelper.getPairflag()) {
            remoteNotConnectDrone(false);
        } else if (accessoryUsbHelper.isConnect()) {
            remoteNotConnectDrone(true);
        }

        // Wi-Fi firmware info is fetched only while none is cached. The SYS_PARAM_GET reply makes
        // the same check.
        if (wifiFirmwareInfo == null) {
            OKHttpUtil.checkWifiFirmware(getContext(), handler, MSG_CHECK_DRONE_FIRMWARE_SUCCESS, MSG_ERROR);
        }
    }

    @Override
    public void onPause() {
        // Dismisses the not-connected dialog. remoteNotConnectDrone returns early when the view is
        // not in the foreground, and then the dialog is not dismissed.
        remoteNotConnectDrone(false);

        tcpObservable.unregister(this);
        flyControlModuleManager.getFlyControlModule().onPause();
        // Drops every pending message and runnable on the main handler. This includes the
        // 10-second activation timeout and the delayed dismissals of the activation dialogs, so a
        // result dialog showing at this moment stays open.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Shuts down the flight-control executor, releases the module manager and the USB
        // accessory, and stops the UDP server if one was set.
        FlyControlManager.getInstance().shutDownNow();
        flyControlModuleManager.onDestroy();
        accessoryUsbHelper.destroy(HyApplication.getAppContext());
        if (usbUdpServer != null) {
            usbUdpServer.exit();
        }
        if (soundPoolHelper != null) {
            // The helper is nulled after release, so any click handler that plays a sound after
            // this point dereferences null.
            soundPoolHelper.release();
            soundPoolHelper = null;
        }
        // Destroying this presenter also calls the application's exit.
        HyApplication.getInstance().exit();
    }

    /**
     * Starts server-side activation of the connected drone. It needs a drone SN from the flight
     * module and a stored token and user name, and shows a toast otherwise. Success goes to
     * MSG_ACTIVATE_DRONE_SUCCESS, which tells the drone to activate. A network failure goes to
     * MSG_ACTIVATE_DRONE_NETWORK_ERROR with the message text in msg.obj. MSG_LOGIN_SUCCESS also
     * calls this after storing a fresh token.
     */
    public void droneActivate() {
        inActivate = true;
        String droneSN = flyControlModuleManager.getFlyControlModule().getSN();
        if (droneSN == null || droneSN.isEmpty()) {
            ToastUtil.showToast(getContext(), R.string.activate_tips7);
            return;
        }

        if (settingHelper.getZZToken().isEmpty() || settingHelper.getUserName().isEmpty()) {
            ToastUtil.showToast(getContext(), R.string.not_login);
            return;
        }

        getView().showHideProgress(true);
        OKHttpUtil.droneActivate(getContext(), droneSN, handler, MSG_ACTIVATE_DRONE_SUCCESS, MSG_ACTIVATE_DRONE_NETWORK_ERROR);
    }

    /**
     * Asks the current flight-control module whether the drone reports itself activated. The
     * result comes straight from the module with no server call.
     */
    public boolean checkDroneActivate() {
        return flyControlModuleManager.getFlyControlModule().checkActivate();
    }

    /**
     * 检查应用是否可以更新
     *
     * @return true 可以更新
     */
    public boolean checkUpdate() {
        // When the downloaded Wi-Fi firmware version equals this one fixed version string, a
        // notice dialog is shown and false is returned. Any other value, including an empty one,
        // returns true with no dialog. The dialog listens to the submit button and the layout, but
        // only the submit id is handled in the switch.
        if ("1.11.39".equals(settingHelper.getDownloadWifiVersion())) {
            UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_check, new int[]{R.id.submit_tv, R.id.constraint_layout})
                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View v, int id, UniversalDialog dialog) {
                            switch (id) {
                                case R.id.submit_tv:
                                    soundPoolHelper.play(SoundPoolHelper.buttomId);
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .setTextForID(getContext().getString(R.string.new_version_tips), R.id.content_tv)
                    .show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the terms and privacy consent dialog, in portrait or landscape layout. Its two
     * checkboxes start from the stored choices. The prompt text has two clickable ranges that open
     * the full terms or policy, and accepting either one also ticks its checkbox. The buttons
     * store the choices, and the accept button may go on to request permissions.
     */
    public void showUserAndPrivacyTips() {
        UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_user_privacy_port : R.layout.dialog_user_privacy,
                new int[]{R.id.user_select, R.id.privacy_select, R.id.submit_tv, R.id.cancel_tv});
        dialog.getViewForID(R.id.user_select).setSelected(settingHelper.isCheckPolicy());
        dialog.getViewForID(R.id.privacy_select).setSelected(settingHelper.isCheckPrivacy());


        // index1 is taken from the raw string and index2 after the first replacement, so each
        // marks where its inserted text starts. Example: "Read #### and ****." gives index1 5.
        // With "Terms" inserted the text is "Read Terms and ****.", index2 is 15, and with
        // "Privacy" inserted the spans are 5 to 10 and 15 to 22. If a marker is missing, indexOf
        // returns -1 and setSpan throws IndexOutOfBoundsException.
        String tmpStr = getContext().getString(R.string.user_privacy);
        int index1 = tmpStr.indexOf("#");
        String str2 = getContext().getString(R.string.include_user_terms);
        tmpStr = tmpStr.replace("####", str2);
        int index2 = tmpStr.indexOf("*");
        String str3 = getContext().getString(R.string.include_privacy_agreement);
        tmpStr = tmpStr.replace("****", str3);

        Log.i(TAG, "index1:" + index1 + ", index2:" + index2 + "; str:" + tmpStr);
        SpannableStringBuilder ssb = new SpannableStringBuilder(tmpStr);


        // Tapping the terms range opens a scrolling notice dialog. Its submit button carries the
        // outer user checkbox as its tag, so the OK handler can tick that box and store the
        // consent through MSG_CHECK_USER.
        ssb.setSpan(new CustomClickableSpan(Color.parseColor("#00000000"), getContext().getColor(R.color.main_color)) {
            @Override
            public void onClick(View widget) {
                soundPoolHelper.play(SoundPoolHelper.buttomId);

                UniversalDialog noticeDialog = UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_check_scorll_port : R.layout.dialog_check_scorll,
                        new int[]{R.id.submit_tv});
                noticeDialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int id, UniversalDialog dialog) {
                                soundPoolHelper.play(SoundPoolHelper.buttomId);
                                dialog.dismiss();
                                ((View) v.getTag()).setSelected(true);
                                handler.sendMessage(handler.obtainMessage(MSG_CHECK_USER, true));
                            }
                        })
                        .setTextForID(Html.fromHtml(getContext().getString(R.string.user_notice_text), Html.FROM_HTML_MODE_LEGACY), R.id.content_tv)
                        .setTextForID(getContext().getString(R.string.user_notice_title), R.id.title_tv);
                // This tag is what the cast in the notice dialog's click handler reads. Without
                // it, v.getTag() returns null and the click throws.
                noticeDialog.getViewForID(R.id.submit_tv).setTag(dialog.getViewForID(R.id.user_select));
                noticeDialog.show();
            }
        }, index1, index1 + str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Same as the terms span, but for the privacy range. It ticks the privacy checkbox and
        // sends MSG_CHECK_PRIVATE.
        ssb.setSpan(new CustomClickableSpan(Color.parseColor("#00000000"), getContext().getColor(R.color.main_color)) {
            @Override
            public void onClick(View widget) {
                soundPoolHelper.play(SoundPoolHelper.buttomId);

                UniversalDialog noticeDialog = UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_check_scorll_port : R.layout.dialog_check_scorll,
                        new int[]{R.id.submit_tv});
                noticeDialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int id, UniversalDialog dialog) {
                                soundPoolHelper.play(SoundPoolHelper.buttomId);
                                dialog.dismiss();
                                ((View) v.getTag()).setSelected(true);
                                handler.sendMessage(handler.obtainMessage(MSG_CHECK_PRIVATE, true));
                            }
                        })
                        .setTextForID(Html.fromHtml(getContext().getString(R.string.policy_privacy_text), Html.FROM_HTML_MODE_LEGACY), R.id.content_tv)
                        .setTextForID(getContext().getString(R.string.policy_privacy_title), R.id.title_tv);
                noticeDialog.getViewForID(R.id.submit_tv).setTag(dialog.getViewForID(R.id.privacy_select));
                noticeDialog.show();
            }
        }, index2, index2 + str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textView = (TextView) dialog.getViewForID(R.id.tips1);
        textView.setText(ssb);
        // ClickableSpan ranges only react to taps when the TextView has LinkMovementMethod. A
        // highlight color of 0 is fully transparent, so a tapped range shows no selection
        // background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);

        // The checkbox ids flip their own selected state and send the new value as a message, and
        // the handler stores it and refreshes the view. Every click, including cancel, plays the
        // button sound after the switch.
        dialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View v, int id, UniversalDialog dialog) {
                switch (id) {
                    case R.id.user_select:
                        v.setSelected(!v.isSelected());
                        handler.sendMessage(handler.obtainMessage(MSG_CHECK_USER, v.isSelected()));
                        break;
                    case R.id.privacy_select:
                        v.setSelected(!v.isSelected());
                        handler.sendMessage(handler.obtainMessage(MSG_CHECK_PRIVATE, v.isSelected()));
                        break;
                    case R.id.submit_tv:
                        if (debug) {
                            Log.i(TAG, "checkPermissionSucceed " + Constant.checkPermissionSucceed);
                        }
                        // Both flags are set to true just above, so the first two tests always
                        // pass, and only Constant.checkPermissionSucceed decides whether
                        // permissions are requested.
                        settingHelper.setCheckPolicy(true);
                        settingHelper.setCheckPrivacy(true);
                        getView().setCheckPolicy();

                        if (settingHelper.isCheckPolicy() && settingHelper.isCheckPrivacy()
                                && Constant.checkPermissionSucceed) {
                            chickPermission();
                        }
                        dialog.dismiss();
                        break;
                    case R.id.cancel_tv:
                        // Cancel clears both stored flags. The MSG_CHECK_USER false message then
                        // also refreshes the view's policy state.
                        settingHelper.setCheckPolicy(false);
                        settingHelper.setCheckPrivacy(false);
                        handler.sendMessage(handler.obtainMessage(MSG_CHECK_USER, false));
                        dialog.dismiss();
                        break;
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
            }
        }).show();
    }

    /**
     * Works on a background thread. It copies the 4K calibration file out of assets and passes its
     * path to native code, then fills params with two paths under the files directory. When
     * ResourcesHelper.checkObb reports state 0, it resolves the three model files and passes them
     * together with params to SDLActivity. Any other state sets no model paths.
     */
    private void reloadFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //设置4K畸变矫正
                String path4K = devMountUtil.copyFilesFromAssets(calib_path);
                SDLActivity.nativeSetUndistort4kPath(path4K);

                File parent = getContext().getFilesDir();
                Log.i(TAG, "parent：" + parent);
                params[0] = parent + "/prototxt_tmp.bin";
                params[1] = parent + "/model_tmp.bin";
                params[2] = "";
                resourcesHelper = new ResourcesHelper(getContext());
                resourcesHelper.setResourcesCallBack(new ResourcesHelper.ResourcesCallBack() {
                    @Override
                    public void result(int state) {
                        Log.e(TAG, "Helper ResourcesCallBack result:" + state);
                        if (state == 0) {
                            String modelPath1 = ResourcesHelper.getRespircePath(getContext(), ncnnPersonBin);
                            String modelPath2 = ResourcesHelper.getRespircePath(getContext(), ncnnPalmBin);
                            String modelPath3 = ResourcesHelper.getRespircePath(getContext(), ncnnGestureBin);
                            Log.e(TAG, "HelperMSG_CHECK_OK:" + modelPath1 + ",  " + modelPath2 + ",  " + modelPath3);
                            String[] modelPath = {modelPath1, modelPath2, modelPath3};
                            SDLActivity.setPersonDetectPath(params, modelPath);
                        }
                    }
                });
                resourcesHelper.checkObb();
            }
        }).start();
    }

    /**
     * 更新信息
     *
     * @param jsonInfo
     */
    @Override
    public void updateJsonInfo(JsonInfo jsonInfo) {
        // A cmd of -1 marks an unsolicited report, so the report index picks the Config constant
        // instead. Example: cmd -1 and report 5 give Config.values()[5], while cmd 2 gives
        // Config.values()[2] whatever the report is. An index outside the enum range throws here.
        Config config = jsonInfo.getCmd() == -1 ? Config.values()[jsonInfo.getReport()] : Config.values()[jsonInfo.getCmd()];

        switch (config) {
            case FIRMWARE_UPDATE:
                Log.w(TAG, "FIRMWARE_UPDATE e:" + jsonInfo.getResult());
                // Result 0 sends MSG_FIRMWARE_UPDATE_SUCCESS to the handler. Any other result
                // sends MSG_FTP_UPLOAD_FAIL.
                if (jsonInfo.getResult() == 0) {
                    handler.sendEmptyMessage(MSG_FIRMWARE_UPDATE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_FTP_UPLOAD_FAIL);
                }
                break;
            case SYS_PARAM_GET:
                // Camera info is read from SettingHelper rather than from jsonInfo, and later
                // steps in this case and MSG_GET_TCP_DATE depend on it.
                cameraInfo = SettingHelper.getInstance(getContext()).getCameraInfo();

                tcpObservable.send(JsonUtil.createLiveFormat(1, ""));

                // MSG_GET_TCP_DATE swaps in a flight-control module for the camera's protocol
                // version. View calls in this case go through handler.post so they run on the
                // handler's looper.
                handler.sendEmptyMessage(MSG_GET_TCP_DATE);
                // The drone answered: the connection state shown since onResume is refreshed.
                handler.post(() -> getView().updateConnect(true));

                // Second step of the chain. The device-ID reply requests the drone config, and the
                // CMD_GET_DRONE_CONF reply ends it.
                startTcpThread(Config.CMD_GET_DEVICEID, -1, 200);

                // The last argument is true when the user is not logged in. The USB heartbeat case
                // passes the same value.
                flyControlModuleManager.getFlyControlModule().setBaseInfo(0, 0, 0, 0, !settingHelper.isLogin());

                settingHelper.setHKDrone(DroneCheckUtil.isHK(cameraInfo));
                // The HK A17 flag needs both the HK check and camera platform 7. The HK and PP
                // flags come from DroneCheckUtil alone.
                settingHelper.setHKA17Drone(DroneCheckUtil.isHK(cameraInfo) && cameraInfo.getPlatform() == 7);
                settingHelper.setPPDrone(DroneCheckUtil.isPP(cameraInfo));

                String countryCode = LanguageUtil.getDeviceCountryCode(getContext(), true);
                if (debug) {
                    Log.i(TAG, "phone region:" + countryCode);
                }
                // Any country code other than EU, CN or US collapses to WW. For example, JP
                // becomes WW, and CN stays CN.
                if (!countryCode.equals("EU") && !countryCode.equals("CN") && !countryCode.equals("US")) {
                    countryCode = "WW";
                }

                // The region is pushed only when it differs from the stored region: over TCP as
                // SWITCH_5G and to the USB accessory as message type 14, with the same JSON body.
                if (!countryCode.equals(settingHelper.getRegion())) {
                    try {
                        JSONObject region = new JSONObject().put("REGION", countryCode);
                        SendTcpUtil.startTcpThread(tcpObservable, Config.SWITCH_5G, region);
                        AccessoryUsbHelper.getInstance().sendMSG(14, region.toString());
                    } catch (JSONException e) {
                        Log.i(TAG, e.toString());
                    }
                }

                if (wifiFirmwareInfo == null) {
                    OKHttpUtil.checkWifiFirmware(getContext(), handler, MSG_CHECK_DRONE_FIRMWARE_SUCCESS, MSG_ERROR);
                }

                // Decides the Wi-Fi badge on the handler thread, and only for camera platform 9.
                // It goes on when the server version or the downloaded version passes verContrast
                // against the installed one. If the server version also passes against the
                // downloaded one, a new download starts, guarded by fwDownloading so only one
                // runs. Otherwise the badge shows for the file already downloaded. With no server
                // info yet, only the downloaded-against-installed test can show the badge.
                String curFirmwareVersion = settingHelper.getFWVersion();
                Log.i(TAG, "MSG_CHECK_DRONE_FIRMWARE_SUCCESS getDownloadWifiVersion：" + settingHelper.getDownloadWifiVersion() + "," + curFirmwareVersion);
                handler.post(() -> {
                    if (cameraInfo.getPlatform() == 9
                            && (wifiFirmwareInfo != null && StringUtil.verContrast(wifiFirmwareInfo.getVersion(), curFirmwareVersion) || StringUtil.verContrast(settingHelper.getDownloadWifiVersion(), curFirmwareVersion))) {
                        if (wifiFirmwareInfo != null && StringUtil.verContrast(wifiFirmwareInfo.getVersion(), settingHelper.getDownloadWifiVersion())) {
                            if (!fwDownloading) {
                                fwDownloading = true;
                                downloadFW(wifiFirmwareInfo);
                            }
                        } else {
                            getView().showCanUpdateWifi();
                        }
                    } else {
                        getView().hideCanUpdateWifi();
                    }
                });
                break;
            case CMD_GET_DEVICEID:
                Log.i(TAG, "CMD_GET_DEVICEID:" + jsonInfo.getParam());
                try {
                    // Stores the drone's device ID. A malformed reply is logged, but the config
                    // request below is still sent, with no delay because delayTime is -1.
                    JSONObject json = new JSONObject(jsonInfo.getParam());
                    String devid = json.getString("deviceID");
                    settingHelper.setDeviceID(devid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startTcpThread(Config.CMD_GET_DRONE_CONF, -1, -1);
                break;
            case CMD_GET_DRONE_CONF:
                Log.i(TAG, "jsonInfo.getParam():" + jsonInfo.getParam());
                A9Config config1 = A9Config.getInstance();
                try {
                    // Stores the first key under "DroneID" and its object in the A9Config
                    // singleton. An empty DroneID object makes keys().next() throw
                    // NoSuchElementException, which this JSONException catch does not handle.
                    JSONObject json = new JSONObject(jsonInfo.getParam());
                    json = json.getJSONObject("DroneID");
                    String key = (String) json.keys().next();
                    config1.setKey(key);
                    config1.setKeyJson(json.getJSONObject(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_STREAM_FORMAT:
                boolean isH265 = settingHelper.isStreamFormatH265();
                Log.i(TAG, "CMD_STREAM_FORMAT:" + jsonInfo.toString() + "; isH265:" + isH265);
                try {
                    // Format "H265" selects H.265, and any other string selects off. Automatic
                    // selection is turned off in both cases. A reply without the field throws
                    // before either setting changes, so both stay as they were.
                    JSONObject json = new JSONObject(jsonInfo.getParam());
                    isH265 = "H265".equals(json.getString("format"));
                    settingHelper.setStreamFormatH265(isH265);
                    settingHelper.setStreamFormatAuto(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SWITCH_5G:
                // Only forwards the reply to the handler as MSG_SWITCH_5G_RESULT. The stored
                // region is not updated here.
                handler.sendEmptyMessage(MSG_SWITCH_5G_RESULT);
                break;
        }
    }

    /**
     * Puts the percentage into the download dialog's version text. It does nothing while no
     * download dialog is held.
     */
    public void downloadFWProgress(int progress) {
        if (downloadFWDlg != null) {
            downloadFWDlg.setTextForID(getContext().getString(R.string.firmware_upgrade3, progress), R.id.ver_tv);
        }
    }

    /**
     * 更新飞行器固件
     */
    public void updateFirmware() {
        // The low-battery refusal, below 20 on the module's battery value, applies only when
        // verContrast("0.0.0", drone version) is false. When it is true, the battery is not
        // checked at all.
        if (!StringUtil.verContrast("0.0.0", settingHelper.getDroneVersion()) && flyControlModuleManager.getFlyControlModule().getBat() < 20) {
            ToastUtil.showToast(getContext(), R.string.bat_50);
            return;
        }

        showUpdateDroneFragment();
    }

    /**
     * Reads the whole downloaded drone firmware file, which must be longer than 412 bytes because
     * byte 412 is inspected. The dialog gets this presenter, the downloaded version label and the
     * file path.
     */
    private void showUpdateDroneFragment() {
        String firmwarePath = settingHelper.getDroneFirmwarePath();
        byte[] bytes = FileUtil.getBytesByFile(firmwarePath);
        if (bytes.length <= 412) {
            ToastUtil.showToast(getContext(), R.string.firmware_version_error);
            return;
        }

        // Java evaluates this as ('r' == bytes[412]) == isBate(). The dialog opens when the byte
        // is 'r' and isBate() is true, or when the byte is not 'r' and isBate() is false. The
        // other two combinations show the version-error toast.
        if ('r' == bytes[412] == flyControlModuleManager.getFlyControlModule().isBate()) {
            FirmwareDialogFragment fragment = FirmwareDialogFragment.newInstance();
            fragment.setHeadPresenter(this);
            fragment.setVer(getContext().getString(R.string.setting_version_app, settingHelper.getDownloadDroneVersion()));
            fragment.setFirmwarePath(firmwarePath);
            fragment.show(getView().getBaseActivity().getSupportFragmentManager(), FirmwareDialogFragment.class.getName());
        } else {
            ToastUtil.showToast(getContext(), R.string.firmware_version_error);
        }
    }

    /**
     * 更新ptz固件
     */
    public void updatePTZFirmware() {
        // Refuses below 20 on the battery value, like the other firmware updates. The label uses
        // the server's gimbal version when cached and the downloaded version otherwise, but the
        // path is always the downloaded file's.
        if (flyControlModuleManager.getFlyControlModule().getBat() < 20) {
            ToastUtil.showToast(getContext(), R.string.bat_50);
            return;
        }
        String version;
        if (ptzFirmwareInfo != null) {
            version = ptzFirmwareInfo.getVersion();
        } else {
            version = settingHelper.getDownloadPTZVersion();
        }
        FirmwarePTZDialogFragment fragment = FirmwarePTZDialogFragment.newInstance();
        fragment.setHeadPresenter(this);
        fragment.setVer(getContext().getString(R.string.setting_version_app, version));
        fragment.setFirmwarePath(settingHelper.getPTZFirmwarePath());
        fragment.show(getView().getBaseActivity().getSupportFragmentManager(), FirmwarePTZDialogFragment.class.getName());

    }

    /**
     * 更新BAT固件
     */
    public void updateBatFirmware() {
        // Battery firmware follows the same rule as the gimbal: refuse below 20, label from server
        // info if cached, else from the downloaded version.
        if (flyControlModuleManager.getFlyControlModule().getBat() < 20) {
            ToastUtil.showToast(getContext(), R.string.bat_50);
            return;
        }
        String version;
        if (batFirmwareInfo != null) {
            version = batFirmwareInfo.getVersion();
        } else {
            version = settingHelper.getDownloadBATVersion();
        }
        FirmwareBATDialogFragment fragment = FirmwareBATDialogFragment.newInstance();
        fragment.setHeadPresenter(this);
        fragment.setVer(getContext().getString(R.string.setting_version_app, version));
        fragment.setFirmwarePath(settingHelper.getBATFirmwarePath());
        fragment.show(getView().getBaseActivity().getSupportFragmentManager(), FirmwareBATDialogFragment.class.getName());
    }

    /**
     * Unlike the gimbal and battery paths, the label always shows the downloaded Wi-Fi version,
     * even when server info is cached.
     */
    public void updateWifiFirmware() {
        if (flyControlModuleManager.getFlyControlModule().getBat() < 20) {
            ToastUtil.showToast(getContext(), R.string.bat_50);
            return;
        }

        FirmwareWifiDialogFragment fragment = FirmwareWifiDialogFragment.newInstance();
        fragment.setHeadPresenter(this);
        fragment.setVer(getContext().getString(R.string.setting_version_app, settingHelper.getDownloadWifiVersion()));
        fragment.setFirmwarePath(settingHelper.getWifiFirmwarePath());
        fragment.show(getView().getBaseActivity().getSupportFragmentManager(), FirmwareWifiDialogFragment.class.getName());
    }

    /**
     * Builds the JSON command on a worker. It first sleeps when delayTime is positive, so -1 or 0
     * sends immediately. An interrupted sleep is logged and the command is still sent. The Thread
     * object is handed to ThreadManagerHelper.submit as a task instead of being started here.
     */
    private void startTcpThread(final Config cmd, final int param, final int delayTime) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (delayTime > 0) {
                    try {
                        Thread.sleep(delayTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                String json = JsonUtil.createJson(cmd, param);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().submit(thread);
    }


    private void activation() {
        // Server activation needs all three stored values to differ from "N/A". Its reply,
        // MSG_AVTIVATE_SUCCESS, stores the factory and platform IDs that appActivate then
        // requires.
        if (!settingHelper.getPlatformData().equals("N/A") && !settingHelper.getDeviceID().equals("N/A") && !settingHelper.getFWVersion().equals("N/A")) {
            OKHttpUtil.activation(getContext(), handler, MSG_AVTIVATE_SUCCESS, MSG_ERROR);
        }
    }

    private void getInformation() {
        // Both lookups are skipped until a platform ID of 0 or higher has been stored by the
        // activation reply.
        if (settingHelper.getPlatformId() >= 0) {
            OKHttpUtil.getInformation(getContext(), handler, MSG_GET_INFORMATION_SUCCESS, MSG_ERROR);
        }
    }

    private void getMallInformation() {
        if (settingHelper.getPlatformId() >= 0) {
            OKHttpUtil.getMallInformation(getContext(), handler, MSG_GET_MALL_INFORMATION_SUCCESS, MSG_ERROR);
        }
    }

    private void appActivate() {
        // Registers the app only while no app ID is stored (below 0) and a country, a device ID
        // and a factory ID of 0 or higher are known. A stored ID of exactly 0 neither registers
        // here nor goes online in appOnline, which needs an ID above 0.
        if (settingHelper.getAppID() < 0
                && settingHelper.getLocationCountry().length() > 0
                && !settingHelper.getDeviceID().isEmpty()
                && settingHelper.getPlatformFactoryId() >= 0) {
            OKHttpUtil.appActivate(getContext(), handler, MSG_APP_AVTIVATE_SUCCESS, MSG_ERROR);
        }
    }

    private void checkAppVersion() {
        // The version check runs only when the ResourcesHelper distribution check holds and the
        // app name resource equals this one fixed string. Its reply goes to
        // MSG_CHECK_APP_VERSION_RET.
        if (ResourcesHelper.checkIsTencent() && "HFun Fly".equals(getContext().getString(R.string.app_name))) {
            OKHttpUtil.checkAppVersion(handler, MSG_CHECK_APP_VERSION_RET, MSG_ERROR);
        }
    }

    private void appOnline() {
        if (settingHelper.getAppID() > 0) {
            OKHttpUtil.appOnline(getContext(), handler, MSG_APP_ONLINE_SUCCESS, MSG_ERROR);
        }
    }

    /**
     * Downloads new start-screen media only when the server tag is greater than the stored one.
     * Each file is saved under startPath/platformId/tag/fileName. Example: video "x/y/intro.mp4"
     * with id 3 and tag 7 goes to startPath/3/7/intro.mp4. The video gets listener 1 and the image
     * listener 2, or 1 when there is no video. An empty URL clears the stored path instead.
     */
    private void checkStartVideoOrImage(PlatformInfo info) {
        if (info.getTag() > settingHelper.getAppTAG()) {
            tmpTag = info.getTag();

            // The UI style is saved at once, while the tag itself waits in tmpTag until a download
            // succeeds.
            settingHelper.setUIStyle(info.getStyle());

            int listeners = 1;
            if (info.getVideo().length() > 0) {
                String[] videoPaths = info.getVideo().split("/");
                String fileName = videoPaths[videoPaths.length - 1];
                String path = DevMountUtil.getStartPath() + "/" + info.getId() + "/" + info.getTag() + "/" + fileName;
                OKHttpUtil.downloadFile(listeners, info.getVideo(), path, handler, MSG_DOWNLOAD_SUCCESS, MSG_DOWNLOAD_ERROR, MSG_DOWNLOAD_START, MSG_PROGRESS);
                listeners++;
            } else {
                settingHelper.setAppStartVideo("");
            }
            if (info.getImage().length() > 0) {
                String[] imagePaths = info.getImage().split("/");
                String fileName = imagePaths[imagePaths.length - 1];
                String path = DevMountUtil.getStartPath() + "/" + info.getId() + "/" + info.getTag() + "/" + fileName;
                OKHttpUtil.downloadFile(listeners, info.getImage(), path, handler, MSG_DOWNLOAD_SUCCESS, MSG_DOWNLOAD_ERROR, MSG_DOWNLOAD_START, MSG_PROGRESS);
            } else {
                settingHelper.setAppStartImage("");
            }
        }
    }

    /**
     * The cast assumes the view given to the constructor implements HeadContract.View, and throws
     * ClassCastException otherwise.
     */
    public HeadContract.View getView() {
        return (HeadContract.View) getV();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter. Every
     * case below therefore runs on that thread, which is why the other threads post view work
     * through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case MSG_ERROR:
                    Log.i(TAG, "MSG_ERROR :" + msg.obj);
                    break;
                case MSG_GET_INFORMATION_SUCCESS:
                    if (debug) {
                        Log.i(TAG, "MSG_GET_INFORMATION_SUCCESS result:" + msg.obj);
                    }

                    // A JSON failure leaves info as the empty default. Only the request's code
                    // being "200" decides whether checkStartVideoOrImage runs.
                    String result = (String) msg.obj;
                    PlatformInfo info = new PlatformInfo();


                    PlatformRequest platformRequest = new PlatformRequest();
                    try {
                        info = platformRequest.parseJson(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("200".equals(platformRequest.getCode())) {
                        if (debug) {
                            Log.i(TAG, "onResponse 获取平台信息：" + info.toString());
                        }

                        checkStartVideoOrImage(info);
                    } else {
                        Log.e(TAG, "onResponse error：" + result);
                    }
                    break;
                case MSG_GET_MALL_INFORMATION_SUCCESS:
                    if (debug) {
                        Log.i(TAG, "MSG_GET_MALL_INFORMATION_SUCCESS result:" + msg.obj);
                    }

                    MallInfo mallInfo = new MallInfo();

                    MallInfoRequest mallInfoRequest = new MallInfoRequest();
                    try {
                        mallInfo = mallInfoRequest.parseJson((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("200".equals(mallInfoRequest.getCode())) {
                        if (debug) {
                            Log.i(TAG, "onResponse 获取平台商城信息：" + mallInfo.toString());
                        }
                        // Stores the request's raw params for the mall info rather than the parsed
                        // MallInfo object, which is only logged.
                        settingHelper.setMallInfo(mallInfoRequest.getParams());
                    } else {
                        Log.e(TAG, "onResponse error：" + msg.obj);
                    }
                    break;
                case MSG_AVTIVATE_SUCCESS:
                    if (debug) {
                        Log.i(TAG, "MSG_AVTIVATE_SUCCESS result:" + msg.obj);
                    }

                    PlatformFactoryInfo pInfo = new PlatformFactoryInfo();

                    PlatformFactoryRequest platformFactoryRequest = new PlatformFactoryRequest();
                    try {
                        pInfo = platformFactoryRequest.parseJson((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (debug) {
                        Log.i(TAG, "onResponse 激活平台：" + pInfo.toString());
                    }

                    // Each ID is stored only when the server sent 0 or higher and it differs from
                    // the stored one. A new platform ID also clears the mall info and sets the app
                    // tag to -1, so the next platform info with any tag of 0 or more downloads
                    // fresh media.
                    if (pInfo.getPlatformFactoryId() >= 0 && settingHelper.getPlatformFactoryId() != pInfo.getPlatformFactoryId()) {
                        settingHelper.setPlatformFactoryId(pInfo.getPlatformFactoryId());
                    }
                    if (pInfo.getPlatformId() >= 0 && settingHelper.getPlatformId() != pInfo.getPlatformId()) {
                        settingHelper.setPlatformId(pInfo.getPlatformId());
                        settingHelper.setMallInfo("");
                        settingHelper.setAppTAG(-1);
                    }

                    appActivate();

                    break;
                case MSG_APP_AVTIVATE_SUCCESS:
                    if (debug) {
                        Log.i(TAG, "MSG_APP_AVTIVATE_SUCCESS result:" + msg.obj);
                    }

                    try {
                        // The app ID parsed from the reply is stored, and appOnline later requires
                        // it to be above 0. A parse error stores nothing.
                        int appId = new AppRequest().parseJson((String) msg.obj);

                        Log.i(TAG, "appId result:" + appId);
                        settingHelper.setAppID(appId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    String fileName = (String) msg.obj;
                    Log.i(TAG, "MSG_DOWNLOAD_SUCCESS result:" + fileName);
                    // The same tmpTag is committed for the video and the image. The file name
                    // decides which setting it fills: a name containing ".mp4" is the start video
                    // and also refreshes the view, and anything else is the start image.
                    settingHelper.setAppTAG(tmpTag);
                    if (fileName.contains(".mp4")) {
                        settingHelper.setAppStartVideo((String) msg.obj);
                        getView().updateStartVideo();
                    } else {
                        settingHelper.setAppStartImage((String) msg.obj);
                    }
                    break;
                case MSG_CHECK_DRONE_FIRMWARE_SUCCESS:
                    if (debug) {
                        Log.i(TAG, "MSG_CHECK_DRONE_FIRMWARE_SUCCESS result:" + msg.obj);
                    }
                    HYFirmwareInfo newInfo = new HYFirmwareInfo();
                    try {
                        FirmwareFactoryRequest firmwareFactoryRequest = new FirmwareFactoryRequest();
                        newInfo = firmwareFactoryRequest.parseJson((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The parsed type picks the component: 0 drone, 3 gimbal, 4 battery, 1 Wi-Fi.
                    // Each branch caches the info and proceeds only while TCP is connected. It
                    // then either downloads, when the server version passes against the downloaded
                    // one, or shows the badge for the file already downloaded.
                    if (newInfo.getType() == 0) {
                        droneFirmwareInfo = newInfo;
                        Log.e(TAG, "MSG_CHECK_DRONE_FIRMWARE_SUCCESS " + droneFirmwareInfo.toString() + "; " + " getDroneVersion:" + settingHelper.getDroneVersion());
                        // The drone branch goes on when the server version or the downloaded
                        // version passes verContrast against the installed one.
                        if (tcpObservable.isConnect()
                                && (StringUtil.verContrast(droneFirmwareInfo.getVersion(), settingHelper.getDroneVersion()) || StringUtil.verContrast(settingHelper.getDownloadDroneVersion(), settingHelper.getDroneVersion()))) {

                            if (droneFirmwareInfo != null && StringUtil.verContrast(droneFirmwareInfo.getVersion(), settingHelper.getDownloadDroneVersion())) {
                                downloadFW(droneFirmwareInfo);
                            } else {
                                getView().showCanUpdateDrone();
                            }
                        }
                    } else if (newInfo.getType() == 3) {
                        ptzFirmwareInfo = newInfo;
                        PTZInfoHelper ptzInfo = PTZInfoHelper.getInstance();
                        // With no gimbal software version yet, the return leaves handleMessage.
                        // The info stays cached for MSG_PTZ_UPDATE_INFO, which runs the comparison
                        // again.
                        if (ptzInfo.getSoftwareVersion().isEmpty()) {
                            return;
                        }
                        Log.i(TAG, "MSG_CHECK_DRONE_FIRMWARE_SUCCESS " + ptzFirmwareInfo.toString() + "," + ptzInfo.getSoftwareVersion());
                        // The gimbal uses verPTZContrast. Its second test compares the server
                        // version with the downloaded one, where the drone branch compares the
                        // downloaded version with the installed one.
                        if (tcpObservable.isConnect()
                                && (StringUtil.verPTZContrast(ptzFirmwareInfo.getVersion(), ptzInfo.getSoftwareVersion()) || StringUtil.verPTZContrast(ptzFirmwareInfo.getVersion(), settingHelper.getDownloadPTZVersion()))) {
                            if (ptzFirmwareInfo != null && StringUtil.verPTZContrast(ptzFirmwareInfo.getVersion(), settingHelper.getDownloadPTZVersion())) {
                                downloadFW(ptzFirmwareInfo);
                            } else {
                                getView().showCanUpdatePTZ();
                            }
                        }
                    } else if (newInfo.getType() == 4) {
                        batFirmwareInfo = newInfo;
                        String curVersion = flyControlModuleManager.getFlyControlModule().getBatVersion();
                        // "0.0.0" means the battery version is not known yet, so nothing is
                        // decided. "255.255.255" is treated as always needing an update, whatever
                        // verContrast says.
                        if (curVersion.equals("0.0.0")) {
                            return;
                        }
                        Log.i(TAG, "MSG_CHECK_DRONE_FIRMWARE_SUCCESS " + batFirmwareInfo.toString() + "," + curVersion);
                        if (tcpObservable.isConnect()
                                && (curVersion.equals("255.255.255") || StringUtil.verContrast(batFirmwareInfo.getVersion(), curVersion) || StringUtil.verContrast(batFirmwareInfo.getVersion(), settingHelper.getDownloadBATVersion()))) {

                            if (batFirmwareInfo != null && StringUtil.verContrast(batFirmwareInfo.getVersion(), settingHelper.getDownloadBATVersion())) {
                                downloadFW(batFirmwareInfo);
                            } else {
                                getView().showCanUpdateBat();
                            }
                        }
                    } else if (newInfo.getType() == 1) {
                        wifiFirmwareInfo = newInfo;
                        String curFirmwareVersion = settingHelper.getFWVersion();
                        if (curFirmwareVersion.equals("0.0.0")) {
                            return;
                        }
                        Log.i(TAG, "MSG_CHECK_DRONE_FIRMWARE_SUCCESS " + wifiFirmwareInfo.toString() + "," + curFirmwareVersion);
                        // The Wi-Fi branch also needs camera info for platform 9. It shares the
                        // fwDownloading guard with the SYS_PARAM_GET check, so two checks cannot
                        // start two downloads.
                        if (tcpObservable.isConnect() && cameraInfo != null && cameraInfo.getPlatform() == 9
                                && (StringUtil.verContrast(wifiFirmwareInfo.getVersion(), curFirmwareVersion) || StringUtil.verContrast(wifiFirmwareInfo.getVersion(), settingHelper.getDownloadWifiVersion()))) {

                            if (wifiFirmwareInfo != null && StringUtil.verContrast(wifiFirmwareInfo.getVersion(), settingHelper.getDownloadWifiVersion())) {
                                if (!fwDownloading) {
                                    fwDownloading = true;
                                    downloadFW(wifiFirmwareInfo);
                                }
                            } else {
                                getView().showCanUpdateWifi();
                            }
                        }
                    }
                    break;
                case MSG_DOWNLOAD_FIRMWARE_SUCCESS:
                    // Closes any download dialog, then stores the version and the first local path
                    // for the downloaded component and shows its badge. The update methods later
                    // read these stored values.
                    HYFirmwareInfo info1 = (HYFirmwareInfo) msg.obj;

                    if (downloadFWDlg != null) {
                        downloadFWDlg.dismiss();
                        downloadFWDlg = null;
                    }

                    if (info1.getType() == 0) {
                        settingHelper.setDownloadDroneVersion(info1.getVersion());
                        String path = info1.getLocationPath()[0];
                        settingHelper.setDroneFirmwarePath(path);
                        getView().showCanUpdateDrone();
                    } else if (info1.getType() == 3) {
                        settingHelper.setDownloadPTZVersion(info1.getVersion());
                        String path = info1.getLocationPath()[0];
                        settingHelper.setPTZFirmwarePath(path);
                        getView().showCanUpdatePTZ();
                    } else if (info1.getType() == 4) {
                        settingHelper.setDownloadBATVersion(info1.getVersion());
                        String path = info1.getLocationPath()[0];
                        settingHelper.setBATFirmwarePath(path);
                        getView().showCanUpdateBat();
                    } else if (info1.getType() == 1) {
                        settingHelper.setDownloadWifiVersion(info1.getVersion());
                        String path = info1.getLocationPath()[0];
                        settingHelper.setWifiFirmwarePath(path);
                        getView().showCanUpdateWifi();
                        // Only the Wi-Fi branch resets the guard on success. MSG_DOWNLOAD_ERROR
                        // resets it for every download.
                        fwDownloading = false;
                    }
                    break;
                case MSG_GET_TOKEN_SUCCESS:
                    Log.i(TAG, "MSG_GET_TOKEN_SUCCESS result:" + msg.obj);
                    try {
                        // Stores the token found under "data". Malformed JSON is rethrown as
                        // RuntimeException out of handleMessage.
                        JSONObject json = new JSONObject((String) msg.obj);
                        json = json.getJSONObject("data");
                        settingHelper.setZZToken(json.optString("token"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case MSG_ACTIVATE_DRONE_SUCCESS:
                    getView().showHideProgress(false);

                    // The server accepted the activation, so the drone is told to activate. A
                    // failure message is queued for 10 s later, and MSG_FLY_ACTIVATE_SUCCESS
                    // cancels it if the drone confirms in time.
                    flyControlModuleManager.getFlyControlModule().droneActivate();
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_ACTIVATE_DRONE_ERROR, getContext().getString(R.string.activate_tips8)), 10000);
                    break;
                case MSG_FLY_ACTIVATE_SUCCESS: {
                    // The view's activation state is refreshed on every such message. The success
                    // dialog and the timeout cancel happen only while a user-started activation is
                    // pending.
                    boolean result1 = flyControlModuleManager.getFlyControlModule().checkActivate();
                    getView().setActivateStatus(result1);
                    if (result1 && inActivate) {
                        inActivate = false;
                        handler.removeMessages(MSG_ACTIVATE_DRONE_ERROR);
                        UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_img_check, new int[]{})
                                .setImgForID(R.drawable.icon_popup_update_success, R.id.title_iv)
                                .setTextForID(getContext().getString(R.string.activate_tips5), R.id.content_tv);
                        dialog.getViewForID(R.id.submit_tv).setVisibility(View.GONE);
                        dialog.show();
                        // Auto-dismisses after 2 s. onPause removes this runnable, and then the
                        // dialog stays until closed some other way.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                    break;
                }
                case MSG_ACTIVATE_DRONE_ERROR: {
                    getView().showHideProgress(false);

                    // Reached by the 10-second timeout. It always shows the fixed
                    // activation-failed text and ignores msg.obj.
                    if (inActivate) {
                        inActivate = false;
                        UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_img_check, new int[]{})
                                .setImgForID(R.drawable.icon_popup_update_failure, R.id.title_iv)
                                .setTextForID(getContext().getString(R.string.activate_tips8), R.id.content_tv);
                        dialog.getViewForID(R.id.submit_tv).setVisibility(View.GONE);
                        dialog.show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                    break;
                }
                case MSG_ACTIVATE_DRONE_NETWORK_ERROR: {
                    getView().showHideProgress(false);

                    // Here msg.obj is the failure text and is cast to String for the dialog.
                    if (inActivate) {
                        inActivate = false;
                        UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_img_check, new int[]{})
                                .setImgForID(R.drawable.icon_popup_update_failure, R.id.title_iv)
                                .setTextForID((String) msg.obj, R.id.content_tv);
                        dialog.getViewForID(R.id.submit_tv).setVisibility(View.GONE);
                        dialog.show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                    break;
                }
                case MSG_LOGIN_SUCCESS:
                    Log.i("OKHTTP", "result:" + msg.obj);
                    try {
                        // A code of "200" stores the user ID read as an int from "params" and the
                        // token, then starts drone activation. A non-200 code or a JSON error
                        // shows the network-error toast.
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            settingHelper.setUserID(jsonObject.getInt("params"));
                            settingHelper.setZZToken(jsonObject.optString("token"));
                            droneActivate();
                        } else {
                            ToastUtil.showToast(getContext(), getContext().getString(R.string.network_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getContext(), getContext().getString(R.string.network_error));
                    }
                    break;
                case MSG_DOWNLOAD_PRO:
                    // arg1 carries the download progress. The progress bar is revealed and the
                    // submit button hidden, so the user cannot start a second action while it
                    // downloads.
                    if (downloadFWDlg != null) {
                        ProgressBar progressBar = (ProgressBar) downloadFWDlg.getViewForID(R.id.download_pb);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(msg.arg1);
                        downloadFWDlg.getViewForID(R.id.submit_tv).setVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_SHOW_VERSION_TIPS: {
                    VersionInfo versionInfo = (VersionInfo) msg.obj;
                    // The prompt needs three things: a version code above the installed one, above
                    // the last skipped one, and the view in the foreground. Cancel stores this
                    // version as skipped, so it and any lower version are not offered again.
                    // Submit opens a fixed download page through the view.
                    if (versionInfo.getVersionInt() > SystemUtil.getAppVersionCode(context) && versionInfo.getVersionInt() > settingHelper.getSkipVersion() && getView().isInForeground()) {
                        UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.submit_tv, R.id.cancel_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View v, int id, UniversalDialog dialog) {
                                        switch (id) {
                                            case R.id.cancel_tv:
                                                settingHelper.setSkipVersion(versionInfo.getVersionInt());
                                                break;
                                            case R.id.submit_tv:
                                                getView().startToUrl("http://app.vendor.example/app_download.html");
                                                break;
                                            default:
                                                break;
                                        }
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                        dialog.dismiss();
                                    }
                                }).setTextForID(getContext().getString(R.string.download), R.id.submit_tv)
                                .setTextForID(getContext().getString(R.string.skip_version), R.id.cancel_tv)
                                .setTextForID(getContext().getString(R.string.new_version) + "\n\n" + versionInfo.getCn(), R.id.content_tv)
                                .show();
                    }

                    break;
                }
                case MSG_ERROR_TIPS:
                    ToastUtil.showToast(getContext(), R.string.net_error);
                    Log.i(TAG, "MSG_ERROR :" + msg.obj);
                    break;
                case MSG_DOWNLOAD_ERROR:
                    // Shared by the start-media and firmware downloads. It always releases the
                    // Wi-Fi download guard before the view shows the error text.
                    fwDownloading = false;
                    getView().downloadError((String) msg.obj);
                    break;
                case MSG_CHECK_APP_VERSION_RET:
                    Log.i(TAG, "MSG_CHECK_APP_VERSION_RET " + (String) msg.obj);
                    try {
                        // Reads the first element of the "params" array, itself stored as a JSON
                        // string. The version string must parse as an int. A NumberFormatException
                        // is not caught by this JSONException handler.
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        JSONObject versionObject = new JSONArray(jsonObject.getString("params")).getJSONObject(0);
                        VersionInfo versionInfo = new VersionInfo(versionObject.getInt("id"), versionObject.getString("en"),
                                versionObject.getString("cn"), versionObject.getString("version"));
                        versionInfo.setVersionInt(Integer.parseInt(versionInfo.getVersion()));
                        handler.sendMessage(handler.obtainMessage(MSG_SHOW_VERSION_TIPS, versionInfo));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_DOWNLOAD_START:
                    // msg.obj is cast to Integer, and a null or non-integer object throws here.
                    getView().startDownload((Integer) msg.obj);
                    break;
                case MSG_PROGRESS:
                    getView().downloadProgress(msg.arg1);
                    break;
                case MSG_APP_ONLINE_SUCCESS:
                    Log.i(TAG, "MSG_APP_ONLINE_SUCCESS result:" + msg.obj);
                    break;
                case MSG_FLY_BAT_INFO:
                    // Throttled by OnClickUtil.isFastMSGLong. Without server battery info, it only
                    // requests it. With info, it downloads or shows the badge when the installed
                    // version is "255.255.255" or fails against the server version, and hides the
                    // badge otherwise. An unknown "0.0.0" version changes nothing.
                    if (!OnClickUtil.isFastMSGLong()) {
                        if (batFirmwareInfo == null) {//固件信息未获取到，先获取
                            OKHttpUtil.checkBatFirmware(getContext(), handler, MSG_CHECK_DRONE_FIRMWARE_SUCCESS, MSG_ERROR);
                        } else {
                            String curVersion = flyControlModuleManager.getFlyControlModule().getBatVersion();
                            if (!curVersion.equals("0.0.0")) {
                                Log.i(TAG, "MSG_GET_FLY_DEVICEID_INFO bat" + (batFirmwareInfo != null ? batFirmwareInfo.getVersion() : "null") + "," + curVersion);
                                if (batFirmwareInfo != null && (curVersion.equals("255.255.255") || StringUtil.verContrast(batFirmwareInfo.getVersion(), curVersion))) {
                                    if (StringUtil.verContrast(batFirmwareInfo.getVersion(), settingHelper.getDownloadBATVersion())) {
                                        downloadFW(batFirmwareInfo);
                                    } else {
                                        getView().showCanUpdateBat();
                                    }
                                } else {
                                    getView().hideCanUpdateBat();
                                }
                            }
                        }
                    }
                    break;
                case MSG_PTZ_UPDATE_INFO: {
                    // A missing server info starts a fetch but does not stop the case. The
                    // downloaded-against-installed comparison below can still show the badge
                    // without it.
                    if (ptzFirmwareInfo == null) {//ptz固件信息未获取到，先获取
                        OKHttpUtil.checkPTZFirmware(getContext(), handler, MSG_CHECK_DRONE_FIRMWARE_SUCCESS, MSG_ERROR);
                    }

                    PTZInfoHelper ptzInfo = PTZInfoHelper.getInstance();
                    Log.i(TAG, "MSG_CHECK_DRONE_FIRMWARE_SUCCESS MSG_UPDATE_INFO：" + settingHelper.getDownloadPTZVersion() + "," + ptzInfo.getSoftwareVersion());
                    if ((ptzFirmwareInfo != null && StringUtil.verPTZContrast(ptzFirmwareInfo.getVersion(), ptzInfo.getSoftwareVersion())) || StringUtil.verPTZContrast(settingHelper.getDownloadPTZVersion(), ptzInfo.getSoftwareVersion())) {
                        if (ptzFirmwareInfo != null && StringUtil.verPTZContrast(ptzFirmwareInfo.getVersion(), settingHelper.getDownloadPTZVersion())) {
                            downloadFW(ptzFirmwareInfo);
                        } else {
                            getView().showCanUpdatePTZ();
                        }
                    } else {
                        getView().hideCanUpdatePTZ();
                    }
                    break;
                }
                case MSG_FLY_DEVICE_INFO:
                    // Acts only when arg1 is 1 and OnClickUtil.isFastClickLong does not throttle
                    // the call. When isBate() is true, a lock dialog opens instead of the update
                    // check.
                    if (msg.arg1 == 1 && !OnClickUtil.isFastClickLong()) {
                        if (flyControlModuleManager.getFlyControlModule().isBate()) {
                            // HyApplication.lockDlgTipsFlag is app-wide and set before showing, so
                            // even a failed show counts as the one time this dialog may appear.
                            if (getView().isInForeground() && lockDlg == null && !HyApplication.lockDlgTipsFlag) {
                                HyApplication.lockDlgTipsFlag = true;
                                lockDlg = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_check, new int[]{R.id.submit_tv})
                                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                            @Override
                                            public void onClickView(View v, int id, UniversalDialog dialog) {
                                                if (id == R.id.submit_tv) {
                                                    // The submit button opens a fixed web address with
                                                    // ACTION_VIEW. Every click then plays the sound,
                                                    // dismisses the dialog and clears the field.
                                                    Uri uri = Uri.parse("https://www.surveymonkey.com/r/WPC5FBS");
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    getContext().startActivity(intent);
                                                }
                                                soundPoolHelper.play(SoundPoolHelper.buttomId);
                                                dialog.dismiss();
                                                lockDlg = null;
                                            }
                                        })
                                        .setTextForID(getContext().getString(R.string.drone_lock), R.id.content_tv)
                                        .setTextForID(getContext().getString(R.string.drone_lock_title), R.id.title_tv)
                                        .setTextForID(getContext().getString(R.string.drone_lock_submit), R.id.submit_tv);
                                ((TextView) lockDlg.getViewForID(R.id.content_tv)).setGravity(Gravity.START);
                                if (!lockDlg.show()) lockDlg = null;
                            }
                        } else {
                            // Without cached drone info, it fetches the release or beta line
                            // according to isBate() and returns, and the next device-info message
                            // does the comparison.
                            if (droneFirmwareInfo == null) {//飞行器信息未获取到，先获取
                                OKHttpUtil.checkDroneFirmware(getContext(), handler, flyControlModuleManager.getFlyControlModule().isBate(), MSG_CHECK_DRONE_FIRMWARE_SUCCESS, MSG_ERROR);
                                return;
                            } else {
                                // In this branch isBate() is false, so only the second half can
                                // hold. Cached info whose name contains "FC_Release" is dropped
                                // and fetched again before any comparison.
                                if ((flyControlModuleManager.getFlyControlModule().isBate() && !droneFirmwareInfo.getName().contains("FC_Release"))
                                        || (!flyControlModuleManager.getFlyControlModule().isBate() && droneFirmwareInfo.getName().contains("FC_Release"))) {
                                    droneFirmwareInfo = null;
                                    OKHttpUtil.checkDroneFirmware(getContext(), handler, flyControlModuleManager.getFlyControlModule().isBate(), MSG_CHECK_DRONE_FIRMWARE_SUCCESS, MSG_ERROR);
                                    return;
                                }
                            }

                            Log.i(TAG, "MSG_GET_FLY_DEVICEID_INFO " + (droneFirmwareInfo != null ? droneFirmwareInfo.getVersion() : "null") + "," + settingHelper.getDownloadDroneVersion() + "," + settingHelper.getDroneVersion());
                            // Downloads when the server version passes against both the installed
                            // and the downloaded versions. It shows the badge when it passes only
                            // against the installed one, and hides it otherwise.
                            if (droneFirmwareInfo != null && StringUtil.verContrast(droneFirmwareInfo.getVersion(), settingHelper.getDroneVersion())) {
                                if (StringUtil.verContrast(droneFirmwareInfo.getVersion(), settingHelper.getDownloadDroneVersion())) {
                                    downloadFW(droneFirmwareInfo);
                                } else {
                                    getView().showCanUpdateDrone();
                                }
                            } else {
                                getView().hideCanUpdateDrone();
                            }
                        }
                    }
                    break;
                case MSG_FLY_TOAST:
                    ToastUtil.showToast(getContext(), (String) msg.obj);
                    break;
                case MSG_MAG_CALIBRATE_FINISH:
                    // Closing the dialog here lets the next calibration tip create a fresh one.
                    if (calibrateDlg != null) {
                        calibrateDlg.dismiss();
                        calibrateDlg = null;
                    }
                    break;
                case MSG_MAG_CALIBRATE_TIPS2:
                    // Only the drone kinds "KY" and "YT" get the calibration dialog. It is created
                    // once and reused while the tips change. A failed show clears the field and
                    // stops the case.
                    if (settingHelper.getDrone().equals("KY") || settingHelper.getDrone().equals("YT")) {
                        if (calibrateDlg == null) {
                            calibrateDlg = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_calibrate, new int[]{});
                            if (!calibrateDlg.show()) {
                                calibrateDlg = null;
                                return;
                            }
                        }
                        calibrateDlg.setTextForID(getContext().getString(R.string.mag_calibrate_tips2), R.id.tips_tv);
                        try {
                            // Each tip loads its own GIF from assets. A loading error is only
                            // logged, and the cast and start below still run on whatever drawable
                            // the view holds.
                            GifDrawable drawable = new GifDrawable(getContext().getAssets(), "jiaozhun1.gif");
                            ((GifImageView) calibrateDlg.getViewForID(R.id.gif_view1)).setImageDrawable(drawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((GifDrawable) ((GifImageView) calibrateDlg.getViewForID(R.id.gif_view1)).getDrawable()).start();
                    }
                    break;
                case MSG_MAG_CALIBRATE_TIPS1:
                    // Same flow as MSG_MAG_CALIBRATE_TIPS2, with the other tip text and the other
                    // GIF asset.
                    if (settingHelper.getDrone().equals("KY") || settingHelper.getDrone().equals("YT")) {
                        if (calibrateDlg == null) {
                            calibrateDlg = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_calibrate, new int[]{});
                            if (!calibrateDlg.show()) {
                                calibrateDlg = null;
                                return;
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
                    }
                    break;
                case MSG_GET_TCP_DATE:
                    Log.i(TAG, "MSG_GET_TCP_DATE");
                    // Shows the calibration toast once, for cameras reporting user description 1
                    // and child 105. cameraInfo was set in SYS_PARAM_GET just before this message
                    // was sent.
                    if (!tips && cameraInfo.getUserDesc() == 1 && cameraInfo.getChild() == 105) {
                        ToastUtil.showToast(getContext(), R.string.calibrate_tips);
                        tips = true;
                    }
                    // Pauses the old module, then replaces the manager with the instance for the
                    // camera's protocol version. The new module is resumed only when
                    // DecodeDataUtil's check is false, and it then re-requests the drone and EPTZ
                    // versions.
                    flyControlModuleManager.getFlyControlModule().onPause();
                    flyControlModuleManager = FlyControlModuleManager.getInstance(getContext(), cameraInfo.getProtoVersion(), handler);
                    if (!DecodeDataUtil.getInstance().checkFlyReceiveHandle()) {
                        flyControlModuleManager.getFlyControlModule().onResume();
                    }
                    flyControlModuleManager.getFlyControlModule().checkDroneVersion();
                    flyControlModuleManager.getFlyControlModule().checkEptzVersion();
                    break;
                case MSG_SUCCESS:
                    Log.i(TAG, "MSG_SUCCESS result:" + msg.obj);
                    break;
                case MSG_CHECK_USER:
                    // msg.obj is unboxed as boolean, so every sender must pass a Boolean. The view
                    // then rereads both stored flags.
                    settingHelper.setCheckPolicy((boolean) msg.obj);
                    getView().setCheckPolicy();
                    break;
                case MSG_CHECK_PRIVATE:
                    settingHelper.setCheckPrivacy((boolean) msg.obj);
                    getView().setCheckPolicy();
                    break;
            }
        }
    };

    /**
     * Raw TCP bytes are ignored, and only parsed replies through updateJsonInfo are used.
     */
    @Override
    public void update(byte[] bytes) {
    }

    /**
     * Synchronized on the presenter. It hides any open dialog's submit button and remembers which
     * firmware is downloading. Progress arrives as MSG_DOWNLOAD_PRO and the result as
     * MSG_DOWNLOAD_FIRMWARE_SUCCESS or MSG_DOWNLOAD_ERROR. 0 is passed where
     * checkStartVideoOrImage passes MSG_DOWNLOAD_START.
     */
    private synchronized void downloadFW(HYFirmwareInfo firmwareInfo) {
        if (downloadFWDlg != null) {
            downloadFWDlg.getViewForID(R.id.submit_tv).setVisibility(View.INVISIBLE);
        }

        downloadFirmwareInfo = firmwareInfo;
        OKHttpUtil.downloadFile(firmwareInfo, handler, MSG_DOWNLOAD_FIRMWARE_SUCCESS, MSG_DOWNLOAD_ERROR, 0, MSG_DOWNLOAD_PRO);
    }

    /**
     * Shows the pairing result with the remote and drone SSIDs, both in the formatted message and
     * in their own fields. A call while the dialog is already held does nothing, so the SSIDs are
     * not refreshed.
     */
    public void remoteAndDroneConnectSuccess(String ssid1, String ssid2) {
        if (droneConnectSuccessDlg == null) {
            droneConnectSuccessDlg = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_drone_connect, new int[]{R.id.confirm_tv})
                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View v, int id, UniversalDialog dialog) {
                            soundPoolHelper.play(SoundPoolHelper.buttomId);
                            dialog.dismiss();
                            droneConnectSuccessDlg = null;
                        }
                    }).setTextForID(String.format(getContext().getString(R.string.config_success_text), ssid1, ssid2), R.id.content_tv)
                    .setTextForID(ssid1, R.id.remote_tv)
                    .setTextForID(ssid2, R.id.drone_tv);
            if (!droneConnectSuccessDlg.show()) droneConnectSuccessDlg = null;
        }
    }

    /**
     * Each field is non-null only while its dialog is on screen. Code that opens one tests the
     * field first, so a stale non-null value blocks that dialog from opening again.
     */
    UniversalDialog droneConnectSuccessDlg;
    UniversalDialog remoteNotConnectDroneDlg;
    UniversalDialog droneWifiListDlg;
    UniversalDialog changeSSIDDlg;
    UniversalDialog downloadFWDlg;
    private UniversalDialog calibrateDlg;
    UniversalDialog wifiSettingDlg;
    private UniversalDialog lockDlg;
    String droneSSID;
    String remoteSSID;

    /**
     * Set when the user closes the not-connected dialog. It stops the unpaired USB heartbeat from
     * reopening it until the next onResume clears it.
     */
    private boolean noTips = false;

    /**
     * Does nothing while the view is in the background, for hiding as well as showing. Showing
     * creates at most one dialog and starts its animated background. Any click on cancel or the
     * layout also sets noTips before closing.
     */
    public void remoteNotConnectDrone(boolean show) {
        if (!getView().isInForeground()) return;
        if (show) {
            if (remoteNotConnectDroneDlg == null) {
                remoteNotConnectDroneDlg = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_remota_connect, new int[]{R.id.cancel_tv, R.id.constraint_layout})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View v, int id, UniversalDialog dialog) {
                                switch (id) {
                                    case R.id.cancel_tv:
                                    case R.id.constraint_layout:
                                        noTips = true;
                                        break;
                                }
                                soundPoolHelper.play(SoundPoolHelper.buttomId);
                                dialog.dismiss();
                                remoteNotConnectDroneDlg = null;
                            }
                        });
                AnimationDrawable animationDrawable = (AnimationDrawable) remoteNotConnectDroneDlg.getViewForID(R.id.progress).getBackground();
                animationDrawable.start();
                if (!remoteNotConnectDroneDlg.show()) remoteNotConnectDroneDlg = null;
            }
        } else {
            if (remoteNotConnectDroneDlg != null) {
                remoteNotConnectDroneDlg.dismiss();
                remoteNotConnectDroneDlg = null;
            }
        }
    }

    /**
     * Lists the SSIDs the drone found, in a single dialog. Picking one sends a relay pair command
     * and closes the dialog. Cancel only closes it. Passing false closes any open list.
     */
    public void showDroneSSIDList(boolean show, String[] ssidList) {
        if (show) {
            if (droneWifiListDlg == null) {
                droneWifiListDlg = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_remota_wifi_list, new int[]{R.id.cancel_tv});
                WifiAdapter adapter = new WifiAdapter(ssidList);
                adapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        // Entries look like "prefix:ssid", and the text after the first colon is
                        // sent. Example: "1:HomeNet" sends "HomeNet". An entry with no colon
                        // throws ArrayIndexOutOfBoundsException.
                        String ssid = ssidList[position].split(":", 2)[1];
                        // Sent through SendTcpUtil as CMD_RELAY_PAIR on the shared TCP observable.
                        // The dialog is closed and the field cleared at once, without waiting for
                        // a reply.
                        SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_RELAY_PAIR, ssid);
                        droneWifiListDlg.dismiss();
                        droneWifiListDlg = null;
                    }
                });
                RecyclerView listView = (RecyclerView) droneWifiListDlg.getViewForID(R.id.wifi_rv);
                // The list uses a vertical LinearLayoutManager with fixed size, and nested
                // scrolling is off so it scrolls inside the dialog.
                listView.setLayoutManager(new LinearLayoutManager(getContext()));
                listView.setHasFixedSize(true);
                listView.setNestedScrollingEnabled(false);
                listView.setAdapter(adapter);
                droneWifiListDlg.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View v, int id, UniversalDialog dialog) {
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                        droneWifiListDlg = null;
                    }
                });
                if (!droneWifiListDlg.show()) droneWifiListDlg = null;
            }
        } else {
            if (droneWifiListDlg != null) {
                droneWifiListDlg.dismiss();
                droneWifiListDlg = null;
            }
        }
    }

    /**
     * Sends every relay command once, in this order of calls, using a fixed SSID and empty or -1
     * parameters, and also sets the log level to 1. Replies arrive through updateJsonInfo like any
     * others.
     */
    public void check() {
        JSONObject param = new JSONObject();
        try {
            param.put("ssid", "123456-654321");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_SET_RELAY_SSID, param);
        SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_SCAND_RELAY_SSID, -1, -1);
        SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_RELAY_PAIR, "123456-654321");
        SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_GET_RELAY_CONNECT_STATE, -1, -1);
        SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_SAVE, -1, -1);
        SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_RELAY_PAIR_DISCONNECT, -1, -1);
        SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_RELAY_SSID_UPDATE, -1, -1);
        SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_RELAY_FIRWARE_UPDATE, "");
        SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_RELAY_FIRWARE_VERSION, -1, -1);
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_SET_LOG_LEVEL, "loglevel", 1);
        SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_GET_RELAY_INFO, -1, -1);
    }

    public boolean checkFlying() {
        // Delegates to whichever flight-control module is current. MSG_GET_TCP_DATE can replace
        // that module.
        return flyControlModuleManager.getFlyControlModule().checkInFly();
    }

    private AccessoryUsbHelper accessoryUsbHelper;
    private Handler accessoryHandler;
    private USBUdpServer usbUdpServer;
    /**
     * Forwards each UDP result string to the view's log. It is called from whatever thread the UDP
     * server uses.
     */
    USBUdpServer.UdpResult result = new USBUdpServer.UdpResult() {
        @Override
        public void udpResult(String result) {
            getView().addLog(result);
        }
    };

    /**
     * Despite its name, logs a firmware-upgrade line and uploads a fixed image file from the app
     * files directory to the USB accessory on a new thread. The fixed string is passed as its last
     * argument. No progress or result is reported here.
     */
    public void scanWifi() {
        getView().addLog("固件升级");

        String remoteFWPath = getContext().getFilesDir().getAbsolutePath() + File.separator + "A17-ZEROZERO-USB-H265-app-20250407.img";
        new Thread(new Runnable() {
            @Override
            public void run() {
                accessoryUsbHelper.uploadFile(1, remoteFWPath, null, null, null, null, "c0298fd449d39a9f1b6d87de52dcb18d");
            }
        }).start();
    }

    /**
     * Checks the service again, then requests every permission in Constant.permissions. Whether a
     * permission is granted, denied or missing, the first result processed sets
     * checkPermissionSucceed to false and initialises DevMountUtil. Later results skip the init
     * while the flag stays false, so it runs at most once per true flag.
     */
    private void chickPermission() {
        ServiceHelper.getInstance().checkService(getContext());

        new DynamicPermissionEmitter(getView().getActivity()).emitterPermission(new DynamicPermissionEmitter.ApplyPermissionsCallback() {
            @Override
            public void applyPermissionResult(Map<String, DynamicPermissionEntity> map) {
                for (int i = 0; i < Constant.permissions.length; i++) {
                    DynamicPermissionEntity entity = map.get(Constant.permissions[i]);
                    if (entity != null) {
                        if (entity.isGranted()) {
                            if (Constant.checkPermissionSucceed) {
                                Constant.checkPermissionSucceed = false;
                                devMountUtil.init(getContext());
                            }
                        } else {
                            if (Constant.checkPermissionSucceed) {
                                Constant.checkPermissionSucceed = false;
                                devMountUtil.init(getContext());
                            }
                        }
                    } else {
                        if (Constant.checkPermissionSucceed) {
                            Constant.checkPermissionSucceed = false;
                            devMountUtil.init(getContext());
                        }
                    }
                }
            }
        }, Constant.permissions);
    }

    /**
     * Runs USB accessory results on a dedicated HandlerThread. View log calls are made directly
     * from that thread, while badge and dialog changes are posted to the main handler. Every
     * message is consumed with true, including unknown codes.
     */
    private void initAccessoryHandler() {
        HandlerThread handlerThread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        handlerThread.start();
        accessoryHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -8:
                        USBAoaHeart heart = (USBAoaHeart) msg.obj;
                        getView().addLog("接收到 心跳" + heart.toString());
                        break;
                    case -7:
                        getView().addLog("USB设备状态刷新：" + (String) msg.obj);
                        break;
                    case -6:
                        getView().addLog("USB设备成功连接");

                        // On a new connection the not-connected dialog appears unless the
                        // accessory already reports itself paired.
                        if (!accessoryUsbHelper.getPairflag()) {
                            handler.post(() -> remoteNotConnectDrone(true));
                        }
                        break;
                    case -5:
                        getView().addLog("USB设备型号不匹配");
                        break;
                    case -4:
                        getView().addLog("权限获取异常");
                        break;
                    case -3:
                        getView().addLog("USB设备断开连接");
                        // On disconnect the cached drone version is cleared. Then, on the main
                        // thread, the link shows as down and the drone, gimbal and battery badges
                        // are hidden.
                        flyControlModuleManager.getFlyControlModule().cleanDroneVersion();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().updateConnect(false);
                                getView().hideCanUpdateDrone();
                                getView().hideCanUpdatePTZ();
                                getView().hideCanUpdateBat();
                            }
                        });
                        break;
                    case -2:
                        getView().addLog("USB设备未连接");
                        break;
                    case -16:
                        // Pair flag 1 marks the drone as connected, asks for the drone and EPTZ
                        // versions, resends base info and hides the not-connected dialog. Flag 0
                        // hides the update badges and shows the dialog unless the user closed it
                        // earlier in this resume.
                        USBAoaHeart newHeart = (USBAoaHeart) msg.obj;
                        flyControlModuleManager.getFlyControlModule().cleanDroneVersion();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().updateConnect(newHeart.getPairflag() == 1);
                                if (newHeart.getPairflag() == 0) {
                                    getView().hideCanUpdateDrone();
                                    getView().hideCanUpdatePTZ();
                                    getView().hideCanUpdateBat();
                                }
                            }
                        });
                        if (newHeart.getPairflag() == 1) {
                            flyControlModuleManager.getFlyControlModule().checkDroneVersion();
                            flyControlModuleManager.getFlyControlModule().checkEptzVersion();
                            flyControlModuleManager.getFlyControlModule().setBaseInfo(0, 0, 0, 0, !settingHelper.isLogin());
                            getView().addLog("心跳配对信息改变" + newHeart.toString());
                            handler.post(() -> remoteNotConnectDrone(false));
                        } else {
                            if (!noTips) {
                                handler.post(() -> remoteNotConnectDrone(true));
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Cached server firmware info per component. Each is null until its check reply arrives, and
     * droneFirmwareInfo is also reset when its release line does not match. downloadFirmwareInfo
     * is the last one passed to downloadFW. fwDownloading guards only the Wi-Fi download, and the
     * error case clears it too.
     */
    private HYFirmwareInfo downloadFirmwareInfo;
    private HYFirmwareInfo droneFirmwareInfo;
    private HYFirmwareInfo ptzFirmwareInfo;
    private HYFirmwareInfo batFirmwareInfo;
    private HYFirmwareInfo wifiFirmwareInfo;
    private boolean fwDownloading = false;
}
