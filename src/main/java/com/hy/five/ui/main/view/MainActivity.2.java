package com.hy.five.ui.main.view;
import com.hy.five.R;
import com.hy.five.arBase.ARApplication;
import com.hy.five.ui.main.contract.MainContract;

public class MainActivity extends ARApplication implements MainContract.View {

    // Every listed view forwards its clicks to onViewClicked.
    private void __bindClicks() {
        // findViewById returns null for an id that is not in the current content view, and the
        // chained setOnClickListener would then throw a NullPointerException. So this must run
        // after the layout holding every id below is set, and an id removed from that layout must
        // also be removed here.
        findViewById(R.id.back_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.setting_img).setOnClickListener(view -> onViewClicked(view));
        // Setting a click listener also makes the view clickable. A container like this one then
        // consumes taps on its empty area instead of letting them reach whatever lies beneath it.
        findViewById(R.id.main_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.sight_close_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.change_sight_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.menu_iv).setOnClickListener(view -> onViewClicked(view));
        // The layout and the view inside it are both bound. A tap inside the clickable child is
        // consumed by the child, so the layout's listener fires only for taps outside the child.
        findViewById(R.id.mv_ar_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.mv_ar_view).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.model_tv).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.sd_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.switch_bg).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.camera_set_img).setOnClickListener(view -> onViewClicked(view));
        // The card and its content are bound separately. A tap on the content reaches
        // onViewClicked with the content view, not the card.
        findViewById(R.id.camera_select_card).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.camera_select_content).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.satellite_img).setOnClickListener(view -> onViewClicked(view));
        // Binding this background makes it catch taps. Those taps go to onViewClicked instead of
        // falling through to the screen behind it.
        findViewById(R.id.setting_bg).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.eptz_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.fold_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.iv_rampage).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.iv_flip_fly).setOnClickListener(view -> onViewClicked(view));
        // The setting layout and the entries listed after it are all clickable. A tap on an entry
        // is handled for that entry only, not also for this layout.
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
        // Text and icon are bound as separate views. onViewClicked receives the tapped view
        // itself, so each id of a pair needs its own handling there.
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
        // This layout is bound too, so taps on it are consumed and routed to onViewClicked rather
        // than passing through.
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
        // The light view and the colour icons listed after it each get their own listener. Each
        // tap reports exactly one of these views.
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
}
