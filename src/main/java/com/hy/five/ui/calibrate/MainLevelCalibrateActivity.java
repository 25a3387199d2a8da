/*
 * Runs a level calibration screen that moves between a tips layout and a result layout. The submit
 * button opens a confirmation dialog, and confirming it calls calibrate, which sends levelCor when
 * the connection is up. The Handler, registered with the flight-control module in onResume, turns
 * message 4496 into a failure result and 4489 into a success result. isCalibrateSuccess, set only
 * by 4489, decides whether the result button leaves or returns to the tips. onPause detaches the
 * module and clears queued messages.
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

public class MainLevelCalibrateActivity extends BaseActivity {
    private static final String TAG = "MainLevelCalibrateActivity";
    private static final boolean debug = true;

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
     * Set only when message 4489 arrives, and read by the result button to choose between leaving
     * and going back to the tips.
     */
    private volatile boolean isCalibrateSuccess = false;
    private static final int MSG_SUBMIT_PROGRESS_FRAGMENT = 2;
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 3;

    private static final int MSG_CALIBRATE_OVERTIME = 8;
    private static final int MSG_START_ACTIVITY = 9;
    private static final int MSG_RESET_DATA = 16;

    /**
     * 飞控类对象*/
    private FlyControlModuleManager flyControlModuleManager;
    private CameraInfo cameraInfo;


    @Override
    public int getLayoutResIDPort() {
        return R.layout.dialog_calibrate_choice;
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.dialog_calibrate_choice;
    }


    /**
     * Created on the main thread, so it runs on the main Looper; onResume hands this instance to
     * the module as its event target.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4496: // 校准失败
                    // A failure removes any 4489 still queued on this Handler, so a pending end
                    // message cannot later replace the failure page with a success page and set
                    // the success flag.
                    if (handler.hasMessages(4489)) {
                        handler.removeMessages(4489);
                    }
                    // msg.obj must be an Integer, because it fills the format argument of
                    // cali_fail.
                    ToastUtil.showToast(MainLevelCalibrateActivity.this, getString(R.string.cali_fail, (Integer) msg.obj));
                    showResultView(0, false);
                    break;
                case 4489:
                    /*校准结束*/
                    isCalibrateSuccess = true;
                    showResultView(0, true);
                    break;
            }
        }
    };


    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.result_submit_tv:
                // After success, this finishes. Otherwise model 8, any non-zero value, hides the
                // result layout and shows the tips again so the user can retry; result false
                // leaves the failure texts on the now hidden result layout.
                if (isCalibrateSuccess) {
                    finish();
                } else {
                    showResultView(8,false);
                }
                break;
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.submit_tv:
                // Only the dialog's submit button starts calibrate; cancel just dismisses. The
                // button sound plays for both.
                UniversalDialog.newInstance(this,
                        R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener((view1, position, dialog) -> {
                            if (position == R.id.submit_tv) {
                                calibrate();
                            }
                            soundPoolHelper.play(SoundPoolHelper.buttomId);
                            dialog.dismiss();
                        }).setTextForID(getString(R.string.calibrate_level), R.id.content_tv).show();
                break;

        }
        playClickSound();
    }

    private void calibrate() {
        // When connected, it sends levelCor(true) and writes a log entry without changing any
        // view, so the tips stay shown until the Handler reports a result. When not connected, it
        // shows the failure page with a toast.
        if (TcpObservable.getInstance(MainLevelCalibrateActivity.this).isConnect()) {
            flyControlModuleManager.getFlyControlModule().levelCor(true);
            StringUtil.WriteXlsToFileByName(flyControlModuleManager.getFlyControlModule().getLogPath(), "水平校准");
        } else {
            showResultView(0, false);
            ToastUtil.showToast(MainLevelCalibrateActivity.this, R.string.main_device_not_connected);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __bindViews();
        __bindClicks();
        // getDrawable is cast to GifDrawable, so the drone_light resource set in __bindViews must
        // decode as a GIF for this cast and the start call to succeed.
        lightGv.setVisibility(View.VISIBLE);
        GifDrawable drawable = (GifDrawable) lightGv.getDrawable();
        drawable.start();
    }

    private void __bindClicks() {
        findViewById(R.id.cancel_tv).setOnClickListener(v -> MainLevelCalibrateActivity.this.onClick(v));
        findViewById(R.id.result_submit_tv).setOnClickListener(v -> MainLevelCalibrateActivity.this.onClick(v));
        findViewById(R.id.submit_tv).setOnClickListener(v -> MainLevelCalibrateActivity.this.onClick(v));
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
        // 注册飞机端信息监听
        cameraInfo = SettingHelper.getInstance(this).getCameraInfo();
        flyControlModuleManager = FlyControlModuleManager.getInstance(this, cameraInfo == null ? 0 : cameraInfo.getProtoVersion(), handler);
        flyControlModuleManager.getFlyControlModule().onResume();
        flyControlModuleManager.getFlyControlModule().setMainHandler(handler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        flyControlModuleManager.getFlyControlModule().onPause();
        // Removing with a null token clears every queued message, including a pending 4489, so
        // nothing updates the views while paused.
        handler.removeCallbacksAndMessages(null);
        cleanDialog();
    }


    /**
     * show 结果页面
     */
    private void showResultView(int model, boolean result) {
        // The texts are set from result whatever the model is, so even a non-zero model rewrites
        // the hidden result layout.
        if (result) {
            resultTitle.setText(R.string.calibration_successful);
            resultSubmitTv.setText(R.string.good);
        } else {
            resultTitle.setText(R.string.calibration_failed);
            resultSubmitTv.setText(R.string.recalibrate);
        }
        // Model 0 shows the result and hides both the tips and the light animation. Any other
        // model shows the tips again, and lightGv keeps its current visibility.
        if (model == 0) {
            resultLayout.setVisibility(View.VISIBLE);
            calibrateTipsLayout.setVisibility(View.GONE);
            lightGv.setVisibility(View.GONE);
        } else {
            resultLayout.setVisibility(View.GONE);
            calibrateTipsLayout.setVisibility(View.VISIBLE);
        }

    }

    private void nextStep(int step) {
        // Step 0 labels the button next and hides the light animation; step 1 labels it start
        // calibration and shows the light. Any other value changes nothing.
        switch (step) {
            case 0:
                submitTv.setText(R.string.next);
                lightGv.setVisibility(View.GONE);
                break;
            case 1:
                submitTv.setText(R.string.start_calibration);
                lightGv.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void cleanDialog() {
    }
}
