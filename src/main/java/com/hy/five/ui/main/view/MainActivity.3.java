package com.hy.five.ui.main.view;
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
import com.hy.five.R;
import com.hy.five.arBase.ARApplication;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.view.ArcView;
import com.hy.five.view.BandChartView;
import com.hy.five.view.BatteryValueView;
import com.hy.five.view.HelperGridsView;
import com.hy.five.view.QualityCountImage;
import com.pl.wheelview.WheelView;
import pl.droidsonroids.gif.GifImageView;

/**
 * Main screen of the app and the view side of MainContract. Every widget field below is assigned
 * in __bindViews and stays null until that method has run.
 */
public class MainActivity extends ARApplication implements MainContract.View{

	/**
	 * Fields have no access modifier, so they are package-private and reachable from any class in
	 * com.hy.five.ui.main.view. Each field's declared type must match the layout: the widget
	 * behind its id has to be that class or a subclass of it.
	 */
	LinearLayout hBackLayout;
	ImageView hBackImg;
	TextView hBackTv;
	LinearLayout hUpLayout;
	ImageView hUpImg;
	TextView hUpTv;
	ImageView changeSightImg;
	ImageView controlImg;
	ImageView foldImg;
	ImageView backImg;
	ImageView headBgImg;
	ImageView cameraSetImg;
	ImageView batteryImg;
	TextView gpsTv;
	ImageView geomagneticImg;
	TextView batteryTv;
	TextView cpuTv;
	TextView cpuTempTv;
	TextView geomagneticTv;
	TextView aHTv;
	TextView aHSpeedTv;
	TextView dVTv;
	TextView dVSpeedTv;
	TextView aHUnitTv;
	TextView aHSpeedUnitTv;
	TextView dVUnitTv;
	TextView dVSpeedUnitTv;
	ConstraintLayout headLayout;
	TextView mainElectricFenceTv;
	ImageView cancelImg;
	ScrollView mainFlyLayout;
	ImageView hdModeImg;
	TextView hdModeTv;
	TextView imageSequenceTv;
	TextView imageSequenceNumberTv;
	TextView flySequenceNumberTv;
	View line2;
	View line3;
	TextView batVerValueTv;
	ConstraintLayout mainBatteryLayout;
	ConstraintLayout controlLayout;
	View cameraShade;
	/**
	 * Bound to R.id.progress_av, not to an id named after the field. The lookup uses only the id,
	 * so a rename on either side has to be checked against the other by hand.
	 */
	ArcView downloadProgress;
	TextView flyModelTv;
	TextView lowBatTips;
	TextView currOverTips;
	TextView gpsLandingTips;
	TextView landingTips;
	ImageView ivMapDrawBtn;
	ImageView ivMapClearBtn;
	ImageView ivMapSendBtn;
	ConstraintLayout clMapDrawLayoutBg;
	ImageView ivDrawTips;
	ConstraintLayout ivMapDrawLayout;
	FrameLayout centerBottomView;
	FrameLayout center1View;
	/**
	 * eptzSeekBar and eptzLayout are bound to R.id.ptz_view and R.id.ptz_layout, while eptzImg is
	 * bound to R.id.eptz_img. Search the layout by these ids, not by the field names.
	 */
	SeekBar eptzSeekBar;
	ConstraintLayout eptzLayout;
	/**
	 * WheelView here is the com.pl.wheelview class. A wheel widget from any other package under
	 * R.id.camera_wheel fails the cast when it is bound.
	 */
	WheelView cameraWheel;
	TextView droneCamera;
	View cameraLine;
	ConstraintLayout cameraSelectCard;
	ConstraintLayout cameraSelectContent;
	ImageView eptzImg;
	ConstraintLayout dialogLayout;
	/**
	 * Declared as the custom QualityCountImage rather than ImageView, so R.id.false_color_img must
	 * inflate to that class or a subclass.
	 */
	QualityCountImage falseColorImg;
	TextView falseColorTitle;
	TextView cameraScale;
	ImageView findByMap;
	ImageView lightBreatheImg;
	ImageView lightFlowImg;
	HelperGridsView helperGridsView;
	TextView goHomeHeightTv;
	TextView cameraDataTips;
	TextView debugTestTv;
	ImageView avoTips0;
	ConstraintLayout logLayout;
	ScrollView logSv;
	TextView logTv;
	RecyclerView logLevelRv;
	/**
	 * GifImageView comes from the pl.droidsonroids.gif library, so the widgets under these ids
	 * must be that class.
	 */
	GifImageView gifView1;
	GifImageView gifView2;
	GifImageView gifView3;
	GifImageView gifView4;
	TextView cameraDistance1;
	TextView cameraDistance2;
	TextView cameraDistance3;
	TextView cameraDistance4;
	GifImageView gifView5;
	GifImageView gifView6;
	TextView cameraDistance5;
	TextView cameraDistance6;
	ConstraintLayout doubleCameraLayout;
	LinearLayout dialogTipsLayout;
	Button logLevelSet;
	TextView avoTips1;
	TextView avoTips2;
	TextView avoTips3;
	ImageView lookupPlaneImg;
	TextView lookupPlaneTv;
	/**
	 * The field is the androidx.cardview CardView. A CardView from another package cannot be
	 * assigned to it and fails the cast in __bindViews.
	 */
	CardView lookupPlaneView;
	TextView lightEffectTv;
	TextView lightBreatheTv;
	TextView lightFlowTv;
	ConstraintLayout dangerLayout;
	ImageView dangerTop;
	ImageView dangerRight;
	ImageView dangerBottom;
	ImageView dangerLeft;
	ImageView delayCloseImg;
	BandChartView bandChartView;
	ImageView ivGpsTrackBtn;
	ImageView circleImg;
	ImageView ivGoWay;
	ImageView ivRampage;
	ImageView ivFlipFly;
	ImageView gesturePhotoImg;
	ImageView gestureVideoImg;
	/**
	 * Fully qualified instead of imported. The distance and height seek layouts share this type,
	 * so both ids must inflate to it.
	 */
	com.hy.five.view.SeekBarRelativeLayout distanceSeekLayout;
	com.hy.five.view.SeekBarRelativeLayout heightSeekLayout;
	SeekBar distanceSeekBar;
	SeekBar heightSeekBar;
	SeekBar gohomeHeightSeekBar;
	/**
	 * Declared as TextView despite the Et suffix, so only TextView methods are reachable through
	 * it. An EditText in the layout still binds, because it extends TextView.
	 */
	TextView goHomeHeightEt;
	ImageView goHomeResetByDrone;
	ImageView goHomeResetByPhone;
	TextView lostActionStopTv;
	TextView batteryANumberTv;
	BatteryValueView batteryAValueView;
	BatteryValueView batteryBValueView;
	TextView batteryBNumberTv;
	TextView batteryCountNumberTv;
	TextView batteryTempTv;
	TextView cycleTv;
	TextView batVersionTv;
	TextView batSnTv;
	TextView lostActionGohomeTv;
	ConstraintLayout calibrateLayout;
	ConstraintLayout lostSignalGoHomeTipsLayout;
	ConstraintLayout lostSignalWaitTipsLayout;
	ImageView loadingIv;
	TextView cnTv;
	TextView euTv;

	// Looks up each widget of the main screen by its resource id.
	private void __bindViews() {
		// Must run after setContentView. findViewById searches only the current content view, and
		// any id not found there yields null. That null shows up later as a NullPointerException
		// at first use, not here. Each call takes its cast from the field type, so an id that
		// points at a widget of another class throws ClassCastException at this assignment. If an
		// id appears twice in the hierarchy, the first match found in the traversal is returned.
		// The lookups are independent of each other, so their order does not matter.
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
		// line2 and line3 are plain View fields, so any widget type in the layout satisfies them.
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
		// The numbered ids use two spellings: gif_view1 to gif_view6 without an underscore before
		// the digit, and camera_distance_1 to camera_distance_6 with one. An id built from the
		// wrong pattern does not exist in R.id.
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
}
