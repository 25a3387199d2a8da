package com.hy.five.ui.main.view;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.hy.five.HyApplication;
import com.hy.five.adapter.LogAdapter;
import com.hy.five.arBase.ARApplication;
import com.hy.five.enums.RGBLightType;
import com.hy.five.fragment.CameraMenuFragment;
import com.hy.five.fragment.DetectionFragment;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.model.OpenControlInfo;
import com.hy.five.model.QualityInfo;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.util.AnimationUtil;
import com.hy.five.view.ArcView;
import com.hy.five.view.BandChartView;
import com.hy.five.view.BatteryValueView;
import com.hy.five.view.CompassView;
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
import com.pl.wheelview.WheelView;

import java.text.DecimalFormat;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends ARApplication implements MainContract.View {
    /**
     * These are two separate index families. LAYOUT values (0–3) select a buoy panel and VIEW
     * values (0–2) select a view. FILTER is 1 in the first and 0 in the second, so the constants
     * of one family must not be passed where the other is expected.
     */
    public static final int MV_BUOY_LAYOUT_AR = 3;
    public static final int MV_BUOY_LAYOUT_FILTER = 1;
    public static final int MV_BUOY_LAYOUT_FRAME = 2;
    public static final int MV_BUOY_LAYOUT_MAIN = 0;
    public static final int MV_BUOY_VIEW_FILTER = 0;
    public static final int MV_BUOY_VIEW_FRAME = 2;
    public static final int MV_BUOY_VIEW_SCREEN = 1;

    TextView aHSpeedTv;
    TextView aHSpeedUnitTv;
    TextView aHTv;
    TextView aHUnitTv;
    private AnimationUtil animationUtil;
    ImageView avoTips0;
    TextView avoTips1;
    TextView avoTips2;
    TextView avoTips3;
    ImageView backImg;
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
    private CameraMenuFragment cameraMenuFragment;
    TextView cameraScale;
    ConstraintLayout cameraSelectCard;
    ConstraintLayout cameraSelectContent;
    ImageView cameraSetImg;
    View cameraShade;
    WheelView cameraWheel;
    ImageView cancelImg;
    FrameLayout center1View;
    FrameLayout centerBottomView;
    ImageView changeSightImg;
    ImageView circleImg;
    ConstraintLayout clMapDrawLayoutBg;
    TextView cnTv;
    ImageView controlImg;
    ConstraintLayout controlLayout;
    TextView cpuTempTv;
    TextView cpuTv;
    TextView currOverTips;
    TextView cycleTv;
    TextView dVSpeedTv;
    TextView dVSpeedUnitTv;
    TextView dVTv;
    TextView dVUnitTv;
    ImageView dangerBottom;
    ConstraintLayout dangerLayout;
    ImageView dangerLeft;
    ImageView dangerRight;
    ImageView dangerTop;
    TextView debugTestTv;
    ImageView delayCloseImg;
    private DetectionFragment detectionFragment;
    ConstraintLayout dialogLayout;
    LinearLayout dialogTipsLayout;
    SeekBar distanceSeekBar;
    SeekBarRelativeLayout distanceSeekLayout;
    ConstraintLayout doubleCameraLayout;
    ArcView downloadProgress;
    TextView droneCamera;
    ImageView eptzImg;
    ConstraintLayout eptzLayout;
    LinearLayout eptzRollLayout;
    SeekBar eptzSeekBar;
    TextView euTv;
    QualityCountImage falseColorImg;
    TextView falseColorTitle;
    ImageView findByMap;
    TextView flyModelTv;
    TextView flySequenceNumberTv;
    ImageView foldImg;
    ImageView geomagneticImg;
    TextView geomagneticTv;
    ImageView gesturePhotoImg;
    ImageView gestureVideoImg;
    GifImageView gifView1;
    GifImageView gifView2;
    GifImageView gifView3;
    GifImageView gifView4;
    GifImageView gifView5;
    GifImageView gifView6;
    TextView goHomeHeightEt;
    TextView goHomeHeightTv;
    ImageView goHomeResetByDrone;
    ImageView goHomeResetByPhone;
    SeekBar gohomeHeightSeekBar;
    TextView gpsLandingTips;
    TextView gpsTv;
    ImageView hBackImg;
    LinearLayout hBackLayout;
    TextView hBackTv;
    ImageView hUpImg;
    LinearLayout hUpLayout;
    TextView hUpTv;
    ImageView hdModeImg;
    TextView hdModeTv;
    ImageView headBgImg;
    ConstraintLayout headLayout;
    SeekBar heightSeekBar;
    SeekBarRelativeLayout heightSeekLayout;
    HelperGridsView helperGridsView;
    TextView imageSequenceNumberTv;
    TextView imageSequenceTv;
    ImageView ivDrawTips;
    ImageView ivFlipFly;
    ImageView ivGoWay;
    ImageView ivGpsTrackBtn;
    ImageView ivMapClearBtn;
    ImageView ivMapDrawBtn;
    ConstraintLayout ivMapDrawLayout;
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
    ConstraintLayout mainBatteryLayout;
    TextView mainElectricFenceTv;
    ConstraintLayout mainFalseColorLayout;
    ScrollView mainFlyLayout;
    TextView mainFlySequenceTv;
    ScrollView mainImageLayout;
    FrameLayout mainLayout;
    ConstraintLayout mainOtherLayout;
    private MainPresenter mainPresenter;
    ConstraintLayout mainQualityLayout;
    CardView mapCardView;
    ConstraintLayout mapLayout;
    ImageView mapLocationImg;
    ImageView mapModeImg;
    ConstraintLayout mapModeLayout;
    ImageView mapModeMixImg;
    ImageView mapModeMixSelectImg;
    ImageView mapModeSatelliteImg;
    ImageView mapModeSatelliteSelectImg;
    ImageView mapModeStandardImg;
    ImageView mapModeStandardSelectImg;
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
    ImageView modelImg;
    TextView modelTv;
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
    ConstraintLayout mvMainLayout;
    TextView mvNameTv;
    ImageView mvPhotoImg;
    ImageView mvRotateImg;
    FrameLayout mvScreenBottomView;
    TextView mvSplitScreenTv;
    RecyclerView mvSplitScreenView;
    ImageView mvVideoImg;
    MyScrollView myScrollView;
    TextView newHandModelTips;
    ImageView numberTv;
    TextView oawarnTips;
    ConstraintLayout openCruiseControlLayout;
    TextView openCruiseControlTv;
    ImageNumberView openLeftBottomImg;
    ImageNumberView openLeftLeftImg;
    ImageNumberView openLeftRightImg;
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
    ImageView qualityBrightnessImg;
    TextView qualityBrightnessTv;
    ImageView qualityContrastRatioImg;
    TextView qualityContrastRatioTv;
    QualityCountImage qualityCountImg;
    TextView qualityCountTv;
    View qualityEmptyLayout;
    ImageView qualityExposureImg;
    TextView qualityExposureTv;
    private QualityInfo qualityInfo;
    ImageView qualityWhiteBalanceImg;
    ConstraintLayout qualityWhiteBalanceLayout;
    TextView qualityWhiteBalanceTv;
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
    ImageView rgbBlueDeepImg;
    ImageView rgbBlueImg;
    ImageView rgbGreenImg;
    CardView rgbLightDropdownView;
    ImageView rgbLightImg;
    CardView rgbLightView;
    ImageView rgbLineImg;
    ImageView rgbOrangeImg;
    ImageView rgbPurpleImg;
    ImageView rgbRedImg;
    TextView rgbTv;
    ImageView rgbYellowImg;
    ImageView rightBg;
    ImageView rightImg;
    RockerControlSuperView rockerSuperView;
    TextView rssiValueTv;
    SeekBarRelativeLayout rthSeekLayout;
    ConstraintLayout sHeadLayout;
    ImageView satelliteImg;
    TextView satelliteTv;
    ConstraintLayout scaleLayout;
    ConstraintLayout sdLayout;
    TextView sdTv;
    ImageView searchCancelImg;
    ImageView searchInvalidateImg;
    ImageView searchPhoneImg;
    ImageView searchPlaneImg;
    ConstraintLayout searchPlaneLayout;
    TextView searchPositionTv;
    ImageView settingBatterySiv;
    ConstraintLayout settingBg;
    ImageView settingFlySiv;
    private SettingHelper settingHelper;
    ImageView settingImageSiv;
    ImageView settingImg;
    ConstraintLayout settingLayout;
    ImageView settingOtherSiv;
    CardView sharpnessSettingCardView;
    ImageView showRadarIv;
    ImageView sightCloseImg;
    ImageView sightDistanceBgImg;
    ImageView sightProcessImg;
    TextView sightProcessMaxTv;
    TextView sightProcessMiddleTv;
    TextView sightProcessMixTv;
    MainVerticalSeekBar sightSeekBar;
    ImageView smoothModeImg;
    TextView smoothModeTv;
    ImageView spiralImg;
    ConstraintLayout sportLayout;
    private Bundle state;
    TextView steam1080Tv;
    TextView steam720Tv;
    MainLeftSteerView steerLeftView;
    MainRightSteerView steerRightView;
    TextView stopTv;
    /**
     * UI风格
     */
    private int styleIndex;
    ImageView switchBg;
    ImageView switchImg;
    private int testCount;
    TextView testTv;
    ImageView thumbImg;
    ImageView timeImg;
    TextView timeTv;
    private boolean tmpControl;
    int tmpSelectSettingIndex;
    ImageView topLeftBg;
    TextView tvMapDrawText;
    TextView tvSelectMasterTips;
    TextView uaTv;
    TextView udidTitleTv;
    TextView udidTv;
    private int unit;
    View vSelectMasterLayout;
    TextView versionAppNumberTv;
    TextView versionAppTv;
    TextView versionFlyNumberTv;
    TextView versionFlyTv;
    TextView versionImageNumberTv;
    TextView versionImageTv;
    TextView versionPtzNumberTv;
    TextView versionPtzTv;
    TextView versionRcNumberTv;
    TextView versionRcTv;
    TextView videoInfoTv;
    ConstraintLayout videoLayout;
    CardView videoParentLayout;
    VisionAVORectView visionAvoRectView;
    ConstraintLayout visionAvoTipsLayout;
    GifImageView voiceGifView;
    ConstraintLayout voiceTipsLayout;
    TextView voiceTipsMore;
    TextView voiceTipsTitle;
    ImageView whiteBalanceAutoImg;
    TextView whiteBalanceAutoTv;
    ImageView whiteBalanceCloudyImg;
    TextView whiteBalanceCloudyTv;
    ImageView whiteBalanceNightImg;
    TextView whiteBalanceNightTv;
    ImageView whiteBalanceSunnyImg;
    TextView whiteBalanceSunnyTv;
    ImageView wifiImg;
    TextView wifiSignalTv;
    TextView wifiTv;
    TextView wwTv;
    private int cameraScaleLevel = 1;
    boolean isBackPressed = false;
    boolean restart = false;
    private final String TAG = "MainActivity";
    private final boolean debug = true;
    private String recordParamSelect = "2.7K@50fps";
    private boolean onTouchScaleBtn = false;
    private boolean defShowLockImg = false;
    private boolean isTmpPortrait = false;
    private RGBLightType rgbLightColorType = RGBLightType.RED;
    private RGBLightType rgbLightEffectType = RGBLightType.BREATHER;
    private OpenControlInfo openControlInfo = new OpenControlInfo();
    private boolean isShowCruiseControlView = false;
    private boolean isOpenCruiseControl = false;
    private int rockerSuperViewVisibility = View.GONE;
    /**
     * Two fixed decimals, for example 3.14159 → "3.14" and 2 → "2.00". Ties round half-even, which
     * is DecimalFormat's default.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle state) {
        // These two are assigned before super.onCreate, so they are already in place if the base
        // class reads them while it creates itself.
        handler = new Handler();
        isSensor = true;
        super.onCreate(state);
        // The helper must exist before setContentLayout, which reads portrait mode and the unit
        // setting from it.
        settingHelper = SettingHelper.getInstance(getContext());
        animationUtil = AnimationUtil.getInstance(this);
        styleIndex = settingHelper.getUIStyle();

        // Built from the application context, which lives as long as the process rather than this
        // screen. The sounds are loaded once here, on every creation of the activity.
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();

        HyApplication.getInstance().setGoToMain(false);


        // Runs before the presenter is created, and the log branch below uses debugTestTv and
        // logLayout, which are only bound inside this call.
        setContentLayout();
        mainPresenter = new MainPresenter(this, this);
        mainPresenter.onCreate(state);


        init();
        // Set only after init() has run, so init() sees the old value of this field (null on a
        // fresh instance) and cannot rely on it.
        this.state = state;


        // The log panel and the debug text stay hidden unless this setting is on. When it is on,
        // the presenter is also told to open its log side.
        if (settingHelper.isShowLogLayout()) {
            debugTestTv.setVisibility(View.VISIBLE);
            logLayout.setVisibility(View.VISIBLE);
            mainPresenter.openLogLayout(true);
        }


        // Grid lines are only switched on here. When the setting is off, the view keeps its own
        // default.
        if (settingHelper.isShowLineBtn()) {
            helperGridsView.setShowLine(true);
        }

    }


    private void setContentLayout() {
        // The content view has to be set before __bindViews looks views up, and clicks are bound
        // only after the views exist.
        setContentViewId();
        __bindViews();
        __bindClicks();


        checkNewHandView();
        // The location starts out as an "N/A" label at coordinates 0, 0.
        setLastLocation("N/A", 0f, 0f);

        // Read once per creation. Later changes to the setting are not seen until the activity is
        // created again.
        isTmpPortrait = settingHelper.getPortraitMode();

        // 0 = metric, otherwise imperial
        unit = settingHelper.getUnit();
        if (unit == 0) {
            aHUnitTv.setText("m");
            aHSpeedUnitTv.setText("m/s");
            dVUnitTv.setText("m");
            dVSpeedUnitTv.setText("m/s");
            // Minimum labels are bare numbers while maximum labels carry their unit suffix, in
            // both branches.
            minRthHeightTv.setText("30");
            minDistanceProTv.setText("30");
            minHeightProTv.setText("30");
            maxRthHeightTv.setText("100m");
            maxDistanceProTv.setText("3000m");
            maxHeightProTv.setText("120m");
        } else {
            // The imperial labels are the metric limits converted and rounded down: 30 m ≈ 98.4 ft
            // → 98, 100 m ≈ 328 ft, 3000 m ≈ 9843 ft shown as 9840, 120 m ≈ 393.7 ft → 393.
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
        // Each slider layout gets the same unit code that chose the labels above, so the labels
        // and the slider values agree.
        rthSeekLayout.setUnit(unit);
        distanceSeekLayout.setUnit(unit);
        // The height cap that follows tests for unit == 1 exactly, while the labels above treat
        // every non-zero unit as imperial. The 393 there matches the "393ft" label, and every
        // other unit value gets 100000.
        heightSeekLayout.setUnit(unit);
        // imperial units cap the height slider at 393 ft
        heightSeekLayout.setMaxProcess(unit == 1 ? 393 : 100000);
    }
}
