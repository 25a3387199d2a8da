/*
 * Start screen that only lets the user into MainActivity once a combined terms and privacy
 * checkbox is ticked, and that shows connection, activation and firmware update state. onCreate
 * binds views and click listeners, creates a HeadPresenter given this activity, and plays a
 * one-shot drone GIF; the later lifecycle callbacks forward to that presenter. The presenter calls
 * back through HeadContract.View to drive the download panel, log view, activation layout and four
 * update entries. The title text hides while any update entry is visible and returns only when all
 * four are gone. Every click goes through one onClick switch.
 */
package com.hy.five.ui.head.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.helper.SettingHelper;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.udp.USBUdpServer;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.center.CenterActivity;
import com.hy.five.ui.folder.FolderActivity;
import com.hy.five.ui.head.contract.HeadContract;
import com.hy.five.ui.head.presenter.HeadPresenter;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.util.OnClickUtil;
import com.hy.five.util.ToastUtil;

public class HeadActivity extends BaseActivity implements HeadContract.View {

    private final String TAG = "HeadActivity";
    ImageView readSelectImg;
    TextView readSelectTv;
    TextView userTermsTv;
    TextView readAndTv;
    TextView privacyAgreementTv;
    TextView startFly;
    TextView titleTv;
    View downloadBg;
    TextView downloadTv;
    RoundCornerProgressBar downloadProgress;
    TextView downloadProgressTv;
    ConstraintLayout droneFirmwareUpdateLayout;
    ConstraintLayout ptzFirmwareUpdateLayout;
    ConstraintLayout batFirmwareUpdateLayout;
    ConstraintLayout wifiFirmwareUpdateLayout;
    ConstraintLayout downloadLayout;
    TextView logTv;
    ScrollView logSv;
    ImageView droneIv;
    LinearLayout activateLayout;
    ProgressBar progressBar;

    private SettingHelper settingHelper;
    private HeadPresenter headPresenter;
    boolean isBackPressed = false;
    private TcpObservable tcpObservable;

    private int clickCount = 0;

    /**
     * addLog drops every message while this is false; it is set true only when the folder entry
     * starts a Wi-Fi scan under the remote update flag.
     */
    boolean showLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        isSensor = false;
        super.onCreate(savedInstanceState);
        // Views and listeners are bound before the presenter is created, so any View callback the
        // presenter makes from its own onCreate finds these fields set.
        __bindViews();
        __bindClicks();

        initOnCreate(savedInstanceState);

        // Kept for the firmware update clicks, which check the TCP connection before anything
        // else.
        tcpObservable = TcpObservable.getInstance(this);

        new USBUdpServer.UdpResult() {
            @Override
            public void udpResult(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };

        // Loaded into a CustomTarget instead of straight into the ImageView so the loop count can
        // be set to 1 before start, making the animation play once. onLoadCleared does nothing, so
        // the drawable stays on droneIv.
        Glide.with(this).asGif()
                .load(R.drawable.lingling_drone)
                .into(new CustomTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                        resource.setLoopCount(1);
                        droneIv.setImageDrawable(resource);
                        resource.start();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    private void __bindViews() {
        readSelectImg = (ImageView) findViewById(R.id.read_select_img);
        readSelectTv = (TextView) findViewById(R.id.read_select_tv);
        userTermsTv = (TextView) findViewById(R.id.user_terms_tv);
        readAndTv = (TextView) findViewById(R.id.read_and_tv);
        privacyAgreementTv = (TextView) findViewById(R.id.privacy_agreement_tv);
        startFly = (TextView) findViewById(R.id.start_fly);
        titleTv = (TextView) findViewById(R.id.title_tv);
        downloadBg = (View) findViewById(R.id.download_bg);
        downloadTv = (TextView) findViewById(R.id.download_tv);
        downloadProgress = (RoundCornerProgressBar) findViewById(R.id.download_progress);
        downloadProgressTv = (TextView) findViewById(R.id.download_progress_tv);
        droneFirmwareUpdateLayout = (ConstraintLayout) findViewById(R.id.drone_firmware_update_layout);
        ptzFirmwareUpdateLayout = (ConstraintLayout) findViewById(R.id.ptz_firmware_update_layout);
        batFirmwareUpdateLayout = (ConstraintLayout) findViewById(R.id.bat_firmware_update_layout);
        wifiFirmwareUpdateLayout = (ConstraintLayout) findViewById(R.id.wifi_firmware_update_layout);
        downloadLayout = (ConstraintLayout) findViewById(R.id.download_layout);
        logTv = (TextView) findViewById(R.id.log_tv);
        logSv = (ScrollView) findViewById(R.id.log_sv);
        droneIv = (ImageView) findViewById(R.id.drone_iv);
        activateLayout = (LinearLayout) findViewById(R.id.activate_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Every listener funnels into onClick. download_layout, update_btn and main_layout have no
     * case there, so tapping them only plays the click sound.
     */
    private void __bindClicks() {
        findViewById(R.id.personal_center_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.personal_center_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.fold_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.fold_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.start_fly).setOnClickListener(v -> onClick(v));
        findViewById(R.id.privacy_agreement_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.user_terms_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.read_select_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.download_layout).setOnClickListener(v -> onClick(v));
        findViewById(R.id.update_btn).setOnClickListener(v -> onClick(v));
        findViewById(R.id.main_layout).setOnClickListener(v -> onClick(v));
        findViewById(R.id.drone_firmware_update_layout).setOnClickListener(v -> onClick(v));
        findViewById(R.id.ptz_firmware_update_layout).setOnClickListener(v -> onClick(v));
        findViewById(R.id.bat_firmware_update_layout).setOnClickListener(v -> onClick(v));
        findViewById(R.id.wifi_firmware_update_layout).setOnClickListener(v -> onClick(v));
        findViewById(R.id.activate_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.test_fly_tv).setOnClickListener(v -> onClick(v));
    }

    /**
     * Both orientations inflate the same layout.
     */
    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_head;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_head;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the parsed URI.
     */
    @Override
    public void startToUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void showHideProgress(boolean show) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no space. This runs on the
        // caller's thread, unlike addLog.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Can be called from any thread because the widget work is posted with runOnUiThread. Each
     * message becomes its own line, and the scroll view is revealed on the first logged message.
     */
    @Override
    public void addLog(String msg) {
        if (showLog) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logTv.append(msg + "\n");
                    if (logSv.getVisibility() != View.VISIBLE) {
                        logSv.setVisibility(View.VISIBLE);
                    }
                    // The scroll is posted so it runs after the TextView is laid out with the new
                    // text; scrolling at once would use the old content height.
                    logSv.post(new Runnable() {
                        @Override
                        public void run() {
                            logSv.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void runUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * The presenter gets this activity for both constructor arguments, and its onCreate receives
     * the same saved state bundle as the activity.
     */
    private void initOnCreate(Bundle savedInstanceState) {
        settingHelper = SettingHelper.getInstance(this);
        headPresenter = new HeadPresenter(this, this);
        headPresenter.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume:--------------- ");
        // The checkbox is re-read from SettingHelper on every resume before the presenter resumes,
        // so it shows the stored flags.
        if (headPresenter != null) {
            setCheckPolicy();
            headPresenter.onResume();
        }
        // startMain still requires both consents, so this application flag cannot skip the
        // checkbox.
        if (HyApplication.getInstance().isGoToMain()) {
            startMain(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // headPresenter is always assigned in onCreate via initOnCreate, so onPause and onDestroy
        // call it without a null check.
        headPresenter.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        headPresenter.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    /**
     * Connected: "start flying" label in black, the first tip text, and the activation layout
     * chosen by the presenter's checkDroneActivate. Disconnected: the preview label in gray, the
     * second tip, and the drone and PTZ update entries hidden. The battery and Wi-Fi entries are
     * left as they are.
     */
    @Override
    public void updateConnect(boolean connect) {
        startFly.setText(connect ? R.string.head_start_flying : R.string.preview_main);
        startFly.setTextColor(getColor(connect ? R.color.black : R.color.gray_text));
        titleTv.setText(connect ? R.string.head_tips_1 : R.string.head_tips_2);
        if (!connect) {
            hideCanUpdatePTZ();
            hideCanUpdateDrone();
        } else {
            setActivateStatus(headPresenter.checkDroneActivate());
        }
    }

    /**
     * The activation layout and the start button are always shown one at a time, never together.
     */
    @Override
    public void setActivateStatus(boolean activate) {
        if (activate) {
            activateLayout.setVisibility(View.GONE);
            startFly.setVisibility(View.VISIBLE);
        } else {
            activateLayout.setVisibility(View.VISIBLE);
            startFly.setVisibility(View.GONE);
        }
    }

    /**
     * One checkbox stands for two stored flags. It is selected only when both are true, and
     * onClick reads this selected state to decide the toggle.
     */
    @Override
    public void setCheckPolicy() {
        if (settingHelper.isCheckPolicy() && settingHelper.isCheckPrivacy()) {
            readSelectImg.setSelected(true);
            readSelectImg.setImageResource(R.drawable.accessory_16px_normal_selected);
        } else {
            readSelectImg.setSelected(false);
            readSelectImg.setImageResource(R.drawable.accessory_16px_normal_default);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_select_img:
                // Both flags are set to the inverse of the current selected state. For example, if
                // only the policy flag was stored true, the box shows unselected, so a tap stores
                // both as true.
                settingHelper.setCheckPolicy(!readSelectImg.isSelected());
                settingHelper.setCheckPrivacy(!readSelectImg.isSelected());
                setCheckPolicy();
                break;
            case R.id.privacy_agreement_tv:
            case R.id.user_terms_tv:
                headPresenter.showUserAndPrivacyTips();
                break;
            // While the Wi-Fi update entry is visible, entry also needs presenter.checkUpdate() to
            // return true. Because of short-circuit evaluation, isFastClick is only consulted
            // after that check passes.
            case R.id.start_fly:
            case R.id.test_fly_tv:
                if (wifiFirmwareUpdateLayout.getVisibility() == View.VISIBLE) {
                    if (headPresenter.checkUpdate() && !OnClickUtil.isFastClick()) {
                        startMain(false);
                    }
                } else {
                    if (!OnClickUtil.isFastClick()) {
                        startMain(false);
                    }
                }
                break;
            case R.id.fold_img:
            case R.id.fold_tv:
                // With the remote update flag set, the folder entry starts a presenter Wi-Fi scan
                // and turns on the log view instead of opening FolderActivity.
                if (settingHelper.isRemoteUpdateFlag()) {
                    headPresenter.scanWifi();
                    showLog = true;
                } else {
                    startActivity(new Intent(this, FolderActivity.class));
                }
                break;
            case R.id.personal_center_img:
            case R.id.personal_center_tv:
                startActivity(new Intent(this, CenterActivity.class));
                break;
            case R.id.activate_tv:
                headPresenter.droneActivate();
                break;
            // Each of the four firmware cases uses the same guard. It needs a live TCP connection
            // first, then the presenter must report not flying, and each failure shows its own
            // toast.
            case R.id.drone_firmware_update_layout:
                if (!tcpObservable.isConnect()) {
                    ToastUtil.showToast(HeadActivity.this, R.string.device_connect_failed);
                } else {
                    if (headPresenter.checkFlying()) {
                        ToastUtil.showToast(this, R.string.infly_cant_update);
                    } else {
                        headPresenter.updateFirmware();
                    }
                }
                break;
            case R.id.ptz_firmware_update_layout:
                if (!tcpObservable.isConnect()) {
                    ToastUtil.showToast(HeadActivity.this, R.string.device_connect_failed);
                } else {
                    if (headPresenter.checkFlying()) {
                        ToastUtil.showToast(this, R.string.infly_cant_update);
                    } else {
                        headPresenter.updatePTZFirmware();
                    }
                }
                break;
            case R.id.bat_firmware_update_layout:
                if (!tcpObservable.isConnect()) {
                    ToastUtil.showToast(HeadActivity.this, R.string.device_connect_failed);
                } else {
                    if (headPresenter.checkFlying()) {
                        ToastUtil.showToast(this, R.string.infly_cant_update);
                    } else {
                        headPresenter.updateBatFirmware();
                    }
                }
                break;
            case R.id.wifi_firmware_update_layout:
                if (!tcpObservable.isConnect()) {
                    ToastUtil.showToast(HeadActivity.this, R.string.device_connect_failed);
                } else {
                    if (headPresenter.checkFlying()) {
                        ToastUtil.showToast(this, R.string.infly_cant_update);
                    } else {
                        headPresenter.updateWifiFirmware();
                    }
                }
                break;
        }
        // Played after every click, including ids with no case and actions refused by a toast.
        playClickSound();
    }

    /**
     * Both consents must be stored true to open MainActivity. Otherwise the user sees a toast and
     * stays on this screen.
     */
    private void startMain(boolean startFly) {
        if (settingHelper.isCheckPolicy() && settingHelper.isCheckPrivacy()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            ToastUtil.showToast(this, R.string.chick_policy_privacy_tips);
        }
    }

    /**
     * Shows the panel and labels it with the file index, for example index 2 gives the download
     * text followed by " 2". The progress bar is not reset here.
     */
    @Override
    public void startDownload(int index) {
        if (downloadLayout.getVisibility() != View.VISIBLE) {
            downloadLayout.setVisibility(View.VISIBLE);
        }
        downloadTv.setText(getString(R.string.in_download_file) + " " + index);

    }

    /**
     * The progress value is shown with a percent sign, for example 45 gives "45%". The panel hides
     * only at exactly 100, so a download that stops short leaves it visible until downloadError.
     */
    @Override
    public void downloadProgress(int progress) {
        downloadProgressTv.setText(progress + "%");
        downloadProgress.setProgress(progress);
        if (progress == 100) {
            downloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void downloadError(String error) {
        if (downloadLayout.getVisibility() == View.VISIBLE) {
            downloadLayout.setVisibility(View.GONE);
        }
        ToastUtil.showToast(this, error);
    }

    @Override
    public void showCanUpdateDrone() {
        droneFirmwareUpdateLayout.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.GONE);
    }

    @Override
    public void hideCanUpdateDrone() {
        droneFirmwareUpdateLayout.setVisibility(View.GONE);
        checkShowTitle();
    }

    @Override
    public void showCanUpdatePTZ() {
        ptzFirmwareUpdateLayout.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.GONE);
    }

    /**
     * The title comes back only when all four update entries are not visible. For example, with
     * drone and battery entries shown, hiding the drone entry keeps the title hidden until the
     * battery entry is hidden too.
     */
    private void checkShowTitle() {
        if (droneFirmwareUpdateLayout.getVisibility() != View.VISIBLE
                && ptzFirmwareUpdateLayout.getVisibility() != View.VISIBLE
                && batFirmwareUpdateLayout.getVisibility() != View.VISIBLE
                && wifiFirmwareUpdateLayout.getVisibility() != View.VISIBLE) {
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideCanUpdatePTZ() {
        ptzFirmwareUpdateLayout.setVisibility(View.GONE);
        checkShowTitle();
    }

    @Override
    public void showCanUpdateBat() {
        batFirmwareUpdateLayout.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.GONE);
    }

    @Override
    public void hideCanUpdateBat() {
        batFirmwareUpdateLayout.setVisibility(View.GONE);
        checkShowTitle();
    }

    @Override
    public void showCanUpdateWifi() {
        wifiFirmwareUpdateLayout.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.GONE);
    }

    @Override
    public void hideCanUpdateWifi() {
        wifiFirmwareUpdateLayout.setVisibility(View.GONE);
        checkShowTitle();
    }

    @Override
    public boolean isInForeground() {
        return isInForeground;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * These three callbacks are empty, so presenter calls to them change nothing on this screen.
     */
    @Override
    public void updateStartVideo() {
    }

    @Override
    public void showWifiLayout(String wifiName, String password) {
    }

    @Override
    public void hideWifiLayout() {
    }
}
