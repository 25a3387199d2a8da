/*
 * Runs a two-step servo-centre calibration screen. The submit button first shows and starts a
 * light animation, then asks for confirmation. On confirmation, calibrate() sends the zero command
 * and schedules a success message 3 s later. A failure message arriving first on the same handler
 * cancels that pending success. The handler is re-registered with the fly-control module in each
 * onResume, and all pending messages are dropped in onPause. The result button either closes the
 * screen after success or resets to the first step.
 */
package com.hy.five.ui.calibrate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.R;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.model.CameraInfo;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.StringUtil;
import com.hy.five.util.ToastUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MainServoCalibrateActivity extends BaseActivity {

    private static final String TAG = "MainServoCalibrateActivity";
    private static final boolean debug = true;

    private static final int MSG_CALIBRATE_OVERTIME = 8;

    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 3;
    private static final int MSG_SUBMIT_PROGRESS_FRAGMENT = 2;
    private static final int MSG_START_ACTIVITY = 9;
    private static final int MSG_RESET_DATA = 0x10;

    /**
     * Set only by the success message; the result button reads it to choose between finishing and
     * restarting the steps.
     */
    private volatile boolean isCalibrateSuccess = false;

    private FlyControlModuleManager flyControlModuleManager;
    private CameraInfo cameraInfo;

    ConstraintLayout calibrateTipsLayout;
    LinearLayout resultLayout;
    TextView title;
    TextView contentTv;
    TextView submitTv;
    TextView resultTitle;
    TextView resultSubmitTv;
    ImageView img;
    GifImageView lightGv;
    /**
     * Receives delayed messages from calibrate() and is passed to the fly-control module in
     * onResume, so every result change runs on this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 校准成功
                case 4489:
                    // Recorded before the view changes, so a later tap on the result button
                    // finishes instead of retrying.
                    isCalibrateSuccess = true;
                    showResultView(0, true);
                    break;
                // 校准失败，obj 为错误码
                case 4496:
                    // A pending success from calibrate() must not replace the failure.
                    if (handler.hasMessages(4489)) {
                        handler.removeMessages(4489);
                    }
                    // obj must be an Integer here; the cast unboxes it into the error-code
                    // argument of the cali_fail string.
                    ToastUtil.showToast(MainServoCalibrateActivity.this,getString(R.string.cali_fail,(int)msg.obj));
                    showResultView(0, false);
                    break;
                case MSG_CALIBRATE_OVERTIME:
                    showResultView(0, false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //导入控件id
        __bindViews();
        //点击事件
        __bindClicks();

        title.setText(R.string.set_servo_zero);
        contentTv.setText(R.string.calibrate_servo);
        nextStep(0);
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.dialog_calibrate_choice;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.dialog_calibrate_choice;
    }

    private void __bindClicks() {
        findViewById(R.id.cancel_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.result_submit_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.submit_tv).setOnClickListener(v -> onClick(v));
    }

    private void __bindViews() {
        calibrateTipsLayout = (ConstraintLayout) findViewById(R.id.calibrate_tips_layout);
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        title = (TextView) findViewById(R.id.title);
        contentTv = (TextView) findViewById(R.id.content_tv);
        submitTv = (TextView) findViewById(R.id.submit_tv);
        resultTitle = (TextView) findViewById(R.id.result_title);
        resultSubmitTv = (TextView) findViewById(R.id.result_submit_tv);
        img = (ImageView) findViewById(R.id.img);
        lightGv = (GifImageView) findViewById(R.id.light_gv);
        lightGv.setImageResource(R.drawable.drone_light);

    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraInfo = SettingHelper.getInstance(this).getCameraInfo();
        // Without saved camera info the manager is requested with protocol version 0; otherwise
        // the camera's protocol version is used.
        flyControlModuleManager = FlyControlModuleManager.getInstance(this, cameraInfo == null
                ? 0 : cameraInfo.getProtoVersion(), handler);
        flyControlModuleManager.getFlyControlModule().onResume();
        flyControlModuleManager.getFlyControlModule().setMainHandler(handler);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onResume having assigned flyControlModuleManager, which the activity lifecycle
        // guarantees before any onPause.
        flyControlModuleManager.getFlyControlModule().onPause();
        // Clearing every message drops a pending delayed success, so leaving the screen within 3 s
        // of starting never reports success.
        handler.removeCallbacksAndMessages(null);
        cleanDialog();
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.result_submit_tv:
                if (isCalibrateSuccess) {
                    finish();
                } else {
                    // A non-zero first argument brings back the tips layout; nextStep(0) then
                    // hides the animation and restores the "next" label, giving a full restart.
                    showResultView(8, false);
                    nextStep(0);
                }
                break;

            case R.id.submit_tv:
                // The animation's visibility doubles as the step marker: hidden means step 0, so
                // the first tap only advances to step 1.
                if (lightGv.getVisibility() != View.VISIBLE) {
                    nextStep(1);
                } else {
                    UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener((view1, clickId, dialog) -> {
                                if (clickId == R.id.submit_tv) {
                                    calibrate();
                                }
                                // Sound and dismissal run for both buttons; only submit starts
                                // calibrate().
                                soundPoolHelper.play(SoundPoolHelper.buttomId);
                                dialog.dismiss();
                            })
                            .setTextForID(getString(R.string.calibrate_servo),R.id.content_tv)
                            .show();
                }


                break;
        }
        // Runs after every click, including ones that call finish().
        playClickSound();
    }

    private void calibrate() {
        if (TcpObservable.getInstance(this).isConnect()){
            flyControlModuleManager.getFlyControlModule().setServoZero();
            //延时校准
            handler.sendEmptyMessageDelayed(4489,1000*3);
            // Writes an entry labelled as servo-centre calibration to the file at the module's log
            // path, only on the connected branch.
            StringUtil.WriteXlsToFileByName(flyControlModuleManager.getFlyControlModule().getLogPath(),"舵机中位校准");
        }else{
            showResultView(0, false);
            ToastUtil.showToast(this,R.string.main_device_not_connected);
        }
    }

    /**
     * 校准结果
     *
     * @param error   0 显示结果页，其他值显示提示页
     * @param flag    校准結果
     */
    private void showResultView(int error, boolean flag) {
        if (flag) {
            resultTitle.setText(R.string.calibration_successful);
            resultSubmitTv.setText(R.string.good);
        } else {
            resultTitle.setText(R.string.calibration_failed);
            resultSubmitTv.setText(R.string.recalibrate);
        }

        if (error == 0) {
            resultLayout.setVisibility(View.VISIBLE);
            calibrateTipsLayout.setVisibility(View.GONE);
            lightGv.setVisibility(View.GONE);
        } else {
            resultLayout.setVisibility(View.GONE);
            calibrateTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Step 0 hides the animation and labels the button "next". Step 1 shows and restarts the
     * animation and labels the button "start calibration". Any other value changes nothing.
     */
    private void nextStep(int step) {
        switch (step) {
            case 0:
                submitTv.setText(R.string.next);
                lightGv.setVisibility(View.GONE);
                break;
            case 1:
                submitTv.setText(R.string.start_calibration);
                lightGv.setVisibility(View.VISIBLE);
                ((GifDrawable) lightGv.getDrawable()).start();
                break;
        }
    }

    private void cleanDialog() {
    }
}
