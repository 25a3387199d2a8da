/*
 * Runs the main flight screen: it builds the widget tree, wires every control, and translates
 * between on-screen input and MainPresenter calls. onCreate binds views through setContentLayout,
 * creates the presenter, binds the music download service, then runs init, which installs
 * listeners and loads persisted settings from SettingHelper. A configuration change repeats
 * setContentLayout and init against the new layout. Taps funnel through onViewClicked, and the
 * fence sliders and their dialogs funnel through saveFence. The presenter pushes telemetry back
 * through the View methods, and the live preview view lives as the only child of mainLayout
 * between previewInit/previewStart and onPause.
 */
package com.hy.five.ui.main.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.adapter.LogAdapter;
import com.hy.five.adapter.MVARAdapter;
import com.hy.five.adapter.MVFilterAdapter;
import com.hy.five.adapter.MVFrameAdapter;
import com.hy.five.adapter.MVSplitScreenAdapter;
import com.hy.five.arBase.ARApplication;
import com.hy.five.arControl.ARGame;
import com.hy.five.arControl.EGLARThread;
import com.hy.five.enums.RGBLightType;
import com.hy.five.fragment.CameraMenuFragment;
import com.hy.five.fragment.CheckDelayFragment;
import com.hy.five.fragment.DetectionFragment;
import com.hy.five.fragment.ProgressDialogFragment;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.model.ChannelModel;
import com.hy.five.model.OpenControlInfo;
import com.hy.five.model.PrintLogInfo;
import com.hy.five.model.QualityInfo;
import com.hy.five.network.MusicInfo2ThreadService;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.calibrate.ControllerCalibrateActivity;
import com.hy.five.ui.calibrate.MainLevelCalibrateActivity;
import com.hy.five.ui.calibrate.MainServoCalibrateActivity;
import com.hy.five.ui.folder.FolderActivity;
import com.hy.five.ui.folder.FolderPortActivity;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.util.AnimationUtil;
import com.hy.five.util.LongClickUtils;
import com.hy.five.util.StringUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.util.WindowDisplayUtil;
import com.hy.five.view.ArcView;
import com.hy.five.view.BandChartView;
import com.hy.five.view.BatteryValueView;
import com.hy.five.view.CompassView;
import com.hy.five.view.GlobalTipsView;
import com.hy.five.view.HelperGridsView;
import com.hy.five.view.ImageNumberView;
import com.hy.five.view.MainLeftSteerView;
import com.hy.five.view.MainRightSteerView;
import com.hy.five.view.MainVerticalSeekBar;
import com.hy.five.view.MyScrollView;
import com.hy.five.view.QualityCountImage;
import com.hy.five.view.RockerControlSuperView;
import com.hy.five.view.SeekBarRelativeLayout;
import com.hy.five.view.VisionAVORectView;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.pl.wheelview.WheelView;
import org.libsdl.app.SDLActivity;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen of the app and the view side of MainContract. Every widget field below is assigned
 * in __bindViews and stays null until that method has run.
 *
 * Main screen view for MainContract. onViewClicked dispatches every clickable view by id and
 * leaves device work to MainPresenter.
 *
 * Screen that shows flight telemetry and mode controls and carries out the MainContract.View calls
 * from MainPresenter. Most show/hide methods check the current visibility or selected state first,
 * so repeated calls with the same flag do nothing and tips, sounds and animations fire only when
 * the state changes.
 *
 * View side of MainContract. It only changes widget state on request and hands user actions and
 * results back to mainPresenter. Landscape and portrait use separate layouts.
 */
public class MainActivity extends ARApplication implements MainContract.View {
    /**
     * The MV_BUOY_LAYOUT values 0, 1 and 2 equal the type argument of showFilterLayout, which
     * shows the main, filter and frame panels. The value 3 (AR) has no case in that switch, so
     * passing it there changes nothing.
     */
    public static final int MV_BUOY_LAYOUT_AR = 3;
    public static final int MV_BUOY_LAYOUT_FILTER = 1;
    public static final int MV_BUOY_LAYOUT_FRAME = 2;
    public static final int MV_BUOY_LAYOUT_MAIN = 0;
    /**
     * The MV_BUOY_VIEW values equal the cases of showFilterView. 0 shows the filter list, 1 shows
     * the split-screen list, and 2 hides both lists and paints both tab labels white.
     */
    public static final int MV_BUOY_VIEW_FILTER = 0;
    public static final int MV_BUOY_VIEW_FRAME = 2;
    public static final int MV_BUOY_VIEW_SCREEN = 1;

    TextView aHSpeedTv;
    TextView aHSpeedUnitTv;
    /**
     * 硬件信息控制
     */
    TextView aHTv;
    TextView aHUnitTv;
    /**
     * Shared AnimationUtil from getInstance. It supplies the enter and exit animations that
     * hideShowRightLayout, hideShowLeftLayout, hideShowMapLayout and hideShowAllView start, and
     * the record animation used by the blinking warning tips.
     */
    private AnimationUtil animationUtil;
    ImageView avoTips0;
    TextView avoTips1;
    TextView avoTips2;
    TextView avoTips3;
    ImageView backImg;
    /*****************************波段*****************************/
    BandChartView bandChartView;
    TextView batSnTv;
    TextView batVerValueTv;
    TextView batVersionTv;
    TextView batteryANumberTv;
    BatteryValueView batteryAValueView;
    TextView batteryBNumberTv;
    BatteryValueView batteryBValueView;
    TextView batteryCountNumberTv;
    ImageView batteryImg;
    TextView batteryTempTv;
    TextView batteryTv;
    ConstraintLayout calibrateLayout;
    TextView cameraDataTips;
    TextView cameraDistance1;
    TextView cameraDistance2;
    TextView cameraDistance3;
    TextView cameraDistance4;
    TextView cameraDistance5;
    TextView cameraDistance6;
    View cameraLine;
    /**
     * Replaced by a new CameraMenuFragment on every camera-settings tap. updateSDInfo only touches
     * it while it is visible, so a stale, dismissed instance held here does no work.
     */
    private CameraMenuFragment cameraMenuFragment;
    TextView cameraScale;
    ConstraintLayout cameraSelectCard;
    ConstraintLayout cameraSelectContent;
    ImageView cameraSetImg;
    View cameraShade;
	/**
	 * WheelView here is the com.pl.wheelview class. A wheel widget from any other package under
	 * R.id.camera_wheel fails the cast when it is bound.
	 */
    //picker
    WheelView cameraWheel;
    ImageView cancelImg;
    FrameLayout center1View;
    FrameLayout centerBottomView;
    ImageView changeSightImg;
    ImageView circleImg;
    ConstraintLayout clMapDrawLayoutBg;
    TextView cnTv;
    ImageView controlImg;//拍照摄像按钮图标
    ConstraintLayout controlLayout;
    TextView cpuTempTv;
    /**
     * CPU使用率
     */
    TextView cpuTv;
    TextView currOverTips;
    TextView cycleTv;
    TextView dVSpeedTv;
    TextView dVSpeedUnitTv;
    TextView dVTv;
    TextView dVUnitTv;
    ImageView dangerBottom;
    ConstraintLayout dangerLayout;//视觉避障提示布局父布局
    ImageView dangerLeft;
    ImageView dangerRight;
    ImageView dangerTop;
    TextView debugTestTv;
    ImageView delayCloseImg;
    /**
     * Null whenever no detection dialog is open. It is cleared when the dialog's submit callback
     * fires or when closeDetectionFragment dismisses it, and showDetectionView checks it to reuse
     * an open dialog instead of stacking a second one.
     */
    private DetectionFragment detectionFragment;
    ConstraintLayout dialogLayout;
    LinearLayout dialogTipsLayout;
    SeekBar distanceSeekBar;//设置距离栏
    SeekBarRelativeLayout distanceSeekLayout;
    ConstraintLayout doubleCameraLayout;
    ArcView downloadProgress;
    TextView droneCamera;
    ImageView eptzImg;
    ConstraintLayout eptzLayout;
    LinearLayout eptzRollLayout;
	/**
	 * eptzSeekBar and eptzLayout are bound to R.id.ptz_view and R.id.ptz_layout, while eptzImg is
	 * bound to R.id.eptz_img. Search the layout by these ids, not by the field names.
	 */
    //变倍的控制
    /**
     * ePTZ
     */
    SeekBar eptzSeekBar;
    TextView euTv;
    QualityCountImage falseColorImg;
    TextView falseColorTitle;
    ImageView findByMap;
    TextView flyModelTv;//飞行模式提示
    TextView flySequenceNumberTv;
    ImageView foldImg;
    ImageView geomagneticImg;
    TextView geomagneticTv;
    ImageView gesturePhotoImg;//手势拍照按钮
    ImageView gestureVideoImg;//手势摄一体按钮
    GifImageView gifView1;
    GifImageView gifView2;
    GifImageView gifView3;
    GifImageView gifView4;
    GifImageView gifView5;
    GifImageView gifView6;
    TextView goHomeHeightEt;
    TextView goHomeHeightTv;
    ImageView goHomeResetByDrone;//以无人机位置为家
    ImageView goHomeResetByPhone;//以手机位置为家
    SeekBar gohomeHeightSeekBar;//设置返回家高度栏
    TextView gpsLandingTips;
    TextView gpsTv;
    ImageView hBackImg;
    /**
     * 地图后退、展开、菜单按钮
     */
    LinearLayout hBackLayout;
    TextView hBackTv;
    ImageView hUpImg;
    LinearLayout hUpLayout;
    TextView hUpTv;
    ImageView hdModeImg;
    TextView hdModeTv;//hd快速完成设置
    ImageView headBgImg;
    ConstraintLayout headLayout;
    SeekBar heightSeekBar;//设置最大高度栏
    SeekBarRelativeLayout heightSeekLayout;
    HelperGridsView helperGridsView;//辅助线布局父布局
    TextView imageSequenceNumberTv;
    TextView imageSequenceTv;
    ImageView ivDrawTips;
    ImageView ivFlipFly;
    ImageView ivGoWay;
    ImageView ivGpsTrackBtn;
    ImageView ivMapClearBtn;
    ImageView ivMapDrawBtn;
    ConstraintLayout ivMapDrawLayout;//绘图控制布局父布局
    ImageView ivMapSendBtn;
    ImageView ivRampage;
    TextView landingTips;
    ImageView leftImg;
    ImageView lightBreatheImg;
    TextView lightBreatheTv;
    TextView lightEffectTv;
    ImageView lightFlowImg;
    TextView lightFlowTv;
    View line2;
    View line3;
    ImageView loadingIv;
    /**
     * Created in initRecyclerView with the eight log-level rows. The log_level_set button asks it
     * for getLevelInt and forwards that number to the presenter.
     */
    private LogAdapter logAdapter;
    ConstraintLayout logLayout;
    RecyclerView logLevelRv;
    Button logLevelSet;
    ScrollView logSv;
    TextView logTv;
    ImageView lookupPlaneImg;
    TextView lookupPlaneTv;
    CardView lookupPlaneView;
    TextView lostActionGohomeTv;
    TextView lostActionStopTv;
    ConstraintLayout lostSignalGoHomeTipsLayout;
    ConstraintLayout lostSignalWaitTipsLayout;
    TextView lowBatTips;
    ConstraintLayout mainBatteryLayout;//电池信息布局
    TextView mainElectricFenceTv;
    ConstraintLayout mainFalseColorLayout;
    ScrollView mainFlyLayout;//飞行相关设置布局
    TextView mainFlySequenceTv;
    ScrollView mainImageLayout;//图像相关设置布局
    //主页面根布局
    FrameLayout mainLayout;
    ConstraintLayout mainOtherLayout;//其他相关设置布局
    //获取presenter对象
    private MainPresenter mainPresenter;
    ConstraintLayout mainQualityLayout;
    //地图区域
    CardView mapCardView;
    /**
     * 地图底座
     */
    ConstraintLayout mapLayout;
    ImageView mapLocationImg;
    ImageView mapModeImg;
    ConstraintLayout mapModeLayout;
    ImageView mapModeMixImg;
    ImageView mapModeMixSelectImg;//混合地图按钮
    ImageView mapModeSatelliteImg;
    ImageView mapModeSatelliteSelectImg;//卫星地图按钮
    ImageView mapModeStandardImg;
    ImageView mapModeStandardSelectImg;//标准地图按钮
    ImageView mapPhoneImg;
    ImageView mapPositionLocationImg;
    ImageView mapPositionPlaneImg;
    ConstraintLayout mapRightLayout;
    ImageView masterFollowImg;
    TextView maxDistanceEt;
    TextView maxDistanceProTv;
    TextView maxHeightEt;
    TextView maxHeightProTv;
    TextView maxRthHeightTv;
    ImageView menuFollowImg;
    ImageView menuIv;
    ConstraintLayout menuLayout;
    ImageView menuMoveImg;
    TextView minDistanceProTv;
    TextView minHeightProTv;
    TextView minRthHeightTv;
    ConstraintLayout mode1Layout;
    ConstraintLayout mode2Layout;
    ImageView modelImg;//当前状态图标
    TextView modelTv;//当前状态标题
    ConstraintLayout mvArLayout;
    RecyclerView mvArView;
    ImageView mvBuoyImg;
    ImageView mvCancelImg;
    ImageView mvChangeSightImg;
    ImageView mvDetectImg;
    ImageView mvFileLayout;
    FrameLayout mvFilterBottomView;
    ImageView mvFilterImg;
    TextView mvFilterInNameTv;
    ConstraintLayout mvFilterLayout;
    TextView mvFilterNameTv;
    TextView mvFilterTv;
    RecyclerView mvFilterView;
    ConstraintLayout mvFrameLayout;
    RecyclerView mvFrameView;
    ImageView mvGameImg;
    ImageView mvImg;
    ImageView mvLineImg;
    /*****************************MV*****************************/
    ConstraintLayout mvMainLayout;
    TextView mvNameTv;
    ImageView mvPhotoImg;
    ImageView mvRotateImg;
    FrameLayout mvScreenBottomView;
    TextView mvSplitScreenTv;
    RecyclerView mvSplitScreenView;
    ImageView mvVideoImg;
    MyScrollView myScrollView;
    TextView newHandModelTips;//新手指引提示文字
    ImageView numberTv;
    TextView oawarnTips;
    ConstraintLayout openCruiseControlLayout;//巡航状态布局父布局父布局
    TextView openCruiseControlTv;
    ImageNumberView openLeftBottomImg;
    ImageNumberView openLeftLeftImg;
    ImageNumberView openLeftRightImg;
    /**
     * 飞行控制器
     */
    ImageNumberView openLeftTopImg;
    ImageNumberView openRightBottomImg;
    ImageNumberView openRightLeftImg;
    ImageNumberView openRightRightImg;
    ImageNumberView openRightTopImg;
    TextView phoneCamera;
    WheelView phoneCameraWheel;
    ImageView photoRecordImg;
    TextView ptzDown;
    TextView ptzTv;
    TextView ptzUp;
    ImageView qualityBrightnessImg;//亮度按钮背景
    TextView qualityBrightnessTv;//亮度文字
    ImageView qualityContrastRatioImg;//对比度按钮背景
    TextView qualityContrastRatioTv;//对比度文字
    QualityCountImage qualityCountImg;//锐化数值框背景
    TextView qualityCountTv;//锐化数值框文字
    View qualityEmptyLayout;
    ImageView qualityExposureImg;//曝光按钮背景
    TextView qualityExposureTv;//曝光文字
    /**
     * Created anew in every initQuality call. After a configuration rebuild, the local selection
     * returns to exposure with auto white balance and zero offsets, whatever was chosen before.
     */
    private QualityInfo qualityInfo;
    ImageView qualityWhiteBalanceImg;//白平衡按钮背景
    ConstraintLayout qualityWhiteBalanceLayout;//白平衡布局父布局
    TextView qualityWhiteBalanceTv;//白平衡文字
    ImageView radarBg;
    ConstraintLayout radarLayout;
    CompassView radarView;
    /**
     * 录制参数
     */
    private List<String> recordParamData;
    ImageView remoteBatteryImg;
    TextView remoteBatteryTv;
    TextView resetTv;
    ImageView rgbBlueDeepImg;//航灯颜色按钮
    ImageView rgbBlueImg;//航灯颜色按钮
    ImageView rgbGreenImg;//航灯颜色按钮
    CardView rgbLightDropdownView;
    ImageView rgbLightImg;
    CardView rgbLightView;//航灯设置布局父布局
    ImageView rgbLineImg;
    ImageView rgbOrangeImg;//航灯颜色按钮
    ImageView rgbPurpleImg;//航灯颜色按钮
    ImageView rgbRedImg;//航灯颜色按钮
    TextView rgbTv;
    ImageView rgbYellowImg;//航灯颜色按钮
    /**
     * 拍照录像控制器
     */
    ImageView rightBg;
    ImageView rightImg;
    RockerControlSuperView rockerSuperView;//遥控控制布局父布局
    TextView rssiValueTv;
    SeekBarRelativeLayout rthSeekLayout;
    ConstraintLayout sHeadLayout;
    ImageView satelliteImg;//卫星数量标识
    TextView satelliteTv;
    ConstraintLayout scaleLayout;
    /**
     * SD卡信息控制器
     */
    ConstraintLayout sdLayout;
    TextView sdTv;
    ImageView searchCancelImg;
    ImageView searchInvalidateImg;
    ImageView searchPhoneImg;
    ImageView searchPlaneImg;
    ConstraintLayout searchPlaneLayout;
    TextView searchPositionTv;
    ImageView settingBatterySiv;//左侧栏电池图片
    ConstraintLayout settingBg;
    ImageView settingFlySiv;//左侧栏飞行图片
    /**
     * Persistent settings store used for units, fence limits, region, transmission mode, gesture
     * flags, log visibility and MV/remote-control preferences. It must be assigned before
     * setContentLayout, which reads the unit and portrait flag from it.
     */
    private SettingHelper settingHelper;
    ImageView settingImageSiv;//左侧栏图像图片
    ImageView settingImg;
    ConstraintLayout settingLayout;//设置布局父布局
    ImageView settingOtherSiv;//左侧栏更多图片
    CardView sharpnessSettingCardView;//锐化设置面板背景
    ImageView showRadarIv;
    ImageView sightCloseImg;
    ImageView sightDistanceBgImg;
    ImageView sightProcessImg;
    TextView sightProcessMaxTv;
    TextView sightProcessMiddleTv;
    TextView sightProcessMixTv;
    MainVerticalSeekBar sightSeekBar;
    ImageView smoothModeImg;
    TextView smoothModeTv;//平滑快速完成设置
    ImageView spiralImg;
    ConstraintLayout sportLayout;
    /**
     * Holds the Bundle from onCreate, then the one most recently passed to onSaveInstanceState.
     */
    private Bundle state;
    TextView steam1080Tv;//steam设置设置1080
    TextView steam720Tv;//steam设置设置720
    MainLeftSteerView steerLeftView;
    MainRightSteerView steerRightView;
    TextView stopTv;
    /**
     * UI风格
     */
    private int styleIndex;
    ImageView switchBg;
    ImageView switchImg;//拍照摄像切换图标
    private int testCount;
    TextView testTv;
    ImageView thumbImg;
    ImageView timeImg;
    TextView timeTv;
    /**
     * Remote-control preference captured when MV mode opens. Cancelling MV passes it to
     * changeRemoteControl, so the control panel returns to how it was before MV.
     */
    private boolean tmpControl;
    /**
     * Last settings tab index chosen through selectSettingCard (1, 2, 4 or 7). A call with -1
     * redraws without overwriting it.
     */
    int tmpSelectSettingIndex;
    ImageView topLeftBg;
    TextView tvMapDrawText;
    TextView tvSelectMasterTips;
    TextView uaTv;
    TextView udidTitleTv;
    TextView udidTv;
    /**
     * Unit system from SettingHelper, where 0 is metric and anything else is imperial. The same
     * value goes to the three seek layouts and to StringUtil when altitude and distance are
     * formatted.
     */
    private int unit;
    View vSelectMasterLayout;
    TextView versionAppNumberTv;//app版本信息
    TextView versionAppTv;
    TextView versionFlyNumberTv;
    TextView versionFlyTv;
    TextView versionImageNumberTv;
    TextView versionImageTv;
    /**
     * PTZ 和影像库版本号
     */
    TextView versionPtzNumberTv;
    TextView versionPtzTv;
    TextView versionRcNumberTv;//遥控版本号文字
    TextView versionRcTv;
    TextView videoInfoTv;
    ConstraintLayout videoLayout;
    //主页面视频区域
    CardView videoParentLayout;
    VisionAVORectView visionAvoRectView;
    ConstraintLayout visionAvoTipsLayout;//视觉避障提示布局父布局
    GifImageView voiceGifView;
    /*****************************VOICE*****************************/
    ConstraintLayout voiceTipsLayout;
    TextView voiceTipsMore;
    TextView voiceTipsTitle;
    ImageView whiteBalanceAutoImg;//白平衡自动按钮
    TextView whiteBalanceAutoTv;//白平衡自动文字
    ImageView whiteBalanceCloudyImg;//白平衡阴天按钮
    TextView whiteBalanceCloudyTv;//白平衡阴天文字
    ImageView whiteBalanceNightImg;//白平衡夜晚按钮
    TextView whiteBalanceNightTv;//白平衡夜晚文字
    ImageView whiteBalanceSunnyImg;//白平衡晴天按钮
    TextView whiteBalanceSunnyTv;//白平衡晴天文字
    ImageView wifiImg;//遥控信号图标
    TextView wifiSignalTv;//遥脚wifi信号显示
    TextView wifiTv;
    TextView wwTv;
    /**
     * Camera zoom step shown as "x" plus the level. The add and sub buttons keep it between 1 and
     * 4, and resetCameraZoom lets the presenter overwrite it.
     */
    private int cameraScaleLevel = 1;
    /**
     * When true, onConfigurationChanged skips the layout rebuild.
     */
    boolean isBackPressed = false;
    /**
     * Becomes true in onResume and false in onPause, so configuration changes rebuild the screen
     * only while it is in the foreground.
     */
    boolean restart = false;//开始时设置为false
    private final String TAG = "MainActivity";
    private final boolean debug = true;
    private String recordParamSelect = "2.7K@50fps";
    /**
     * True only while the user drags eptzSeekBar. It lets onProgressChanged ignore the progress
     * changes that updatePtzStatusInfo makes from code.
     */
    private boolean onTouchScaleBtn = false;
    private boolean defShowLockImg = false;
    /**
     * Temporary-portrait flag loaded in setContentLayout and replaced through setTmpPortrait.
     * While set, MV mode and the camera selector refuse to open and show the landscape_show toast.
     */
    private boolean isTmpPortrait = false;
    /**
     * Currently selected navigation-light colour. The colour buttons deselect this one, select the
     * new one, and report it only when the colour actually changes.
     */
    private RGBLightType rgbLightColorType = RGBLightType.RED;
    /**
     * Current light effect, either breathing or flow. A tap on the effect already active sends
     * nothing to the presenter.
     */
    private RGBLightType rgbLightEffectType = RGBLightType.BREATHER;
    /**
     * Per-direction counters for the cruise pad. Each press on one side resets the opposite side
     * to zero before the new count is drawn.
     */
    private OpenControlInfo openControlInfo = new OpenControlInfo();
    /**
     * Decides whether showOpenCruiseControl shows or hides the cruise layout. changeRemoteControl
     * clears it when the rocker panel takes over.
     */
    private boolean isShowCruiseControlView = false;
    /**
     * Running state of cruise control, flipped by each tap on open_cruise_control_tv and sent with
     * openControlInfo to the presenter.
     */
    private boolean isOpenCruiseControl = false;
    /**
     * Rocker panel visibility recorded when the cruise layout is shown.
     */
    private int rockerSuperViewVisibility = View.GONE;
    /**
     * Two-decimal formatter for the battery voltages. updateABBat divides the raw value by 1000
     * first, so 3850 is shown as "3.85V".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /** The online music library's download service, bound while this screen lives; selectMusic hands it on. */
    private MusicInfo2ThreadService.Music2Binder music2Binder;
    /**
     * Bound with BIND_AUTO_CREATE in onCreate and unbound in onDestroy, so the service connection
     * lasts as long as the activity.
     */
    private final ServiceConnection music2Connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works when MusicInfo2ThreadService returns a Music2Binder from onBind.
            // Until this callback runs, music2Binder stays null, and a tap on the music name
            // passes null to selectMusic.
            music2Binder = (MusicInfo2ThreadService.Music2Binder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropped when the service process goes away, so later music selection receives null
            // again until the service reconnects.
            music2Binder = null;
        }
    };

    /**
     * Startup order matters. The handler and isSensor are set before the base class runs,
     * settingHelper must exist before setContentLayout reads units, the presenter must exist
     * before init, and the debug panels are opened only after init has bound and configured every
     * widget.
     */
    @Override
    protected void onCreate(Bundle state) {
        handler = new Handler();
        isSensor = true;
        super.onCreate(state);
        // SettingHelper, AnimationUtil and SoundPoolHelper are process-wide instances from
        // getInstance. The sound pool is loaded here so that playClickSound and the voice tips
        // have samples ready.
        settingHelper = SettingHelper.getInstance(getContext());
        animationUtil = AnimationUtil.getInstance(this);
        styleIndex = settingHelper.getUIStyle();

        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();

        // Clears the application's go-to-main flag as soon as this screen is being built.
        HyApplication.getInstance().setGoToMain(false);


        setContentLayout();
        mainPresenter = new MainPresenter(this, this);
        mainPresenter.onCreate(state);
        // Binding is asynchronous. music2Binder is filled later by music2Connection, not by the
        // time this line returns.
        bindService(new Intent(this, MusicInfo2ThreadService.class), music2Connection, BIND_AUTO_CREATE);


        // Installs listeners and pushes persisted settings into the widgets. Several of those
        // steps call mainPresenter, which is why this runs after the presenter is created.
        init();
        // The saved Bundle is remembered only after init.
        this.state = state;


        // With the log layout enabled in settings, the debug text and log panel are shown and the
        // presenter is asked to start feeding updateLog.
        if (settingHelper.isShowLogLayout()) {
            debugTestTv.setVisibility(View.VISIBLE);
            logLayout.setVisibility(View.VISIBLE);
            mainPresenter.openLogLayout(true);
        }


        // Restores the helper-line overlay when the setting is on. updateHelperGrids runs earlier
        // inside init and sets only the grid and X options.
        if (settingHelper.isShowLineBtn()) {
            helperGridsView.setShowLine(true);
        }

    }


    /**
     * Inflates the orientation-specific layout, re-finds every widget and re-attaches click
     * listeners. Because onConfigurationChanged calls this again, every field is repointed at the
     * newly inflated views each time.
     */
    private void setContentLayout() {
        setContentViewId();
        __bindViews();
        __bindClicks();


        checkNewHandView();
        // Starts the last-position text at "N/A" with zero coordinates until the presenter reports
        // a real fix.
        setLastLocation("N/A", 0f, 0f);

        // Refreshed on every rebuild, so a temporary portrait choice stored in settings survives
        // rotation.
        isTmpPortrait = settingHelper.getPortraitMode();

        // 0 = metric, otherwise imperial
        unit = settingHelper.getUnit();
        // Sets the unit labels and the min/max captions of the three sliders. For example, with
        // unit 1 the height slider shows 98 to 393ft, and with unit 0 it shows 30 to 120m.
        if (unit == 0) {
            aHUnitTv.setText("m");
            aHSpeedUnitTv.setText("m/s");
            dVUnitTv.setText("m");
            dVSpeedUnitTv.setText("m/s");
            minRthHeightTv.setText("30");
            minDistanceProTv.setText("30");
            minHeightProTv.setText("30");
            maxRthHeightTv.setText("100m");
            maxDistanceProTv.setText("3000m");
            maxHeightProTv.setText("120m");
        } else {
            aHUnitTv.setText("ft");
            aHSpeedUnitTv.setText("mph");
            dVUnitTv.setText("ft");
            dVSpeedUnitTv.setText("mph");
            minRthHeightTv.setText("98");
            minDistanceProTv.setText("98");
            minHeightProTv.setText("98");
            maxRthHeightTv.setText("328ft");
            maxDistanceProTv.setText("9840ft");
            maxHeightProTv.setText("393ft");
        }
        // Each seek layout formats its value for the same unit system as the labels above.
        rthSeekLayout.setUnit(unit);
        distanceSeekLayout.setUnit(unit);
        heightSeekLayout.setUnit(unit);
        // imperial units cap the height slider at 393 ft
        heightSeekLayout.setMaxProcess(unit == 1 ? 393 : 100000);
    }

    // Every listed view forwards its clicks to onViewClicked.
    private void __bindClicks() {
        // Every id here must exist in both layouts. findViewById returns null for a missing id,
        // and calling setOnClickListener on that null throws. controlImg is absent here because
        // initView gives it its own listener.
        findViewById(R.id.back_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.setting_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.main_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.sight_close_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.change_sight_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.menu_iv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_ar_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_ar_view).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.model_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.sd_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.switch_bg).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.camera_set_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.camera_select_card).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.camera_select_content).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.satellite_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.setting_bg).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.eptz_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.fold_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.iv_rampage).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.iv_flip_fly).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.setting_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.cancel_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.setting_fly_siv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.setting_image_siv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.setting_battery_siv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.setting_other_siv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.delay_close_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.camera_scale).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.camera_scale_sub).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.camera_scale_add).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.smooth_mode_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.smooth_mode_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.hd_mode_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.hd_mode_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.steam1080_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.steam720_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.ua_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.cn_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.eu_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.ww_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.h_up_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.h_back_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.h_follow_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.stop_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.lost_action_gohome_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.lost_action_stop_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.go_home_reset_by_drone).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.go_home_reset_by_phone).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.reset_flyset_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.iv_map_draw_btn).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.iv_map_clear_btn).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.iv_map_send_btn).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_name_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_filter_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_cancel_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_video_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_photo_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_game_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_detect_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_file_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_change_sight_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_rotate_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_split_screen_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_filter_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_buoy_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_frame_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_filter_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.open_left_left_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.open_left_top_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.open_left_right_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.open_left_bottom_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.open_right_left_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.open_right_top_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.open_right_right_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.open_right_bottom_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.open_cruise_control_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.quality_exposure_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.quality_exposure_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.quality_empty_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.false_color_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.quality_brightness_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.quality_brightness_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.quality_contrast_ratio_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.quality_contrast_ratio_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.quality_white_balance_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.quality_white_balance_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.white_balance_auto_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.white_balance_auto_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.white_balance_sunny_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.white_balance_sunny_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.white_balance_cloudy_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.white_balance_cloudy_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.reset_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.white_balance_night_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.white_balance_night_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.lookup_plane_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.map_mode_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.map_mode_standard_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.map_mode_satellite_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.map_mode_mix_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.map_position_plane_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.map_position_location_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.search_cancel_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.find_by_map).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.search_invalidate_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.search_phone_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.search_plane_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.light_breathe_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.light_breathe_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.light_flow_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.light_flow_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.rgb_light_view).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.rgb_red_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.rgb_orange_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.rgb_blue_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.rgb_blue_deep_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.rgb_yellow_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.rgb_green_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.rgb_purple_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.log_level_set).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.sensor_calibration_text).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.sensor_calibration_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.icu_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.compass_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.servo_zero_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.close_calibrate_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.back_calibrate_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.iv_gps_track_btn).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.circle_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.iv_go_way).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.spiral_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.gesture_photo_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.gesture_video_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.master_follow_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.menu_follow_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.menu_move_img).setOnClickListener(view -> onViewClicked(view));
    }

	// Looks up each widget of the main screen by its resource id.
	private void __bindViews() {
		// Re-run on each rebuild, so fields always point at the current layout's views. A view
		// missing from one of the two layouts leaves its field null in that orientation.
		mainLayout = findViewById(R.id.main_layout);
		hBackLayout = findViewById(R.id.h_back_layout);
		hBackImg = findViewById(R.id.h_back_img);
		hBackTv = findViewById(R.id.h_back_tv);
		hUpLayout = findViewById(R.id.h_up_layout);
		hUpImg = findViewById(R.id.h_up_img);
		hUpTv = findViewById(R.id.h_up_tv);
		mvImg = findViewById(R.id.mv_img);
		changeSightImg = findViewById(R.id.change_sight_img);
		controlImg = findViewById(R.id.control_img);
		switchImg = findViewById(R.id.switch_img);
		switchBg = findViewById(R.id.switch_bg);
		foldImg = findViewById(R.id.fold_img);
		timeImg = findViewById(R.id.time_img);
		sightDistanceBgImg = findViewById(R.id.sight_distance_bg_img);
		sightCloseImg = findViewById(R.id.sight_close_img);
		sightProcessImg = findViewById(R.id.sight_process_img);
		sdTv = findViewById(R.id.sd_tv);
		sdLayout = findViewById(R.id.sd_layout);
		sportLayout = findViewById(R.id.sport_layout);
		ptzTv = findViewById(R.id.ptz_tv);
		timeTv = findViewById(R.id.time_tv);
		sightProcessMaxTv = findViewById(R.id.sight_process_max_tv);
		sightProcessMiddleTv = findViewById(R.id.sight_process_middle_tv);
		sightProcessMixTv = findViewById(R.id.sight_process_mix_tv);
		stopTv = findViewById(R.id.stop_tv);
		backImg = findViewById(R.id.back_img);
		headBgImg = findViewById(R.id.head_bg_img);
		modelImg = findViewById(R.id.model_img);
		settingImg = findViewById(R.id.setting_img);
		cameraSetImg = findViewById(R.id.camera_set_img);
		wifiImg = findViewById(R.id.wifi_img);
		batteryImg = findViewById(R.id.battery_img);
		remoteBatteryImg = findViewById(R.id.remote_battery_img);
		satelliteImg = findViewById(R.id.satellite_img);
		gpsTv = findViewById(R.id.gps_tv);
		geomagneticImg = findViewById(R.id.geomagnetic_img);
		modelTv = findViewById(R.id.model_tv);
		batteryTv = findViewById(R.id.battery_tv);
		remoteBatteryTv = findViewById(R.id.remote_battery_tv);
		cpuTv = findViewById(R.id.cpu_tv);
		rssiValueTv = findViewById(R.id.rssi_value_tv);
		cpuTempTv = findViewById(R.id.cpu_temp_tv);
		wifiTv = findViewById(R.id.wifi_tv);
		geomagneticTv = findViewById(R.id.geomagnetic_tv);
		aHTv = findViewById(R.id.a_h_tv);
		aHSpeedTv = findViewById(R.id.a_h_speed_tv);
		dVTv = findViewById(R.id.d_v_tv);
		dVSpeedTv = findViewById(R.id.d_v_speed_tv);
		aHUnitTv = findViewById(R.id.a_h_unit_tv);
		aHSpeedUnitTv = findViewById(R.id.a_h_speed_unit_tv);
		dVUnitTv = findViewById(R.id.d_v_unit_tv);
		dVSpeedUnitTv = findViewById(R.id.d_v_speed_unit_tv);
		headLayout = findViewById(R.id.head_layout);
		mainElectricFenceTv = findViewById(R.id.main_electric_fence_tv);
		visionAvoTipsLayout = findViewById(R.id.vision_avo_tips_layout);
		cancelImg = findViewById(R.id.cancel_img);
		sHeadLayout = findViewById(R.id.s_head_layout);
		rgbLightView = findViewById(R.id.rgb_light_view);
		mainFlyLayout = findViewById(R.id.main_fly_layout);
		smoothModeImg = findViewById(R.id.smooth_mode_img);
		hdModeImg = findViewById(R.id.hd_mode_img);
		smoothModeTv = findViewById(R.id.smooth_mode_tv);
		hdModeTv = findViewById(R.id.hd_mode_tv);
		topLeftBg = findViewById(R.id.top_left_bg);
		sharpnessSettingCardView = findViewById(R.id.sharpness_setting_card_view);
		mainImageLayout = findViewById(R.id.main_image_layout);
		versionImageTv = findViewById(R.id.version_image_tv);
		imageSequenceTv = findViewById(R.id.image_sequence_tv);
		versionFlyTv = findViewById(R.id.version_fly_tv);
		mainFlySequenceTv = findViewById(R.id.main_fly_sequence_tv);
		versionAppTv = findViewById(R.id.version_app_tv);
		versionImageNumberTv = findViewById(R.id.version_image_number_tv);
		oawarnTips = findViewById(R.id.oawarn_tips);
		imageSequenceNumberTv = findViewById(R.id.image_sequence_number_tv);
		versionFlyNumberTv = findViewById(R.id.version_fly_number_tv);
		flySequenceNumberTv = findViewById(R.id.fly_sequence_number_tv);
		udidTv = findViewById(R.id.udid_tv);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);
		versionAppNumberTv = findViewById(R.id.version_app_number_tv);
		versionRcNumberTv = findViewById(R.id.version_rc_number_tv);
		versionPtzTv = findViewById(R.id.version_ptz_tv);
		versionPtzNumberTv = findViewById(R.id.version_ptz_number_tv);
		batVerValueTv = findViewById(R.id.bat_ver_value_tv);
		mainOtherLayout = findViewById(R.id.main_other_layout);
		mainBatteryLayout = findViewById(R.id.main_battery_layout);
		settingLayout = findViewById(R.id.setting_layout);
		steerLeftView = findViewById(R.id.steer_left_view);
		steerRightView = findViewById(R.id.steer_right_view);
		sightSeekBar = findViewById(R.id.sight_seek_bar);
		controlLayout = findViewById(R.id.control_layout);
		mapLayout = findViewById(R.id.map_layout);
		mapCardView = findViewById(R.id.map_cardview);
		cameraShade = findViewById(R.id.camera_shade);
		videoParentLayout = findViewById(R.id.video_parent_layout);
		videoLayout = findViewById(R.id.video_layout);
		downloadProgress = findViewById(R.id.progress_av);
		thumbImg = findViewById(R.id.thumb_img);
		scaleLayout = findViewById(R.id.scale_layout);
		rockerSuperView = findViewById(R.id.rocker_super_view);
		flyModelTv = findViewById(R.id.fly_model_tv);
		satelliteTv = findViewById(R.id.satellite_tv);
		lowBatTips = findViewById(R.id.low_bat_tips);
		currOverTips = findViewById(R.id.curr_over_tips);
		gpsLandingTips = findViewById(R.id.gps_landing_tips);
		landingTips = findViewById(R.id.landing_tips);
		tvMapDrawText = findViewById(R.id.tv_map_draw_text);
		ivMapDrawBtn = findViewById(R.id.iv_map_draw_btn);
		ivMapClearBtn = findViewById(R.id.iv_map_clear_btn);
		ivMapSendBtn = findViewById(R.id.iv_map_send_btn);
		clMapDrawLayoutBg = findViewById(R.id.cl_map_draw_layout_bg);
		ivDrawTips = findViewById(R.id.iv_draw_tips);
		ivMapDrawLayout = findViewById(R.id.iv_map_draw_layout);
		settingFlySiv = findViewById(R.id.setting_fly_siv);
		settingImageSiv = findViewById(R.id.setting_image_siv);
		settingBatterySiv = findViewById(R.id.setting_battery_siv);
		settingOtherSiv = findViewById(R.id.setting_other_siv);
		numberTv = findViewById(R.id.number_tv);
		vSelectMasterLayout = findViewById(R.id.v_select_master_layout);
		tvSelectMasterTips = findViewById(R.id.tv_select_master_tips);
		rightBg = findViewById(R.id.right_bg);
		mvFilterImg = findViewById(R.id.mv_filter_img);
		mvFileLayout = findViewById(R.id.mv_file_layout);
		mvGameImg = findViewById(R.id.mv_game_img);
		mvBuoyImg = findViewById(R.id.mv_buoy_img);
		mvChangeSightImg = findViewById(R.id.mv_change_sight_img);
		mvLineImg = findViewById(R.id.mv_line_img);
		mvDetectImg = findViewById(R.id.mv_detect_img);
		mvNameTv = findViewById(R.id.mv_name_tv);
		mvFilterNameTv = findViewById(R.id.mv_filter_name_tv);
		mvCancelImg = findViewById(R.id.mv_cancel_img);
		mvRotateImg = findViewById(R.id.mv_rotate_img);
		mvPhotoImg = findViewById(R.id.mv_photo_img);
		mvVideoImg = findViewById(R.id.mv_video_img);
		mvMainLayout = findViewById(R.id.mv_main_layout);
		mvFilterInNameTv = findViewById(R.id.mv_filter_in_name_tv);
		centerBottomView = findViewById(R.id.center_bottom_view);
		mvFilterTv = findViewById(R.id.mv_filter_tv);
		wifiSignalTv = findViewById(R.id.wifi_signal_tv);
		mvFilterBottomView = findViewById(R.id.mv_filter_bottom_view);
		mvFilterView = findViewById(R.id.mv_filter_view);
		center1View = findViewById(R.id.center_1_view);
		mvSplitScreenTv = findViewById(R.id.mv_split_screen_tv);
		mvScreenBottomView = findViewById(R.id.mv_screen_bottom_view);
		mvSplitScreenView = findViewById(R.id.mv_split_screen_view);
		mvFilterLayout = findViewById(R.id.mv_filter_layout);
		mvFrameView = findViewById(R.id.mv_frame_view);
		mvFrameLayout = findViewById(R.id.mv_frame_layout);
		eptzSeekBar = findViewById(R.id.ptz_view);
		eptzLayout = findViewById(R.id.ptz_layout);
		ptzUp = findViewById(R.id.ptz_up);
		ptzDown = findViewById(R.id.ptz_down);
		cameraWheel = findViewById(R.id.camera_wheel);
		phoneCameraWheel = findViewById(R.id.phone_camera_wheel);
		phoneCamera = findViewById(R.id.phone_camera);
		droneCamera = findViewById(R.id.drone_camera);
		cameraLine = findViewById(R.id.camera_line);
		cameraSelectCard = findViewById(R.id.camera_select_card);
		settingBg = findViewById(R.id.setting_bg);
		cameraSelectContent = findViewById(R.id.camera_select_content);
		eptzImg = findViewById(R.id.eptz_img);
		mvArView = findViewById(R.id.mv_ar_view);
		mvArLayout = findViewById(R.id.mv_ar_layout);
		radarBg = findViewById(R.id.radar_bg);
		radarView = findViewById(R.id.radar_view);
		radarLayout = findViewById(R.id.radar_layout);
		dialogLayout = findViewById(R.id.dialog_layout);
		photoRecordImg = findViewById(R.id.photo_record_img);
		openLeftLeftImg = findViewById(R.id.open_left_left_img);
		openCruiseControlTv = findViewById(R.id.open_cruise_control_tv);
		openLeftTopImg = findViewById(R.id.open_left_top_img);
		openLeftRightImg = findViewById(R.id.open_left_right_img);
		openLeftBottomImg = findViewById(R.id.open_left_bottom_img);
		openRightLeftImg = findViewById(R.id.open_right_left_img);
		openRightTopImg = findViewById(R.id.open_right_top_img);
		openRightRightImg = findViewById(R.id.open_right_right_img);
		openRightBottomImg = findViewById(R.id.open_right_bottom_img);
		openCruiseControlLayout = findViewById(R.id.open_cruise_control_layout);
		qualityCountImg = findViewById(R.id.quality_count_img);
		falseColorImg = findViewById(R.id.false_color_img);
		falseColorTitle = findViewById(R.id.false_color_title);
		cameraScale = findViewById(R.id.camera_scale);
		qualityCountTv = findViewById(R.id.quality_count_tv);
		qualityExposureImg = findViewById(R.id.quality_exposure_img);
		qualityExposureTv = findViewById(R.id.quality_exposure_tv);
		qualityBrightnessImg = findViewById(R.id.quality_brightness_img);
		qualityBrightnessTv = findViewById(R.id.quality_brightness_tv);
		qualityContrastRatioImg = findViewById(R.id.quality_contrast_ratio_img);
		qualityContrastRatioTv = findViewById(R.id.quality_contrast_ratio_tv);
		qualityWhiteBalanceImg = findViewById(R.id.quality_white_balance_img);
		qualityWhiteBalanceTv = findViewById(R.id.quality_white_balance_tv);
		whiteBalanceAutoImg = findViewById(R.id.white_balance_auto_img);
		whiteBalanceAutoTv = findViewById(R.id.white_balance_auto_tv);
		whiteBalanceSunnyImg = findViewById(R.id.white_balance_sunny_img);
		whiteBalanceSunnyTv = findViewById(R.id.white_balance_sunny_tv);
		whiteBalanceCloudyImg = findViewById(R.id.white_balance_cloudy_img);
		whiteBalanceCloudyTv = findViewById(R.id.white_balance_cloudy_tv);
		whiteBalanceNightImg = findViewById(R.id.white_balance_night_img);
		whiteBalanceNightTv = findViewById(R.id.white_balance_night_tv);
		qualityWhiteBalanceLayout = findViewById(R.id.quality_white_balance_layout);
		mainQualityLayout = findViewById(R.id.main_quality_layout);
		mainFalseColorLayout = findViewById(R.id.main_false_color_layout);
		mapModeImg = findViewById(R.id.map_mode_img);
		mapModeStandardSelectImg = findViewById(R.id.map_mode_standard_select_img);
		mapModeStandardImg = findViewById(R.id.map_mode_standard_img);
		mapModeSatelliteSelectImg = findViewById(R.id.map_mode_satellite_select_img);
		mapModeSatelliteImg = findViewById(R.id.map_mode_satellite_img);
		mapModeMixSelectImg = findViewById(R.id.map_mode_mix_select_img);
		mapModeMixImg = findViewById(R.id.map_mode_mix_img);
		mapModeLayout = findViewById(R.id.map_mode_layout);
		mapPositionPlaneImg = findViewById(R.id.map_position_plane_img);
		mapPositionLocationImg = findViewById(R.id.map_position_location_img);
		mapRightLayout = findViewById(R.id.map_right_layout);
		searchCancelImg = findViewById(R.id.search_cancel_img);
		findByMap = findViewById(R.id.find_by_map);
		searchPositionTv = findViewById(R.id.search_position_tv);
		searchInvalidateImg = findViewById(R.id.search_invalidate_img);
		searchPhoneImg = findViewById(R.id.search_phone_img);
		searchPlaneImg = findViewById(R.id.search_plane_img);
		searchPlaneLayout = findViewById(R.id.search_plane_layout);
		rgbRedImg = findViewById(R.id.rgb_red_img);
		rgbOrangeImg = findViewById(R.id.rgb_orange_img);
		rgbYellowImg = findViewById(R.id.rgb_yellow_img);
		rgbGreenImg = findViewById(R.id.rgb_green_img);
		rgbBlueImg = findViewById(R.id.rgb_blue_img);
		rgbBlueDeepImg = findViewById(R.id.rgb_blue_deep_img);
		rgbPurpleImg = findViewById(R.id.rgb_purple_img);
		lightBreatheImg = findViewById(R.id.light_breathe_img);
		lightFlowImg = findViewById(R.id.light_flow_img);
		rgbLightDropdownView = findViewById(R.id.rgb_light_dropdown_view);
		rgbLightImg = findViewById(R.id.rgb_light_img);
		videoInfoTv = findViewById(R.id.video_info_tv);
		helperGridsView = findViewById(R.id.helper_grids_view);
		visionAvoRectView = findViewById(R.id.vision_avo_rect_view);
		qualityEmptyLayout = findViewById(R.id.quality_empty_layout);
		goHomeHeightTv = findViewById(R.id.go_home_height_tv);
		rgbTv = findViewById(R.id.rgb_tv);
		cameraDataTips = findViewById(R.id.camera_data_tips);
		debugTestTv = findViewById(R.id.debug_test_tv);
		testTv = findViewById(R.id.test_tv);
		avoTips0 = findViewById(R.id.avo_tips0);
		logLayout = findViewById(R.id.log_layout);
		logSv = findViewById(R.id.log_sv);
		logTv = findViewById(R.id.log_tv);
		logLevelRv = findViewById(R.id.log_level_rv);
		gifView1 = findViewById(R.id.gif_view1);
		gifView2 = findViewById(R.id.gif_view2);
		gifView3 = findViewById(R.id.gif_view3);
		gifView4 = findViewById(R.id.gif_view4);
		cameraDistance1 = findViewById(R.id.camera_distance_1);
		cameraDistance2 = findViewById(R.id.camera_distance_2);
		cameraDistance3 = findViewById(R.id.camera_distance_3);
		cameraDistance4 = findViewById(R.id.camera_distance_4);
		mode1Layout = findViewById(R.id.mode1_layout);
		gifView5 = findViewById(R.id.gif_view5);
		gifView6 = findViewById(R.id.gif_view6);
		cameraDistance5 = findViewById(R.id.camera_distance_5);
		cameraDistance6 = findViewById(R.id.camera_distance_6);
		newHandModelTips = findViewById(R.id.new_hand_model_tips);
		mode2Layout = findViewById(R.id.mode2_layout);
		doubleCameraLayout = findViewById(R.id.double_camera_layout);
		myScrollView = findViewById(R.id.my_scroll_view);
		dialogTipsLayout = findViewById(R.id.dialog_tips_layout);
		logLevelSet = findViewById(R.id.log_level_set);
		avoTips1 = findViewById(R.id.avo_tips1);
		avoTips2 = findViewById(R.id.avo_tips2);
		avoTips3 = findViewById(R.id.avo_tips3);
		lookupPlaneImg = findViewById(R.id.lookup_plane_img);
		lookupPlaneTv = findViewById(R.id.lookup_plane_tv);
		lookupPlaneView = findViewById(R.id.lookup_plane_view);
		udidTitleTv = findViewById(R.id.udid_title_tv);
		versionRcTv = findViewById(R.id.version_rc_tv);
		rgbLineImg = findViewById(R.id.rgb_line_img);
		lightEffectTv = findViewById(R.id.light_effect_tv);
		lightBreatheTv = findViewById(R.id.light_breathe_tv);
		lightFlowTv = findViewById(R.id.light_flow_tv);
		resetTv = findViewById(R.id.reset_tv);
		dangerLayout = findViewById(R.id.danger_layout);
		dangerTop = findViewById(R.id.danger_top);
		dangerRight = findViewById(R.id.danger_right);
		dangerBottom = findViewById(R.id.danger_bottom);
		dangerLeft = findViewById(R.id.danger_left);
		voiceTipsLayout = findViewById(R.id.voice_tips_layout);
		voiceTipsTitle = findViewById(R.id.voice_tips_title);
		voiceTipsMore = findViewById(R.id.voice_tips_more);
		voiceGifView = findViewById(R.id.voice_gif_view);
		delayCloseImg = findViewById(R.id.delay_close_img);
		bandChartView = findViewById(R.id.band_chart_view);
		menuIv = findViewById(R.id.menu_iv);
		menuLayout = findViewById(R.id.menu_layout);
		menuFollowImg = findViewById(R.id.menu_follow_img);
		menuMoveImg = findViewById(R.id.menu_move_img);
		masterFollowImg = findViewById(R.id.master_follow_img);
		ivGpsTrackBtn = findViewById(R.id.iv_gps_track_btn);
		circleImg = findViewById(R.id.circle_img);
		ivGoWay = findViewById(R.id.iv_go_way);
		ivRampage = findViewById(R.id.iv_rampage);
		ivFlipFly = findViewById(R.id.iv_flip_fly);
		spiralImg = findViewById(R.id.spiral_img);
		gesturePhotoImg = findViewById(R.id.gesture_photo_img);
		gestureVideoImg = findViewById(R.id.gesture_video_img);
		rthSeekLayout = findViewById(R.id.rth_seek_layout);
		distanceSeekLayout = findViewById(R.id.distance_seek_layout);
		heightSeekLayout = findViewById(R.id.height_seek_layout);
		distanceSeekBar = findViewById(R.id.distance_seek_bar);
		heightSeekBar = findViewById(R.id.height_seek_bar);
		gohomeHeightSeekBar = findViewById(R.id.gohome_height_seek_bar);
		minRthHeightTv = findViewById(R.id.min_rth_height_tv);
		minDistanceProTv = findViewById(R.id.min_distance_pro_tv);
		minHeightProTv = findViewById(R.id.min_height_pro_tv);
		maxRthHeightTv = findViewById(R.id.max_rth_height_tv);
		maxDistanceProTv = findViewById(R.id.max_distance_pro_tv);
		maxHeightProTv = findViewById(R.id.max_height_pro_tv);
		goHomeHeightEt = findViewById(R.id.go_home_height_et);
		maxHeightEt = findViewById(R.id.max_height_et);
		maxDistanceEt = findViewById(R.id.max_distance_et);
		goHomeResetByDrone = findViewById(R.id.go_home_reset_by_drone);
		goHomeResetByPhone = findViewById(R.id.go_home_reset_by_phone);
		lostActionStopTv = findViewById(R.id.lost_action_stop_tv);
		batteryANumberTv = findViewById(R.id.battery_a_number_tv);
		batteryAValueView = findViewById(R.id.battery_a_value_view);
		batteryBValueView = findViewById(R.id.battery_b_value_view);
		batteryBNumberTv = findViewById(R.id.battery_b_number_tv);
		batteryCountNumberTv = findViewById(R.id.battery_count_number_tv);
		batteryTempTv = findViewById(R.id.battery_temp_tv);
		cycleTv = findViewById(R.id.cycle_tv);
		batVersionTv = findViewById(R.id.bat_version_tv);
		batSnTv = findViewById(R.id.bat_sn_tv);
		lostActionGohomeTv = findViewById(R.id.lost_action_gohome_tv);
		calibrateLayout = findViewById(R.id.calibrate_layout);
		steam1080Tv = findViewById(R.id.steam1080_tv);
		steam720Tv = findViewById(R.id.steam720_tv);
		lostSignalGoHomeTipsLayout = findViewById(R.id.lost_signal_go_home_tips_layout);
		lostSignalWaitTipsLayout = findViewById(R.id.lost_signal_wait_tips_layout);
		loadingIv = findViewById(R.id.loading_iv);
		uaTv = findViewById(R.id.ua_tv);
		cnTv = findViewById(R.id.cn_tv);
		euTv = findViewById(R.id.eu_tv);
		wwTv = findViewById(R.id.ww_tv);
	}

    /**
     * Sets up the sliders, zoom controls, camera wheels and the menu unlock. It runs from init on
     * every layout rebuild, so each listener is attached again to the freshly inflated views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Without a login, the stored fence defaults are forced to 30. updateFlySetting later
        // divides by 10, giving slider progress 3, which matches the initial tmpPro of 3 used to
        // roll sliders back.
        if(!settingHelper.isLogin()){
            settingHelper.setDefHeight(30);
            settingHelper.setDefGoHomeHeight(30);
            settingHelper.setDefRadius(30);
        }
        // Links the seek layout to its bar and its value text by id. The ids must belong to views
        // inside this layout.
        heightSeekLayout.initSeekBar(R.id.height_seek_bar, R.id.max_height_et);
        // Posted so the value label is positioned after the pending layout work, using the bar's
        // progress at that time.
        heightSeekLayout.post(new Runnable() {
            @Override
            public void run() {
                heightSeekLayout.setMarginLeftForTextView(heightSeekBar.getProgress());
            }
        });
        heightSeekLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress at the start of a drag. A rejected change (not connected or not logged in)
            // puts the slider back to this value and nothing is saved.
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


                // Keeps go-home height at or below max height. If the max height is dragged below
                // the go-home height, the go-home slider is pulled down to the same progress
                // before saveFence reads both bars.
                int back_height = gohomeHeightSeekBar.getProgress();
                int new_height = seekBar.getProgress();
                if (back_height > new_height) {
                    ToastUtil.showToast(SDLActivity.getContext(), R.string.cant_set_go_home_height);
                    rthSeekLayout.setProgress(new_height);
                }



                // saveFence reads all three bars and the lost-signal choice, so a change to any
                // one slider saves the whole fence.
                saveFence();


            }
        });

        // Go-home height slider. Its stop handler mirrors the height slider but is checked from
        // the other side.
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

                // The go-home value is compared with the current max height. For example, dragging
                // go-home to 8 while max is 6 puts go-home back to 6, so saveFence sees 60 for
                // both.
                int back_height = seekBar.getProgress();
                int new_height = heightSeekBar.getProgress();
                if (back_height > new_height) {
                    ToastUtil.showToast(SDLActivity.getContext(), R.string.cant_set_go_home_height);
                    rthSeekLayout.setProgress(new_height);
                }


                saveFence();

            }
        });

        // Distance slider. No cross-check against the height sliders is needed here.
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



        // Holding eptzImg for 1.5 s toggles the roll layout. eptzRollLayout is never bound here,
        // so the guard turns the gesture into a no-op while it is null, and the listener still
        // returns true to consume the long click.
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

        // controlImg gets its own listener, so its taps bypass onViewClicked and its click sound.
        // The false argument is passed straight to controlOnClick.
        controlImg.setOnClickListener(view -> {
            mainPresenter.controlOnClick(false);
        });

        // Zoom bar runs from 100 to 1000 and starts at 100. onProgressChanged divides by 10, so
        // the presenter receives levels 10 to 100.
        eptzSeekBar.setMax(1000);
        eptzSeekBar.setMin(100);
        eptzSeekBar.setProgress(100);

        // Press-and-hold zoom: pressing sends level 100 with the true flag, and lifting or a
        // cancelled gesture stops zooming. Without the cancel branch, a gesture stolen by a parent
        // would leave the zoom running.
        ptzUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mainPresenter.scaleProgress(100, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mainPresenter.scaleStop();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mainPresenter.scaleStop();
                }
                // Consuming every event keeps the view from also seeing a click for the same
                // press.
                return true;
            }
        });

        // Same hold-to-zoom pattern as ptzUp, but pressing sends level 0.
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
                if (onTouchScaleBtn) {
                    // Integer division maps the bar to zoom levels. For example, progress 455
                    // sends level 45 with the false flag, while the press buttons send the true
                    // flag.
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
        // The vertical sight bar forwards its raw progress while the finger moves, and nothing
        // happens on release.
        sightSeekBar.setOnSeekBarChangeListener(new MainVerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onTrackingTouch(int progress) {
                mainPresenter.scaleProgress(progress, false);
            }

            @Override
            public void onTouchUp() {

            }
        });

        // Phone camera options ordered back-max to front-max with "OFF" in the middle. The wheel
        // reports the index, so reordering this list changes the number sent to changePhoneCamera.
        ArrayList<String> mGalleryList = new ArrayList<>();
        mGalleryList.add(getString(R.string.phone_back_max_camera));
        mGalleryList.add(getString(R.string.phone_back_split_camera));
        mGalleryList.add(getString(R.string.phone_back_min_camera));
        mGalleryList.add("OFF");
        mGalleryList.add(getString(R.string.phone_front_min_camera));
        mGalleryList.add(getString(R.string.phone_front_split_camera));
        mGalleryList.add(getString(R.string.phone_front_max_camera));

        phoneCameraWheel.setData(mGalleryList);
        // Index 3 is the "OFF" entry, so the wheel starts with no phone camera.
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

        // The drone camera wheel's items come from resetCameraLayout. The listener is attached
        // first so later data changes keep it.
        cameraWheel.setItemNumber(3);
        Log.i("MainActivity", "resetCameraLayout cameraWheel.setOnSelectListener");
        cameraWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                Log.i("MainActivity", "endSelect id:" + id + ", text:" + text);
                // The ranging entry is matched by text, not position. Its index depends on whether
                // the blend entry is present (2 or 3), but the presenter always receives 4 for it.
                // Any other entry sends its own index.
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
        // Starts with only the two base camera entries, selecting the first.
        resetCameraLayout(false, false , 0);


        // After three or more recorded flights, the rampage and flip entries and their dividers
        // become visible, and the circle button gets a background colour.
        if(settingHelper.getFlyCount()>=3){
            circleImg.setBackgroundColor(getColor(R.color.base_bgm_40));
            ivRampage.setVisibility(View.VISIBLE);
            ivFlipFly.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Rebuilds the drone camera wheel with 2 to 4 entries. The two base cameras are always first,
     * blend is added when hasBlend is true, and ranging comes last when hasBinocular is true.
     * defIndex must fall within the resulting list.
     */
    @Override
    public void resetCameraLayout(boolean hasBlend, boolean hasBinocular, int defIndex) {


        ArrayList<String> mGalleryList = new ArrayList<>();
        mGalleryList.add(getString(R.string.drone_main_camera));
        mGalleryList.add(getString(R.string.drone_light_camera));

        if (hasBlend) {
            mGalleryList.add(getString(R.string.frame_in_frame));
        }


        // showDoubleCameraMenu has an empty body here, so adding the ranging entry changes only
        // the wheel.
        if (hasBinocular) {
            mGalleryList.add(getString(R.string.binocular_ranging));
            showDoubleCameraMenu(true);

        }
        Log.i("MainActivity", "resetCameraLayout cameraWheel.setData");
        cameraWheel.setData(mGalleryList);
        cameraWheel.setDefault(defIndex);
        cameraWheel.invalidate();

    }

    /**
     * Called by the presenter after a drawn route has been sent, clearing the send button's
     * pressed look.
     */
    @Override
    public void mapWaySendOK() {
        ivMapSendBtn.setSelected(false);
    }

    /**
     * Setup that depends on both the widgets and the presenter. The order puts listeners first,
     * then settings, then image quality, false colour and the log list.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        initView();
        initSetting();
        initQuality();
        initFalseColor();
        initRecyclerView();
        // The CPU text is visible only in debug mode.
        cpuTv.setVisibility(settingHelper.isDebug()?View.VISIBLE:View.GONE);
        satelliteImg.setSelected(true);

    }
    /**
     * User picks on the false colour selector are translated and sent to the presenter through
     * setFalseColorTitle with sending enabled.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initFalseColor() {
        falseColorImg.setOnSelectListener(value -> {
            setFalseColorTitle(true);
        });
    }

    /**
     * Used when the value comes from the device. The title is updated, but passing false keeps the
     * value from being sent back to the presenter.
     */
    public void resetFalseColor(int value){
        falseColorImg.setProgress(value);
        setFalseColorTitle(false);
    }

    /**
     * Updates both the label and the stored level, so the add/sub buttons step from the device's
     * value. For example, a reported 3 becomes "x3", and the next add gives 4.
     */
    public void resetCameraZoom(int cameraScaleLevel) {
        cameraScale.setText("x" + cameraScaleLevel);
        this.cameraScaleLevel = cameraScaleLevel;
    }
    /**
     * Maps selector positions 0 to 8 to a title and a presenter code. For example, position 2
     * shows "cold" and sends 4, and position 8 sends 11. Any other position leaves the title
     * unchanged and sends nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setFalseColorTitle(boolean isSetPre) {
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


    /**
     * Creates fresh quality state, highlights auto white balance and the exposure item, then makes
     * the counter widget write its value into whichever item is selected.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initQuality() {
        qualityInfo = new QualityInfo();
        // Only the views are updated here. The device is not told about white balance at startup.
        selectWhiteBalance(QualityInfo.WhiteBalanceEnum.AUTO, true);

        selectQualityItemView(QualityInfo.QualityEnum.EXPOSURE, true);

        // The counter value is offset by 4 to a signed adjustment. For example, value 4 stores 0
        // and value 6 stores +2 for the selected item, which is then sent. With white balance
        // selected, only the text changes.
        qualityCountImg.setOnSelectListener(value -> {
            switch (qualityInfo.getQualitySelect()) {
                case EXPOSURE:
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

    /**
     * Temperature arrives in tenths of a degree. For example, 253 is shown as "25.3°C".
     */
    @Override
    public void updateBatTemp(int temp) {
        batteryTempTv.setText((temp / 10f) + "°C");
    }

    @Override
    public void updateBatCycle(int cycle) {
        cycleTv.setText("" + cycle);
    }

    /**
     * Shows only the requested tip. The other tip keeps its current visibility, so callers hide
     * both with hideLostSignalActionTips before switching.
     */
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
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }

    /**
     * The screen is rebuilt only while resumed (restart true) and not during back navigation. The
     * orientation is copied to isPortrait before rebuilding, because both the layout choice and
     * many show/hide methods read it.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        Log.i("MainActivity", "HYAPP- onConfigurationChanged " + getResources().getConfiguration().orientation + "; back:" + isBackPressed + "; isTmpPortrait：" + isTmpPortrait);

        if (!isBackPressed && restart){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPortrait = false;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
            }

            // Refreshes resources for the new configuration before the layout is re-inflated from
            // them.
            updateResources(this);

            // Re-inflates, rebinds and re-initialises, so every widget field points at new views.
            setContentLayout();
            init();
            // Passing true forces the presenter to relayout even if the width matches. Passing
            // restart lets an active preview be restarted.
            changeScreenSize(true, restart);

        }

    }

    /**
     * Sizes mainLayout and the video card to the real display size, then tells the presenter about
     * the size. The presenter call happens when hasPar is set or the width differs from the one it
     * has stored.
     */
    private void changeScreenSize(boolean hasPar,boolean hasChanged) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        int screenWidth=dm.widthPixels;
        int screenHeight = dm.heightPixels;

        Log.i("MainActivity", "MainActivity screenWidth:" + screenWidth + "," + screenHeight);
        Log.e("MainActivity", "HYAPP- onConfigurationChanged screenWidth:" + screenWidth + "; screenHeight:" + screenHeight);

        // Copies the old margins into new constraint parameters so only the width and height
        // change.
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

        // For example, a rotation from 2400 px to 1080 px wide differs from the presenter's stored
        // width, so screenSizeChange runs even without hasPar.
        if( hasPar || (screenWidth!=mainPresenter.screenWidth)) {
            mainPresenter.screenSizeChange(screenWidth,screenHeight);

            // A running preview is stopped first and restarted half a second later, after the map
            // has been reset.
            if(hasChanged && mainPresenter.isPreviewing()
            ) {


                mainPresenter.previewStop();
                // restart the preview once the layout change has settled
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainPresenter.mainMapReset(null);
                        mainPresenter.previewStart();
                    }
                }, 500L);

            }

        }
    }

    /**
     * Presenter resume runs after the base resume. restart is set so that rotations are rebuilt,
     * and the global tip layout is attached to the current root; onPause detaches it.
     */
    @Override
    protected void onResume() {



        super.onResume();
        mainPresenter.onResume();
        checkNewHandView();

        restart = true;

        if(globalTipsView.getGlobalTipsLayout()!=null) {
            getRootLayout().addView(globalTipsView.getGlobalTipsLayout());
        }
    }

    /**
     * Reverses onResume. It stops rotation rebuilds, pauses the presenter and detaches the global
     * tips, then drops the preview view, resets the sight zoom bar, closes any detection dialog
     * and hides the countdown number and thumbnail.
     */
    @Override
    protected void onPause() {
            restart = false;

        mainPresenter.onPause();
        super.onPause();

        if(globalTipsView.getGlobalTipsLayout()!=null) {
            getRootLayout().removeView(globalTipsView.getGlobalTipsLayout());
        }

        // Removing the preview child here means previewStart must add a new one when the preview
        // restarts.
        if(mainLayout.getChildCount()>0) {
            Log.i("MainActivity", "live555 mainLayout.removeAllViews()");
            mainLayout.removeAllViews();
        }

        sightSeekBar.setProgress(0);

        closeDetectionFragment();

        numberTv.setVisibility(View.INVISIBLE);
        thumbImg.setVisibility(View.GONE);

    }

    /**
     * Lets the presenter run widget updates on the main thread from its worker threads.
     */
    @Override
    public void runUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * The presenter is destroyed and the music service connection released after the base
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mainPresenter.onDestroy();
        unbindService(music2Connection);

    }

    /**
     * Returns full-size layout parameters for mainLayout, records the same rectangle through
     * setRect and clears any old preview child. The caller then hands the new view to
     * previewStart, so mainLayout holds one preview at a time.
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

    /**
     * The presenter is given the same Bundle so it can store its own state alongside the
     * activity's.
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        this.state = state;
        Log.i("MainActivity", "onSaveInstanceState");
        mainPresenter.onSaveInstanceState(state);
    }

    /**
     * Adds the preview on top of whatever mainLayout holds. Without a prior previewInit or
     * onPause, views would stack.
     */
    @Override
    public void previewStart(View preview) {
        mainLayout.addView(preview);
    }

    /**
     * If a detection dialog is already showing, only its title changes. Otherwise a new
     * non-cancelable dialog is created and shown under the "DetectionFragment" tag.
     */
    @Override
    public void showDetectionView(String title) {
        if (detectionFragment != null && detectionFragment.isVisible()) {
            detectionFragment.setContentView(title);
            return;
        }
        detectionFragment = new DetectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", title);
        // Non-cancelable, so the dialog closes only through its submit button or
        // closeDetectionFragment.
        bundle.putBoolean("extra_dialog_cancelable", false);
        detectionFragment
                .setArguments(bundle);
        detectionFragment
                .setOnSubmitClicked(new DetectionFragment.OnSubmitClicked() {
                    @Override
                    public void onViewClicked() {
                        detectionFragment = null;
                    }
                });
        detectionFragment.show(getSupportFragmentManager(),
                "DetectionFragment");
    }

    /**
     * Updates the dialog only while it is added. Content calls arriving before the dialog exists
     * are dropped.
     */
    @Override
    public void showDetectionContent(int contentResId) {
        if (detectionFragment != null && detectionFragment.isAdded()) {
            detectionFragment.showSubmitView();
            detectionFragment
                    .setContentView(contentResId);
        }
    }

    /**
     * Dismisses only a visible dialog. An added but not yet visible dialog keeps its reference and
     * stays.
     */
    @Override
    public void closeDetectionFragment() {
        if (detectionFragment != null && detectionFragment.isVisible()) {
            detectionFragment.dismiss();
            detectionFragment = null;
        }
    }

    /**
     * MV mode is judged by mvMainLayout alone. While the filter or frame panel is open,
     * showFilterLayout hides that layout, so this returns false.
     */
    @Override
    public boolean isMVModelState() {
        return mvMainLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Showing is skipped when already visible. Hiding always sets GONE.
     */
    @Override
    public void showHideCameraShade(boolean show) {
        if (show) {
            if (cameraShade.getVisibility() != View.VISIBLE) {
                cameraShade.setVisibility(View.VISIBLE);
            }
        } else {
            cameraShade.setVisibility(View.GONE);
        }
    }

    /**
     * Only values strictly between 0 and 99 show the progress arc. For example, 50 shows it at 50,
     * while 0, 99 or 100 hide it.
     */
    @Override
    public void setDownloadProgress(int progress) {
        if (progress > 0 && progress < 99) {
            if (downloadProgress.getVisibility() != View.VISIBLE) {
                downloadProgress.setVisibility(View.VISIBLE);
            }
            downloadProgress.setProgress(progress);
        } else {
            downloadProgress.setVisibility(View.GONE);
        }
    }


    @Override
    public ImageView getThumbView() {
        return thumbImg;
    }

    @Override
    public void showThumb() {
        thumbImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideThumb() {
        thumbImg.setVisibility(View.GONE);
    }

    @Override
    public void showShortTips(int resId) {
        ToastUtil.showToast(getContext(), resId);
    }

    @Override
    public void showShortTips(String info) {
        ToastUtil.showToast(getContext(), info);
    }

    @Override
    public void showLongTips(int resId) {
        ToastUtil.showToast(getContext(), resId, Toast.LENGTH_LONG);
    }

    /**
     * The record state goes to the MV record button while MV mode is showing, otherwise to the
     * main control button.
     */
    @Override
    public void setVideoState(boolean isStart) {
        if (!isMVModelState()) {
            controlImg.setSelected(isStart);
        } else {
            mvVideoImg.setSelected(isStart);
        }
    }

    /**
     * "CN", "US" and "EU" select their own label, and every other code, including "WW", selects
     * the worldwide label. Only user taps pass true and reach the presenter; updateRegion passes
     * false so a stored value is not sent back.
     */
    public void setRegion(String region, boolean changedByLongPressMenu) {
        switch (region
        ) {
            case "CN":
                cnTv.setSelected(true);
                uaTv.setSelected(false);
                euTv.setSelected(false);
                wwTv.setSelected(false);
                break;
            case "US":
                cnTv.setSelected(false);
                uaTv.setSelected(true);
                euTv.setSelected(false);
                wwTv.setSelected(false);
                break;
            case "EU":
                cnTv.setSelected(false);
                uaTv.setSelected(false);
                euTv.setSelected(true);
                wwTv.setSelected(false);
                break;
            default:
                cnTv.setSelected(false);
                uaTv.setSelected(false);
                euTv.setSelected(false);
                wwTv.setSelected(true);
                break;
        }
        if (changedByLongPressMenu) {
            mainPresenter.changeRegion(region);
        }
    }

    /**
     * While recording, the timer replaces the photo/video switch. timeTv's selected flag tells
     * hideShowRightLayout which of the two to animate.
     */
    @Override
    public void showRecordTime(boolean isHasSdcard) {
        timeTv.setVisibility(View.VISIBLE);
        timeTv.setSelected(true);
        switchBg.setVisibility(View.GONE);
        switchImg.setVisibility(View.GONE);
    }

    @Override
    public void updateRecordTime(String date) {
        timeTv.setText(date);
    }

    /**
     * Restores the switch and clears the timer's selected flag, undoing showRecordTime.
     */
    @Override
    public void hideRecordTime() {
        timeTv.setVisibility(View.GONE);
        timeTv.setSelected(false);
        switchBg.setVisibility(View.VISIBLE);
        switchImg.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the log-level list with eight levels whose values 1 to 128 are distinct powers of two,
     * so any subset can be combined into one integer bit mask.
     */
    private void initRecyclerView() {
//        设置布局管理器
        logLevelRv.setLayoutManager(new LinearLayoutManager(this));
//        如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        logLevelRv.setHasFixedSize(true);
        logLevelRv.setNestedScrollingEnabled(false);
//        设置适配器
        List<PrintLogInfo> levelStrings = new ArrayList<>();
        levelStrings.add(new PrintLogInfo("LOG_ERR", 1, false));
        levelStrings.add(new PrintLogInfo("LOG_INF", 2, false));
        levelStrings.add(new PrintLogInfo("LOG_DBG", 4, false));

        levelStrings.add(new PrintLogInfo("LOG_NET", 8, false));
        levelStrings.add(new PrintLogInfo("LOG_MEDIA", 16, false));
        levelStrings.add(new PrintLogInfo("LOG_PARAM", 32, false));

        levelStrings.add(new PrintLogInfo("LOG_PROTOCOL", 64, false));
        levelStrings.add(new PrintLogInfo("LOG_FLOW", 128, false));
        logAdapter = new LogAdapter(levelStrings);
        logLevelRv.setAdapter(logAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Central click handler, switching on the view id. Branches that end with return (mostly the
     * not-connected checks) skip the click sound at the end, while every branch ending with break
     * plays it.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_img:
                // Settings need a connected device. The flight menu is closed before the settings
                // panel opens.
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(getContext(), R.string.status_tips_1);
                    return;
                }
                changMenuShow(false);
                openCloseSetting(true);
                break;
            case R.id.fold_img:
            case R.id.mv_file_layout:
                // Chooses the portrait or landscape file browser from the current orientation.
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
                // MV mode cannot open while recording or in temporary portrait. The remote-control
                // preference is saved first, so cancelling MV can restore it.
                if (mainPresenter.isRecording()) {
                    ToastUtil.showToast(this, R.string.recording_cant_control);
                    break;
                }
                if (isTmpPortrait) {
                    ToastUtil.showToast(this, R.string.landscape_show);
                    break;
                }
                tmpControl = settingHelper.isControl();
                mainPresenter.openMV(true);
                // When helper lines are enabled, they are made visible again over MV, but only in
                // real landscape.
                if (helperGridsView.isShow()) {
                    if (!isPortrait && !isTmpPortrait) {
                        helperGridsView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.back_img:
                // Back first leaves null mode. Only when not in null mode does it act as a normal
                // back press.
                if (mainPresenter.isNullMode()) {
                    mainPresenter.changeNullMode(false);
                } else {
                    onBackPressed();
                }
                break;
            // Tabs 2, 7 and 4 also close the calibration panel. The fly tab (1) leaves it as it
            // is.
            case R.id.setting_image_siv:
                selectSettingCard(2);
                calibrateLayout.setVisibility(View.GONE);
                break;
            case R.id.setting_battery_siv:
                selectSettingCard(7);
                calibrateLayout.setVisibility(View.GONE);
                break;
            case R.id.setting_fly_siv:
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
                // Changes the highlighted quality item only when it differs. The old item is
                // unhighlighted first because its counter widgets are shared with the new one.
                if (qualityInfo.getQualitySelect() != QualityInfo.QualityEnum.WHITE_BALANCE) {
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
            // A tap on the empty area closes the quality panel.
            case R.id.quality_empty_layout:
                mainQualityLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.white_balance_auto_tv:
            case R.id.white_balance_auto_img:
                // A white balance change moves the highlight and sends the enum ordinal to the
                // presenter. Choosing the current mode sends nothing.
                if (qualityInfo.getWhiteBalance() != QualityInfo.WhiteBalanceEnum.AUTO) {
                    selectWhiteBalance(qualityInfo.getWhiteBalance(), false);
                    selectWhiteBalance(QualityInfo.WhiteBalanceEnum.AUTO, true);
                    qualityInfo.setWhiteBalance(QualityInfo.WhiteBalanceEnum.AUTO);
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
            // Resets white balance to auto and the three offsets to 0, sending each to the
            // presenter.
            case R.id.reset_tv:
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
                changMenuShow(false);
                openCameraSetDialog();
                break;
            // Finds the lost aircraft. It closes settings, enlarges the map, hides the other
            // controls, swaps the map's right-hand buttons for the search panel and asks the
            // presenter to locate the drone.
            case R.id.lookup_plane_img:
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
            // Sending a route first marks the pen as selected and closes the draw panel after
            // asking the presenter to send.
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
            // Starting circle flight also closes the flight menu, as do the go-to and spiral
            // entries below.
            case R.id.circle_img:
                mainPresenter.onClickGPSCircle();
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
                mainPresenter.takeOffOrLand();
                break;
            case R.id.iv_go_way:
                //前往开关
                mainPresenter.openFarFly();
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
                changeCameraSelect(!cameraSelectCard.isSelected());
                break;
            // Calibration needs a connected device on the ground. The sensor entry opens the
            // in-screen panel, while compass, level and servo zero close settings and start their
            // own activities.
            case R.id.sensor_calibration_img:
            case R.id.sensor_calibration_text:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(this, R.string.main_device_not_connected);
                } else {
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
            // Gesture toggles flip the current selected state and persist it.
            case R.id.gesture_video_img:
                changeGestureVisonRecord(!gestureVideoImg.isSelected(), true);
                break;
            case R.id.gesture_photo_img:
                changeGestureVisonTakePhoto(!gesturePhotoImg.isSelected(), true);
                break;
            // Only the selected state of circle, go-to, rampage and flip is checked here. Because
            // of short-circuit evaluation, closeFun is called only when one of them is selected.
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
            // Tapping the video area closes an open draw panel and returns the map to its small
            // size.
            case R.id.main_layout:
                if (ivMapDrawLayout.getVisibility() == View.VISIBLE) {
                    changDrawLayout(false);
                }
                mainPresenter.switchToMinMap();
                break;
            // Map mode buttons mark their own choice with 1, 2 or 3 and send the same number to
            // the presenter.
            case R.id.map_mode_img:
                if (mapModeLayout.getVisibility() == View.VISIBLE) {
                    mapModeLayout.setVisibility(View.INVISIBLE);
                } else {
                    mapModeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.map_mode_standard_img:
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
            // Toggles the colour dropdown and swaps the arrow icon to match.
            case R.id.rgb_light_view:
                if (rgbLightDropdownView.getVisibility() == View.VISIBLE) {
                    rgbLightDropdownView.setVisibility(View.INVISIBLE);
                    rgbLightImg.setImageResource(R.drawable.xiala1);
                } else {
                    rgbLightDropdownView.setVisibility(View.VISIBLE);
                    rgbLightImg.setImageResource(R.drawable.xiala);
                }
                break;
            // Lost-signal actions need a connected device and a confirmation. Only submit changes
            // the selection and saves the fence; cancel leaves it as it was, and both play the
            // button sound and close the dialog.
            case R.id.lost_action_gohome_tv:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(this, R.string.status_tips_1);
                    return;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener((view1, i, dialog) -> {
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
                    if (i == R.id.submit_tv) {
                        lostActionGohomeTv.setSelected(false);
                        lostActionStopTv.setSelected(true);
                        saveFence();
                    }
                    soundPoolHelper.play(SoundPoolHelper.buttomId);
                    dialog.dismiss();
                }).setTextForID(getString(R.string.lost_wait), R.id.content_tv).show();
                break;
            // After confirmation, radius, height and go-home height are reset to 30 and the lost
            // action to 0. updateFlySetting moves the sliders to progress 3, and saveFence reads
            // them back as 30 and sends them.
            case R.id.reset_flyset_tv:
                if (!mainPresenter.isConnected()) {
                    ToastUtil.showToast(this, R.string.status_tips_1);
                    return;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener((view1, i, dialog) -> {
                    if (i == R.id.submit_tv) {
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
            // Zoom steps are clamped to 1 to 4 and sent even when clamped. For example, at 4
            // another add still sends 4 with the true flag, and sub sends with false.
            case R.id.camera_scale_add:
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
            // The US label carries the "US" code.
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
            // Sends the combined level from the adapter's current checkbox state.
            case R.id.log_level_set:
                int logLevel = logAdapter.getLevelInt();
                mainPresenter.setLogLevel(logLevel);

                break;
            case R.id.find_by_map:
                mainPresenter.findDroneByMap();
                break;
            // Stream buttons update their highlight through updateSteamParam, then send 0 for 720
            // or 1 for 1080.
            case R.id.steam720_tv:
                updateSteamParam(null, 0);
                mainPresenter.changeSteamParam(0);

                break;
            case R.id.steam1080_tv:
                updateSteamParam(null, 1);
                mainPresenter.changeSteamParam(1);
                break;
            // Each colour button deselects the previous colour's view, records the new one and
            // sends it. A tap on the current colour does nothing.
            case R.id.rgb_yellow_img:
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
            // The SD area tap forwards with false to sdCardFormat.
            case R.id.sd_layout:
                mainPresenter.sdCardFormat(false);
                break;
            case R.id.mv_rotate_img:
                mainPresenter.mvRotateClick();
                break;
            // Game mode toggles the rocker control panel along with the button's selected state,
            // after telling the presenter.
            case R.id.mv_game_img:
                mainPresenter.mvGameClick();
                if (mvGameImg.isSelected()) {
                    mvGameImg.setSelected(false);
                    hideShowControl(false);
                } else {
                    mvGameImg.setSelected(true);
                    hideShowControl(true);
                }
                break;
            // Passes the music binder as it currently stands, which is null until the service
            // connects.
            case R.id.mv_name_tv:
                mainPresenter.selectMusic(music2Binder);
                break;
            case R.id.mv_detect_img:
                mainPresenter.mvDeleteMusic();
                break;
            // Tapping the frame or filter panel background returns to the MV main panel, while the
            // filter icon opens the filter panel.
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
            // Leaving MV restores the remote-control preference saved on entry, removes the chosen
            // music and closes MV.
            case R.id.mv_cancel_img:
                changeRemoteControl(tmpControl,true);
                mainPresenter.mvDeleteMusic();
                mainPresenter.openMV(false);
                break;
            // Cruise pad: pressing one direction adds to its count and clears the opposite one.
            // The pressed button shows the active icon once its count is non-zero; with zero it
            // keeps its idle icon.
            case R.id.open_left_top_img:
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
            // The horizontal axes follow the same opposite-reset rule. Left and right on each
            // stick use separate idle icons (icon03 and icon031, icon07 and icon071).
            case R.id.open_left_left_img:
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
            // Each tap flips cruise on or off. While running, the direction buttons are hidden so
            // the counts cannot change mid-run, and the presenter gets the state with the
            // counters.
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
            // Flips between photo and video based on the switch icon's current selected state.
            case R.id.switch_bg:
                changeSwitchControl(!switchImg.isSelected());
                break;
            default:
                break;
        }
        // Reached only by branches that end with break, so the early-return paths stay silent.
        playClickSound();
    }

    /**
     * Sets the selected state of the one view matching the colour. Callers clear the old colour
     * and set the new one.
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
     * Shows the check mark for mode 1, 2 or 3 and hides the other two. Any other value leaves all
     * three unchanged.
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
     * Exposure, brightness and contrast share one counter image and text. Selecting one shows them
     * with that item's stored offset, and deselecting hides them. White balance shows its own
     * option panel and re-highlights the stored mode.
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
                if (isSelect)
                    selectWhiteBalance(qualityInfo.getWhiteBalance(), true);
                break;
            default: break;
        }
    }

    /**
     * Changes only the views of the given mode. Clearing the old mode stays the caller's job.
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
     * Does nothing in portrait. Otherwise the presenter gets the control-panel flag, and
     * isShowCruiseControlView decides the cruise layout, with the rocker panel's visibility
     * recorded when it is shown.
     */
    @Override
    public void showOpenCruiseControl(boolean isControl) {
        if (isPortrait) {
            return;
        }

        mainPresenter.changeCtrlPanel(isControl);
        if (isShowCruiseControlView) {
            rockerSuperViewVisibility = rockerSuperView.getVisibility();
            if (openCruiseControlLayout.getVisibility() != View.VISIBLE)
                openCruiseControlLayout.setVisibility(View.VISIBLE);
        }
        else {
            if (openCruiseControlLayout.getVisibility() == View.VISIBLE)
                openCruiseControlLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pushes the grid and X options into the overlay. When at least one is on, it is shown only
     * while the map is small, and with both off it is hidden.
     */
    @Override
    public void updateHelperGrids() {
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
     * Copies persisted settings into the widgets, with false passed so stored values are applied
     * without being saved or sent again. It ends by opening the fly tab and marking the stored
     * region.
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

    /**
     * Moves the sliders to the stored values divided by 10 with integer division, so 35 becomes
     * progress 3. Lost action 0 selects go-home, other values select stop, and phone home 0
     * selects the drone position.
     */
    @Override
    public void updateFlySetting() {
        distanceSeekLayout.setProgress(settingHelper.getDefRadius() / 10);
        heightSeekLayout.setProgress(settingHelper.getDefHeight() / 10);
        rthSeekLayout.setProgress(settingHelper.getDefGoHomeHeight() / 10);
        if (settingHelper.getLostAction() == 0) {
            lostActionGohomeTv.setSelected(true);
            lostActionStopTv.setSelected(false);
        }
        else {
            lostActionGohomeTv.setSelected(false);
            lostActionStopTv.setSelected(true);
        }
        if (settingHelper.isPhoneHomePos() == 0) {
            goHomeResetByDrone.setSelected(true);
            goHomeResetByPhone.setSelected(false);
        }
        else {
            goHomeResetByDrone.setSelected(false);
            goHomeResetByPhone.setSelected(true);
        }
    }

    /**
     * Records photo or video mode in the switch's selected state, swaps the control icon to match
     * and tells the presenter.
     */
    @Override
    public void changeSwitchControl(boolean isRecord) {
        switchImg.setSelected(isRecord);
        controlImg.setImageResource(switchImg.isSelected() ? R.drawable.src_video : R.drawable.btn_camera_photo);
        mainPresenter.changeRecord(switchImg.isSelected());
    }

    /**
     * true means video mode, read from the switch icon's selected state.
     */
    @Override
    public boolean getMediaModel() {
        return switchImg.isSelected();
    }

    /**
     * Only the id matters here. 0 highlights 720 and 1 highlights 1080, and any other id clears
     * both.
     */
    @Override
    public void updateSteamParam(List<String> param_list, int id) {
        steam720Tv.setSelected(id == 0);
        steam1080Tv.setSelected(id == 1);
    }

    //**********************************************P层接口回调**********************************************

    @Override
    public boolean isShowRemoteControl() {
        return rockerSuperView.getVisibility() == View.VISIBLE;
    }

    /**
     * Ignored in portrait. Showing the rocker panel hides an open cruise layout and drops its
     * flag, while hiding it restores the cruise layout if its flag is still set. The presenter is
     * always told, and the choice is stored only when isSave is true.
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

        mainPresenter.changeCtrlPanel(flag);
        if (isSave)
            settingHelper.setControl(flag);
    }

    /**
     * Both gesture setters call the same presenter method with only their own flag.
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

    /**
     * Tip dialogs go through the shared GlobalTipsView instance, so tips raised here use the same
     * layout that onResume and onPause attach and detach.
     */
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
        newHandModelTips.setText(flag);
    }

    @Override
    public void showRGBLight() {
        rgbLightView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 0 when go-home is selected and 1 otherwise, matching the encoding that saveFence
     * stores.
     */
    @Override
    public int getLostAction() {
        return !lostActionGohomeTv.isSelected() ? 1 : 0;
    }

    /**
     * Converts slider progress to values by multiplying by 10 and validates go-home against
     * height. Saving and sending then happen directly for heights up to 120, or after confirmation
     * above 120.
     */
    private void saveFence() {
        int tmpHeight = heightSeekBar.getProgress() * 10;
        int tmpRadius = distanceSeekBar.getProgress() * 10;
        int tmpGoHomeHeight = gohomeHeightSeekBar.getProgress() * 10;
        int lostAction = !lostActionGohomeTv.isSelected() ? 1 : 0;
        // For example, height progress 6 (60) with go-home progress 8 (80) is refused with a
        // toast. Nothing is saved, and the sliders keep their moved positions.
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
                            // Cancel moves the sliders back to the stored values. Submit stores
                            // and sends the values read before the dialog opened. For example,
                            // progress 15 gives height 150, which needs this confirmation.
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
     * Highlights HD or smooth immediately. The presenter is contacted only when sending is
     * requested and the choice differs from the stored one, so the stored value must be compared
     * before it is overwritten on the last step.
     */
    @Override
    public void changeTransmissionStrategyModel(boolean isHd, boolean isSend) {
        hdModeTv.setSelected(isHd);
        smoothModeTv.setSelected(!isHd);
        if (isSend && isHd != settingHelper.getTransmissionStrategyModel())
            mainPresenter.changeTransmissionStrategyModel(isHd, false);
        settingHelper.setTransmissionStrategyModel(isHd);
    }

    /**
     * Moves the sight bar by step and clamps to 0 to max. For example, progress 8 with step 5 and
     * max 10 gives 10, which is then sent with the true flag.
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
     * Clears every tab and panel, then shows the one for index 1 (fly), 2 (image), 4 (other) or 7
     * (battery). Any other index leaves all panels hidden.
     */
    private void selectSettingCard(int tmpSelectSettingIndex) {
        //-1 时不记录索引
        if (tmpSelectSettingIndex != -1)
            this.tmpSelectSettingIndex = tmpSelectSettingIndex;
        settingFlySiv.setSelected(false);
        settingImageSiv.setSelected(false);
        settingOtherSiv.setSelected(false);
        settingBatterySiv.setSelected(false);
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
     * Only changes visibility when it differs, and closing uses INVISIBLE.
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

    /**
     * Levels 1 to 4 pick the 40 to 100 icons, and any other level, including 0 or negative, shows
     * the empty icon.
     */
    @Override
    public void setWifiSignalLevel(int level) {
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
     * Shows a new camera menu bound to the presenter. cameraMenuFragment keeps this latest
     * instance for updateSDInfo.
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

    /**
     * 1 only resets the GPS icon, 2 changes nothing, 3 only sets the lost-signal text, and any
     * other value sets both the empty icon and the no-fix text.
     */
    @Override
    public void setGPSModel(int stat) {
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

    /**
     * A negative resource id clears the mode icon instead of loading a drawable.
     */
    @Override
    public void updateFunctionImg(int resId) {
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
     * Turning the indicator on shows the danger overlay and clears all four directions through
     * showDanger. The flag is persisted only when isSave is true.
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

    /**
     * Expects the fields "Rate;RF0_RSSI;RF0_snr;RF1_RSSI;RF1_snr". Fewer than five fields, or an
     * empty string, leaves the old text. A null argument throws at isEmpty.
     */
    @Override
    public void updateWifiSignal(String wifiSign) {
        if (!wifiSign.isEmpty()) {
            String[] wifiInfo = wifiSign.split(";");
            if (wifiInfo.length >= 5)
                //Rate; RF0_RSSI; RF0_snr; RF1_RSSI; RF1_snr
                wifiSignalTv.setText("Rate:" + wifiInfo[0] + "; RF0_RSSI:" + wifiInfo[1] + "; RF0_snr:" + wifiInfo[2] + "; RF1_RSSI:" + wifiInfo[3] + "; RF1_snr:" + wifiInfo[4]);
        }
    }

    /**
     * Empty version text is ignored, so the previous value stays on screen.
     */
    @Override
    public void updateRCVersion(String rcInfo) {
        if (!StringUtils.isEmpty(rcInfo))
            versionRcNumberTv.setText(rcInfo);
    }

    /**
     * 2 selects green, 1 yellow and anything else red. Portrait also recolours the top-left bar.
     */
    @Override
    public void resetStatusColor(int temp) {
        switch (temp) {
            case 2:
                if (isPortrait) {
                    headBgImg.setImageResource(R.drawable.bg_border_radius_left_green);
                    topLeftBg.setImageResource(R.drawable.bg_settings_journey_bar_green);
                } else {
                    headBgImg.setImageResource(R.drawable.camera_bar_green);
                }
                break;
            case 1:
                if (isPortrait) {
                    headBgImg.setImageResource(R.drawable.bg_border_radius_left_yellow);
                    topLeftBg.setImageResource(R.drawable.bg_settings_journey_bar_yellow);
                } else {
                    headBgImg.setImageResource(R.drawable.camera_bar_yellow);
                }
                break;
            default:
                if (isPortrait) {
                    headBgImg.setImageResource(R.drawable.bg_border_radius_left_red);
                    topLeftBg.setImageResource(R.drawable.bg_settings_journey_bar_red);
                } else {
                    headBgImg.setImageResource(R.drawable.camera_bar_red);
                }
                break;
        }
    }

    /**
     * value is divided by 1024 and shown with G above 1. For example, 2048 gives "2.0G", 1024
     * gives "1024M" because 1.0 is not above 1, 512 gives "512M", and 0 or less gives "N/A".
     */
    @Override
    public void updateSDInfo(int value, int sdState) {
        float sdValue = value * 1f / 1024;
        String sdStr;
        if (sdValue > 1) {
            sdStr = String.format("%.1f", sdValue) + "G";
        } else {
            if (value > 0) {
                sdStr = value + "M";
            } else {
                sdStr = "N/A";
            }
        }
        sdTv.setText("" + sdStr);
        if (cameraMenuFragment != null) {
            if (cameraMenuFragment.isVisible()) {
                cameraMenuFragment.showPreviewSaveLayout();
            }
        }
    }

    /**
     * StringUtil formats with the unit chosen at setup.
     */
    @Override
    public void updateAltitude(float value, float speed) {
        aHTv.setText(StringUtil.addDistanceUnit(unit, value, false));
        aHSpeedTv.setText(StringUtil.addSpeedUnit(unit, speed, false));
    }

    @Override
    public void updateDistance(float distance, float speed) {
        dVTv.setText(StringUtil.addDistanceUnit(unit, distance, false));
        dVSpeedTv.setText(StringUtil.addSpeedUnit(unit, speed, false));
    }

    /**
     * Bars step every three satellites. For example, 16 or more gives full, 13 to 15 gives 80, 10
     * to 12 gives 60, 7 to 9 gives 40, 4 to 6 gives 20, and 3 or fewer gives empty. The count text
     * takes the colour resource passed in.
     */
    @Override
    public void updateGPSNum(int num, int color) {
        if (num > 15) {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_100);
        } else if (num > 12) {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_80);
        } else if (num > 9) {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_60);
        } else if (num > 6) {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_40);
        } else if (num > 3) {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_20);
        } else {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_0);
        }
        gpsTv.setText("" + num);
        gpsTv.setTextColor(getResources().getColor(color));
    }

    /**
     * The distance panel and the control/folder buttons swap places. Each branch runs only on a
     * real change, so repeated calls leave the buttons alone.
     */
    @Override
    public void showHideDoubleCameraDistance(boolean show) {
        if (show && doubleCameraLayout.getVisibility() != View.VISIBLE) {
            doubleCameraLayout.setVisibility(View.VISIBLE);
            controlImg.setVisibility(View.INVISIBLE);
            foldImg.setVisibility(View.INVISIBLE);
        } else if (!show && doubleCameraLayout.getVisibility() == View.VISIBLE) {
            doubleCameraLayout.setVisibility(View.GONE);
            controlImg.setVisibility(View.VISIBLE);
            foldImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any positive mode shows the second layout, and zero or negative shows the first.
     */
    @Override
    public void updateDoubleCameraMode(int mode) {
        if (mode > 0) {
            mode1Layout.setVisibility(View.GONE);
            mode2Layout.setVisibility(View.VISIBLE);
        } else {
            mode1Layout.setVisibility(View.VISIBLE);
            mode2Layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateRSSITV(int rssi) {
        rssiValueTv.setText("" + rssi);
    }

    @Override
    public void updateSteamTV(String streamKbps) {
        wifiTv.setText(streamKbps);
    }

    @Override
    public void updateBatImg(int resId) {
        batteryImg.setImageResource(resId);
    }

    @Override
    public void updateBatColor(int color) {
        batteryAValueView.setBatteryColor(color);
        batteryBValueView.setBatteryColor(color);
    }

    /**
     * The remote battery views are revealed on the first report. For example, 50 gives the two-bar
     * icon, 76 or more gives four bars, and 25 or less gives one.
     */
    @Override
    public void updateRemoteBat(int remoteBattery) {
        if (remoteBatteryImg.getVisibility() != View.VISIBLE) {
            remoteBatteryImg.setVisibility(View.VISIBLE);
            remoteBatteryTv.setVisibility(View.VISIBLE);
        }
        if (remoteBattery > 75) {
            remoteBatteryImg.setImageResource(R.drawable.yaogandc_4);
        } else if (remoteBattery > 50) {
            remoteBatteryImg.setImageResource(R.drawable.yaogandc_3);
        } else if (remoteBattery > 25) {
            remoteBatteryImg.setImageResource(R.drawable.yaogandc_2);
        } else {
            remoteBatteryImg.setImageResource(R.drawable.yaogandc_1);
        }
        remoteBatteryTv.setText(remoteBattery + "%");
    }

    @Override
    public void updateMAGTV(int mag) {
        geomagneticTv.setText("" + mag);
    }

    @Override
    public void updateMAGImg(int resId) {
        geomagneticImg.setImageResource(resId);
    }

    @Override
    public void clickGPSFollow() {
        mainPresenter.onClickGPSFollow();
    }

    @Override
    public void updateBatTV(String text) {
        batteryTv.setText(text);
    }

    @Override
    public void updateBatTVColor(int color) {
        batteryTv.setTextColor(color);
    }

    @Override
    public void updateTestTV(String text) {
        testTv.setText(text);
    }

    @Override
    public void updateDebugTestTv(String text) {
        debugTestTv.setText(text);
    }

    @Override
    public void updateCPUTV(String text) {
        cpuTempTv.setText(text);
    }

    @Override
    public void updateTestInfo(String text) {
        cpuTv.setText(text);
    }

    @Override
    public void updateLowBat(int batLevel) {
        if (batLevel <= 2) {
            switch (batLevel) {
                case 0:
                    batteryImg.setImageResource(R.drawable.icon_camera_battery_10);
                    break;
            }
        }
    }

    /**
     * The over-current voice and blinking start only on the transition to shown. Hiding stops the
     * animation.
     */
    @Override
    public void updateCurrOverTips(boolean open) {
        if (open) {
            if (currOverTips.getVisibility() != View.VISIBLE) {
                soundPoolHelper.playVoiceTip(soundPoolHelper.currOver3Id);
                currOverTips.setVisibility(View.VISIBLE);
                currOverTips.startAnimation(animationUtil.getRecordAnim());
            }
        } else {
            if (currOverTips.getVisibility() == View.VISIBLE) {
                currOverTips.setVisibility(View.GONE);
                currOverTips.clearAnimation();
            }
        }
    }

    /**
     * Showing the landing tip hides a visible GPS landing tip and plays the landing voice once per
     * transition.
     */
    @Override
    public void showLandingTips(boolean open) {
        if (open) {
            if (landingTips.getVisibility() != View.VISIBLE) {
                landingTips.clearAnimation();
                landingTips.setVisibility(View.VISIBLE);
                landingTips.startAnimation(animationUtil.getRecordAnim());
                if (gpsLandingTips.getVisibility() == View.VISIBLE) {
                    gpsLandingTips.clearAnimation();
                    gpsLandingTips.setVisibility(View.GONE);
                }
                soundPoolHelper.playVoiceTip(soundPoolHelper.landId);
            }
        } else {
            if (landingTips.getVisibility() == View.VISIBLE) {
                landingTips.clearAnimation();
                landingTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Guarded because oawarnTips may be absent from one of the layouts. Animation starts and stops
     * only on real transitions.
     */
    @Override
    public void showOaWareTips(boolean showTips) {
        if (oawarnTips != null) {
            if (showTips) {
                if (oawarnTips.getVisibility() != View.VISIBLE) {
                    oawarnTips.clearAnimation();
                    oawarnTips.setVisibility(View.VISIBLE);
                    oawarnTips.startAnimation(animationUtil.getRecordAnim());
                }
            } else {
                if (oawarnTips.getVisibility() == View.VISIBLE) {
                    oawarnTips.clearAnimation();
                    oawarnTips.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showCheckDelayFragment(CheckDelayFragment checkDelayFragment) {
        checkDelayFragment.show(getSupportFragmentManager(), "CheckDelayFragment");
    }

    @Override
    public void showCalibratingFragment(ProgressDialogFragment progressDialogFragment) {
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
    }

    /**
     * Values arrive in thousandths of a volt. The bar views take the raw numbers, while the texts
     * show volts to two decimals.
     */
    @Override
    public void updateABBat(int batteryA, int batteryB, int batteryCount) {
        batteryANumberTv.setText(df.format(batteryA / 1000f) + "V");
        batteryBNumberTv.setText(df.format(batteryB / 1000f) + "V");
        batteryAValueView.setValue(batteryA);
        batteryBValueView.setValue(batteryB);
        batteryCountNumberTv.setText(df.format(batteryCount / 1000f) + "V");
    }

    /**
     * Ignored in portrait. The selected flag records the last state, so visibility changes only
     * when the state flips, and hideShowRightLayout uses the same flag to decide whether to
     * animate sportLayout.
     */
    @Override
    public void updateSportModel(boolean open) {
        if (!isPortrait) {
            if (open) {
                if (!sportLayout.isSelected()) {
                    sportLayout.setSelected(true);
                    sportLayout.setVisibility(open ? View.VISIBLE : View.GONE);
                }
            } else {
                if (sportLayout.isSelected()) {
                    sportLayout.setSelected(false);
                    sportLayout.setVisibility(open ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Uses the selected state, not visibility, as memory, so the return voice plays once each time
     * the tip switches on.
     */
    @Override
    public void showGoHomeTips(boolean show) {
        if (show) {
            if (!gpsLandingTips.isSelected()) {
                gpsLandingTips.setSelected(true);
                soundPoolHelper.playVoiceTip(soundPoolHelper.returnStartId);
            }
        } else {
            if (gpsLandingTips.isSelected()) {
                gpsLandingTips.setSelected(false);
            }
        }
    }

    /**
     * The icon's selected state is the opposite of up.
     */
    @Override
    public void updateUpDown(boolean up) {
        hUpImg.setSelected(!up);
    }

    /**
     * Maps each mode code to the labels and selected buttons for that function. For example, 9 and
     * 12 both mark the go-to function. The default branch resets the status colour, the icons and
     * every function button, and clears the go-home tip.
     */
    @Override
    public void updateFlyMode(int mode) {
        switch (mode) {
            case 3:
                menuIv.setImageResource(R.drawable.camera_mode_stop);
                hBackTv.setText(R.string.circle_fly);
                circleImg.setSelected(true);
                ivMapDrawLayout.setVisibility(View.GONE);
                break;
            case 4:
                hBackImg.setImageResource(R.drawable.hangdian111_pre);
                hBackTv.setText(R.string.point_fly);
                break;
            case 9:
            case 12:
                menuIv.setImageResource(R.drawable.camera_mode_stop);
                hBackTv.setText(R.string.far_fly);
                ivGoWay.setSelected(true);
                break;
            case 10:
            case 13:
                hBackImg.setImageResource(R.drawable.hf_chongtian_pre);
                hBackTv.setText(R.string.point_fly);
                ivGoWay.setSelected(true);
                break;
            case 11:
            case 14:
                menuIv.setImageResource(R.drawable.camera_mode_stop);
                hBackTv.setText(R.string.spira_fly);
                spiralImg.setSelected(true);
                break;
            case 2:
                showGoHomeTips(true);
                hBackImg.setImageResource(R.drawable.camera_mode_stop);
                hBackTv.setText(R.string.camera_return);
                ivMapDrawLayout.setVisibility(View.GONE);
                break;
            case 22:
                menuIv.setImageResource(R.drawable.flip_fly);
                ivFlipFly.setSelected(true);
                break;
            case 21:
                menuIv.setImageResource(R.drawable.sport);
                ivRampage.setSelected(true);
                break;
            case 6:
                menuIv.setImageResource(R.drawable.camera_mode_stop);
                hBackTv.setText(R.string.follow_gps);
                ivGpsTrackBtn.setSelected(true);
                ivMapDrawLayout.setVisibility(View.GONE);
                break;
            default:
                mainPresenter.resetStatusColor();
                menuIv.setImageResource(R.drawable.icon_camera_mode_manual_1);
                hBackImg.setImageResource(R.drawable.icon_camera_return);
                hBackTv.setText(R.string.camera_return);
                ivGpsTrackBtn.setSelected(false);
                circleImg.setSelected(false);
                ivGoWay.setSelected(false);
                ivRampage.setSelected(false);
                ivFlipFly.setSelected(false);
                spiralImg.setSelected(false);
                showGoHomeTips(false);
                break;
        }
    }

    /**
     * Values 1 to 3 pick the countdown digit, and any other value keeps the previous image.
     */
    @Override
    public void setTakePhotoDelay(int value) {
        switch (value) {
            case 1:
                numberTv.setImageResource(R.drawable.icon_1);
                break;
            case 2:
                numberTv.setImageResource(R.drawable.icon_2);
                break;
            case 3:
                numberTv.setImageResource(R.drawable.icon_3);
                break;
        }
    }

    @Override
    public void takePhotoDelayNumShow(boolean open) {
        numberTv.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /**
     * Both views change together, and only when the layout's visibility differs.
     */
    @Override
    public void setShowHideSelectTips(boolean open) {
        if (open) {
            if (vSelectMasterLayout.getVisibility() != View.VISIBLE) {
                vSelectMasterLayout.setVisibility(View.VISIBLE);
                tvSelectMasterTips.setVisibility(View.VISIBLE);
            }
        } else {
            if (vSelectMasterLayout.getVisibility() != View.GONE) {
                vSelectMasterLayout.setVisibility(View.GONE);
                tvSelectMasterTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Blocked in temporary portrait. Opening requires the presenter to allow switching, and
     * closing applies only to an open card.
     */
    public void changeCameraSelect(boolean visible) {
        if (isTmpPortrait) {
            ToastUtil.showToast(this, R.string.landscape_show);
            return;
        }
        if (visible && cameraSelectCard.getVisibility() != View.VISIBLE) {
            if (mainPresenter.canSwitchCamera()) {
                // If the sight button is already selected, the tap switches straight back to
                // camera 0 and moves the wheel there instead of opening the card.
                if (changeSightImg.isSelected()) {
                    mainPresenter.switchToCamera(0);
                    cameraWheel.setDefault(0);
                } else {
                    cameraSelectCard.setSelected(true);
                    cameraSelectCard.setVisibility(View.VISIBLE);
                    cameraSelectCard.bringToFront();
                }
            }
        } else if (!visible && cameraSelectCard.getVisibility() == View.VISIBLE) {
            cameraSelectCard.setSelected(false);
            cameraSelectCard.setVisibility(View.GONE);
        }
    }

    /**
     * bringToFront places the AR panel above its siblings each time it opens.
     */
    public void showHideARLayout(boolean show) {
        if (!show && mvArLayout.getVisibility() == View.VISIBLE) {
            mvArLayout.setVisibility(View.GONE);
        } else if (show && mvArLayout.getVisibility() != View.VISIBLE) {
            mvArLayout.setVisibility(View.VISIBLE);
            mvArLayout.bringToFront();
        }
    }

    /**
     * Opening always starts at the top-level menu entries. Both directions change state only when
     * the layout's visibility differs.
     */
    @Override
    public void changMenuShow(boolean open) {
        if (open && menuLayout.getVisibility() != View.VISIBLE) {
            menuIv.setSelected(true);
            changeMenuChildShow(true, 0);
            menuLayout.setVisibility(View.VISIBLE);
        } else if (!open && menuLayout.getVisibility() == View.VISIBLE) {
            menuIv.setSelected(false);
            menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The top level shows the follow and move entries and hides every function button. The child
     * level hides those two and shows mode 0 (master follow, GPS track) or mode 1 (circle, go-to,
     * spiral); other modes show nothing new.
     */
    public void changeMenuChildShow(boolean mainMenu, int mode) {
        if (mainMenu) {
            menuFollowImg.setVisibility(View.VISIBLE);
            menuMoveImg.setVisibility(View.VISIBLE);

            masterFollowImg.setVisibility(View.GONE);
            ivGpsTrackBtn.setVisibility(View.GONE);
            circleImg.setVisibility(View.GONE);
            ivGoWay.setVisibility(View.GONE);
            spiralImg.setVisibility(View.GONE);
        } else {
            menuFollowImg.setVisibility(View.GONE);
            menuMoveImg.setVisibility(View.GONE);
            switch (mode) {
                case 0:
                    masterFollowImg.setVisibility(View.VISIBLE);
                    ivGpsTrackBtn.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    circleImg.setVisibility(View.VISIBLE);
                    ivGoWay.setVisibility(View.VISIBLE);
                    spiralImg.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Opening the draw panel also asks the presenter to enable the pen unless it is already on.
     * Closing leaves the pen state unchanged.
     */
    @Override
    public void changDrawLayout(boolean open) {
        if (open && ivMapDrawLayout.getVisibility() != View.VISIBLE) {
            ivMapDrawLayout.setVisibility(View.VISIBLE);
            if (!ivMapDrawBtn.isSelected()) {
                mainPresenter.onClickPen();
            }
        } else if (!open && ivMapDrawLayout.getVisibility() == View.VISIBLE) {
            ivMapDrawLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void changePenStatus(boolean isPen) {
        ivMapDrawBtn.setSelected(isPen);
    }

    /**
     * Enlarging the map hides the right-hand controls and shows the map buttons. Shrinking shows
     * them again and, if the search panel was open, hides it and restores the rest of the
     * interface.
     */
    @Override
    public void changeMapSize(boolean isZoomIn) {
        hideShowRightLayout(!isZoomIn);
        if (isZoomIn) {
            mapRightLayout.setVisibility(View.VISIBLE);
            changeShowMap(true);
            // With style 3 the radar toggle is hidden over the enlarged map and restored when the
            // map shrinks. No view is bound to the toggle, so each use checks it first.
            if (styleIndex == 3 && showRadarIv != null) {
                showRadarIv.setVisibility(View.INVISIBLE);
            }
        } else {
            if (searchPlaneLayout.getVisibility() == View.VISIBLE) {
                searchPlaneLayout.setVisibility(View.INVISIBLE);
                hideShowAllView(true);
            }
            if (styleIndex == 3 && showRadarIv != null) {
                showRadarIv.setVisibility(View.VISIBLE);
            }
            mapRightLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With style 3 the map and radar toggle follow the flag. In other styles only portrait toggles
     * the map, and landscape leaves it alone.
     */
    public void changeShowMap(boolean show) {
        if (styleIndex == 3) {
            mapLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            if (showRadarIv != null) showRadarIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        } else if (isPortrait) {
            mapLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void hideShowControl(boolean show) {
        rockerSuperView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the presenter the AR view built by the base class with the given configuration and
     * view parameters.
     */
    @Override
    public View getARView(ARGame cameraGameActivity, AndroidApplicationConfiguration config, int[] viewParams) {
        return initializeForView(cameraGameActivity, config, viewParams);
    }

    @Override
    public EGLARThread getMainGLARThread() {
        return getGLARThread();
    }

    /**
     * Hides the helper overlay only when it is configured to show.
     */
    @Override
    public void resetInitView() {
        setInitView(false);
        if (helperGridsView.isShow()) {
            helperGridsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Raises the radar and then the dialog layout, so dialogs end on top.
     */
    @Override
    public void changeFront() {
        radarLayout.bringToFront();
        dialogLayout.bringToFront();
    }

    /**
     * The background ring turns with the first angle only when the compass uses style 1.
     */
    @Override
    public void setRadarAllAngle(float angleY, float angleX, float angleZ, float mapAngle) {
        radarView.setAllAngle(angleY, angleX, angleZ, mapAngle);
        radarView.invalidate();
        if (radarView.getStyle() == 1) {
            radarBg.setRotation(angleY);
        }
    }

    private void changeAutoNightMode(boolean changeIcon, boolean close) {
    }

    private void changeImageCorrection(boolean changeIcon, boolean close) {
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_main_lingling;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_main_lingling_port;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * Null mode hides the side panels, map, controls and header info, closes settings, scale and
     * zoom, and turns back into a close icon. Leaving null mode restores them.
     */
    @Override
    public void switchNullMode(boolean nullDrone) {
        hideShowLeftLayout(!nullDrone);
        hideShowMapLayout(!nullDrone);
        hideShowRightLayout(!nullDrone);
        hideShowControl(!nullDrone);
        hideShowHandInfo(!nullDrone);
        if (nullDrone) {
            openCloseSetting(false);
            hideShowScaleLayout(false);
            hideShowEptzLayout(false);
            backImg.setImageResource(R.drawable.guanbi2);
        } else {
            backImg.setImageResource(R.drawable.back);
        }
    }

    @Override
    public void showHideNightMode(boolean show) {}

    /**
     * Clears running animations first so the new enter or exit animation starts cleanly. Showing
     * also reveals the zoom layout, while hiding closes the scale and zoom layouts.
     */
    public void hideShowRightLayout(boolean show) {
        rightBg.clearAnimation();
        controlImg.clearAnimation();
        foldImg.clearAnimation();
        // timeTv's selected flag (set while recording) decides whether the timer or the
        // photo/video switch is animated and toggled.
        if (!timeTv.isSelected()) {
            switchBg.clearAnimation();
            switchImg.clearAnimation();
        } else {
            timeTv.clearAnimation();
        }
        int finalShow;
        if (show) {
            rightBg.startAnimation(animationUtil.getRightEnterAnim());
            hideShowEptzLayout(true);
            controlImg.startAnimation(animationUtil.getRightEnterAnim());
            if (!timeTv.isSelected()) {
                switchBg.startAnimation(animationUtil.getRightEnterAnim());
                switchImg.startAnimation(animationUtil.getRightEnterAnim());
            } else {
                timeTv.startAnimation(animationUtil.getRightEnterAnim());
            }
            foldImg.startAnimation(animationUtil.getRightEnterAnim());
            finalShow = View.VISIBLE;
        } else {
            hideShowScaleLayout(false);
            hideShowEptzLayout(false);
            rightBg.startAnimation(animationUtil.getRightExitAnim());
            controlImg.startAnimation(animationUtil.getRightExitAnim());
            if (!timeTv.isSelected()) {
                switchBg.startAnimation(animationUtil.getRightExitAnim());
                switchImg.startAnimation(animationUtil.getRightExitAnim());
            } else {
                timeTv.startAnimation(animationUtil.getRightExitAnim());
            }
            foldImg.startAnimation(animationUtil.getRightExitAnim());
            finalShow = View.GONE;
        }
        //竖屏或临时竖屏时不改变辅助网格的显示
        if (helperGridsView.isShow() && !isPortrait && !this.isTmpPortrait) {
            helperGridsView.setVisibility(finalShow);
        }
        // Sport status follows the panel only while sport mode is on. The delay-close button
        // follows it only while delay recording is enabled.
        this.sdLayout.setVisibility(finalShow);
        if (this.sportLayout.isSelected()) {
            this.sportLayout.setVisibility(finalShow);
        }
        this.rightBg.setVisibility(finalShow);
        this.controlImg.setVisibility(finalShow);
        if (!this.timeTv.isSelected()) {
            this.switchBg.setVisibility(finalShow);
            this.switchImg.setVisibility(finalShow);
        } else {
            this.timeTv.setVisibility(finalShow);
        }
        this.foldImg.setVisibility(finalShow);
        if(this.settingHelper.getDelayRecordMode()){
            this.delayCloseImg.setVisibility(finalShow);
        }
    }

    /**
     * Ignored in portrait. The map is shown or hidden together with the left buttons, and hiding
     * also closes an open flight menu.
     */
    public void hideShowLeftLayout(boolean show) {
        if (isPortrait) {
            return;
        }
        hBackLayout.clearAnimation();
        hUpLayout.clearAnimation();
        menuIv.clearAnimation();
        hideShowMapLayout(show);
        int showVisible;
        if (show) {
            hBackLayout.startAnimation(animationUtil.getLeftEnterAnim());
            hUpLayout.startAnimation(animationUtil.getLeftEnterAnim());
            menuIv.startAnimation(animationUtil.getLeftEnterAnim());
            showVisible = View.VISIBLE;
        } else {
            if (menuLayout.getVisibility() == View.VISIBLE) {
                menuLayout.setVisibility(View.GONE);
            }
            hBackLayout.startAnimation(animationUtil.getLeftExitAnim());
            hUpLayout.startAnimation(animationUtil.getLeftExitAnim());
            menuIv.startAnimation(animationUtil.getLeftExitAnim());
            showVisible = View.GONE;
        }
        hBackLayout.setVisibility(showVisible);
        hUpLayout.setVisibility(showVisible);
        menuIv.setVisibility(showVisible);
    }

    /**
     * Hiding also returns the presenter to the small map, so an enlarged map is never left hidden.
     */
    public void hideShowMapLayout(boolean show) {
        mapLayout.clearAnimation();
        int showVisible;
        if (show) {
            mapLayout.startAnimation(animationUtil.getLeftEnterAnim());
            showVisible = View.VISIBLE;
        } else {
            //切换回小地图
            mainPresenter.switchToMinMap();
            mapLayout.startAnimation(animationUtil.getLeftExitAnim());
            showVisible = View.GONE;
        }
        mapLayout.setVisibility(showVisible);
    }

    /**
     * Showing asks the presenter to refill the header values. Hiding stops the GPS icon animation.
     */
    private void hideShowHandInfo(boolean show) {
        int finalShow;
        if (show) {
            mainPresenter.resetHeadInfo();
            finalShow = View.VISIBLE;
        } else {
            satelliteImg.clearAnimation();
            finalShow = View.GONE;
        }
        this.aHTv.setVisibility(finalShow);
        this.dVTv.setVisibility(finalShow);
        this.geomagneticTv.setVisibility(finalShow);
        this.geomagneticImg.setVisibility(finalShow);
        this.satelliteTv.setVisibility(finalShow);
        this.satelliteImg.setVisibility(finalShow);
        this.batteryTv.setVisibility(finalShow);
        this.batteryImg.setVisibility(finalShow);
        this.wifiImg.setVisibility(finalShow);
        this.cameraSetImg.setVisibility(finalShow);
        this.settingImg.setVisibility(finalShow);
    }

    @Override
    public void hideShowCameraSetMenu(boolean b) {}

    /**
     * Hiding resets the sight bar to 0 before hiding the scale layout.
     */
    @Override
    public void hideShowScaleLayout(boolean auto) {
        if (auto && scaleLayout.getVisibility() != View.VISIBLE) {
            scaleLayout.setVisibility(View.VISIBLE);
        } else if (!auto && scaleLayout.getVisibility() == View.VISIBLE) {
            sightSeekBar.setProgress(0);
            scaleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the zoom layout only when its visibility differs from the request.
     */
    public void hideShowEptzLayout(boolean auto) {
        if (auto && eptzLayout.getVisibility() != View.VISIBLE) {
            eptzLayout.setVisibility(View.VISIBLE);
        } else if (!auto && eptzLayout.getVisibility() == View.VISIBLE) {
            eptzLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only index 1 of the status array is read, so callers must pass at least two entries.
     */
    @Override
    public void updatePtzStatusInfo(int[] currentPtzStatus) {
        //PTZ
        this.eptzSeekBar.setProgress(currentPtzStatus[1]);
    }

    /**
     * Stores the flag and shows the lock icon, or hides it with INVISIBLE so it keeps its space.
     */
    @Override
    public void changeDefShowLockBtn(boolean defShowLockImg) {
        this.defShowLockImg = defShowLockImg;
        this.hUpImg.setVisibility(defShowLockImg ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public List<String> getRecordParamData() {
        return this.recordParamData;
    }

    @Override
    public void resetNewHandImg(boolean drone) {}

    @Override
    public void updateUnLock(boolean openLock) {}

    @Override
    public void updateMenuStyle() {}

    @Override
    public void updateRecordParam(List<String> dateList, int currentType) {}

    /**
     * Entering MV hides the normal interface and turns game mode off. Drones reporting "KY" or
     * "YT" also hide the MV sight-switch button.
     */
    @Override
    public void openMVModel(boolean show) {
        hideShowAllView(!show);
        this.mvMainLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        this.mvGameImg.setSelected(false);
        if (this.settingHelper.getDrone().equals("KY") || this.settingHelper.getDrone().equals("YT")) {
            this.mvChangeSightImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Delegates to the right, control, left and portrait text helpers, then toggles the header.
     * Both directions set the same top-exit animation.
     */
    @Override
    public void hideShowAllView(boolean show) {
        hideShowRightLayout(show);
        hideShowControl(show);
        hideShowLeftLayout(show);
        hideShowLeftTextLayout(show);
        headLayout.clearAnimation();
        if (show) {
            headLayout.setAnimation(animationUtil.getTopExitAnim());
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setAnimation(animationUtil.getTopExitAnim());
            headLayout.setVisibility(View.GONE);
        }
    }

    /**
     * P端UI设计
     */
    private void hideShowLeftTextLayout(boolean portrait) {
        // Only acts in portrait, where the flag shows or hides the CPU text and the SD area. For
        // "KY" and "YT" drones it also toggles the beginner tip.
        if (isPortrait) {
            int showMode = portrait ? View.VISIBLE : View.GONE;
            cpuTv.setVisibility(showMode);
            sdLayout.setVisibility(showMode);
            if (this.settingHelper.getDrone().equals("KY") || this.settingHelper.getDrone().equals("YT")) {
                newHandModelTips.setVisibility(showMode);
            }
        }
    }

    @Override
    public void showDoubleCameraMenu(boolean show) {}

    @Override
    public void updateCameraDepth(int[] depths) {}

    @Override
    public void updateCameraDistance(int distance) {}

    @Override
    public void updateDroneLocation(int totalGpsSize, Point droneLocation) {}

    @Override
    public void updateLog(String logStr) {
        // Safe to call from any thread, because the append is posted to the UI thread. The log
        // scroll view is revealed on the first line.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logTv.append(logStr + "\n");
                if (logSv.getVisibility() != View.VISIBLE) {
                    logSv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 切换MV主界面、滤镜界面和相框界面
     */
    @Override
    public void showFilterLayout(int type) {
        // Leaving game mode first hides the rocker panel. Type 0 shows the MV main panel, 1 the
        // filter panel and 2 the frame panel, with the shown panel brought to the front; other
        // types change nothing.
        if (this.mvGameImg.isSelected()) {
            this.mvGameImg.setSelected(false);
            hideShowControl(false);
        }
        Log.i("MainActivity", "showFilterLayout:" + type);
        switch (type) {
            case 0:
                this.mvMainLayout.setVisibility(View.VISIBLE);
                this.mvFilterLayout.setVisibility(View.GONE);
                this.mvFrameLayout.setVisibility(View.GONE);
                break;
            case 1:
                this.mvMainLayout.setVisibility(View.GONE);
                this.mvFilterLayout.setVisibility(View.VISIBLE);
                this.mvFilterLayout.bringToFront();
                this.mvFrameLayout.setVisibility(View.GONE);
                break;
            case 2:
                this.mvMainLayout.setVisibility(View.GONE);
                this.mvFilterLayout.setVisibility(View.GONE);
                this.mvFrameLayout.setVisibility(View.VISIBLE);
                this.mvFrameLayout.bringToFront();
                break;
        }
    }

    @Override
    public void setAVOTips(String tips, int avoStatus) {
        // The status is used directly as the text colour value.
        this.oawarnTips.setTextColor(avoStatus);
        this.oawarnTips.setText(tips);
    }

    @Override
    public void showDanger(boolean danger, boolean red, boolean echo, boolean oa) {}

    /**
     * Deleting music resets the label and icon. mvSelectMusic shows the name and switches the icon
     * to the delete variant.
     */
    @Override
    public void mvDeleteMusic() {
        this.mvNameTv.setText(R.string.choose_music);
        this.mvDetectImg.setImageResource(R.drawable.mv_music);
    }

    @Override
    public void mvSelectMusic(String name) {
        this.mvNameTv.setText(name);
        this.mvDetectImg.setImageResource(R.drawable.mv_music_delect);
    }

    @Override
    public void showVoiceTips(String title, String detail) {
        // The GIF starts only when the tip appears. The cast requires the view's drawable to be a
        // GifDrawable.
        if (this.voiceTipsLayout.getVisibility() != View.VISIBLE) {
            this.voiceTipsLayout.setVisibility(View.VISIBLE);
            ((GifDrawable) voiceGifView.getDrawable()).start();
        }
        this.voiceTipsTitle.setText(title);
        this.voiceTipsMore.setText(detail);
    }

    @Override
    public void hideVoiceTips() {
        if (this.voiceTipsLayout.getVisibility() == View.VISIBLE) {
            // Stops the GIF only when the tip actually hides.
            this.voiceTipsLayout.setVisibility(View.GONE);
            ((GifDrawable) voiceGifView.getDrawable()).stop();
        }
    }

    /**
     * Results from activities started here, such as music selection, are passed on to the
     * presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mainPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Horizontal, fixed-size list with item animations off, the same setup used by the frame, AR
     * and split-screen lists.
     */
    @Override
    public void setFilterAdater(MVFilterAdapter mvFilterAdapter) {
        this.mvFilterView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.mvFilterView.setHasFixedSize(true);
        this.mvFilterView.setAdapter(mvFilterAdapter);
        this.mvFilterView.setItemAnimator(null);
    }

    @Override
    public void setMVFrameAdapter(MVFrameAdapter frameAdapter) {
        this.mvFrameView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.mvFrameView.setHasFixedSize(true);
        this.mvFrameView.setAdapter(frameAdapter);
        this.mvFrameView.setItemAnimator(null);
    }

    @Override
    public void setARAdapter(MVARAdapter arRvAdapter) {
        this.mvArView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.mvArView.setHasFixedSize(true);
        this.mvArView.setAdapter(arRvAdapter);
        this.mvArView.setItemAnimator(null);
    }

    /**
     * The presenter supplies the touch handling for the MV main panel.
     */
    @Override
    public void setMVLayoutOnTouchListener(View.OnTouchListener onTouchListener) {
        this.mvMainLayout.setOnTouchListener(onTouchListener);
    }

    @Override
    public boolean isRotate() {
        return this.mvRotateImg.isSelected();
    }

    @Override
    public void updateMVCenterText(int textId) {
        this.mvFilterInNameTv.setText(textId);
    }

    @Override
    public void updateMVFilterImg(int imgId) {
        this.mvFilterImg.setImageResource(imgId);
    }

    @Override
    public void changeMVRotateSelect(boolean selected) {
        this.mvRotateImg.setSelected(selected);
    }

    @Override
    public void changFollowModel(int mode) {}

    @Override
    public void changeNightMode(boolean close, boolean up) {}

    @Override
    public void changeAvoidance(boolean close, boolean vision, boolean light) {}

    @Override
    public void showGoHomeHeightConfig() {}

    @Override
    public void settingNewHandImg(boolean move, boolean scope, boolean fill) {

    }

    @Override
    public void settingNewHandImg(boolean move, int progress, int color) {

    }

    @Override
    public void onMapTouchUp() {
    }

    @Override
    public void hideNewHandLayout() {
    }

    @Override
    public void updateDeviceId(String deviceIds) {
        this.imageSequenceNumberTv.setText(deviceIds);
    }

    @Override
    public void updateUDID(String udid) {
        this.udidTv.setText(udid);
    }

    @Override
    public void updateFlyDeviceInfo(String deviceIds) {
        this.flySequenceNumberTv.setText(deviceIds);
    }

    @Override
    public void updateSoftwareId(String softwareId) {
        this.versionImageNumberTv.setText(softwareId);
    }

    @Override
    public void updatePTZVersion(String ptzVersion) {
        this.versionPtzNumberTv.setText(ptzVersion);
    }

    @Override
    public void updateBatVersion(String batVersion) {
        this.batVerValueTv.setText(batVersion);
        this.batVersionTv.setText(batVersion);
    }

    @Override
    public void showHideQualitySetting(boolean show) {}

    @Override
    public void showHideStreamFormatCardView(boolean show) {}

    @Override
    public void showHideQualitySettingCardView(boolean show) {}

    /**
     * Formats the stored position with the last_position string, which takes the date and both
     * coordinates.
     */
    @Override
    public void setLastLocation(String date, float lat, float lon) {
        this.searchPositionTv.setText(getString(R.string.last_position, date, lat, lon));
    }

    @Override
    public void updateFence() {
    }


    /**
     * 0 shows the filter list and highlights its tab, 1 shows the split-screen list, and 2 hides
     * both and paints both tabs white.
     */
    private void showFilterView(int type) {
        switch (type) {
            case 0:
                this.mvFilterView.setVisibility(View.VISIBLE);
                this.mvSplitScreenView.setVisibility(View.INVISIBLE);
                this.mvFilterBottomView.setVisibility(View.VISIBLE);
                this.mvScreenBottomView.setVisibility(View.INVISIBLE);
                this.mvFilterTv.setTextColor(getResources().getColor(R.color.mv_bar_center_select));
                this.mvSplitScreenTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                this.mvFilterView.setVisibility(View.INVISIBLE);
                this.mvSplitScreenView.setVisibility(View.VISIBLE);
                this.mvFilterBottomView.setVisibility(View.INVISIBLE);
                this.mvScreenBottomView.setVisibility(View.VISIBLE);
                this.mvFilterTv.setTextColor(getResources().getColor(R.color.white));
                this.mvSplitScreenTv.setTextColor(getResources().getColor(R.color.mv_bar_center_select));
                break;
            case 2:
                this.mvFilterView.setVisibility(View.INVISIBLE);
                this.mvSplitScreenView.setVisibility(View.INVISIBLE);
                this.mvFilterBottomView.setVisibility(View.INVISIBLE);
                this.mvScreenBottomView.setVisibility(View.INVISIBLE);
                this.mvFilterTv.setTextColor(getResources().getColor(R.color.white));
                this.mvSplitScreenTv.setTextColor(getResources().getColor(R.color.white));
                break;
         }
    }

    @Override
    public void setSplitScreenAdapter(MVSplitScreenAdapter splitScreenAdapter) {
        this.mvSplitScreenView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.mvSplitScreenView.setHasFixedSize(true);
        this.mvSplitScreenView.setAdapter(splitScreenAdapter);
        this.mvSplitScreenView.setItemAnimator(null);
    }

    @Override
    public boolean isTmpPortrait() {
        return this.isTmpPortrait;
    }

    @Override
    public void setTmpPortrait(boolean isTmpPortrait) {
        this.isTmpPortrait = isTmpPortrait;
    }

    @Override
    public boolean isInForeground() {
        return isInForeground;
    }

    @Override
    public void showHideVisionAvoRect(boolean init, boolean show) {
        this.visionAvoRectView.setFull(show);
        this.visionAvoRectView.setVisibility(init ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void updateChannelView(List<ChannelModel> channelModelList, int index) {
        // The select listener is replaced on each update. A tapped channel must be confirmed:
        // cancel puts the chart back to its last selection, and submit asks the presenter to
        // switch channel.
        bandChartView.setChannelList(channelModelList, index);
        bandChartView.setOnSelectListener(new BandChartView.OnSelectListener() {
            @Override
            public void onSelect(int selectIndex, int channel) {
                UniversalDialog.newInstance(MainActivity.this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((view, viewId, dialog) -> {
                        if (viewId == R.id.cancel_tv) {
                            bandChartView.setSelect(bandChartView.getLastSelect());
                        } else if (viewId == R.id.submit_tv) {
                            mainPresenter.changeChannel(channel);
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    })
                    .setTextForID(getString(R.string.change_band_tips), R.id.content_tv)
                    .show();
            }
        });
    }

    @Override
    public void hideChannelView() {

    }

    /**
     * Uses INVISIBLE so the pad keeps its layout space while cruise runs.
     */
    public void hideCruiseLayout(boolean hide) {
        this.openLeftLeftImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openLeftTopImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openLeftRightImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openLeftBottomImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openRightLeftImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openRightTopImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openRightRightImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openRightBottomImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }
}
