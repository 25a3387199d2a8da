package com.hy.five;

public final class R {

    public static final class string {
        public static final int point_fly                                   = 2131821428;
        public static final int point_fly_tips                              = 2131821429;
        public static final int policy_privacy_text                         = 2131821430;
        public static final int policy_privacy_title                        = 2131821431;
        public static final int port                                        = 2131821432;
        public static final int port_cant_open                              = 2131821433;
        public static final int portrait_default                            = 2131821434;
        public static final int portrait_shooting                           = 2131821435;
        public static final int position                                    = 2131821436;
        public static final int pow_low                                     = 2131821437;
        public static final int preview_main                                = 2131821438;
        public static final int ptz_new_version                             = 2131821439;
        public static final int ptz_update                                  = 2131821440;
        public static final int ptz_update_error_1                          = 2131821441;
        public static final int ptz_update_error_2                          = 2131821442;
        public static final int ptz_update_error_3                          = 2131821443;
        public static final int ptz_update_error_4                          = 2131821444;
        public static final int ptz_update_error_5                          = 2131821445;
        public static final int ptz_update_error_6                          = 2131821446;
        public static final int ptz_upgrade11                               = 2131821447;
        public static final int pwd_check_error                             = 2131821448;
        public static final int pwm_tips1                                   = 2131821449;
        public static final int pwm_tips2                                   = 2131821450;
        public static final int q_buoy                                      = 2131821451;
        public static final int quality_count                               = 2131821452;
        public static final int rampage_model                               = 2131821453;
        public static final int ranging_sampling_location                   = 2131821454;
        public static final int ranging_value                               = 2131821455;
        public static final int rap                                         = 2131821456;
        public static final int re_select                                   = 2131821457;
        public static final int re_take_pic                                 = 2131821458;
        public static final int read_fly                                    = 2131821459;
        public static final int rear                                        = 2131821460;
        public static final int recalibrate                                 = 2131821461;
        public static final int recording_cant_control                      = 2131821462;
        public static final int recover_plane                               = 2131821463;
        public static final int refuse                                      = 2131821464;
        public static final int region                                      = 2131821465;
        public static final int register                                    = 2131821466;
        public static final int register_count                              = 2131821467;
        public static final int register_date                               = 2131821468;
        public static final int register_phone_info                         = 2131821469;
        public static final int register_success                            = 2131821470;
        public static final int register_type_email                         = 2131821471;
        public static final int register_type_phone                         = 2131821472;
        public static final int reload                                      = 2131821473;
        public static final int remote_control_calibration                  = 2131821474;
        public static final int remote_ssid                                 = 2131821475;
        public static final int remote_ver                                  = 2131821476;
        public static final int repeat_register                             = 2131821477;
        public static final int reset_def_set                               = 2131821478;
        public static final int reset_def_set_tips                          = 2131821479;
        public static final int reset_gohome_location_content               = 2131821480;
        public static final int reset_gohome_location_title                 = 2131821481;
        public static final int reset_gohome_location_title2                = 2131821482;
        public static final int restart_effect                              = 2131821483;
        public static final int retrieve_password_success                   = 2131821484;
        public static final int rf_speed_fash                               = 2131821485;
        public static final int rgb_light                                   = 2131821486;
        public static final int right                                       = 2131821487;
        public static final int rock                                        = 2131821488;
        public static final int route_exceeds_max_distance                  = 2131821489;
        public static final int sadness                                     = 2131821490;
        public static final int safe_fly_tips                               = 2131821491;
        public static final int sail                                        = 2131821492;
        public static final int save                                        = 2131821493;
        public static final int save_success                                = 2131821494;
        public static final int saved_and_rerecord                          = 2131821495;
        public static final int saving                                      = 2131821496;
        public static final int screen_split                                = 2131821497;
        public static final int screen_split_1                              = 2131821498;
        public static final int screen_split_10                             = 2131821499;
        public static final int screen_split_11                             = 2131821500;
        public static final int screen_split_2                              = 2131821501;
        public static final int screen_split_3                              = 2131821502;
        public static final int screen_split_4                              = 2131821503;
        public static final int screen_split_5                              = 2131821504;
        public static final int screen_split_6                              = 2131821505;
        public static final int screen_split_7                              = 2131821506;
        public static final int screen_split_8                              = 2131821507;
        public static final int screen_split_9                              = 2131821508;
        public static final int sd_card                                     = 2131821509;
        public static final int search_length_0                             = 2131821510;
        public static final int search_music                                = 2131821512;
        public static final int search_nothing                              = 2131821513;
        public static final int searching                                   = 2131821514;
        public static final int select                                      = 2131821515;
        public static final int select_all                                  = 2131821516;
        public static final int select_files                                = 2131821517;
        public static final int select_log                                  = 2131821518;
        public static final int select_master_tips                          = 2131821519;
        public static final int send                                        = 2131821520;
        public static final int send_back                                   = 2131821521;
        public static final int send_success                                = 2131821522;
        public static final int send_time_out                               = 2131821523;
        public static final int sendback_select_type                        = 2131821524;
        public static final int sendback_tips1                              = 2131821525;
        public static final int sendback_tips2                              = 2131821526;
        public static final int sendback_tips3                              = 2131821527;
        public static final int sendback_tips4                              = 2131821528;
        public static final int sendback_tips5                              = 2131821529;
        public static final int sendback_tips6                              = 2131821530;
        public static final int sendback_title1                             = 2131821531;
        public static final int sendback_title2                             = 2131821532;
        public static final int sendback_title3                             = 2131821533;
        public static final int sendback_title4                             = 2131821534;
        public static final int sendback_title4_1                           = 2131821535;
        public static final int sendback_title5                             = 2131821536;
        public static final int sendback_type_1                             = 2131821537;
        public static final int sendback_type_2                             = 2131821548;
        public static final int sendback_type_3                             = 2131821559;
        public static final int sendback_type_4                             = 2131821560;
        public static final int sendback_type_5                             = 2131821561;
        public static final int sendback_type_6                             = 2131821562;
        public static final int sendback_type_7                             = 2131821563;
        public static final int sendback_type_8                             = 2131821564;
        public static final int sendback_type_9                             = 2131821565;
        public static final int sendback_type_10                            = 2131821538;
        public static final int sendback_type_11                            = 2131821539;
        public static final int sendback_type_12                            = 2131821540;
        public static final int sendback_type_13                            = 2131821541;
        public static final int sendback_type_14                            = 2131821542;
        public static final int sendback_type_15                            = 2131821543;
        public static final int sendback_type_16                            = 2131821544;
        public static final int sendback_type_17                            = 2131821545;
        public static final int sendback_type_18                            = 2131821546;
        public static final int sendback_type_19                            = 2131821547;
        public static final int sendback_type_20                            = 2131821549;
        public static final int sendback_type_21                            = 2131821550;
        public static final int sendback_type_22                            = 2131821551;
        public static final int sendback_type_23                            = 2131821552;
        public static final int sendback_type_24                            = 2131821553;
        public static final int sendback_type_25                            = 2131821554;
        public static final int sendback_type_26                            = 2131821555;
        public static final int sendback_type_27                            = 2131821556;
        public static final int sendback_type_28                            = 2131821557;
        public static final int sendback_type_29                            = 2131821558;
        public static final int sending                                     = 2131821566;
        public static final int sending_verification_code                   = 2131821567;
        public static final int sensor_calibration                          = 2131821568;
        public static final int sent_successfully                           = 2131821569;
        public static final int serial_number                               = 2131821570;
        public static final int serson_tips                                 = 2131821571;
        public static final int set_5g_fail                                 = 2131821572;
        public static final int set_altitude_warning                        = 2131821573;
        public static final int set_channel_fail                            = 2131821574;
        public static final int set_channel_ing                             = 2131821575;
        public static final int set_channel_success                         = 2131821576;
        public static final int set_servo_zero                              = 2131821577;
        public static final int setting                                     = 2131821578;
        public static final int setting_2_4g                                = 2131821579;
        public static final int setting_band                                = 2131821580;
        public static final int setting_band_select                         = 2131821581;
        public static final int setting_cache_clear                         = 2131821582;
        public static final int setting_cache_music                         = 2131821583;
        public static final int setting_cache_photo                         = 2131821584;
        public static final int setting_cache_record                        = 2131821585;
        public static final int setting_cache_system                        = 2131821586;
        public static final int setting_cache_video                         = 2131821587;
        public static final int setting_other                               = 2131821588;
        public static final int setting_style                               = 2131821589;
        public static final int setting_style_1                             = 2131821590;
        public static final int setting_style_2                             = 2131821591;
        public static final int setting_style_3                             = 2131821592;
        public static final int setting_version                             = 2131821593;
        public static final int setting_version_app                         = 2131821594;
        public static final int setting_version_system                      = 2131821595;
        public static final int show_focus_and_value                        = 2131821596;
        public static final int show_focus_and_value_tips                   = 2131821597;
        public static final int skip_version                                = 2131821598;
        public static final int sky_fly                                     = 2131821599;
        public static final int sky_fly_tips                                = 2131821600;
        public static final int slide_switch                                = 2131821601;
        public static final int slide_switch_tips                           = 2131821602;
        public static final int slide_switch_tips_1                         = 2131821603;
        public static final int slowly                                      = 2131821604;
        public static final int smooth_mode                                 = 2131821605;
        public static final int software_update_failed                      = 2131821833;
        public static final int software_update_failed_update_again         = 2131821834;
        public static final int software_update_successfully                = 2131821835;
        public static final int software_updating                           = 2131821836;
        public static final int some_word                                   = 2131821837;
        public static final int sound                                       = 2131821838;
        public static final int special_effects                             = 2131821839;
        public static final int speed_2                                     = 2131821840;
        public static final int speed_4                                     = 2131821841;
        public static final int speed_8                                     = 2131821842;
        public static final int spira_fly                                   = 2131821843;
        public static final int spira_fly_tips                              = 2131821844;
        public static final int spiral                                      = 2131821845;
        public static final int split_to_frame                              = 2131821846;
        public static final int sport                                       = 2131821847;
        public static final int stabilitation_main_tips                     = 2131821848;
        public static final int stand_horizontally                          = 2131821849;
        public static final int start_calibration                           = 2131821850;
        public static final int start_xy_cali                               = 2131821851;
        public static final int start_z_cali                                = 2131821852;
        public static final int status                                      = 2131821853;
        public static final int status_tips_1                               = 2131821855;
        public static final int status_tips_2                               = 2131821863;
        public static final int status_tips_3                               = 2131821864;
        public static final int status_tips_4                               = 2131821865;
        public static final int status_tips_5                               = 2131821866;
        public static final int status_tips_6                               = 2131821867;
        public static final int status_tips_7                               = 2131821868;
        public static final int status_tips_8                               = 2131821869;
        public static final int status_tips_9                               = 2131821870;
        public static final int status_tips_10                              = 2131821856;
        public static final int status_tips_11                              = 2131821857;
        public static final int status_tips_12                              = 2131821858;
        public static final int status_tips_13                              = 2131821859;
        public static final int status_tips_14                              = 2131821860;
        public static final int status_tips_15                              = 2131821861;
        public static final int status_tips_16                              = 2131821862;
        public static final int steam_format_tips                           = 2131821871;
        public static final int stereo_setting                              = 2131821872;
        public static final int stop_tips                                   = 2131821873;
        public static final int storage_manager                             = 2131821874;
        public static final int storyboard_effects                          = 2131821875;
        public static final int strong_geomagnetic_interference             = 2131821876;
        public static final int style1                                      = 2131821877;
        public static final int style2                                      = 2131821878;
        public static final int style3                                      = 2131821879;
        public static final int style4                                      = 2131821880;
        public static final int style5                                      = 2131821881;
        public static final int submit                                      = 2131821882;
        public static final int submit_clear_cash                           = 2131821883;
        public static final int submit_failed                               = 2131821884;
        public static final int submit_logout                               = 2131821885;
        public static final int submitting                                  = 2131821886;
        public static final int sunny                                       = 2131821887;
        public static final int sweet                                       = 2131821888;
        public static final int switch_camera_tips                          = 2131821889;
        public static final int switch_camera_tips1                         = 2131821890;
        public static final int switch_sd                                   = 2131821891;
        public static final int switch_to_hd                                = 2131821892;
        public static final int switch_to_sd                                = 2131821893;
        public static final int switch_valid_network                        = 2131821894;
        public static final int system_item_kb                              = 2131821895;
        public static final int system_item_mb                              = 2131821896;
        public static final int take_hd_error                               = 2131821897;
        public static final int take_off_confirm                            = 2131821898;
        public static final int take_off_content                            = 2131821899;
        public static final int take_off_tips_title                         = 2131821900;
        public static final int take_photo                                  = 2131821901;
        public static final int telephone                                   = 2131821902;
        public static final int temp                                        = 2131821903;
        public static final int tempature_tips                              = 2131821904;
        public static final int tex_a0_0                                    = 2131821905;
        public static final int tex_a1_1                                    = 2131821906;
        public static final int tex_a1_2                                    = 2131821907;
        public static final int tex_a1_3                                    = 2131821908;
        public static final int tex_a1_4                                    = 2131821909;
        public static final int tex_a1_5                                    = 2131821910;
        public static final int tex_a1_6                                    = 2131821911;
        public static final int tex_a2_1                                    = 2131821912;
        public static final int tex_a2_2                                    = 2131821913;
        public static final int tex_a2_3                                    = 2131821914;
        public static final int tex_a3_1                                    = 2131821915;
        public static final int tex_a3_2                                    = 2131821916;
        public static final int tex_a4_1                                    = 2131821917;
        public static final int tex_a4_2                                    = 2131821918;
        public static final int tex_a4_3                                    = 2131821919;
        public static final int tex_a4_4                                    = 2131821920;
        public static final int tex_a4_5                                    = 2131821921;
        public static final int tex_a4_6                                    = 2131821922;
        public static final int tex_a5_1                                    = 2131821923;
        public static final int tex_a5_2                                    = 2131821924;
        public static final int tex_a5_3                                    = 2131821925;
        public static final int tex_a6_1                                    = 2131821926;
        public static final int tex_a7_1                                    = 2131821927;
        public static final int tex_a8_1                                    = 2131821928;
        public static final int tex_a9_1                                    = 2131821929;
        public static final int text_tooltip                                = 2131821930;
        public static final int tf                                          = 2131821931;
        public static final int tf_card_low_free                            = 2131821932;
        public static final int tf_format                                   = 2131821933;
        public static final int tf_format2                                  = 2131821934;
        public static final int tf_format_cancel                            = 2131821935;
        public static final int tf_format_fall                              = 2131821936;
        public static final int tf_format_in                                = 2131821937;
        public static final int tf_format_short                             = 2131821938;
        public static final int tf_format_success                           = 2131821939;
        public static final int tf_photo_folder                             = 2131821940;
        public static final int tf_to_format                                = 2131821941;
        public static final int tf_video_folder                             = 2131821942;
        public static final int thank_your_feedback                         = 2131821943;
        public static final int there_is_nothing                            = 2131821944;
        public static final int tiktok                                      = 2131821945;
        public static final int time_indicator                              = 2131821946;
        public static final int time_lapse_photography                      = 2131821947;
        public static final int tip_info_high                               = 2131821948;
        public static final int tip_info_low                                = 2131821949;
        public static final int tip_info_medium                             = 2131821950;
        public static final int tips                                        = 2131821951;
        public static final int tofar                                       = 2131821955;
        public static final int toheight                                    = 2131821956;
        public static final int top_speed                                   = 2131821957;
        public static final int total_distance                              = 2131821958;
        public static final int total_flight_time                           = 2131821959;
        public static final int total_flights                               = 2131821960;
        public static final int transmission_strategy                       = 2131821961;
        public static final int travel                                      = 2131821962;
        public static final int try_change_model                            = 2131821963;
        public static final int unable_to_frame                             = 2131821964;
        public static final int unable_to_phone                             = 2131821965;
        public static final int unband                                      = 2131821966;
        public static final int unit_setting                                = 2131821967;
        public static final int unlock_takeoff_tips                         = 2131821968;
        public static final int update                                      = 2131821969;
        public static final int update_bat_firmware                         = 2131821970;
        public static final int update_json_tips                            = 2131821971;
        public static final int update_low_hz                               = 2131821972;
        public static final int update_ok_restart                           = 2131821973;
        public static final int update_wifi_firmware                        = 2131821974;
        public static final int updating_bat_firmware                       = 2131821975;
        public static final int use                                         = 2131821976;
        public static final int user_deregister                             = 2131821977;
        public static final int user_deregister_cancel                      = 2131821978;
        public static final int user_deregister_submit                      = 2131821979;
        public static final int user_deregister_tip                         = 2131821980;
        public static final int user_id_null                                = 2131821981;
        public static final int user_notice_text                            = 2131821982;
        public static final int user_notice_title                           = 2131821983;
        public static final int user_out                                    = 2131821984;
        public static final int user_privacy                                = 2131821985;
        public static final int user_pwd_error                              = 2131821986;
        public static final int user_pwd_null                               = 2131821987;
        public static final int v_coptr_code                                = 2131821988;
        public static final int verification_error                          = 2131821989;
        public static final int verification_max_error                      = 2131821990;
        public static final int verifying                                   = 2131821991;
        public static final int vertical_speed                              = 2131821992;
        public static final int video                                       = 2131821993;
        public static final int video_folder                                = 2131821994;
        public static final int video_quality                               = 2131821995;
        public static final int view_details                                = 2131821996;
        public static final int viewpager_indicator                         = 2131821997;
        public static final int vision_avo_danger                           = 2131821998;
        public static final int vision_avo_rect_tips                        = 2131821999;
        public static final int vision_track_tips                           = 2131822000;
        public static final int vision_track_tips1                          = 2131822001;
        public static final int visitor_mode                                = 2131822002;
        public static final int voice_auto_close                            = 2131822003;
        public static final int voice_cantonese                             = 2131822004;
        public static final int voice_cantonese_empty                       = 2131822005;
        public static final int voice_chinese                               = 2131822006;
        public static final int voice_chinese_empty                         = 2131822007;
        public static final int voice_delay                                 = 2131822008;
        public static final int voice_english                               = 2131822009;
        public static final int voice_english_empty                         = 2131822010;
        public static final int voice_ready                                 = 2131822011;
        public static final int voice_result                                = 2131822012;
        public static final int voice_tip                                   = 2131822013;
        public static final int voice_tips                                  = 2131822014;
        public static final int vr_close                                    = 2131822015;
        public static final int vr_eptz_open                                = 2131822016;
        public static final int warn                                        = 2131822017;
        public static final int way                                         = 2131822018;
        public static final int white_balance                               = 2131822019;
        public static final int wifi_new_version                            = 2131822020;
        public static final int wifi_update                                 = 2131822021;
        public static final int wifi_upgrade11                              = 2131822022;
        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131886087;
        public static final int Theme_Picker = 2131886543;
        public static final int Translucent_Origin = 2131886590;
        public static final int UniversalDialong = 2131886591;
        public static final int Widget_EditText_White = 2131886677;
        public static final int firmware_seekBar = 2131886774;
        public static final int firmware_seekBar2 = 2131886775;
        public static final int video_seekBar                   = 2131886778;
        public static final int TabTextStyle = 2131886370;
        private style() {}
    }

    public static final class styleable {
        public static final int CircularProgressView_cpv_animAutostart = 0;
        public static final int CircularProgressView_cpv_animDuration = 1;
        public static final int CircularProgressView_cpv_animSteps = 2;
        public static final int CircularProgressView_cpv_animSwoopDuration = 3;
        public static final int CircularProgressView_cpv_animSyncDuration = 4;
        public static final int CircularProgressView_cpv_color = 5;
        public static final int CircularProgressView_cpv_indeterminate = 6;
        public static final int CircularProgressView_cpv_maxProgress = 7;
        public static final int CircularProgressView_cpv_progress = 8;
        public static final int CircularProgressView_cpv_startAngle = 9;
        public static final int CircularProgressView_cpv_thickness = 10;
        public static final int ImageViewWithText_image_padding = 0;
        public static final int ImageViewWithText_image_src = 1;
        public static final int ImageViewWithText_layout_orientation = 2;
        public static final int ImageViewWithText_select_state = 3;
        public static final int ImageViewWithText_text_color = 4;
        public static final int ImageViewWithText_text_content = 5;
        public static final int ImageViewWithText_text_hint = 6;
        public static final int ImageViewWithText_text_padding = 7;
        public static final int ImageViewWithText_text_size = 8;
        public static final int ImageViewWithText_yellow_padding = 9;
        public static final int ImageViewWithText_yellow_visible = 10;
        public static final int MarqueeTextView_scroll_first_delay = 0;
        public static final int MarqueeTextView_scroll_interval = 1;
        public static final int MarqueeTextView_scroll_mode = 2;
        public static final int SlideUnlockView_circle_color = 0;
        public static final int SlideUnlockView_orientation = 1;
        public static final int SlideUnlockView_pointer_image = 2;
        public static final int SlideUnlockView_slide_background = 3;
        public static final int SlideUnlockView_slide_color = 4;
        public static final int SlideUnlockView_slide_text = 5;
        public static final int SlideUnlockView_slide_text_color = 6;
        public static final int SlideUnlockView_slide_text_size = 7;
        public static final int SlideUnlockView_state = 8;
        public static final int main_menu_view_is_portrait = 0;
        public static final int setting_item_bgGone    = 0;
        public static final int setting_item_bvGone    = 1;
        public static final int setting_item_selectable = 2;
        public static final int setting_item_text      = 3;
        public static final int setting_item_textMargin = 4;
        public static final int[] CircularProgressView = {
                2130968810,
                2130968811,
                2130968812,
                2130968813,
                2130968814,
                2130968815,
                2130968816,
                2130968817,
                2130968818,
                2130968819,
                2130968820
        };
        public static final int[] ImageViewWithText = {
                2130968946,
                2130968947,
                2130969050,
                2130969192,
                2130969313,
                2130969314,
                2130969315,
                2130969316,
                2130969317,
                2130969388,
                2130969389
        };
        public static final int[] MarqueeTextView = {
                2130969185,
                2130969186,
                2130969187
        };
        public static final int[] SlideUnlockView = {
                2130968738,
                2130969116,
                2130969135,
                2130969213,
                2130969214,
                2130969215,
                2130969216,
                2130969217,
                2130969233
        };
        public static final int[] main_menu_view = {2130968956};
        public static final int[] setting_item   = {
                2130968659,
                2130968689,
                2130969193,
                2130969282,
                2130969311
        };
        private styleable() {}
    }

    public static final class xml {
        public static final int accessory_filter        = 2132017152;
        public static final int network_security_config = 2132017153;
        public static final int provider_paths          = 2132017154;
        private xml() {}
    }

}
