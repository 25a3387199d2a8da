/*
 * Drives the two-stage magnetometer calibration screen, showing each stage with its own gif
 * animation. A connected calibrate click sets inCalibrate, sends the magnetometer correction,
 * starts the first gif and shows a progress dialog that closes itself after 2000 ms. The module
 * reports through the handler installed in onResume: 4500 hands over from the first gif to the
 * second, 4501 stops the second and clears the flag, failure and overtime toast then post 4501,
 * and 4502 opens the main screen 2000 ms later. read_fly_tv opens the main screen at once, but
 * only outside a calibration. onPause empties the handler queue, so leaving cancels any scheduled
 * dismiss or navigation.
 */
package com.hy.five.ui.calibrate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.hy.five.R;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.fragment.ProgressDialogFragment;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.model.CameraInfo;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.ui.main.view.MainPortActivity;
import com.hy.five.util.AnimationUtil;
import com.hy.five.util.OnClickUtil;
import com.hy.five.util.ToastUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 地磁校准页面
 */
public class CalibrationMagActivity extends BaseActivity {

    private final static String TAG = "CalibrationActivity";
    private final static boolean debug = true;
	
    private FlyControlModuleManager flyControlModuleManager;//数据同步模块
    private AnimationUtil animationUtil;
    private CameraInfo cameraInfo;
    private boolean hasData = false;
    /**
     * True from the calibrate click until 4501 is handled. While set, read_fly_tv does nothing.
     */
    private boolean inCalibrate = false;

    /**
     * 进度条显示
     */
    private ProgressDialogFragment progressDialogFragment;

    /**
     * 校准成功
     */
    private static final int MSG_SUBMIT_PROGRESS_FRAGMENT = 2;
    /**
     * 关闭进度条显示
     */
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 3;
    /**
     * 进入下一个界面
     */
    private static final int MSG_START_ACTIVITY = 9;
    /**
     * 校准时间过长
     */
    private static final int MSG_CALIBRATE_OVERTIME = 8;
    /**
     * 校准定标失败
     */
    private static final int MSG_CALIBRATE_FAIL = 7;
    /**
     * 重置图像为初始状态
     */
    private static final int MSG_RESET_DATA = 16;



    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_mag_calibration;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_mag_calibration_port;
    }

    /**
     * onResume makes this handler the fly control module's main handler. Calibration runs in two
     * stages: 4500 switches the animation from the XY gif to the Z gif, and 4501 stops it and
     * clears inCalibrate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Picks the main screen variant from isPortrait, matching the read_fly_tv click.
                case MSG_START_ACTIVITY:
                    startActivity(new Intent(CalibrationMagActivity.this, isPortrait ? MainPortActivity.class : MainActivity.class));
                    break;
                case MSG_RESET_DATA:
                    setText();
                    break;
                // Failure and overtime both end through 4501, so the second gif stops and
                // inCalibrate clears the same way as a normal end.
                case MSG_CALIBRATE_FAIL:
                    ToastUtil.showToast(CalibrationMagActivity.this, R.string.cali_fail);
                    sendEmptyMessage(4501);
                    break;
                case MSG_CALIBRATE_OVERTIME:
                    ToastUtil.showToast(CalibrationMagActivity.this, R.string.cali_time_out);
                    sendEmptyMessage(4501);

                    break;
                case MSG_DISMISS_PROGRESS_FRAGMENT:
                    // The isVisible check makes a second dismiss, from the 800 ms submit path or
                    // the 2000 ms timer, do nothing. The field is kept and is replaced by the next
                    // calibrate click.
                    if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
                        progressDialogFragment.dismiss();
                    }
                    break;

                case MSG_SUBMIT_PROGRESS_FRAGMENT://校准
                    if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
                        progressDialogFragment.showSubmitView();
                        progressDialogFragment.setContentView(R.string.cali_success);
                        handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS_FRAGMENT, 800);
                    }
                    break;
                // The first gif is stopped before the second starts, so only the current stage
                // animates. Both casts require the layout's gif views to hold GifDrawable images.
                case 4500://XY校准完成，开始Z校准
                    ((GifDrawable) gifView1.getDrawable()).stop();
                    ((GifDrawable) gifView2.getDrawable()).start();
                    ToastUtil.showToast(CalibrationMagActivity.this, R.string.start_z_cali);
                    break;
                // Only the second gif is stopped here, because the first one was already stopped
                // when the stage changed.
                case 4501://校准结束
                    ((GifDrawable) gifView2.getDrawable()).stop();
                    inCalibrate = false;
                    break;
                // The toast shows for 2000 ms before the main screen opens. read_fly_tv or a pause
                // removes the pending message first.
                case 4502://校准成功
                    ToastUtil.showToast(CalibrationMagActivity.this, R.string.cali_success);
                    sendEmptyMessageDelayed(MSG_START_ACTIVITY, 2000);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gif views must be bound before onResume, which stops their drawables.
        __bindViews();
        __bindClicks();
        // The sound pool is fetched and loaded here because every click in onViewClicked plays
        // from it.
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();
        animationUtil = AnimationUtil.getInstance(this);
        setText();
    }

    private void __bindClicks() {
        findViewById(R.id.read_fly_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.calibrate_btn).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.back_img).setOnClickListener(view -> onViewClicked(view));
    }
    /**
     * Both views must hold a GifDrawable, because the handler, onResume and the calibrate click
     * cast getDrawable() to that type.
     */
    GifImageView gifView1;
    GifImageView gifView2;
    private void __bindViews() {
        gifView1 = (GifImageView) findViewById(R.id.gif_view1);
        gifView2 = (GifImageView) findViewById(R.id.gif_view2);
    }

    @Override
    protected void onResume() {
        // Both gifs are stopped on every resume, so the screen always shows them idle until a new
        // calibration starts.
        super.onResume();
        ((GifDrawable)gifView1.getDrawable()).stop();
        ((GifDrawable)gifView2.getDrawable()).stop();
        cameraInfo = SettingHelper.getInstance(this).getCameraInfo();
        // Protocol version 0 is used when no camera info is stored. The handler is passed to the
        // manager and also set as the module's main handler, so results arrive here rather than at
        // the level screen.
        flyControlModuleManager = FlyControlModuleManager.getInstance(this, cameraInfo == null ? 0 : cameraInfo.getProtoVersion(), handler);
        flyControlModuleManager.getFlyControlModule().onResume();
        flyControlModuleManager.getFlyControlModule().setMainHandler(handler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        flyControlModuleManager.getFlyControlModule().onPause();
        // Removes every pending message, including the 2000 ms dismiss and a scheduled main screen
        // start. Stage codes that arrive after a resume are handled again because onResume
        // reinstalls the handler.
        handler.removeCallbacksAndMessages(null);
        cleanDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.read_fly_tv:
                // Ignored during calibration. The fast-click check drops repeated taps so one tap
                // starts one activity.
                if (!inCalibrate){
                    if (!OnClickUtil.isFastClick()){
                        // Cancels a success-driven start, so the main screen is not opened twice.
                        if (handler.hasMessages(MSG_START_ACTIVITY)) {
                            handler.removeMessages(MSG_START_ACTIVITY);
                        }
                        startActivity(new Intent(this, isPortrait ? MainPortActivity.class : MainActivity.class));
                    }
                }
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.calibrate_btn:
                if (TcpObservable.getInstance(this).isConnect()) {
                    // The flag is set before the command is sent, which blocks read_fly_tv
                    // straight away.
                    inCalibrate = true;
                    calibrateMag();
                    ((GifDrawable) gifView1.getDrawable()).start();
                    ToastUtil.showToast(CalibrationMagActivity.this, R.string.start_xy_cali);
                }else{
                    ToastUtil.showToast(CalibrationMagActivity.this,R.string.main_device_not_connected);
                }
                break;
        }
        // Runs after every branch, so ignored read_fly_tv taps and blocked calibrate clicks also
        // play the button sound.
        soundPoolHelper.play(SoundPoolHelper.buttomId);
    }

    private void calibrateMag() {
        Log.i(TAG, "calibrate:");
        updateCalibrateMAG();
        progressDialogFragment = new ProgressDialogFragment(isPortrait);
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", getResources().getString(R.string.calibrating));
        bundle.putBoolean("extra_dialog_cancelable", false);
        progressDialogFragment.setArguments(bundle);
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
        // The dialog closes after 2000 ms while calibration goes on. From then on, progress is
        // shown only by the gifs and toasts.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS_FRAGMENT, 2000);
    }

    private void updateCalibrateMAG() {
        Log.i(TAG, "updateCalibrate:init ");
        // Sent to the module instance fetched in onResume. Stage changes and the result come back
        // as handler codes 4500 to 4502, 7 and 8.
        flyControlModuleManager.getFlyControlModule().magCor(true);
        Log.i(TAG, "updateCalibrate:end");
    }

    private void cleanDialog() {

    }

    private void setText() {

    }
}
