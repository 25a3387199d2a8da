/*
 * Runs a two-step compass calibration screen and shows its result. onResume registers the Handler
 * with the flight-control module. It asks checkMagCalibrate where to begin: the first step, the
 * second step, or a fresh calibrateMag that sends magCor. Messages then arriving on the Handler
 * move the screen between showPreView (first step), showNextView (second step) and showResultView
 * with model 0 (result page). isCalibrateSuccess is written by the Handler and calibrateMag and
 * read by onClick, so it decides whether the result button and the close icon leave or restart.
 * onPause detaches the module and drops queued messages, so no view update runs while paused.
 */
package com.hy.five.ui.calibrate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ControllerCalibrateActivity extends BaseActivity {


    private static final String TAG = "ControllerCalibrateActivity";
    private static final boolean debug = true;
    GifImageView contentImg;
    ImageView resultIv;
    TextView stepProgressTv;
    TextView step1Tv;
    TextView step2Tv;
    TextView step3Tv;
    ConstraintLayout constraintLayout;
    ImageView step1Img;
    ImageView step2Img;
    TextView resultSuccessTv;
    TextView resultFailedTv;
    TextView resultFailedInfoTv;
    TextView resultGoodTv;

    /**
     * Set by the success message and cleared when calibrateMag runs. It decides whether the result
     * button closes the screen or
     * restarts calibration, and whether closing needs confirmation.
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

    /**
     * Step indicator images in order: index 0 is step1Img and index 1 is step2Img, added in
     * onCreate after __bindViews. setStepView indexes this list, so calling it before onCreate
     * fills the list throws IndexOutOfBoundsException.
     */
    private List<ImageView> list = new ArrayList<>();

    /**
     * Each constant carries the drawable resource id that setStepView puts on a step indicator, so
     * a state change is a single setImageResource call.
     */
    public enum CalibrateSteps {

        /** 默认 */
        init(R.drawable.pic_calibrate_steps_default),
        /** 正在进行 */
        doing(R.drawable.pic_calibrate_steps_ing),
        /** 进行成功 */
        success(R.drawable.pic_calibrate_steps_success),
        /** 失败*/
        failure(R.drawable.pic_calibrate_steps_failure);

        private final int rId;

        CalibrateSteps(int rId) {
            this.rId = rId;
        }
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_controller_calibrate;
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_controller_calibrate;
    }

    /**
     * A Handler built without a Looper uses the constructing thread's Looper, here the main
     * thread, so handleMessage may touch views. The same instance is handed to the module in
     * onResume, and that is how calibration events arrive here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_PROGRESS_FRAGMENT:
                    showResultView(0, false);
                    break;
                case MSG_CALIBRATE_OVERTIME:
                    showResultView(0, false);
                    break;
                case 4496: // 校准失败
                    // msg.obj must be an Integer because it fills the format argument of
                    // cali_fail; any other object type throws ClassCastException on the cast.
                    ToastUtil.showToast(ControllerCalibrateActivity.this, getString(R.string.cali_fail, (Integer) msg.obj));
                    showResultView(0, false);
                    break;
                case 4502: // 校准成功
                    showResultView(0, true);
                    isCalibrateSuccess = true;
                    break;
                case 4506:
                    // Model 4 shows the step texts and hides the result widgets. showNextView or
                    // showPreView then sets the indicators and the GIF for that step.
                    showResultView(4, false);
                    showNextView();
                    break;
                case 4507:
                    showResultView(4, false);
                    showPreView();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // One button serves both outcomes: after success it leaves the screen, and after
            // failure (labelled recalibrate) it starts calibrateMag again.
            case R.id.result_good_tv:
                if (isCalibrateSuccess) {
                    onBackPressed();
                } else {
                    calibrateMag();
                }
                break;
            case R.id.close_img:
                // After success, close leaves at once. Otherwise a confirmation dialog appears:
                // its submit button stops the compass calibration on the module before finishing,
                // and cancel only dismisses. Both choices play the button sound.
                if (isCalibrateSuccess) {
                    finish();
                    break;
                }
                UniversalDialog.newInstance(this,
                        R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener((view1, position, dialog) -> {
                            if (position == R.id.submit_tv) {
                                flyControlModuleManager.getFlyControlModule().stopCalibrateMag(true); // 停止指南针校准
                                finish();
                            }
                            soundPoolHelper.play(SoundPoolHelper.buttomId);
                            dialog.dismiss();
                        }).setTextForID(getString(R.string.calibration_is_not_completed), R.id.content_tv).show();

                break;
        }
        // Runs for every click, including the branches that have just called finish.
        playClickSound();
    }

    private void calibrateMag() {
        // Cleared first so that, until a new success message arrives, close asks for confirmation
        // and the result button restarts rather than exits.
        isCalibrateSuccess = false;
        // When connected, it switches to the first-step view, writes a log entry and only then
        // sends magCor(true). When not connected, it shows the failure result with a toast and
        // sends no command.
        if (TcpObservable.getInstance(ControllerCalibrateActivity.this).isConnect()) {
            showResultView(4, false);
            showPreView();
            StringUtil.WriteXlsToFileByName(flyControlModuleManager.getFlyControlModule().getLogPath(), "指南针校准");
            flyControlModuleManager.getFlyControlModule().magCor(true);
        } else {
            showResultView(0, false);
            ToastUtil.showToast(ControllerCalibrateActivity.this, R.string.main_device_not_connected);
        }
    }


    private void showCloseView() {
        // Finishes only when the last calibration succeeded; otherwise it does nothing.
        if (isCalibrateSuccess) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __bindViews();
        __bindClicks();
        // Filled after __bindViews so the list holds the bound views rather than nulls;
        // setStepView(0, doing) then marks the first step as in progress.
        list.add(step1Img);
        list.add(step2Img);
        setStepView(0, CalibrateSteps.doing);
    }

    private void __bindClicks() {
        findViewById(R.id.close_img).setOnClickListener(v -> ControllerCalibrateActivity.this.onClick(v));
        findViewById(R.id.result_good_tv).setOnClickListener(v -> ControllerCalibrateActivity.this.onClick(v));
    }

    private void __bindViews() {
        contentImg = (GifImageView) findViewById(R.id.content_img);
        resultIv = (ImageView) findViewById(R.id.result_iv);
        stepProgressTv = (TextView) findViewById(R.id.step_progress_tv);
        step1Tv = (TextView) findViewById(R.id.step_1_tv);
        step2Tv = (TextView) findViewById(R.id.step_2_tv);
        step3Tv = (TextView) findViewById(R.id.step_3_tv);
        constraintLayout = (ConstraintLayout) findViewById(R.id.constraint_layout);
        step1Img = (ImageView) findViewById(R.id.step_1_img);
        step2Img = (ImageView) findViewById(R.id.step_2_img);
        resultSuccessTv = (TextView) findViewById(R.id.result_success_tv);
        resultFailedTv = (TextView) findViewById(R.id.result_failed_tv);
        resultFailedInfoTv = (TextView) findViewById(R.id.result_failed_info_tv);
        resultGoodTv = (TextView) findViewById(R.id.result_good_tv);
        try {
            // If the asset cannot be decoded, the exception is only printed and contentImg keeps
            // whatever drawable it had.
            GifDrawable gifFromAssets = new GifDrawable(getAssets(), "jiaozhun2.gif");
            contentImg.setImageDrawable(gifFromAssets);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册飞机端信息监听
        cameraInfo = SettingHelper.getInstance(this).getCameraInfo();
        flyControlModuleManager = FlyControlModuleManager.getInstance(this, cameraInfo == null ? 0 : cameraInfo.getProtoVersion(), handler);
        flyControlModuleManager.getFlyControlModule().onResume();
        flyControlModuleManager.getFlyControlModule().setMainHandler(handler);
        // A return of 1 resumes at the first step, 2 resumes at the second step, and any other
        // value starts a new calibration. Example: with 2, the step texts become visible,
        // indicator 0 shows success, indicator 1 shows in progress and jiaozhun1.gif plays.
        switch (flyControlModuleManager.getFlyControlModule().checkMagCalibrate()) {
            case 1:
                showResultView(4, false);
                showPreView();
                break;
            case 2:
                showResultView(4, false);
                showNextView();
                break;
            default:
                calibrateMag();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        flyControlModuleManager.getFlyControlModule().onPause();
        // A null token removes every pending message and callback on this Handler, so no queued
        // calibration event updates the views after pause.
        handler.removeCallbacksAndMessages(null);
        cleanDialog();
    }

    private void cleanDialog() {
    }

    private void setStepView(int pos, CalibrateSteps steps) {
        // pos must be 0 or 1, because the list holds exactly the two indicator images.
        ImageView imageView = list.get(pos);
        imageView.setImageResource(steps.rId);
    }

    /**
     * 校准第一步
     */
    private void showPreView() {
        // Resets the texts and both indicators to the first step. contentImg is made visible again
        // because the result page sets it to GONE. The GIF is reloaded and started so it plays
        // from the beginning, and resultIv is hidden.
        stepProgressTv.setText(R.string.place_the_aircraft_h);
        step1Tv.setText(R.string.place_the_aircraft_h_1);
        step2Tv.setText(R.string.place_the_aircraft_h_2);
        step3Tv.setText(R.string.place_the_aircraft_h_3);
        setStepView(0, CalibrateSteps.doing);
        setStepView(1, CalibrateSteps.init);
        contentImg.setVisibility(View.VISIBLE);
        try {
            GifDrawable gifFromAssets = new GifDrawable(getAssets(), "jiaozhun2.gif");
            contentImg.setImageDrawable(gifFromAssets);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GifDrawable drawable = (GifDrawable) contentImg.getDrawable();
        drawable.start();
        resultIv.setVisibility(View.GONE);
    }

    /**
     * 校准第二步
     */
    private void showNextView() {
        stepProgressTv.setText(R.string.place_the_aircraft_v);
        step1Tv.setText(R.string.place_the_aircraft_v_1);
        step2Tv.setText(R.string.place_the_aircraft_v_2);
        step3Tv.setText(R.string.place_the_aircraft_v_3);
        // Marks the first step done and the second in progress, then swaps in the second GIF and
        // starts it. The visibility of contentImg and resultIv is left as it was.
        setStepView(0, CalibrateSteps.success);
        setStepView(1, CalibrateSteps.doing);
        try {
            GifDrawable gifFromAssets = new GifDrawable(getAssets(), "jiaozhun1.gif");
            contentImg.setImageDrawable(gifFromAssets);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GifDrawable drawable = (GifDrawable) contentImg.getDrawable();
        drawable.start();
    }

    /**
     * show 结果页面
     * 0 表示 显示 结果页面
     * 4 表示 显示 进度页面
     */
    private void showResultView(int model, boolean result) {
        // Model 0 shows the result page; any other value, such as the 4 passed by callers, shows
        // the progress texts. On success both indicators become success. On failure the indicators
        // are left as they were, with the failure texts and the recalibrate label shown instead.
        if (model == 0) {
            if (result) {
                setStepView(0, CalibrateSteps.success);
                setStepView(1, CalibrateSteps.success);
                resultFailedTv.setVisibility(View.INVISIBLE);
                resultFailedInfoTv.setVisibility(View.INVISIBLE);
                resultSuccessTv.setVisibility(View.VISIBLE);
                resultGoodTv.setVisibility(View.VISIBLE);
                resultGoodTv.setText(R.string.good);
                resultIv.setVisibility(View.VISIBLE);
                resultIv.setImageResource(R.drawable.lingling_calibrating_01);
                contentImg.setVisibility(View.GONE);
            } else {
                resultFailedTv.setVisibility(View.VISIBLE);
                resultFailedInfoTv.setVisibility(View.VISIBLE);
                resultSuccessTv.setVisibility(View.INVISIBLE);
                resultGoodTv.setVisibility(View.VISIBLE);
                resultGoodTv.setText(R.string.recalibrate);
                resultIv.setVisibility(View.VISIBLE);
                contentImg.setVisibility(View.GONE);
                resultIv.setImageResource(R.drawable.lingling_calibrating_02);
            }
            // INVISIBLE rather than GONE keeps the space of the step texts, so the layout does not
            // shift between the step view and the result view.
            stepProgressTv.setVisibility(View.INVISIBLE);
            step1Tv.setVisibility(View.INVISIBLE);
            step2Tv.setVisibility(View.INVISIBLE);
            step3Tv.setVisibility(View.INVISIBLE);

        } else {
            // This branch only toggles texts; indicator images and the GIF are set by showPreView
            // or showNextView, which every model-4 caller invokes right after.
            stepProgressTv.setVisibility(View.VISIBLE);
            step1Tv.setVisibility(View.VISIBLE);
            step2Tv.setVisibility(View.VISIBLE);
            step3Tv.setVisibility(View.VISIBLE);

            resultSuccessTv.setVisibility(View.INVISIBLE);
            resultFailedTv.setVisibility(View.INVISIBLE);
            resultFailedInfoTv.setVisibility(View.INVISIBLE);
            resultGoodTv.setVisibility(View.INVISIBLE);
        }

    }
}
