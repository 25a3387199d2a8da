package com.hy.five.ui.main.view;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hy.five.R;
import com.hy.five.adapter.LogAdapter;
import com.hy.five.arBase.ARApplication;
import com.hy.five.enums.RGBLightType;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.model.OpenControlInfo;
import com.hy.five.model.QualityInfo;
import com.hy.five.ui.calibrate.ControllerCalibrateActivity;
import com.hy.five.ui.calibrate.MainLevelCalibrateActivity;
import com.hy.five.ui.calibrate.MainServoCalibrateActivity;
import com.hy.five.ui.folder.FolderActivity;
import com.hy.five.ui.folder.FolderPortActivity;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.util.ToastUtil;
import com.hy.five.view.HelperGridsView;
import com.hy.five.view.ImageNumberView;

/**
 * Main screen view for MainContract. onViewClicked dispatches every clickable view by id and
 * leaves device work to MainPresenter.
 */
public class MainActivity extends ARApplication implements MainContract.View {
    ConstraintLayout cameraSelectCard;
    TextView openCruiseControlTv;
    ImageView ivGoWay;
    ConstraintLayout mainQualityLayout;
    ConstraintLayout mapRightLayout;
    ConstraintLayout searchPlaneLayout;
    ImageView ivMapDrawBtn;
    CardView rgbLightDropdownView;
    ImageView rgbLightImg;
    ImageView circleImg;
    ConstraintLayout mapModeLayout;
    ConstraintLayout mainFalseColorLayout;
    TextView lostActionGohomeTv;
    TextView lostActionStopTv;
    ConstraintLayout calibrateLayout;
    ImageNumberView openLeftTopImg;
    ImageNumberView openLeftBottomImg;
    ImageNumberView openLeftLeftImg;
    ImageNumberView openLeftRightImg;
    ImageNumberView openRightTopImg;
    ImageNumberView openRightBottomImg;
    ImageNumberView openRightLeftImg;
    ImageNumberView openRightRightImg;
    ImageView switchImg;
    ConstraintLayout ivMapDrawLayout;
    ImageView ivFlipFly;

    ImageView lightFlowImg;
    ImageView lightBreatheImg;
    ImageView gestureVideoImg;
    ImageView gesturePhotoImg;
    ImageView delayCloseImg;
    ImageView menuIv;
    ConstraintLayout menuLayout;
    ImageView ivRampage;
    HelperGridsView helperGridsView;
    ImageView mvGameImg;

    private LogAdapter logAdapter;
    private MainPresenter mainPresenter;
    private QualityInfo qualityInfo;
    private SettingHelper settingHelper;
    private boolean tmpControl;
    private RGBLightType rgbLightColorType;

    private int cameraScaleLevel = 1;
    private boolean isTmpPortrait;
    private RGBLightType rgbLightEffectType;
    private OpenControlInfo openControlInfo;
    private boolean isOpenCruiseControl;

    /**
     * Click handler shared by the main-screen views. Several ids map to the same action, for
     * example an icon and its label. Device actions require a connection, and cases that check it
     * show a toast and return early when disconnected.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_img:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(getContext(), R.string.status_tips_1);
                    return;
                }
                // The menu is closed before the settings panel opens.
                changMenuShow(false);
                openCloseSetting(true);
                break;
            case R.id.fold_img:
            case R.id.mv_file_layout:
                // The folder screen is picked to match the current orientation.
                if (isPortrait) {
                    startActivity(new Intent(this, FolderPortActivity.class));
                } else {
                    startActivity(new Intent(this, FolderActivity.class));
                }
                break;
            case R.id.cancel_img:
            case R.id.setting_layout:
                //软件设置界面
                openCloseSetting(false);
                break;
            case R.id.mv_img:
                // break rather than return, so the click sound still plays after the toast.
                if (mainPresenter.isRecording()) {
                    ToastUtil.showToast(this, R.string.recording_cant_control);
                    break;
                }
                // MV mode is not opened while isTmpPortrait is set.
                if (isTmpPortrait) {
                    ToastUtil.showToast(this, R.string.landscape_show);
                    break;
                }
                // The remote-control setting is captured before MV mode opens so that
                // mv_cancel_img can restore it. Opening MV again overwrites the saved value.
                tmpControl = settingHelper.isControl();
                mainPresenter.openMV(true);
                if (helperGridsView.isShow()) {
                    // The grid is made visible only when its own flag is set and the screen is not
                    // in portrait.
                    if (!isPortrait && !isTmpPortrait) {
                        helperGridsView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.back_img:
                // Back first leaves null mode. Only when null mode is off does it act as the
                // system back.
                if (mainPresenter.isNullMode()) {
                    mainPresenter.changeNullMode(false);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.setting_image_siv:
                selectSettingCard(2);
                calibrateLayout.setVisibility(View.GONE);
                break;
            case R.id.setting_battery_siv:
                selectSettingCard(7);
                calibrateLayout.setVisibility(View.GONE);
                break;
            case R.id.setting_fly_siv:
                // The fly tab is the only settings tab here that leaves calibrateLayout as it is.
                selectSettingCard(1);
                break;
            case R.id.setting_other_siv:
                selectSettingCard(4);
                calibrateLayout.setVisibility(View.GONE);
                break;
            case R.id.hd_mode_tv:
            case R.id.hd_mode_img:
                changeTransmissionStrategyModel(true, true);
                break;
            case R.id.smooth_mode_tv:
            case R.id.smooth_mode_img:
                changeTransmissionStrategyModel(false, true);
                break;
            case R.id.quality_white_balance_tv:
            case R.id.quality_white_balance_img:
                if (qualityInfo.getQualitySelect() != QualityInfo.QualityEnum.WHITE_BALANCE) {
                    // The previously selected item is read and cleared before setQualitySelect
                    // stores the new one. Clicking the active item does nothing.
                    selectQualityItemView(qualityInfo.getQualitySelect(), false);
                    selectQualityItemView(QualityInfo.QualityEnum.WHITE_BALANCE, true);
                    qualityInfo.setQualitySelect(QualityInfo.QualityEnum.WHITE_BALANCE);
                }
                break;
            case R.id.quality_exposure_tv:
            case R.id.quality_exposure_img:
                if (qualityInfo.getQualitySelect() != QualityInfo.QualityEnum.EXPOSURE) {
                    selectQualityItemView(qualityInfo.getQualitySelect(), false);
                    selectQualityItemView(QualityInfo.QualityEnum.EXPOSURE, true);
                    qualityInfo.setQualitySelect(QualityInfo.QualityEnum.EXPOSURE);
                }
                break;
            case R.id.quality_brightness_tv:
            case R.id.quality_brightness_img:
                if (qualityInfo.getQualitySelect() != QualityInfo.QualityEnum.BRIGHTNESS) {
                    selectQualityItemView(qualityInfo.getQualitySelect(), false);
                    selectQualityItemView(QualityInfo.QualityEnum.BRIGHTNESS, true);
                    qualityInfo.setQualitySelect(QualityInfo.QualityEnum.BRIGHTNESS);
                }
                break;
            case R.id.quality_contrast_ratio_tv:
            case R.id.quality_contrast_ratio_img:
                if (qualityInfo.getQualitySelect() != QualityInfo.QualityEnum.CONTRAST_RATIO) {
                    selectQualityItemView(qualityInfo.getQualitySelect(), false);
                    selectQualityItemView(QualityInfo.QualityEnum.CONTRAST_RATIO, true);
                    qualityInfo.setQualitySelect(QualityInfo.QualityEnum.CONTRAST_RATIO);
                }
                break;
            case R.id.quality_empty_layout:
                // Tapping the empty area hides the quality panel without changing any value.
                mainQualityLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.white_balance_auto_tv:
            case R.id.white_balance_auto_img:
                if (qualityInfo.getWhiteBalance() != QualityInfo.WhiteBalanceEnum.AUTO) {
                    // Order matters here. The old choice is read from qualityInfo and unselected
                    // before setWhiteBalance overwrites it. Clicking the option already chosen
                    // sends nothing.
                    selectWhiteBalance(qualityInfo.getWhiteBalance(), false);
                    selectWhiteBalance(QualityInfo.WhiteBalanceEnum.AUTO, true);
                    qualityInfo.setWhiteBalance(QualityInfo.WhiteBalanceEnum.AUTO);
                    // The presenter receives the enum ordinal, so reordering the WhiteBalanceEnum
                    // constants changes the value sent for every option.
                    mainPresenter.changeWhiteBalance(QualityInfo.WhiteBalanceEnum.AUTO.ordinal());
                }
                break;
            case R.id.white_balance_cloudy_tv:
            case R.id.white_balance_cloudy_img:
                if (qualityInfo.getWhiteBalance() != QualityInfo.WhiteBalanceEnum.CLOUDY) {
                    selectWhiteBalance(qualityInfo.getWhiteBalance(), false);
                    selectWhiteBalance(QualityInfo.WhiteBalanceEnum.CLOUDY, true);
                    qualityInfo.setWhiteBalance(QualityInfo.WhiteBalanceEnum.CLOUDY);
                    mainPresenter.changeWhiteBalance(QualityInfo.WhiteBalanceEnum.CLOUDY.ordinal());
                }
                break;
            case R.id.white_balance_night_tv:
            case R.id.white_balance_night_img:
                if (qualityInfo.getWhiteBalance() != QualityInfo.WhiteBalanceEnum.NIGHT) {
                    selectWhiteBalance(qualityInfo.getWhiteBalance(), false);
                    selectWhiteBalance(QualityInfo.WhiteBalanceEnum.NIGHT, true);
                    qualityInfo.setWhiteBalance(QualityInfo.WhiteBalanceEnum.NIGHT);
                    mainPresenter.changeWhiteBalance(QualityInfo.WhiteBalanceEnum.NIGHT.ordinal());
                }
                break;
            case R.id.white_balance_sunny_tv:
            case R.id.white_balance_sunny_img:
                if (qualityInfo.getWhiteBalance() != QualityInfo.WhiteBalanceEnum.SUNNY) {
                    selectWhiteBalance(qualityInfo.getWhiteBalance(), false);
                    selectWhiteBalance(QualityInfo.WhiteBalanceEnum.SUNNY, true);
                    qualityInfo.setWhiteBalance(QualityInfo.WhiteBalanceEnum.SUNNY);
                    mainPresenter.changeWhiteBalance(QualityInfo.WhiteBalanceEnum.SUNNY.ordinal());
                }
                break;
            case R.id.reset_tv:
                // Unlike the single-option cases, reset always resends AUTO and zero for exposure,
                // brightness and contrast, even when they already hold those values.
                selectWhiteBalance(qualityInfo.getWhiteBalance(), false);
                selectWhiteBalance(QualityInfo.WhiteBalanceEnum.AUTO, true);
                qualityInfo.setWhiteBalance(QualityInfo.WhiteBalanceEnum.AUTO);
                mainPresenter.changeWhiteBalance(QualityInfo.WhiteBalanceEnum.AUTO.ordinal());

                qualityInfo.setExposure(0);
                mainPresenter.changeExpose(qualityInfo.getExposure());
                qualityInfo.setBrightness(0);
                mainPresenter.changeBrightness(qualityInfo.getBrightness());
                qualityInfo.setContrastRatio(0);
                mainPresenter.changeContrastRatio(qualityInfo.getContrastRatio());
                break;
            case R.id.camera_set_img:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(getContext(), R.string.status_tips_1);
                    return;
                }
                // The menu is closed before the camera dialog opens.
                changMenuShow(false);
                openCameraSetDialog();
                break;
            case R.id.lookup_plane_img:
                // Settings close first, then the map grows, the other views hide, the map side
                // panel is replaced by the search panel, and the drone lookup starts.
                openCloseSetting(false);
                mainPresenter.switchToBigMap();
                hideShowAllView(false);
                hideShowMapLayout(true);
                mapRightLayout.setVisibility(View.INVISIBLE);
                searchPlaneLayout.setVisibility(View.VISIBLE);
                mainPresenter.findDrone();
                break;
            case R.id.map_position_plane_img:
            case R.id.search_plane_img:
                mainPresenter.findDrone();
                break;
            case R.id.map_position_location_img:
            case R.id.search_phone_img:
                mainPresenter.findPhone();
                break;
            case R.id.satellite_img:
                mainPresenter.satelliteClick();
                break;
            case R.id.iv_map_draw_btn:
                //画线
                mainPresenter.onClickPen();
                break;
            case R.id.iv_map_clear_btn:
                //清空
                mainPresenter.onClickClear();
                break;
            case R.id.iv_map_send_btn:
                //发送
                ivMapDrawBtn.setSelected(true);
                mainPresenter.onClickSendPath();
                changDrawLayout(false);
                break;
            case R.id.iv_gps_track_btn:
                //跟踪
                mainPresenter.onClickGPSFollow();
                break;
            case R.id.circle_img:
                mainPresenter.onClickGPSCircle();
                // After starting the circle, the menu is closed and its button unselected.
                menuIv.setSelected(false);
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.h_back_layout:
                //返航
                mainPresenter.onClickGoHome();
                break;
            case R.id.h_follow_img:
                //关闭按钮
                mainPresenter.closeFollow();
                break;
            case R.id.h_up_layout:
                mainPresenter.goHomeResetByPhone();
                break;
            case R.id.iv_go_way:
                //前往开关
                mainPresenter.openFarFly();
                // After toggling far fly, the menu is closed and its button unselected.
                menuIv.setSelected(false);
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_flip_fly:
                //翻滚开关
                mainPresenter.openFlipMode();
                changMenuShow(false);
                break;
            case R.id.iv_rampage:
                mainPresenter.openRampage();
                changMenuShow(false);
                break;
            case R.id.go_home_reset_by_drone:
                mainPresenter.goHomeResetByDrone();
                break;
            case R.id.go_home_reset_by_phone:
                mainPresenter.goHomeResetByPhone();
                break;
            case R.id.camera_select_card:
                changeCameraSelect(false);
                break;
            case R.id.stop_tv:
                mainPresenter.onClickStop();
                break;
            case R.id.change_sight_img:
            case R.id.mv_change_sight_img:
                // Toggles the camera selector relative to the card's current selected state.
                changeCameraSelect(!cameraSelectCard.isSelected());
                break;
            case R.id.sensor_calibration_img:
            case R.id.sensor_calibration_text:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(this, R.string.main_device_not_connected);
                } else {
                    // Calibration is refused while in flight, and the break leaves the case before
                    // the layout is shown.
                    if (mainPresenter.inFly()) {
                        ToastUtil.showToast(this, R.string.infly_cant_calibreate);
                        break;
                    }
                    calibrateLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.compass_tv:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(this, R.string.main_device_not_connected);
                } else {
                    if (mainPresenter.inFly()) {
                        ToastUtil.showToast(this, R.string.infly_cant_calibreate);
                        break;
                    }
                    // The settings panel is closed before the calibration screen starts.
                    openCloseSetting(false);
                    startActivity(new Intent(this, ControllerCalibrateActivity.class));
                }
                break;
            case R.id.back_calibrate_img:
            case R.id.close_calibrate_img:
                calibrateLayout.setVisibility(View.GONE);
                break;
            case R.id.icu_tv:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(this, R.string.main_device_not_connected);
                } else {
                    if (mainPresenter.inFly()) {
                        ToastUtil.showToast(this, R.string.infly_cant_calibreate);
                        break;
                    }
                    openCloseSetting(false);
                    startActivity(new Intent(this, MainLevelCalibrateActivity.class));
                }
                break;
            case R.id.servo_zero_tv:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(this, R.string.main_device_not_connected);
                } else {
                    if (mainPresenter.inFly()) {
                        ToastUtil.showToast(this, R.string.infly_cant_calibreate);
                        break;
                    }
                    openCloseSetting(false);
                    startActivity(new Intent(this, MainServoCalibrateActivity.class));
                }
                break;
            case R.id.gesture_video_img:
                changeGestureVisonRecord(!gestureVideoImg.isSelected(), true);
                break;
            case R.id.gesture_photo_img:
                changeGestureVisonTakePhoto(!gesturePhotoImg.isSelected(), true);
                break;
            case R.id.menu_iv:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(getContext(), R.string.status_tips_1);
                    return;
                }
                // With a flight function active, the menu only toggles when closing that function fails
                if (!circleImg.isSelected() && !ivGoWay.isSelected() && !ivRampage.isSelected()
                        && !ivFlipFly.isSelected() || !mainPresenter.closeFun()) {
                    if (menuLayout.getVisibility() != View.VISIBLE) {
                        menuIv.setSelected(true);
                        menuLayout.setVisibility(View.VISIBLE);
                    } else {
                        menuIv.setSelected(false);
                        menuLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.menu_layout_bg:
                changMenuShow(false);
                break;
            case R.id.menu_follow_img:
                mainPresenter.onClickGPSFollow();
                changMenuShow(false);
                break;
            case R.id.master_follow_img:
                mainPresenter.onClickMasterFollow();
                break;
            case R.id.menu_move_img:
                changeMenuChildShow(false, 1);
                break;
            case R.id.spiral_img:
                mainPresenter.openSpiraFly();
                changMenuShow(false);
                break;
            case R.id.mv_ar_layout:
                showHideARLayout(false);
                break;
            case R.id.sight_close_img:
                hideShowScaleLayout(false);
                break;
            case R.id.eptz_img:
                hideShowEptzLayout(true);
                break;
            case R.id.light_flow_img:
            case R.id.light_flow_tv:
                // Only a change of effect is sent, and clicking the active effect does nothing.
                // The two icons are swapped so exactly one shows yes.
                if (rgbLightEffectType != RGBLightType.FLOW) {
                    lightBreatheImg.setImageResource(R.drawable.no);
                    lightFlowImg.setImageResource(R.drawable.yes);
                    rgbLightEffectType = RGBLightType.FLOW;
                    mainPresenter.onLightSelect(rgbLightEffectType);
                }
                break;
            case R.id.light_breathe_tv:
            case R.id.light_breathe_img:
                if (rgbLightEffectType != RGBLightType.BREATHER) {
                    lightBreatheImg.setImageResource(R.drawable.yes);
                    lightFlowImg.setImageResource(R.drawable.no);
                    rgbLightEffectType = RGBLightType.BREATHER;
                    mainPresenter.onLightSelect(rgbLightEffectType);
                }
                break;
            case R.id.delay_close_img:
                settingHelper.setDelayRecordMode(false);
                delayCloseImg.setVisibility(View.GONE);
                break;
            case R.id.main_layout:
                // The drawing panel is closed first when it is open, then the map is switched to
                // its small size.
                if (ivMapDrawLayout.getVisibility() == View.VISIBLE) {
                    changDrawLayout(false);
                }
                mainPresenter.switchToMinMap();
                break;
            case R.id.map_mode_img:
                // INVISIBLE rather than GONE, so the layout keeps its space while hidden.
                if (mapModeLayout.getVisibility() == View.VISIBLE) {
                    mapModeLayout.setVisibility(View.INVISIBLE);
                } else {
                    mapModeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.map_mode_standard_img:
                // The same code (1 standard, 2 satellite, 3 mix) drives both the selector view and
                // the presenter, so the two calls must stay matched.
                changeMapModelSelectView(1);
                mainPresenter.changeMapMode(1);
                break;
            case R.id.map_mode_satellite_img:
                changeMapModelSelectView(2);
                mainPresenter.changeMapMode(2);
                break;
            case R.id.map_mode_mix_img:
                changeMapModelSelectView(3);
                mainPresenter.changeMapMode(3);
                break;
            case R.id.false_color_layout:
                mainFalseColorLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.rgb_light_view:
                if (rgbLightDropdownView.getVisibility() == View.VISIBLE) {
                    rgbLightDropdownView.setVisibility(View.INVISIBLE);
                    rgbLightImg.setImageResource(R.drawable.xiala1);
                } else {
                    rgbLightDropdownView.setVisibility(View.VISIBLE);
                    rgbLightImg.setImageResource(R.drawable.xiala);
                }
                break;
            case R.id.lost_action_gohome_tv:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(this, R.string.status_tips_1);
                    return;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener((view1, i, dialog) -> {
                    // Only the submit button changes the lost action and saves the fence. Cancel
                    // just plays the sound and dismisses. The tap that opened the dialog already
                    // played its own sound at the end of onViewClicked.
                    if (i == R.id.submit_tv) {
                        lostActionGohomeTv.setSelected(true);
                        lostActionStopTv.setSelected(false);
                        saveFence();
                    }
                    soundPoolHelper.play(SoundPoolHelper.buttomId);
                    dialog.dismiss();
                }).setTextForID(getString(R.string.lost_return_home), R.id.content_tv).show();
                break;
            case R.id.lost_action_stop_tv:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(this, R.string.status_tips_1);
                    return;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener((view1, i, dialog) -> {
                    // Same as above with the roles swapped; exactly one of the two lost-action
                    // views stays selected after submit.
                    if (i == R.id.submit_tv) {
                        lostActionGohomeTv.setSelected(false);
                        lostActionStopTv.setSelected(true);
                        saveFence();
                    }
                    soundPoolHelper.play(SoundPoolHelper.buttomId);
                    dialog.dismiss();
                }).setTextForID(getString(R.string.lost_wait), R.id.content_tv).show();
                break;
            case R.id.reset_flyset_tv:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(this, R.string.status_tips_1);
                    return;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener((view1, i, dialog) -> {
                    if (i == R.id.submit_tv) {
                        // The defaults are written before updateFlySetting and saveFence run, and
                        // all of this happens only on submit.
                        settingHelper.setDefRadius(30);
                        settingHelper.setDefHeight(30);
                        settingHelper.setDefGoHomeHeight(30);
                        settingHelper.setLostAction(0);
                        updateFlySetting();
                        saveFence();
                    }
                    soundPoolHelper.play(SoundPoolHelper.buttomId);
                    dialog.dismiss();
                }).setTextForID(getString(R.string.reset_def_set_tips), R.id.content_tv).show();

                break;
            case R.id.camera_scale_add:
                // The zoom level is clamped to 1..4. Pressing add at 4 still resends level 4 with
                // true, and pressing sub at 1 resends level 1 with false.
                cameraScaleLevel++;
                if (cameraScaleLevel > 4) {
                    cameraScaleLevel = 4;
                }
                resetCameraZoom(cameraScaleLevel);
                mainPresenter.setCameraZoom(cameraScaleLevel, true);
                break;
            case R.id.camera_scale_sub:
                cameraScaleLevel--;
                if (cameraScaleLevel < 1) {
                    cameraScaleLevel = 1;
                }
                resetCameraZoom(cameraScaleLevel);
                mainPresenter.setCameraZoom(cameraScaleLevel,false);
                break;
            case R.id.ua_tv:
                setRegion("US", true);
                break;
            case R.id.cn_tv:
                setRegion("CN", true);
                break;
            case R.id.eu_tv:
                setRegion("EU", true);
                break;
            case R.id.ww_tv:
                setRegion("WW", true);
                break;
            case R.id.log_level_set:
                // The level is read from the adapter and passed on unchanged.
                int logLevel = logAdapter.getLevelInt();
                mainPresenter.setLogLevel(logLevel);

                break;
            case R.id.find_by_map:
                mainPresenter.findDroneByMap();
                break;
            case R.id.steam720_tv:
                // The view is updated before the presenter is told. The values 0 and 1 belong to
                // the steam720 and steam1080 labels.
                updateSteamParam(null, 0);
                mainPresenter.changeSteamParam(0);

                break;
            case R.id.steam1080_tv:
                updateSteamParam(null, 1);
                mainPresenter.changeSteamParam(1);
                break;
            case R.id.rgb_yellow_img:
                // rgbLightColorType must hold a value before any colour is clicked, because equals
                // is called on it. The old colour's view is unselected before the field is
                // replaced, and a click on the current colour sends nothing.
                if (!rgbLightColorType.equals(RGBLightType.YELLOW)) {
                    changeRGBSelectView(rgbLightColorType, false);//取消

                    rgbLightColorType = RGBLightType.YELLOW;
                    changeRGBSelectView(rgbLightColorType, true);//选中
                    mainPresenter.onRGBSelect(rgbLightColorType);
                }
                break;
            case R.id.rgb_blue_img:
                if (!rgbLightColorType.equals(RGBLightType.BLUE)) {
                    changeRGBSelectView(rgbLightColorType, false);//取消

                    rgbLightColorType = RGBLightType.BLUE;
                    changeRGBSelectView(rgbLightColorType, true);//选中
                    mainPresenter.onRGBSelect(rgbLightColorType);
                }
                break;
            case R.id.rgb_red_img:
                if (!rgbLightColorType.equals(RGBLightType.RED)) {
                    changeRGBSelectView(rgbLightColorType, false);//取消

                    rgbLightColorType = RGBLightType.RED;
                    changeRGBSelectView(rgbLightColorType, true);//选中
                    mainPresenter.onRGBSelect(rgbLightColorType);

                }
                break;
            case R.id.rgb_green_img:
                if (!rgbLightColorType.equals(RGBLightType.GREEN)) {
                    changeRGBSelectView(rgbLightColorType, false);//取消

                    rgbLightColorType = RGBLightType.GREEN;
                    changeRGBSelectView(rgbLightColorType, true);//选中
                    mainPresenter.onRGBSelect(rgbLightColorType);
                }
                break;
            case R.id.rgb_blue_deep_img:
                if (!rgbLightColorType.equals(RGBLightType.BLUE_DEEP)) {
                    changeRGBSelectView(rgbLightColorType, false);//取消

                    rgbLightColorType = RGBLightType.BLUE_DEEP;
                    changeRGBSelectView(rgbLightColorType, true);//选中
                    mainPresenter.onRGBSelect(rgbLightColorType);
                }
                break;
            case R.id.rgb_purple_img:
                if (!rgbLightColorType.equals(RGBLightType.PURPLE)) {
                    changeRGBSelectView(rgbLightColorType, false);//取消

                    rgbLightColorType = RGBLightType.PURPLE;
                    changeRGBSelectView(rgbLightColorType, true);//选中
                    mainPresenter.onRGBSelect(rgbLightColorType);
                }
                break;
            case R.id.rgb_orange_img:
                if (!rgbLightColorType.equals(RGBLightType.ORANGE)) {
                    changeRGBSelectView(rgbLightColorType, false);//取消

                    rgbLightColorType = RGBLightType.ORANGE;
                    changeRGBSelectView(rgbLightColorType, true);//选中
                    mainPresenter.onRGBSelect(rgbLightColorType);
                }
                break;
            case R.id.sd_layout:
                mainPresenter.sdCardFormat(false);
                break;
            case R.id.mv_rotate_img:
                mainPresenter.mvRotateClick();
                break;
            case R.id.mv_game_img:
                mainPresenter.mvGameClick();
                // mvGameClick runs before the icon flips. The control overlay then follows the new
                // selected state.
                if (mvGameImg.isSelected()) {
                    mvGameImg.setSelected(false);
                    hideShowControl(false);
                } else {
                    mvGameImg.setSelected(true);
                    hideShowControl(true);
                }
                break;
            case R.id.mv_detect_img:
                mainPresenter.mvDeleteMusic();
                break;
            case R.id.mv_frame_layout:
            case R.id.mv_filter_layout:
                showFilterLayout(0);
                break;
            case R.id.mv_filter_img:
                showFilterLayout(1);
                break;
            case R.id.mv_filter_tv:
                showFilterView(0);
                break;
            case R.id.mv_split_screen_tv:
                showFilterView(1);
                break;
            case R.id.mv_buoy_img:

                mainPresenter.mvBuoyClick();

                break;
            case R.id.mv_photo_img:
                mainPresenter.mvTakePhoto();
                break;
            case R.id.mv_video_img:
                mainPresenter.mvRecordVideo();
                break;
            case R.id.mv_cancel_img:
                // Restores the setting saved when MV mode was opened from mv_img, then drops the
                // music before MV mode is closed.
                changeRemoteControl(tmpControl,true);
                mainPresenter.mvDeleteMusic();
                mainPresenter.openMV(false);
                break;
            case R.id.open_left_top_img:
                // Opposite directions are exclusive: incrementing the top count zeroes the bottom
                // count and resets its view to its idle icon. The active view shows icon04 while
                // its count is non-zero.
                openControlInfo.addLeftTop();
                openControlInfo.setLeftBottom(0);

                openLeftBottomImg.setNumber(0);
                openLeftBottomImg.setImageResource(R.drawable.xunhang_icon02);

                openLeftTopImg.setNumber(openControlInfo.getLeftTop());
                if (openControlInfo.getLeftTop() == 0) {
                    openLeftTopImg.setImageResource(R.drawable.xunhang_icon01);
                } else {
                    openLeftTopImg.setImageResource(R.drawable.xunhang_icon04);
                }
                break;
            case R.id.open_left_bottom_img:
                openControlInfo.addLeftBottom();
                openControlInfo.setLeftTop(0);

                openLeftTopImg.setNumber(0);
                openLeftTopImg.setImageResource(R.drawable.xunhang_icon01);

                openLeftBottomImg.setNumber(openControlInfo.getLeftBottom());
                if (openControlInfo.getLeftBottom() == 0) {
                    openLeftBottomImg.setImageResource(R.drawable.xunhang_icon02);
                } else {
                    openLeftBottomImg.setImageResource(R.drawable.xunhang_icon04);
                }
                break;
            case R.id.open_left_left_img:
                // Same pairing as top and bottom, for the left and right of the left group. Each
                // side has its own idle icon, so swapping the two drawables here would mislabel
                // the views.
                openControlInfo.addLeftLeft();
                openControlInfo.setLeftRight(0);

                openLeftRightImg.setNumber(0);
                openLeftRightImg.setImageResource(R.drawable.xunhang_icon031);

                openLeftLeftImg.setNumber(openControlInfo.getLeftLeft());

                if (openControlInfo.getLeftLeft() == 0) {
                    openLeftLeftImg.setImageResource(R.drawable.xunhang_icon03);
                } else {
                    openLeftLeftImg.setImageResource(R.drawable.xunhang_icon04);
                }
                break;
            case R.id.open_left_right_img:
                openControlInfo.addLeftRight();
                openControlInfo.setLeftLeft(0);

                openLeftLeftImg.setNumber(0);
                openLeftLeftImg.setImageResource(R.drawable.xunhang_icon03);

                openLeftRightImg.setNumber(openControlInfo.getLeftRight());

                if (openControlInfo.getLeftRight() == 0) {
                    openLeftRightImg.setImageResource(R.drawable.xunhang_icon031);
                } else {
                    openLeftRightImg.setImageResource(R.drawable.xunhang_icon04);
                }
                break;
            case R.id.open_right_top_img:
                // The right group follows the same rule: one count of each opposite pair is always
                // zeroed when the other is incremented.
                openControlInfo.addRightTop();
                openControlInfo.setRightBottom(0);
                openRightBottomImg.setNumber(0);
                openRightBottomImg.setImageResource(R.drawable.xunhang_icon06);

                openRightTopImg.setNumber(openControlInfo.getRightTop());
                if (openControlInfo.getRightTop() == 0) {
                    openRightTopImg.setImageResource(R.drawable.xunhang_icon05);
                } else {
                    openRightTopImg.setImageResource(R.drawable.xunhang_icon04);
                }
                break;
            case R.id.open_right_bottom_img:
                openControlInfo.addRightBottom();
                openControlInfo.setRightTop(0);
                openRightTopImg.setNumber(0);
                openRightTopImg.setImageResource(R.drawable.xunhang_icon05);

                openRightBottomImg.setNumber(openControlInfo.getRightBottom());
                if (openControlInfo.getRightBottom() == 0) {
                    openRightBottomImg.setImageResource(R.drawable.xunhang_icon06);
                } else {
                    openRightBottomImg.setImageResource(R.drawable.xunhang_icon04);
                }
                break;
            case R.id.open_right_left_img:

                openControlInfo.addRightLeft();
                openControlInfo.setRightRight(0);
                openRightRightImg.setNumber(0);
                openRightRightImg.setImageResource(R.drawable.xunhang_icon07);

                openRightLeftImg.setNumber(openControlInfo.getRightLeft());
                if (openControlInfo.getRightLeft() == 0) {
                    openRightLeftImg.setImageResource(R.drawable.xunhang_icon071);
                } else {
                    openRightLeftImg.setImageResource(R.drawable.xunhang_icon04);
                }
                break;
            case R.id.open_right_right_img:
                openControlInfo.addRightRight();
                openControlInfo.setRightLeft(0);

                openRightLeftImg.setNumber(0);
                openRightLeftImg.setImageResource(R.drawable.xunhang_icon071);

                openRightRightImg.setNumber(openControlInfo.getRightRight());

                if (openControlInfo.getRightRight() == 0) {
                    openRightRightImg.setImageResource(R.drawable.xunhang_icon07);
                } else {
                    openRightRightImg.setImageResource(R.drawable.xunhang_icon04);
                }
                break;
            case R.id.open_cruise_control_tv:
                //巡航控制
                isOpenCruiseControl = !isOpenCruiseControl;
                if (isOpenCruiseControl) {
                    openCruiseControlTv.setText(R.string.cruise_stop);
                    hideCruiseLayout(true);
                } else {
                    hideCruiseLayout(false);
                    openCruiseControlTv.setText(R.string.cruise_start);
                }
                mainPresenter.openCruiseControl(isOpenCruiseControl, openControlInfo);
                break;
            case R.id.search_cancel_img:
                Log.d("MainActivity", "onViewClicked: search_cancel_img");
                mainPresenter.switchToMinMap();
                break;
            case R.id.switch_bg:
                changeSwitchControl(!switchImg.isSelected());
                break;
            default:
                break;
        }
        // Every case that leaves the switch with break reaches this line, including the guarded
        // breaks in mv_img and the calibration cases. The not-connected branches use return
        // instead, so those clicks make no sound.
        playClickSound();
    }
}
