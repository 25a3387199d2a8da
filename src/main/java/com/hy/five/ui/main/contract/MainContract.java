/*
 * Declares the contract between the main screen, its presenter and its model as three nested
 * interfaces; only signatures live here, so every behavior belongs to implementers. View extends
 * IBaseView and mostly takes void calls that push values, flags and ids into widgets, while its
 * getters hand back live layouts, views, the GL thread and the hosting activity. Presenter extends
 * BasePresent and mostly takes calls named after clicks and setting changes, reading state back
 * through only three methods. Model has only void calls and no getters.
 */
package com.hy.five.ui.main.contract;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.hy.five.adapter.MVARAdapter;
import com.hy.five.adapter.MVFilterAdapter;
import com.hy.five.adapter.MVFrameAdapter;
import com.hy.five.adapter.MVSplitScreenAdapter;
import com.hy.five.arControl.ARGame;
import com.hy.five.arControl.EGLARThread;
import com.hy.five.enums.RGBLightType;
import com.hy.five.fragment.CheckDelayFragment;
import com.hy.five.fragment.ProgressDialogFragment;
import com.hy.five.model.ChannelModel;
import com.hy.five.model.OpenControlInfo;
import com.hy.five.network.MusicInfo2ThreadService;
import com.hy.five.presenter.BasePresent;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.IBaseView;
import com.hy.five.view.MainLeftSteerView;
import com.hy.five.view.MainRightSteerView;
import com.hy.five.view.RockerControlSuperView;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * view是被动的，model是主动取数据的，P的责任是数据搬运
 */
public interface MainContract {

    /**
     * Most members return void, so any outcome the presenter needs must come back through the few
     * getters or through a later presenter call.
     */
    public interface View extends IBaseView {


        void mapWaySendOK();

        void updateDoubleCameraMode(int state);

        void changFollowModel(int model);

        void changDrawLayout(boolean isOpen);

        void setShowHideSelectTips(boolean isShow);

        void setGPSModel(int gpsState);

        /**
         * A display string and the numeric latitude and longitude arrive together, so implementers
         * need not parse the text back into floats.
         */
        void setLastLocation(String lastLocation, float lastLat, float lastLng);

        void switchNullMode(boolean isNullMode);

        /**
         * Returns the live container object, not a copy, so children a caller adds or removes
         * change the screen at once; the same holds for the other layout getters.
         */
        FrameLayout getMainLayout();

        CardView getMainCardView();

        /**
         * The index is meant to select an entry of the list passed with it; getRecordParamData
         * returns a list of the same String type.
         */
        void updateRecordParam(List<String> list, int index);

        /**
         * 更新拍照延时个数
         * @param isShow 是否是拍照模式
         */
        void takePhotoDelayNumShow(boolean isShow);

        /**
         * 设置拍摄延时
         * @param index
         */
        void setTakePhotoDelay(int index);

        /**
         * 更新
         * @param steamState
         * @param steamKbpsState
         */
        void updateSteamParam(List<String> steamState,int steamKbpsState);

        /**
         * 修改录像参数
         * @param resolution
         */
        void setRecordConfig(String resolution);

        /**
         * 录像参数
         */
        void showRecordConfig();

        /**
         * 关闭录像参数设置面板
         */
        void hideRecordConfig();

        /**
         * 检测向上速度比例
         * @param isShow
         */
        void updateUpDown(boolean isShow);

        /**
         * 刷新放大缩小的UI
         * @param show 是否显示UI
         */
        void hideShowScaleLayout(boolean show);

        /**
         * 设置 录像、拍照 状态
         * @param isVideo
         */
        void setVideoState(boolean isVideo);

        /**
         * 检查途中参数次数也就是参数已经超过了阈值，要让用户自己矫正了
         */
        void showLongTips(int textId);

        /**
         * Overloaded with the String form below; Java picks the body by argument type, so an int
         * goes here and text goes to the other.
         */
        void showShortTips(int textId);

        /**
         * Only the short tip has a String form; long tips accept only an int id.
         */
        void showShortTips(String text);

        /**
         * 显示悬停放弃返航
         * @param isShow
         */
        void showLandingTips(boolean isShow);

        /**
         * 打开关闭主控界面
         * @param noHeadReset 是否归回角度
         */
        void changMenuShow(boolean noHeadReset);

        void openMVModel(boolean isMV);

        void updateDebugTestTv(String s);

        void updateRegion();

        void updateCPUTV(String s);

        void updateCurrOverTips(boolean isError);

        void updateTestInfo(String string);

        void updateSteamTV(String s);

        void updateMAGTV(int s);

        void updateRSSITV(int s);

        void updateTestTV(String s);

        void updateUDID(String s);

        void updateSoftwareId(String s);

        void updateDeviceId(String text);

        /**
         * A bare int array: its length and the meaning of each slot are agreed between caller and
         * implementer, and nothing here checks them.
         */
        void updatePtzStatusInfo(int[] arr);

        void updateGPSNum(int mSatelliteNumber, int mSatelliteInfo);

        void updateABBat(int mBatPower, int abBatVol, int currenta);

        void updateRemoteBat(int remoteBat);

        void updateRCVersion(String s);

        void updatePTZVersion(String s);

        void updateBatSN(String s);

        void updateBatVersion(String s);

        void updateBatCycle(int cycle);

        void updateLowBat(int i);

        void updateRecordTime(String s);

        void updateBatTemp(int i);

        void updateBatColor(int color);

        void updateBatTVColor(int color);

        void updateBatTV(String s);

        void updateBatImg(int img);

        void updateDistance(float mHPoolLimitDis, float mVPoolLimitDis);

        /**
         * 更新飞行模式
         *
         * @param flyModel
         */
        void updateFlyMode(int flyModel);

        void updateMAGImg(int img);

        void updateWifiSignal(String wifiSignal);

        void updateAltitude(float altLimit, float speed);

        void updateUnLock(boolean isUnLock);

        void updateSportModel(boolean isOpen);

        /**
         * android.graphics.Point holds int x and y, so the position reaches the view already in
         * whole units.
         */
        void updateDroneLocation(int locationUsed, Point dronePoint);

        void updateFence();

        void hideTipDialog(int tipCode);

        void changeSwitchControl(boolean isRight);

        /**
         * 风格切换 黑色 彩色
         */
        void updateMenuStyle();

        /**
         * final on an interface parameter is not part of the signature, so implementations may
         * drop it; the caller builds the fragment and passes it in.
         */
        void showCalibratingFragment(final ProgressDialogFragment progressDialogFragment);

        void hideNewHandLayout();

        /**
         * Four separate float angles rather than an array, so the signature fixes the count at
         * four.
         */
        void setRadarAllAngle(float angle1, float angle2, float angle3, float angle4);

        void showFilterLayout(int position);

        List<String> getRecordParamData();

        /**
         * 设置视距设置
         */
        void changeSightSeekBarView(int currentProgress);

        /**
         * 开启关闭压标遥控
         *
         * @param isOpen
         * @param isNow  立即执行(true) or 推迟执行
         */
        void changeRemoteControl(boolean isOpen, boolean isNow);

        /**
         * 开启关闭压标遥控
         *
         * @param needDelay
         * @param is2   true：返回遥控
         */
        void changeTransmissionStrategyModel(boolean needDelay, boolean is2);


        ConstraintLayout getControlLayout();

        /**
         * SuppressLint only silences the ClickableViewAccessibility lint check for this
         * declaration and has no run-time effect; the libGDX game and config come from the caller,
         * and position is an int array whose layout both sides must agree on.
         */
        @SuppressLint("ClickableViewAccessibility")
        android.view.View getARView(ARGame withGDLGame, AndroidApplicationConfiguration config, int[] position);

        EGLARThread getMainGLARThread();

        ConstraintLayout getMapDrawLayout();

        boolean isShowRemoteControl();

        void showOpenCruiseControl(boolean isShow);

        int getLostAction();

        void updateLog(String str);

        /**
         * Hands a Runnable to the view; whether it runs at once or later is left to the
         * implementer, so callers must not rely on it having finished on return.
         */
        void runUIThread(Runnable runnable);

        /**
         * 主摄像头 or 副摄像头
         */
        void changeFront();

        /**
         * 设置更新载入手机摄像头视频
         *
         * @param view
         */
        void previewStart(final android.view.View view);

        void hideChannelView();

        void updateChannelView(List<ChannelModel> channelList, int selectIndex);

        void showVoiceTips(String mainTitle, String voiceTitle);

        void visionAvoDanger(final boolean danger);

        /**
         * Returns the base LayoutParams type, so callers needing margins or gravity must cast to
         * the concrete subclass the implementer uses.
         */
        ViewGroup.LayoutParams previewInit();

        void resetStatusColor(int color);

        void resetFalseColor(int color);

        void showHideQualitySetting(boolean present);

        void resetCameraZoom(int depth);

        void updateCameraDistance(int distance);

        /**
         * 图传 连接 or 断开 时，要显示加载时的界面
         *
         * @param isDisconnect
         */
        void hideShowAllView(boolean isDisconnect);

        /**
         * 是否移动小地图
         *
         * @param isBigMap
         */
        void changeMapSize(boolean isBigMap);

        CardView getMapParentLayout();

        void updateFlySetting();

        void updateFlyDeviceInfo(String s);

        void setNewHandModelTips(int percent);

        void updateCameraDepth(int[] cameraDepth);

        /**
         * 设置视觉避障开关UI显示
         *
         * @param b1       上
         * @param b2       前
         * @param b3       后
         */
        void changeAvoidance(boolean b1, boolean b2, boolean b3);

        void showTipDialog(String s, int tag, int id);

        /**
         * 主km2的入库操作去显示
         *
         * @param string 显示的字符串
         */
        void showDetectionView(final String string);

        void showDetectionContent(final int kind);

        /**
         * 头部更换ui显示
         */
        void closeDetectionFragment();

        /**
         * Overloaded with the (boolean, int, int) form below; the argument types pick the body, so
         * three booleans land here.
         */
        void settingNewHandImg(boolean b, boolean front, boolean back);

        void resetNewHandImg(boolean init);

        void settingNewHandImg(boolean haveIMUFault, int kind, int status);

        void hideThumb();

        /**
         * Returns the ImageView itself, so callers may set images or listeners on it directly.
         */
        ImageView getThumbView();

        void showOaWareTips(boolean show);

        /**
         * 显示AB点的问题
         *
         * @param str  字符串
         * @param tagResId 图片资源id
         */
        void setAVOTips(String str, int tagResId);

        /**
         * 重置控首页引到多个dialog，会歪
         */
        void resetInitView();

        /**
         * 设置横竖屏 切换适配的UI
         * @param isLandscape  是否是横屏
         * @param isRotate 图传是否选择
         * @param cameraSetOrientation 摄像头rotate角度
         */
        void resetCameraLayout(boolean isLandscape, boolean isRotate, int cameraSetOrientation);

        /**
         * 录像是录像时间的递进
         * @param isShow 显示 隐藏 时间
         */
        void showRecordTime(boolean isShow);

        void hideRecordTime();

        void showThumb();

        void updateMVCenterText(int mvCenterTextResId);

        void updateSDInfo(int sdState, int fileRemain);

        void hideVoiceTips();

        void updateMVFilterImg(int mvFilterImg);

        /**
         * RGB 自动光 手动光
         */
        void showRGBLight();

        void showHideDoubleCameraDistance(boolean isShow);

        void showHideCameraShade(boolean isShow);

        void showDanger(boolean front, boolean back, boolean left, boolean right);

        /**
         * 显示悬停放弃返航
         * @param isShow
         */
        void showGoHomeTips(boolean isShow);

        void showGoHomeHeightConfig();

        /**
         * 质量检测
         * @param isEnable 是否可以质量检测
         */
        void showHideQualitySettingCardView(boolean isEnable);

        /**
         * 锐度检测
         * @param isEnable 是否可以锐度检测
         */
        void showHideSharpnessSettingCardView(boolean isEnable);

        /**
         * 显示流格式
         * @param isEnable 是否可以选择
         */
        void showHideStreamFormatCardView(boolean isEnable);

        void showHideVisionAvoRect(boolean openVision, boolean openAVO);

        /**
         * 设置摇杆
         */
        RockerControlSuperView getRockerSuperView();
        MainLeftSteerView getRockerLeftView();
        MainRightSteerView getRockerRightView();

        boolean isInForeground();


        /**
         * 切换全局昼夜模式
         * @param isNight 是否是晚上
         */
        void showHideNightMode(boolean isNight);


        /**
         * 显示or隐藏全局控制界面
         * @param b
         */
        void hideShowControl(boolean b);

        boolean getMediaModel();  //是否是拍照
        boolean isMVModelState();
        /**
         * Overrides the declaration already in IBaseView; repeating it here adds no new
         * requirement for implementers.
         */
        @Override
        boolean isPortrait();
        boolean isRotate();
        /**
         * Read side of a flag whose only writer in this contract is setTmpPortrait.
         */
        boolean isTmpPortrait();
        void setTmpPortrait(boolean b);
        void updateFunctionImg(int functionImg);
        void updateFunctionText(String str);
        void changeMVRotateSelect(boolean mvRotateSelect);
        void hideShowCameraSetMenu(boolean b);
        void onMapTouchUp();
        void changeNightMode(boolean isAuto, boolean isNight);
        void changeDefShowLockBtn(boolean b);
        void changePenStatus(boolean b);
        void clickGPSFollow();
        /**
         * Typed as BaseActivity, so the presenter reaches activity-level calls without a cast.
         */
        BaseActivity getBaseActivity();
        /**
         * Adapters are built outside the view and handed in through these setters; the view gets
         * no factory of its own.
         */
        void setMVFrameAdapter(MVFrameAdapter mMVFrameAdapter);
        void setARAdapter(MVARAdapter mMVARAdapter);

        void setSplitScreenAdapter(MVSplitScreenAdapter mMVVideoScreenAdapter);

        void setFilterAdater(MVFilterAdapter mMVFilterAdapter);

        void showDoubleCameraMenu(boolean b);

        void updateHelperGrids();

        void showCheckDelayFragment(CheckDelayFragment checkDelayFragment);

        void mvSelectMusic(String name);

        void mvDeleteMusic();

        void setDownloadProgress(int progress);

        void hideLostSignalActionTips();

        void showLostSignalActionTips(boolean show);

        void setWifiSignalLevel(int level);

        /**
         * The listener is created by the caller and passed in for the view to attach.
         */
        void setMVLayoutOnTouchListener(android.view.View.OnTouchListener touchListener);
    }

    /**
     * No getters and no return values: whatever a Model produces must leave through channels
     * outside this interface.
     */
    public interface Model {

        /**
         * model刷新
         */
        void onResume();

        /**
         * model暂停
         */
        void onPause();

        /**
         * 保存状态
         *
         * @param outState
         */
        void onSaveInstanceState(Bundle outState);

        /**
         * Takes the same int shape as Presenter.changeMapMode, but nothing here links the two
         * calls.
         */
        void onChangeMapMode(int mapState);

        void onDestroy();
    }

    /**
     * Of all its members only isMiniMapFlag, isNullMode and getHandler return a value; the rest
     * report nothing back to the caller.
     */
    public interface Presenter extends BasePresent {
        /**
         * Same signature as Model.onSaveInstanceState, so one class implementing both would
         * satisfy them with a single method.
         */
        void onSaveInstanceState(Bundle outState);

        void onEptzTracking(int televisionState);

        /**
         * eptz 左右旋转
         */
        void onEptzLeftRight(int televisionState);


        /**
         * 无人机数据传输
         *
         * @param on
         */
        void changeAVO(boolean on);

        /**
         * 地图切换 小地图模式
         */
        void switchToMinMap();

        /**
         * 地图切换 小地图模式
         */
        void changeToSmallMap();

        /**
         * 地图切换 大地图模式
         */
        void changeToBitMap();

        void findDrone();

        void findPhone();

        /**
         * 生物识别
         */
        void setHandModel();

        /**
         * Takes the Music2Binder object from the caller rather than binding to the service itself.
         */
        void selectMusic(MusicInfo2ThreadService.Music2Binder service);

        /**
         * Shares its name with View.mvDeleteMusic, as changePenStatus, hideShowControl,
         * changeFront and onMapTouchUp also do; they are separate contracts and nothing here makes
         * one call the other.
         */
        void mvDeleteMusic();

        void mvRecordVideo();

        void mvTakePhoto();

        void mvBuoyClick();

        void mvGameClick();

        void mvRotateClick();

        void unlock();

        /**
         * 暂停无人机上传数据
         *
         * @param b
         */
        void controlOnClick(boolean b);


        /**
         * 清绘
         */
        void changePenStatus(boolean b);

        void onClickVR();

        void onClickMasterFollow();

        void onClickSendPath();

        /**
         * Both light calls take the same RGBLightType enum; which method is called, not the
         * parameter type, decides the handling.
         */
        void onRGBSelect(RGBLightType rgbLightType);

        void onLightSelect(RGBLightType rgbLightType);

        void onClickPen();

        void takeOffOrLand();


        void onClickAVO();

        /**
         * 防抖模式设置
         *
         * @param stabilisationVal
         */
        void setStabilitation(int stabilisationVal);


        void onClickPalmFollow();

        void changeExpose(int cameraExpose);

        void changeImageFlip(boolean selected);
        void setCameraParam(int expose, String watermarkParam,int value);

        /**
         * 切换画面
         *
         * @param tv
         */
        void changeChannel(int tv);

        void changeMapMode(int mode);

        void openMV(boolean isOpen);

        void hideShowControl(boolean b);

        /**
         * 第一次打开小地图
         */
        boolean  isMiniMapFlag();

        /**
         * 软件信息归位
         */
        void resetHeadInfo();


        void openSportMode();

        void closeSportMode();

        /**
         * 存储内存道sd卡
         *
         * @param i 0 TF卡 1 SD卡
         */
        void changePhoneCamera(int i);

        void changeWhiteBalance(int whiteBalance);

        void changeSharpness(int sharpness);

        void changeContrastRatio(int contrastRatio);

        void changeBrightness(int brightness);

        void changeRecordParam(String string);

        void changeDroneCamera(int i);

        void changeSteamParam(int channel);

        void changeControlSpeed();

        /**
         * 预览
         */
        void changeAspectModel(boolean selected);


        /**
         * map
         *
         * @param isSelected
         */
        void changeCtrlPanel(boolean isSelected);

        void changeGestureVison(boolean selected);

        /**
         * 夜晚模式 拍照降曝光
         *
         * @param isChecked
         */
        void changeNullMode(boolean isChecked);

        /**
         * 前后摄像头切换
         */
        void changeFront();

        /**
         * 继续巡航、巡航控制
         *
         * @param open
         */
        void openCruiseControl(boolean open, OpenControlInfo controlInfo);

        void closeFollow();

        void onClickGPSFollow();

        void onClickStop();

        void onClickGPSPath();

        void onClickGPSCircle();

        void onClickGoHome();

        boolean isNullMode();

        /**
         * The boolean lets the caller mark whether the progress change came from the user, so the
         * implementer can treat the two cases differently.
         */
        void scaleProgress(int progress, boolean fromUser);

        /**
         * If the buffer holds NV21 as its name says, a frame takes width*height luma bytes plus
         * width*height/2 chroma bytes, e.g. 1280 by 720 gives 921,600 + 460,800 = 1,382,400 bytes.
         */
        void changeFrameSize(ByteBuffer nv21Buffer, int width, int height);

        /**
         * Matches Activity.onActivityResult, so the screen can forward its result call unchanged.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onClickClear();

        /**
         * Returns an android.os.Handler, which posts work to the Looper it was made on; which
         * thread that is depends on the implementer.
         */
        Handler getHandler();

        /**
         * 设置实景中的定位列表数据
         */
        void satelliteClick();


        /**
         * 地图触摸了
         */
        void onMapTouchUp();
    }
}
