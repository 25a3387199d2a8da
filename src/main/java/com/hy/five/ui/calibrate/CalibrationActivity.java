/*
 * Drives the level calibration screen. When the TCP link reports a connection, the calibrate
 * button sends a level correction to the fly control module and shows a progress dialog that
 * cannot be cancelled. A delayed message closes that dialog after 2000 ms. onResume gets the
 * module manager for the stored camera's protocol version and installs this activity's handler, so
 * results come back as handler messages. On success the screen moves to the magnetometer screen
 * after 2000 ms. On failure or timeout it shows a toast and posts 4488 to clear inCalibrate. The
 * next button moves on at once, choosing the portrait or landscape variant from isPortrait.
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
import com.hy.five.util.ToastUtil;

/**
 * 横向校准页面
 */
public class CalibrationActivity extends BaseActivity {

    private final static String TAG = "CalibrationActivity";
    private final static boolean debug = true;
	
    private FlyControlModuleManager flyControlModuleManager;//数据同步模块
    private CameraInfo cameraInfo;
    private boolean hasData = false;
    /**
     * Set true in calibrate() before the command is sent, and cleared each time 4488 is handled,
     * which happens after a failure or timeout and on every pause.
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
     * 陀螺仪开启动画
     */
    private static final int MSG_ANIMATE_START = 4;
    /**
     * 进入下一页
     */
    public static final int MSG_START_ACTIVITY = 6;

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_calibration;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_calibration_port;
    }

    /**
     * onResume makes this handler the fly control module's main handler, so it handles the
     * numeric codes below as well as the constants declared above.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 2000 ms after the success code and removed again if next_tv is clicked
                // first, so the magnetometer screen is opened once.
                case MSG_START_ACTIVITY:
                    if (isPortrait){
                        startActivity(new Intent(CalibrationActivity.this, CalibrationMagPortActivity.class));
                    } else{
                        startActivity(new Intent(CalibrationActivity.this, CalibrationMagActivity.class));
                    }
                    break;
                case 4497://校准超时
                    // A pending dismiss means the 2000 ms timer from calibrate() has not fired
                    // yet, so it is pulled forward and the dialog closes now. If none is pending,
                    // the dialog is already gone and nothing more is needed.
                    if (handler.hasMessages(MSG_DISMISS_PROGRESS_FRAGMENT)){
                        handler.removeMessages(MSG_DISMISS_PROGRESS_FRAGMENT);
                        handler.sendEmptyMessage(MSG_DISMISS_PROGRESS_FRAGMENT);
                    }
                    ToastUtil.showToast(CalibrationActivity.this, R.string.cali_time_out);
                    // Inside the handler this is the handler's own method, so 4488 is queued
                    // behind the current message and clears inCalibrate once this one is done.
                    sendEmptyMessage(4488);
                    break;
                case 4496://校准失败
                    if (handler.hasMessages(MSG_DISMISS_PROGRESS_FRAGMENT)){
                        handler.removeMessages(MSG_DISMISS_PROGRESS_FRAGMENT);
                        handler.sendEmptyMessage(MSG_DISMISS_PROGRESS_FRAGMENT);
                    }
                    ToastUtil.showToast(CalibrationActivity.this, R.string.cali_fail);
                    sendEmptyMessage(4488);
                    break;
                case 4489://校准成功
                    cleanDialog();
                    if (handler.hasMessages(MSG_DISMISS_PROGRESS_FRAGMENT)){
                        handler.removeMessages(MSG_DISMISS_PROGRESS_FRAGMENT);
                        handler.sendEmptyMessage(MSG_DISMISS_PROGRESS_FRAGMENT);
                    }
                    ToastUtil.showToast(CalibrationActivity.this, R.string.cali_success);
                    // The success toast stays for 2000 ms before the next screen opens. onDestroy
                    // clears the queue, which drops this message.
                    sendEmptyMessageDelayed(MSG_START_ACTIVITY,2000);
                    break;
                case MSG_DISMISS_PROGRESS_FRAGMENT:
                    // Both the 2000 ms timer and a result code can lead here. The isAdded check
                    // plus nulling the field makes the second dismiss, and any later submit
                    // message, a no-op.
                    if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                        try {
                            progressDialogFragment.dismiss();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        progressDialogFragment = null;
                    }
                    break;
                case 4488://校准结束
                    inCalibrate = false;
                    break;
                // Runs only while the dialog is still added. It turns the dialog into its success
                // view and closes it 800 ms later through the same dismiss path.
                case MSG_SUBMIT_PROGRESS_FRAGMENT://校准完成
                    if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                        progressDialogFragment.showSubmitView();
                        progressDialogFragment.setContentView(R.string.cali_success);
                        handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS_FRAGMENT, 800);
                    }
                    break;
                case 4499:
                    setText();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById needs the inflated layout, so the click bindings stay after super.onCreate.
        __bindClicks();
        initView();
    }

    private void __bindClicks() {
        findViewById(R.id.next_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.calibrate_btn).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.back_img).setOnClickListener(view -> onViewClicked(view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (debug)
            Log.i(TAG, "onResume");
        // With no stored camera info, protocol version 0 is passed to the manager.
        cameraInfo = SettingHelper.getInstance(this).getCameraInfo();
        flyControlModuleManager = FlyControlModuleManager.getInstance(this, cameraInfo == null ? 0 : cameraInfo.getProtoVersion(), handler);
        flyControlModuleManager.getFlyControlModule().onResume();
        // Set again on every resume because the magnetometer screen installs its own handler
        // through the same calls. Without this, results would go to that screen's handler.
        flyControlModuleManager.getFlyControlModule().setMainHandler(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any delayed dismiss or pending screen switch so none runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        if (debug)
            Log.i(TAG, "onPause");
        super.onPause();
        // Uses the manager obtained in onResume, which the activity lifecycle always runs before
        // onPause.
        flyControlModuleManager.getFlyControlModule().onPause();
        cleanDialog();

        if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
            progressDialogFragment.dismiss();
            progressDialogFragment = null;
        }
        // Queued rather than handled inline, so inCalibrate is cleared once onPause has returned.
        // A calibration left by pausing is not seen as still running.
        handler.sendEmptyMessage(4488);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.next_tv:
                // Cancels the automatic switch scheduled by a success, so the next screen is not
                // started a second time 2000 ms later.
                if (handler.hasMessages(MSG_START_ACTIVITY)) {
                    handler.removeMessages(MSG_START_ACTIVITY);
                }
                if (isPortrait){
                    startActivity(new Intent(this, CalibrationMagPortActivity.class));
                }else{
                    startActivity(new Intent(this, CalibrationMagActivity.class));
                }
                break;
            case R.id.calibrate_btn:
                // The command is sent only when the TCP observable reports a connection. Otherwise
                // only the not-connected toast appears.
                if (TcpObservable.getInstance(this).isConnect())
                    calibrate();
                else{
                    ToastUtil.showToast(CalibrationActivity.this,R.string.main_device_not_connected);
                }
                break;
        }
        // Runs after every branch, so back and the blocked calibrate click also play the button
        // sound.
        soundPoolHelper.play(SoundPoolHelper.buttomId);
    }

    private void calibrate() {
        Log.i(TAG, "calibrate:");
        inCalibrate = true;
        updateCalibrate();
        // A new dialog is made on each call and replaces the field. The title comes from the
        // calibrating string, and the cancelable flag is false so the user cannot close it.
        progressDialogFragment = new ProgressDialogFragment(isPortrait);
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", getResources().getString(R.string.calibrating));
        bundle.putBoolean("extra_dialog_cancelable", false);

        progressDialogFragment.setArguments(bundle);
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
        // Closes the dialog after 2000 ms whatever the device answers. A result code that arrives
        // earlier removes this message and dismisses at once.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS_FRAGMENT, 2000);
    }

    private void updateCalibrate() {
        // Goes to the module instance fetched in onResume. The outcome returns only through the
        // handler codes.
        flyControlModuleManager.getFlyControlModule().levelCor(true);

    }

    private void initView() {
    }

    private void cleanDialog() {
    }

    private void setText() {
    }
}
