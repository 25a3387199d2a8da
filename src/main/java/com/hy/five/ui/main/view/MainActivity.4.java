package com.hy.five.ui.main.view;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hy.five.R;
import com.hy.five.arBase.ARApplication;
import com.hy.five.helper.SettingHelper;
import com.hy.five.model.QualityInfo;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.util.LongClickUtils;
import com.hy.five.util.ToastUtil;
import com.hy.five.util.WindowDisplayUtil;
import com.hy.five.view.MainVerticalSeekBar;
import com.hy.five.view.QualityCountImage;
import com.hy.five.view.SeekBarRelativeLayout;
import com.pl.wheelview.WheelView;
import java.util.ArrayList;

import org.libsdl.app.SDLActivity;

public class MainActivity extends ARApplication implements MainContract.View {

    private MainPresenter mainPresenter;
    private SettingHelper settingHelper;

    //主页面根布局
    FrameLayout mainLayout;

    //主页面视频区域
    CardView videoParentLayout;

    LinearLayout eptzRollLayout;

    //地图区域
    CardView mapCardView;

    ConstraintLayout controlLayout;

    private QualityInfo qualityInfo;
    TextView videoInfoTv, cpuTv, cameraScale;


    ImageView controlImg, eptzImg, satelliteImg, thumbImg;


    //变倍的控制
    SeekBar eptzSeekBar;
    TextView ptzUp, ptzDown;

    private int cameraScaleLevel = 1;

    ImageView numberTv;

    //picker
    WheelView cameraWheel, phoneCameraWheel;

    TextView qualityCountTv, falseColorTitle;

    TextView cycleTv, batSnTv, batteryTempTv;

    QualityCountImage qualityCountImg, falseColorImg;
    MainVerticalSeekBar sightSeekBar;

    SeekBarRelativeLayout heightSeekLayout, rthSeekLayout, distanceSeekLayout;
    SeekBar heightSeekBar, gohomeHeightSeekBar, distanceSeekBar;

    ImageView circleImg;
    View line2, line3;

    ImageView ivMapSendBtn, ivRampage, ivFlipFly;


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Without a login the height, return-to-home height and radius all fall back to 30.
        if(!settingHelper.isLogin()){
            settingHelper.setDefHeight(30);
            settingHelper.setDefGoHomeHeight(30);
            settingHelper.setDefRadius(30);
        }
        heightSeekLayout.initSeekBar(R.id.height_seek_bar, R.id.max_height_et);
        // Posted so the value label is placed after layout, when the seek bar has real dimensions.
        heightSeekLayout.post(new Runnable() {
            @Override
            public void run() {
                heightSeekLayout.setMarginLeftForTextView(heightSeekBar.getProgress());
            }
        });
        heightSeekLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress at the start of the drag, restored when the change is rejected because the
            // link is down or the user is not logged in. The initial 3 is only used if a stop
            // arrives without a matching start.
            int tmpPro = 3;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tmpPro = seekBar.getProgress();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!mainPresenter.isConnected()){
                    ToastUtil.showToast(SDLActivity.getContext(), R.string.status_tips_1);
                    heightSeekLayout.setProgress(tmpPro);
                    return;
                }
                if(!settingHelper.isLogin()){
                    ToastUtil.showToast(SDLActivity.getContext(), R.string.not_login);
                    heightSeekLayout.setProgress(tmpPro);
                    return;
                }


                int back_height = gohomeHeightSeekBar.getProgress();
                int new_height = seekBar.getProgress();
                // Keeps the return-to-home height at or below the new maximum height. For example,
                // lowering the maximum to 40 while return-to-home is at 60 snaps return-to-home to
                // 40. The fence is still saved afterwards with the clamped value.
                if (back_height > new_height) {
                    ToastUtil.showToast(SDLActivity.getContext(), R.string.cant_set_go_home_height);
                    rthSeekLayout.setProgress(new_height);
                }



                saveFence();


            }
        });

        rthSeekLayout.initSeekBar(R.id.gohome_height_seek_bar, R.id.go_home_height_et);

        rthSeekLayout.post(new Runnable() {
            @Override
            public void run() {
                rthSeekLayout.setMarginLeftForTextView(gohomeHeightSeekBar.getProgress());
            }
        });

        rthSeekLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int tmpPro = 3;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tmpPro = seekBar.getProgress();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!mainPresenter.isConnected()){
                    ToastUtil.showToast(SDLActivity.getContext(), R.string.status_tips_1);
                    rthSeekLayout.setProgress(tmpPro);
                    return;
                }

                if(!settingHelper.isLogin()){
                    ToastUtil.showToast(SDLActivity.getContext(), R.string.not_login);
                    rthSeekLayout.setProgress(tmpPro);
                    return;
                }

                int back_height = seekBar.getProgress();
                int new_height = heightSeekBar.getProgress();
                // Mirror of the check in the maximum-height listener. A return-to-home height
                // dragged above the current maximum is pulled back down to that maximum before the
                // fence is saved.
                if (back_height > new_height) {
                    ToastUtil.showToast(SDLActivity.getContext(), R.string.cant_set_go_home_height);
                    rthSeekLayout.setProgress(new_height);
                }


                saveFence();

            }
        });

        distanceSeekLayout.initSeekBar(R.id.distance_seek_bar, R.id.max_distance_et);

        distanceSeekLayout.post(new Runnable() {
            @Override
            public void run() {
                distanceSeekLayout.setMarginLeftForTextView(distanceSeekBar.getProgress());
            }
        });
        distanceSeekLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int tmpPro = 3;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tmpPro = seekBar.getProgress();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!mainPresenter.isConnected()){
                    ToastUtil.showToast(SDLActivity.getContext(), R.string.status_tips_1);
                    distanceSeekLayout.setProgress(tmpPro);
                    return;
                }


                if(!settingHelper.isLogin()){
                    ToastUtil.showToast(SDLActivity.getContext(), R.string.not_login);
                    distanceSeekLayout.setProgress(tmpPro);
                    return;
                }

                saveFence();
            }
        });



        // A hold of 1500 ms on the zoom icon toggles the roll controls, not a normal long press.
        LongClickUtils.setLongClick(new Handler(), eptzImg, 1500L, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (eptzRollLayout != null) {
                    if (eptzRollLayout.getVisibility() != View.VISIBLE) {
                        eptzRollLayout.setVisibility(View.VISIBLE);
                    } else {
                        eptzRollLayout.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });

        controlImg.setOnClickListener(view -> {
            mainPresenter.controlOnClick(false);
        });

        // Range is 100..1000 and starts at the low end. setMin needs API level 26 or later.
        eptzSeekBar.setMax(1000);
        eptzSeekBar.setMin(100);
        eptzSeekBar.setProgress(100);

        ptzUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Pressing sends the upper bound 100 with the second flag true, the same way
                    // the down button sends 0. Release or cancel stops the zoom. Returning true
                    // consumes ACTION_DOWN so the later UP or CANCEL is delivered here.
                    mainPresenter.scaleProgress(100, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mainPresenter.scaleStop();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mainPresenter.scaleStop();
                }
                return true;
            }
        });

        ptzDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mainPresenter.scaleProgress(0, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mainPresenter.scaleStop();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mainPresenter.scaleStop();
                }
                return true;
            }
        });

        eptzSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("MainActivity", "onProgressChanged onTouchScaleBtn:" + onTouchScaleBtn);
                // Only drags by the user send zoom. The flag is true just between start and stop
                // tracking, so setProgress calls from code do not reach the presenter.
                if (onTouchScaleBtn) {
                    // Maps the 100..1000 bar range to levels 10..100. For example, progress 250
                    // gives level 25 and 1000 gives 100.
                    int level = (progress / 10);
                    mainPresenter.scaleProgress(level, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onTouchScaleBtn=true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                onTouchScaleBtn=false;
            }
        });
        sightSeekBar.setOnSeekBarChangeListener(new MainVerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onTrackingTouch(int progress) {
                mainPresenter.scaleProgress(progress, false);
            }

            @Override
            public void onTouchUp() {

            }
        });

        // Index order is the id passed to changePhoneCamera. OFF sits at index 3, which is also
        // the default selection.
        ArrayList<String> mGalleryList = new ArrayList<>();
        mGalleryList.add(getString(R.string.phone_back_max_camera));
        mGalleryList.add(getString(R.string.phone_back_split_camera));
        mGalleryList.add(getString(R.string.phone_back_min_camera));
        mGalleryList.add("OFF");
        mGalleryList.add(getString(R.string.phone_front_min_camera));
        mGalleryList.add(getString(R.string.phone_front_split_camera));
        mGalleryList.add(getString(R.string.phone_front_max_camera));

        phoneCameraWheel.setData(mGalleryList);
        phoneCameraWheel.setDefault(3);
        phoneCameraWheel.setItemNumber(3);
        phoneCameraWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                Log.i("MainActivity", "endSelect id:" + id + ", text:" + text);
                mainPresenter.changePhoneCamera(id);
            }

            @Override
            public void selecting(int id, String text) {
                Log.i("MainActivity", "selecting id:" + id + ", text:" + text);
            }
        });

        cameraWheel.setItemNumber(3);
        Log.i("MainActivity", "resetCameraLayout cameraWheel.setOnSelectListener");
        cameraWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                Log.i("MainActivity", "endSelect id:" + id + ", text:" + text);
                // The binocular entry sits at index 2 or 3 depending on hasBlend, so it is matched
                // by text and always sent as 4. Every other entry is sent as its list index.
                if (text.equals(getString(R.string.binocular_ranging))) {
                    mainPresenter.changeDroneCamera(4);
                } else {
                    mainPresenter.changeDroneCamera(id);
                }
            }

            @Override
            public void selecting(int id, String text) {
                Log.i("MainActivity", "selecting id:" + id + ", text:" + text);
            }
        });
        resetCameraLayout(false, false , 0);


        // The extra flight modes and their dividers appear only after at least three recorded
        // flights.
        if(settingHelper.getFlyCount()>=3){
            circleImg.setBackgroundColor(getColor(R.color.base_bgm_40));
            ivRampage.setVisibility(View.VISIBLE);
            ivFlipFly.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void resetCameraLayout(boolean hasBlend, boolean hasBinocular, int defIndex) {


        // List order defines the ids sent by the camera wheel: main 0, light 1, frame-in-frame 2
        // when hasBlend, then binocular last. defIndex must be a valid index into this list.
        ArrayList<String> mGalleryList = new ArrayList<>();
        mGalleryList.add(getString(R.string.drone_main_camera));
        mGalleryList.add(getString(R.string.drone_light_camera));

        if (hasBlend) {
            mGalleryList.add(getString(R.string.frame_in_frame));
        }


        if (hasBinocular) {
            mGalleryList.add(getString(R.string.binocular_ranging));
            showDoubleCameraMenu(true);

        }
        Log.i("MainActivity", "resetCameraLayout cameraWheel.setData");
        cameraWheel.setData(mGalleryList);
        cameraWheel.setDefault(defIndex);
        cameraWheel.invalidate();

    }

    @Override
    public void mapWaySendOK() {
        ivMapSendBtn.setSelected(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        initView();
        initSetting();
        initQuality();
        initFalseColor();
        initRecyclerView();
        // CPU info is shown only in debug mode.
        cpuTv.setVisibility(settingHelper.isDebug()?View.VISIBLE:View.GONE);
        satelliteImg.setSelected(true);

    }
    @SuppressLint("ClickableViewAccessibility")
    private void initFalseColor() {
        falseColorImg.setOnSelectListener(value -> {
            setFalseColorTitle(true);
        });
    }

    public void resetFalseColor(int value){
        falseColorImg.setProgress(value);
        // Updates only the title and never echoes the value back to the presenter. This avoids
        // resending a value that came from the device.
        setFalseColorTitle(false);
    }

    /**
     * Keeps the label and the stored level together; for example, level 2 shows "x2".
     */
    public void resetCameraZoom(int cameraScaleLevel) {
        cameraScale.setText("x" + cameraScaleLevel);
        this.cameraScaleLevel = cameraScaleLevel;
    }
    @SuppressLint("ClickableViewAccessibility")
    private void setFalseColorTitle(boolean isSetPre) {
        // Maps slider positions 0..8 to presenter values 1, 3, 4, 5, 6, 7, 8, 9 and 11; the
        // presenter values are not contiguous. Any other position leaves the title unchanged and
        // sends nothing.
        switch (falseColorImg.getProgress()){
            case 0:
                falseColorTitle.setText("white hot");
                if(isSetPre) {
                    mainPresenter.setFalseColor(1);
                }
                break;
            case 1:
                falseColorTitle.setText("hot");
                if(isSetPre) {
                    mainPresenter.setFalseColor(3);
                }
                break;
            case 2:
                falseColorTitle.setText("cold");
                if(isSetPre) {
                    mainPresenter.setFalseColor(4);
                }
                break;
            case 3:
                falseColorTitle.setText("sharp");
                if(isSetPre) {
                    mainPresenter.setFalseColor(5);
                }
                break;
            case 4:
                falseColorTitle.setText("rainbow");
                if(isSetPre) {
                    mainPresenter.setFalseColor(6);
                }
                break;
            case 5:
                falseColorTitle.setText("outdoor");
                if(isSetPre) {
                    mainPresenter.setFalseColor(7);
                }
                break;
            case 6:
                falseColorTitle.setText("night");
                if(isSetPre) {
                    mainPresenter.setFalseColor(8);
                }
                break;
            case 7:
                falseColorTitle.setText("medical");
                if(isSetPre) {
                    mainPresenter.setFalseColor(9);
                }
                break;
            case 8:
                falseColorTitle.setText("black hot");
                if(isSetPre) {
                    mainPresenter.setFalseColor(11);
                }
                break;

        }

    }

    private void checkNewHandView(){
    }

    public void setRecordConfig(String recordMsg) {
        videoInfoTv.setText(recordMsg);
    }

    public void showRecordConfig() {
        videoInfoTv.setVisibility(View.VISIBLE);
    }

    public void hideRecordConfig() {
        videoInfoTv.setVisibility(View.GONE);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initQuality() {
        qualityInfo = new QualityInfo();
        selectWhiteBalance(QualityInfo.WhiteBalanceEnum.AUTO, true);

        selectQualityItemView(QualityInfo.QualityEnum.EXPOSURE, true);

        qualityCountImg.setOnSelectListener(value -> {
            switch (qualityInfo.getQualitySelect()) {
                case EXPOSURE:
                    // Slider positions are offset so that position 4 means 0. For example,
                    // position 0 gives -4 and position 6 gives +2. The label shows the same
                    // shifted value.
                    qualityInfo.setExposure(value - 4);
                    mainPresenter.changeExpose(qualityInfo.getExposure());
                    break;
                case BRIGHTNESS:
                    qualityInfo.setBrightness(value - 4);
                    mainPresenter.changeBrightness(qualityInfo.getBrightness());
                    break;
                case CONTRAST_RATIO:
                    qualityInfo.setContrastRatio(value - 4);
                    mainPresenter.changeContrastRatio(qualityInfo.getContrastRatio());
                    break;
            }

            qualityCountTv.setText(String.format(getString(R.string.quality_count), (value - 4)));
        });
    }

    @Override
    public void updateBatSN(String sn) {
        Log.i("MainActivity", "updateBatSN " + sn);
        batSnTv.setText(sn);
    }

    @Override
    public void updateBatTemp(int temp) {
        // Temperature arrives in tenths of a degree; for example, 253 is shown as 25.3°C.
        batteryTempTv.setText((temp / 10f) + "°C");
    }

    @Override
    public void updateBatCycle(int cycle) {
        cycleTv.setText("" + cycle);
    }

    boolean isBackPressed = false;
    boolean restart=false;//开始时设置为false
    private boolean onTouchScaleBtn;
    private boolean isTmpPortrait;

    public void showLostSignalActionTips(boolean showGoHome) {

        if (showGoHome) {
            lostSignalGoHomeTipsLayout.setVisibility(View.VISIBLE);
        } else {
            lostSignalWaitTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideLostSignalActionTips() {
        lostSignalGoHomeTipsLayout.setVisibility(View.GONE);
        lostSignalWaitTipsLayout.setVisibility(View.GONE);
    }

    private void useBluetooth() {
        AudioManager audioManager = (AudioManager) getSystemService(android.content.Context.AUDIO_SERVICE);
        // Communication mode and SCO are set so that audio is routed through a Bluetooth headset.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }

    ConstraintLayout lostSignalWaitTipsLayout, lostSignalGoHomeTipsLayout;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        Log.i("MainActivity", "HYAPP- onConfigurationChanged " + getResources().getConfiguration().orientation + "; back:" + isBackPressed + "; isTmpPortrait：" + isTmpPortrait);

        // Rebuilds the layout only while resumed and not going back, since restart is true only
        // between onResume and onPause. init() rebinds every listener on the fresh views.
        if (!isBackPressed && restart){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPortrait = false;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
            }

            updateResources(this);

            setContentLayout();
            init();
            // restart is always true inside this branch, so a running preview is stopped and
            // restarted after the layout change.
            changeScreenSize(true, restart);

        }

    }

    private void changeScreenSize(boolean hasPar,boolean hasChanged) {
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, so the views are sized to the full physical
        // display in the new orientation.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        int screenWidth=dm.widthPixels;
        int screenHeight = dm.heightPixels;

        Log.i("MainActivity", "MainActivity screenWidth:" + screenWidth + "," + screenHeight);
        Log.e("MainActivity", "HYAPP- onConfigurationChanged screenWidth:" + screenWidth + "; screenHeight:" + screenHeight);

        // Copies the existing margins into ConstraintLayout params, so mainLayout is expected to
        // sit inside a ConstraintLayout.
        ViewGroup.MarginLayoutParams oldParams = new ViewGroup.MarginLayoutParams(mainLayout.getLayoutParams());

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(oldParams);
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        mainLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = videoParentLayout.getLayoutParams();
        layoutParams2.width = screenWidth;
        layoutParams2.height = screenHeight;
        videoParentLayout.setLayoutParams(layoutParams2);

        if(!isPortrait && (getRecordParamData()!=null)){
            showHideNightMode(true);
        }

        // hasPar forces the presenter update even when the width is unchanged. Otherwise the
        // update happens only when the width differs from the one the presenter last recorded.
        if( hasPar || (screenWidth!=mainPresenter.screenWidth)) {
            mainPresenter.screenSizeChange(screenWidth,screenHeight);

            // The stop and delayed restart happen only when the preview is running and the screen
            // size actually changed.
            if(hasChanged && mainPresenter.isPreviewing()
            ) {


                mainPresenter.previewStop();
                // restart the preview once the layout change has settled
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The map is reset before the preview restarts.
                        mainPresenter.mainMapReset(null);
                        mainPresenter.previewStart();
                    }
                }, 500L);

            }

        }
    }

    @Override
    protected void onResume() {



        super.onResume();
        mainPresenter.onResume();
        checkNewHandView();

        restart = true;

        // The tips layout is attached to the root only while resumed and removed in onPause.
        // Adding a view that still has a parent throws, so the two calls must stay paired.
        if(globalTipsView.getGlobalTipsLayout()!=null) {
            getRootLayout().addView(globalTipsView.getGlobalTipsLayout());
        }
    }

    @Override
    protected void onPause() {
            // Cleared first so a configuration change arriving during or after pause does not
            // rebuild the layout.
            restart = false;

        mainPresenter.onPause();
        super.onPause();

        if(globalTipsView.getGlobalTipsLayout()!=null) {
            getRootLayout().removeView(globalTipsView.getGlobalTipsLayout());
        }

        // Drops the video views on pause; previewInit clears them again before a new preview is
        // attached.
        if(mainLayout.getChildCount()>0) {
            Log.i("MainActivity", "live555 mainLayout.removeAllViews()");
            mainLayout.removeAllViews();
        }

        // Resets the sight bar to 0 so the next resume starts without a stale zoom position.
        sightSeekBar.setProgress(0);

        closeDetectionFragment();

        numberTv.setVisibility(View.INVISIBLE);
        thumbImg.setVisibility(View.GONE);

    }

    @Override
    public void runUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mainPresenter.onDestroy();

    }

    /**
     * Sizes the render rect to the full-screen params and clears any earlier video view. It
     * returns the params for the caller to attach the new surface with.
     */
    public ViewGroup.LayoutParams previewInit() {
        ViewGroup.LayoutParams params = WindowDisplayUtil.getFullParams(this, mainLayout);
        int width = params.width;
        int height = params.height;
        setRect(0, 0, width, height);
        if(mainLayout.getChildCount()>0) {
            Log.i("MainActivity", "live555 mainLayout.removeAllViews()");
            mainLayout.removeAllViews();
        }
        return params;
    }

    public CardView getMapParentLayout() {
        return mapCardView;
    }

    @Override
    public ConstraintLayout getControlLayout() {
        return controlLayout;
    }

    @Override
    public CardView getMainCardView() {
        return videoParentLayout;
    }

    @Override
    public FrameLayout getMainLayout() {
        return mainLayout;
    }


}
