package com.hy.five.ui.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hy.five.R;
import com.hy.five.arBase.ARApplication;
import com.hy.five.enums.RGBLightType;
import com.hy.five.fragment.CameraMenuFragment;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.model.QualityInfo;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.util.StringUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.view.GlobalTipsView;
import com.hy.five.view.HelperGridsView;
import com.hy.five.view.MainLeftSteerView;
import com.hy.five.view.MainRightSteerView;
import com.hy.five.view.MainVerticalSeekBar;
import com.hy.five.view.QualityCountImage;
import com.hy.five.view.RockerControlSuperView;
import com.hy.five.view.SeekBarRelativeLayout;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import java.util.List;

public class MainActivity extends ARApplication implements MainContract.View{

    RockerControlSuperView rockerSuperView;//遥控控制布局父布局
    MainLeftSteerView steerLeftView;
    MainRightSteerView steerRightView;

    ImageView switchImg;//拍照摄像切换图标
    ImageView controlImg;//拍照摄像按钮图标
    TextView modelTv;//当前状态标题
    ImageView modelImg;//当前状态图标
    ConstraintLayout ivMapDrawLayout;//绘图控制布局父布局
    TextView versionAppNumberTv;//app版本信息

    SeekBarRelativeLayout distanceSeekLayout;
    SeekBarRelativeLayout heightSeekLayout;
    SeekBarRelativeLayout rthSeekLayout;
    TextView lostActionGohomeTv;
    TextView lostActionStopTv;
    ScrollView mainFlyLayout;//飞行相关设置布局
    ScrollView mainImageLayout;//图像相关设置布局
    ConstraintLayout mainOtherLayout;//其他相关设置布局
    ConstraintLayout mainBatteryLayout;//电池信息布局
    ConstraintLayout settingLayout;//设置布局父布局

    ConstraintLayout openCruiseControlLayout;//巡航状态布局父布局父布局
    TextView hdModeTv;//hd快速完成设置
    TextView smoothModeTv;//平滑快速完成设置
    TextView steam720Tv;//steam设置设置720
    TextView steam1080Tv;//steam设置设置1080
    SeekBar heightSeekBar;//设置最大高度栏
    SeekBar distanceSeekBar;//设置距离栏
    SeekBar gohomeHeightSeekBar;//设置返回家高度栏
    ImageView goHomeResetByDrone;//以无人机位置为家
    ImageView goHomeResetByPhone;//以手机位置为家
    MainVerticalSeekBar sightSeekBar;
    ImageView gesturePhotoImg;//手势拍照按钮
    ImageView gestureVideoImg;//手势摄一体按钮
    HelperGridsView helperGridsView;//辅助线布局父布局
    ConstraintLayout dangerLayout;//视觉避障提示布局父布局
    ImageView satelliteImg;//卫星数量标识
    TextView flyModelTv;//飞行模式提示
    ImageView wifiImg;//遥控信号图标

    ImageView settingFlySiv;//左侧栏飞行图片
    ImageView settingImageSiv;//左侧栏图像图片
    ImageView settingOtherSiv;//左侧栏更多图片
    ImageView settingBatterySiv;//左侧栏电池图片
    TextView newHandModelTips;//新手指引提示文字
    TextView versionRcNumberTv;//遥控版本号文字
    ImageView rgbOrangeImg;//航灯颜色按钮
    ImageView rgbBlueDeepImg;//航灯颜色按钮
    ImageView rgbPurpleImg;//航灯颜色按钮
    ImageView rgbRedImg;//航灯颜色按钮
    ImageView rgbGreenImg;//航灯颜色按钮
    ImageView rgbBlueImg;//航灯颜色按钮
    ImageView rgbYellowImg;//航灯颜色按钮
    CardView rgbLightView;//航灯设置布局父布局
    ImageView mapModeStandardSelectImg;//标准地图按钮
    ImageView mapModeSatelliteSelectImg;//卫星地图按钮
    ImageView mapModeMixSelectImg;//混合地图按钮
    TextView wifiSignalTv;//遥脚wifi信号显示
    CardView sharpnessSettingCardView;//锐化设置面板背景
    QualityCountImage qualityCountImg;//锐化数值框背景
    TextView qualityCountTv;//锐化数值框文字
    ImageView qualityExposureImg;//曝光按钮背景
    TextView qualityExposureTv;//曝光文字
    ImageView qualityBrightnessImg;//亮度按钮背景
    TextView qualityBrightnessTv;//亮度文字
    ImageView qualityContrastRatioImg;//对比度按钮背景
    TextView qualityContrastRatioTv;//对比度文字
    ImageView qualityWhiteBalanceImg;//白平衡按钮背景
    TextView qualityWhiteBalanceTv;//白平衡文字
    ConstraintLayout qualityWhiteBalanceLayout;//白平衡布局父布局
    ImageView whiteBalanceAutoImg;//白平衡自动按钮
    TextView whiteBalanceAutoTv;//白平衡自动文字
    ImageView whiteBalanceSunnyImg;//白平衡晴天按钮
    TextView whiteBalanceSunnyTv;//白平衡晴天文字
    ImageView whiteBalanceCloudyImg;//白平衡阴天按钮
    TextView whiteBalanceCloudyTv;//白平衡阴天文字
    ImageView whiteBalanceNightImg;//白平衡夜晚按钮
    TextView whiteBalanceNightTv;//白平衡夜晚文字
    ConstraintLayout visionAvoTipsLayout;//视觉避障提示布局父布局

    //获取presenter对象
    private MainPresenter mainPresenter;
    private SettingHelper settingHelper;

    private QualityInfo qualityInfo;

    /**
     * Recorded when the cruise layout is shown.
     */
    private int rockerSuperViewVisibility;
    private boolean isShowCruiseControlView;
    /**
     * Last settings tab index other than -1 passed to selectSettingCard.
     */
    int tmpSelectSettingIndex;

    /**
     * Only the given colour is changed; other buttons keep their state, so the caller deselects
     * the old colour. Unlisted types change nothing.
     */
    private void changeRGBSelectView(RGBLightType type, boolean isSelect) {
        switch (type) {
            case RED:
                rgbRedImg.setSelected(isSelect);
                break;
            case BLUE:
                rgbBlueImg.setSelected(isSelect);
                break;
            case GREEN:
                rgbGreenImg.setSelected(isSelect);
                break;
            case ORANGE:
                rgbOrangeImg.setSelected(isSelect);
                break;
            case PURPLE:
                rgbPurpleImg.setSelected(isSelect);
                break;
            case YELLOW:
                rgbYellowImg.setSelected(isSelect);
                break;
            case BLUE_DEEP:
                rgbBlueDeepImg.setSelected(isSelect);
                break;
            default: break;
        }
    }

    /**
     * 1 standard, 2 satellite, 3 mixed. Other values leave the markers unchanged.
     */
    private void changeMapModelSelectView(int mapMode) {
        switch (mapMode) {
            case 1 :
                mapModeStandardSelectImg.setVisibility(View.VISIBLE);
                mapModeSatelliteSelectImg.setVisibility(View.INVISIBLE);
                mapModeMixSelectImg.setVisibility(View.INVISIBLE);
                break;
            case 2 :
                mapModeStandardSelectImg.setVisibility(View.INVISIBLE);
                mapModeSatelliteSelectImg.setVisibility(View.VISIBLE);
                mapModeMixSelectImg.setVisibility(View.INVISIBLE);
                break;
            case 3 :
                mapModeStandardSelectImg.setVisibility(View.INVISIBLE);
                mapModeSatelliteSelectImg.setVisibility(View.INVISIBLE);
                mapModeMixSelectImg.setVisibility(View.VISIBLE);
                break;
            default: break;
        }
    }

    /**
     * The count box is shared by exposure, brightness and contrast. Deselecting any of them hides
     * it, so deselect the old item before selecting the new one, or the box disappears.
     */
    private void selectQualityItemView(QualityInfo.QualityEnum qualityEnum, boolean isSelect) {
        switch (qualityEnum) {
            case EXPOSURE:
                qualityExposureImg.setSelected(isSelect);
                qualityExposureTv.setSelected(isSelect);
                qualityCountImg.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
                qualityCountTv.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
                if (isSelect)
                    qualityCountTv.setText(String.format(getString(R.string.quality_count), qualityInfo.getExposure()));
                break;
            case BRIGHTNESS:
                qualityBrightnessImg.setSelected(isSelect);
                qualityBrightnessTv.setSelected(isSelect);
                qualityCountImg.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
                qualityCountTv.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
                if (isSelect)
                    qualityCountTv.setText(String.format(getString(R.string.quality_count), qualityInfo.getBrightness()));
                break;
            case CONTRAST_RATIO:
                qualityContrastRatioImg.setSelected(isSelect);
                qualityContrastRatioTv.setSelected(isSelect);
                qualityCountImg.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
                qualityCountTv.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
                if (isSelect)
                    qualityCountTv.setText(String.format(getString(R.string.quality_count), qualityInfo.getContrastRatio()));
                break;
            case WHITE_BALANCE:
                qualityWhiteBalanceImg.setSelected(isSelect);
                qualityWhiteBalanceTv.setSelected(isSelect);
                qualityWhiteBalanceLayout.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
                // Opening white balance marks the stored white balance option as selected.
                if (isSelect)
                    selectWhiteBalance(qualityInfo.getWhiteBalance(), true);
                break;
            default: break;
        }
    }

    /**
     * Only touches the given option; the caller has to deselect the previous one.
     */
    private void selectWhiteBalance(QualityInfo.WhiteBalanceEnum whiteBalanceEnum, boolean isSelect) {
        switch (whiteBalanceEnum) {
            case AUTO:
                whiteBalanceAutoImg.setSelected(isSelect);
                whiteBalanceAutoTv.setSelected(isSelect);
                break;
            case SUNNY:
                whiteBalanceSunnyImg.setSelected(isSelect);
                whiteBalanceSunnyTv.setSelected(isSelect);
                break;
            case CLOUDY:
                whiteBalanceCloudyImg.setSelected(isSelect);
                whiteBalanceCloudyTv.setSelected(isSelect);
                break;
            case NIGHT:
                whiteBalanceNightImg.setSelected(isSelect);
                whiteBalanceNightTv.setSelected(isSelect);
                break;
            default: break;
        }
    }

    /**
     * Does nothing in portrait. The cruise layout follows the isShowCruiseControlView field, not
     * isControl; isControl only goes to the presenter.
     */
    @Override
    public void showOpenCruiseControl(boolean isControl) {
        if (isPortrait) {
            return;
        }

        mainPresenter.changeCtrlPanel(isControl);
        if (isShowCruiseControlView) {
            // The remote-control visibility is recorded before the cruise layout is shown.
            rockerSuperViewVisibility = rockerSuperView.getVisibility();
            if (openCruiseControlLayout.getVisibility() != View.VISIBLE)
                openCruiseControlLayout.setVisibility(View.VISIBLE);
        }
        else {
            if (openCruiseControlLayout.getVisibility() == View.VISIBLE)
                openCruiseControlLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateHelperGrids() {
        // The grid stays visible only while something is to be shown and the mini map flag is set.
        // If there is something to show but the flag is off, the current visibility is kept.
        helperGridsView.setShowGrids(settingHelper.getHelperGrids());
        helperGridsView.setShowX(settingHelper.getHelperX());
        if (helperGridsView.isShow()) {
            if (mainPresenter.isMiniMapFlag())
                helperGridsView.setVisibility(View.VISIBLE);
        }
        else
            helperGridsView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stored values are applied with the save flags off, so loading does not write them back. It
     * ends with the fly tab open.
     */
    private void initSetting() {
        updateHelperGrids();

        updateFlySetting();
        changeTransmissionStrategyModel(settingHelper.getTransmissionStrategyModel(), false);
        changeImageCorrection(settingHelper.getUndistort4K(), false);
        changeGestureVisonTakePhoto(settingHelper.getGestureVisonTakePhoto(), false);
        changeGestureVisonRecord(settingHelper.getGestureVisonRecord(), false);
        changeAvoidance(settingHelper.isAvoidanceOpen(), false, false);
        changeIndicatesObstacleOrientation(settingHelper.isIndicatesObstacleOrientation(), false);
        changeAutoNightMode(settingHelper.isAutoNightMode(), false);
        versionAppNumberTv.setText(StringUtil.getVersionName(this));

        selectSettingCard(1);

        updateRegion();
    }

    @Override
    public void updateRegion() {
        setRegion(settingHelper.getRegion(), false);
    }

    @Override
    public void updateFlySetting() {
        // Inverse of saveFence: stored values are divided by 10 for the bar progress, e.g. 120
        // gives 12. Integer division drops the remainder, so 125 also gives 12.
        distanceSeekLayout.setProgress(settingHelper.getDefRadius() / 10);
        heightSeekLayout.setProgress(settingHelper.getDefHeight() / 10);
        rthSeekLayout.setProgress(settingHelper.getDefGoHomeHeight() / 10);
        // A lost action of 0 selects go-home; any other value selects stop, so exactly one of the
        // two is always selected.
        if (settingHelper.getLostAction() == 0) {
            lostActionGohomeTv.setSelected(true);
            lostActionStopTv.setSelected(false);
        }
        else {
            lostActionGohomeTv.setSelected(false);
            lostActionStopTv.setSelected(true);
        }
        // 0 selects the drone position as home; any other value selects the phone position.
        if (settingHelper.isPhoneHomePos() == 0) {
            goHomeResetByDrone.setSelected(true);
            goHomeResetByPhone.setSelected(false);
        }
        else {
            goHomeResetByDrone.setSelected(false);
            goHomeResetByPhone.setSelected(true);
        }
    }

    @Override
    public void changeSwitchControl(boolean isRecord) {
        // The icon and the presenter both read the switch state back, so they always match it.
        switchImg.setSelected(isRecord);
        controlImg.setImageResource(switchImg.isSelected() ? R.drawable.src_video : R.drawable.btn_camera_photo);
        mainPresenter.changeRecord(switchImg.isSelected());
    }

    @Override
    public boolean getMediaModel() {
        return switchImg.isSelected();
    }

    @Override
    public void updateSteamParam(List<String> param_list, int id) {
        // id 0 selects 720 and 1 selects 1080; any other id deselects both.
        steam720Tv.setSelected(id == 0);
        steam1080Tv.setSelected(id == 1);
    }

    //**********************************************P层接口回调**********************************************

    @Override
    public boolean isShowRemoteControl() {
        return rockerSuperView.getVisibility() == View.VISIBLE;
    }

    /**
     * Showing the remote control clears the cruise flag before calling showOpenCruiseControl, so
     * that call hides the cruise layout. Hiding it brings the cruise layout back only if the flag
     * is still set.
     */
    @Override
    public void changeRemoteControl(boolean flag, boolean isSave) {
        if (isPortrait) {
            return;
        }

        if (flag ) {
            if (openCruiseControlLayout.getVisibility() == View.VISIBLE) {
                isShowCruiseControlView = false;
                showOpenCruiseControl(false);
            }
        }
        else {
            if (isShowCruiseControlView && openCruiseControlLayout.getVisibility() != View.VISIBLE)
                openCruiseControlLayout.setVisibility(View.VISIBLE);
        }

        // showOpenCruiseControl above already sent changeCtrlPanel(false); this call comes last so
        // the presenter ends up with the value of flag.
        mainPresenter.changeCtrlPanel(flag);
        if (isSave)
            settingHelper.setControl(flag);
    }

    /**
     * The record setting below sends the same presenter call with its own state.
     */
    private void changeGestureVisonTakePhoto(boolean stat, boolean isSave) {
        gesturePhotoImg.setSelected(stat);
        if (isSave)
            settingHelper.setGestureVisonTakePhoto(stat);
        mainPresenter.changeGestureVison(stat);
    }

    private void changeGestureVisonRecord(boolean stat, boolean isSave) {
        gestureVideoImg.setSelected(stat);
        if (isSave)
            settingHelper.setGestureVisonRecord(stat);
        mainPresenter.changeGestureVison(stat);
    }

    @Override
    public void showTipDialog(String content, int postiontFlag, int discardFlag) {
        GlobalTipsView.getInstance(this).syncShowTipDialog(content, postiontFlag, discardFlag);
    }

    @Override
    public void hideTipDialog(int discardFlag) {
        GlobalTipsView.getInstance(this).syncHideTipDialog(discardFlag);
    }

    @Override
    public void setNewHandModelTips(int flag) {
        newHandModelTips.setVisibility(View.VISIBLE);
        // flag is used as a string resource id.
        newHandModelTips.setText(flag);
    }

    @Override
    public void showRGBLight() {
        rgbLightView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLostAction() {
        // 0 while go-home is selected, otherwise 1.
        return !lostActionGohomeTv.isSelected() ? 1 : 0;
    }

    /**
     * Reads the three bars and stores each progress step as 10 units, e.g. progress 12 gives 120.
     * Nothing is stored or sent unless the max height is at least the go-home height; otherwise a
     * toast is shown and the bars keep their unsaved positions.
     */
    private void saveFence() {
        int tmpHeight = heightSeekBar.getProgress() * 10;
        int tmpRadius = distanceSeekBar.getProgress() * 10;
        int tmpGoHomeHeight = gohomeHeightSeekBar.getProgress() * 10;
        // 1 when the stop option is selected, 0 when go-home is selected, matching getLostAction.
        int lostAction = !lostActionGohomeTv.isSelected() ? 1 : 0;
        // Equal heights are accepted, e.g. 120 and 120; 100 with a go-home height of 120 is
        // refused.
        if (tmpHeight < tmpGoHomeHeight) {
            ToastUtil.showToast(this, R.string.cant_set_go_home_height);
            return;
        }
        //高度超过120需要用户确认
        if (tmpHeight > 120) {
            UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int viewId, UniversalDialog dialog) {
                            if (viewId == R.id.cancel_tv)
                                updateFlySetting();
                            else if (viewId == R.id.submit_tv) {
                                settingHelper.setDefHeight(tmpHeight);
                                settingHelper.setDefRadius(tmpRadius);
                                settingHelper.setDefGoHomeHeight(tmpGoHomeHeight);
                                settingHelper.setLostAction(!lostActionGohomeTv.isSelected() ? 1 : 0);
                                mainPresenter.setBaseInfo(tmpRadius, tmpHeight, tmpGoHomeHeight, lostAction);
                            }
                            soundPoolHelper.play(SoundPoolHelper.buttomId);
                            dialog.dismiss();
                        }
                    }).setTextForID(getString(R.string.set_altitude_warning), R.id.content_tv).show();
        }
        else {
            settingHelper.setDefHeight(tmpHeight);
            settingHelper.setDefRadius(tmpRadius);
            settingHelper.setDefGoHomeHeight(tmpGoHomeHeight);
            settingHelper.setLostAction(!lostActionGohomeTv.isSelected() ? 1 : 0);
            mainPresenter.setBaseInfo(tmpRadius, tmpHeight, tmpGoHomeHeight, lostAction);
        }
    }

    /**
     * Exactly one of the HD and smooth options ends up selected, and the choice is stored whether
     * or not it is sent.
     */
    @Override
    public void changeTransmissionStrategyModel(boolean isHd, boolean isSend) {
        hdModeTv.setSelected(isHd);
        smoothModeTv.setSelected(!isHd);
        settingHelper.setTransmissionStrategyModel(isHd);
        if (isSend && isHd != settingHelper.getTransmissionStrategyModel())
            mainPresenter.changeTransmissionStrategyModel(isHd, false);
    }

    /**
     * The new progress is clamped to 0..max before it is set and sent, e.g. 95 + 10 with max 100
     * gives 100, and 3 - 5 gives 0.
     */
    @Override
    public void changeSightSeekBarView(int step) {
        int progress = sightSeekBar.getProgress() + step;
        if (progress > sightSeekBar.getMax())
            progress = sightSeekBar.getMax();
        else if (progress < 0)
            progress = 0;
        sightSeekBar.setProgress(progress);
        mainPresenter.scaleProgress(progress, true);
    }

    /**
     * Valid indices are 1 fly, 2 image, 4 other and 7 battery. Any other value, including -1,
     * leaves every tab unselected and every panel hidden. -1 also keeps the remembered index
     * unchanged.
     */
    private void selectSettingCard(int tmpSelectSettingIndex) {
        //-1 时不记录索引
        if (tmpSelectSettingIndex != -1)
            this.tmpSelectSettingIndex = tmpSelectSettingIndex;
        settingFlySiv.setSelected(false);
        settingImageSiv.setSelected(false);
        settingOtherSiv.setSelected(false);
        settingBatterySiv.setSelected(false);
        // The fly panel is made INVISIBLE, so it keeps its layout space; the other panels are
        // GONE.
        mainFlyLayout.setVisibility(View.INVISIBLE);
        mainImageLayout.setVisibility(View.GONE);
        mainOtherLayout.setVisibility(View.GONE);
        mainBatteryLayout.setVisibility(View.GONE);
        switch (tmpSelectSettingIndex) {
            case 1 :
                settingFlySiv.setSelected(true);
                mainFlyLayout.setVisibility(View.VISIBLE);
                break;
            case 2 :
                settingImageSiv.setSelected(true);
                mainImageLayout.setVisibility(View.VISIBLE);
                break;
            case 4 :
                settingOtherSiv.setSelected(true);
                mainOtherLayout.setVisibility(View.VISIBLE);
                break;
            case 7 :
                settingBatterySiv.setSelected(true);
                mainBatteryLayout.setVisibility(View.VISIBLE);
                break;
            default: break;
        }
    }

    /**
     * Visibility is only changed when it differs from the target state.
     */
    private void openCloseSetting(boolean isOpen) {
        if (isOpen) {
            if (settingLayout.getVisibility() != View.VISIBLE)
                settingLayout.setVisibility(View.VISIBLE);
        }
        else {
            if (settingLayout.getVisibility() == View.VISIBLE)
                settingLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setWifiSignalLevel(int level) {
        // Levels 1 to 4 map to the 40 to 100 icons; 0, negatives and anything above 4 show the
        // empty icon.
        switch (level) {
            case 1 :
                wifiImg.setImageResource(R.drawable.icon_control_wifi_40);
                break;
            case 2 :
                wifiImg.setImageResource(R.drawable.icon_control_wifi_60);
                break;
            case 3 :
                wifiImg.setImageResource(R.drawable.icon_control_wifi_80);
                break;
            case 4 :
                wifiImg.setImageResource(R.drawable.icon_control_wifi_100);
                break;
            default:
                wifiImg.setImageResource(R.drawable.icon_control_wifi_0);
                break;
        }
    }

    @Override
    public RockerControlSuperView getRockerSuperView() {
        return rockerSuperView;
    }

    @Override
    public MainLeftSteerView getRockerLeftView() {
        return steerLeftView;
    }

    @Override
    public MainRightSteerView getRockerRightView() {
        return steerRightView;
    }

    @Override
    public ConstraintLayout getMapDrawLayout() {
        return ivMapDrawLayout;
    }

    /**
     * A new fragment is created each time and replaces the stored reference.
     */
    private void openCameraSetDialog() {
        cameraMenuFragment = new CameraMenuFragment(mainPresenter);
        cameraMenuFragment.show(getSupportFragmentManager(), "CameraMenuFragment");
    }

    private void changePtzView(boolean stat, boolean isSave) {
        hideShowEptzLayout(stat);
        if (isSave)
            settingHelper.setPtzShow(stat);
    }

    @Override
    public void setGPSModel(int stat) {
        // 1 changes only the icon, 2 changes nothing, 3 changes only the text, and any other value
        // resets both.
        switch (stat) {
            case 1 :
                satelliteImg.setImageResource(R.drawable.icon_camera_gps_0);
                break;
            case 2 :
                break;
            case 3 :
                flyModelTv.setText(R.string.lose_signal);
                break;
            default:
                satelliteImg.setImageResource(R.drawable.icon_camera_gps_0);
                flyModelTv.setText(R.string.main_no_fix);
                break;
        }
    }

    @Override
    public void updateFunctionImg(int resId) {
        // A negative id clears the image instead of loading a resource.
        if (resId < 0)
            modelImg.setImageBitmap(null);
        else
            modelImg.setImageResource(resId);
    }

    @Override
    public void showHideSharpnessSettingCardView(boolean isShow) {
        sharpnessSettingCardView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateFunctionText(String text) {
        modelTv.setText(text);
    }

    /**
     * Enabling it also resets all four directions to the no-danger state.
     */
    private void changeIndicatesObstacleOrientation(boolean flag, boolean isSave) {//指视觉避障提示
        if (flag) {
            dangerLayout.setVisibility(View.VISIBLE);
            showDanger(false, false, false, false);
        }
        else
            dangerLayout.setVisibility(View.GONE);
        if (isSave)
            settingHelper.setIndicatesObstacleOrientation(flag);
    }

    @Override
    public void visionAvoDanger(boolean flag) {
        visionAvoTipsLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateWifiSignal(String wifiSign) {
        // wifiSign must not be null. An empty string, or one with fewer than five ';'-separated
        // fields, leaves the text unchanged; extra fields are ignored.
        if (!wifiSign.isEmpty()) {
            String[] wifiInfo = wifiSign.split(";");
            if (wifiInfo.length >= 5)
                //Rate; RF0_RSSI; RF0_snr; RF1_RSSI; RF1_snr
                wifiSignalTv.setText("Rate:" + wifiInfo[0] + "; RF0_RSSI:" + wifiInfo[1] + "; RF0_snr:" + wifiInfo[2] + "; RF1_RSSI:" + wifiInfo[3] + "; RF1_snr:" + wifiInfo[4]);
        }
    }

    @Override
    public void updateRCVersion(String rcInfo) {
        // Empty or null version text keeps the previous value.
        if (!StringUtils.isEmpty(rcInfo))
            versionRcNumberTv.setText(rcInfo);
    }

    private CameraMenuFragment cameraMenuFragment;

}
