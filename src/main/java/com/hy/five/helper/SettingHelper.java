/*
 * Persists app and device values as key/value pairs in one private SharedPreferences file named
 * "my_prefs" and reads them back, each with a fixed fallback. The constructor puts the preferences
 * handle in a static field that the getters and setters, static ones included, read. A
 * SettingHelper must therefore exist, usually through getInstance, before any other call. Setters
 * put a value and commit synchronously; getters return the stored value or a hard-coded default.
 * Extra logic covers only language and country locale fallbacks, getUIStyle's portrait override,
 * setCreateTime's clipping, CameraInfo's own JSON form, and Gson for the music and gallery lists.
 */
package com.hy.five.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.GalleryInfo;
import com.hy.five.model.MusicManagerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * getInstance caches one object and returns it on later calls. The constructor is also public;
 * constructing again only reassigns the static handle to the same "my_prefs" store, so values read
 * the same from any instance.
 */
public class SettingHelper {
    /**
     * Cached instance handed out by getInstance; null until the first getInstance call, and not
     * replaced after that.
     */
    private static SettingHelper settingHelper;
    /**
     * Static so the static accessors (setCountry, getCountry, getLocationCity, setLocationCity,
     * getDefaultLanguage, getDefaultLanguageB) can reach the store without an instance. It stays
     * null until a constructor has run, and those calls throw NullPointerException before then.
     */
    private static SharedPreferences sharedPreferences;
    byte[] equipmentType = new byte[12];
    byte[] hardwareVersion = new byte[12];
    byte[] softwareVersion = new byte[12];
    byte[] BOOTVersion = new byte[12];

    /**
     * Name of the preference file. Changing it points the app at a new, empty file, so every
     * getter would return its fallback until values are saved again.
     */
    private static final String MY_PREFS = "my_prefs";
    /**
     * The quoted strings, not the constant names, are the keys written to disk. Renaming a
     * constant is harmless, but editing a string loses the value stored under the old key. Keys
     * are case-sensitive, so the upper- and lower-case spellings here are distinct entries.
     * Reading a key with a different type than it was written with makes SharedPreferences throw
     * ClassCastException.
     */
    private static final String KEY_ENABLED_NOT_FLY_ZONE = "KEY_ENABLED_NOT_FLY_ZONE";
    private static final String KEY_DEBUG = "KEY_DEBUG";
    private static final String KEY_FIRST_LAUNCH = "KEY_FIRST_LAUNCH";
    private static final String KEY_SKIP_VERSION = "KEY_SKIP_VERSION";
    private static final String KEY_INSTRUCTION_DATA = "KEY_INSTRUCTION_DATA";
    private static final String KEY_SENSOR_SCREEN_MODE = "KEY_SENSOR_SCREEN_MODE";
    /**
     * Read by getLanguage with the device language as fallback, and by getDefaultLanguage and
     * getDefaultLanguageB with "zh" as fallback. With nothing stored, the two families can
     * therefore return different languages.
     */
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_REJECT_PREMISSION = "KEY_REJECT_PREMISSION";
    private static final String KEY_USER_NAME = "KEY_USER_NAME";
    private static final String KEY_AOTU_NIGHT_MODE = "KEY_AOTU_NIGHT_MODE";
    private static final String KEY_PORTRAIT = "KEY_PORTRAIT";
    private static final String KEY_CLASSIC_FIRST = "key_classic_first";
    private static final String KEY_SOMATOSENSORY_FIRST = "key_somatosensory_first";
    private static final String KEY_DELAY_RECORD = "KEY_DELAY_RECORD";
    private static final String KEY_DELAY_RECORD_NUM = "KEY_DELAY_RECORD_NUM";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private static final String KEY_RECORD_AUDIO = "key_record_audio";
    private static final String KEY_SUPPORT_VISION_AVO = "KEY_SUPPORT_VISION_AVO";
    private static final String KEY_AVOIDANCE_OPEN = "KEY_AVOIDANCE_OPEN";
    private static final String KEY_DEPTH_MAP = "KEY_DEPTH_MAP";
    private static final String KEY_SLIDE_SWITCH = "KEY_SLIDE_SWITCH";
    private static final String KEY_IS_BATE = "KEY_IS_BATE";
    private static final String KEY_DRONE_FIRMWARE_PATH = "KEY_DRONE_FIRMWARE_PATH";
    private static final String KEY_FIRMWARE_PATH = "KEY_FIRMWARE_PATH";
    private static final String KEY_PTZ_FIRMWARE_PATH = "KEY_PTZ_FIRMWARE_PATH";
    private static final String KEY_BAT_FIRMWARE_PATH = "KEY_BAT_FIRMWARE_PATH";
    private static final String KEY_WIFI_FIRMWARE_PATH = "KEY_WIFI_FIRMWARE_PATH";
    /**
     * The codec keys hold plain strings; getCodecSPS and getCodecPPS supply fixed default strings
     * when nothing has been saved.
     */
    private static final String KEY_CODEC_SPS = "KEY_CODEC_SPS";
    private static final String KEY_CODEC_PPS = "key_codec_pps";
    private static final String FLY_DEF_GO_HOME_HEIGHT = "FLY_DEF_GO_HOME_HEIGHT";
    private static final String FLY_PHONE_HOME_POS = "FLY_PHONE_HOME_POS";
    private static final String FLY_DEF_LOST_ACTION = "FLY_DEF_LOST_ACTION";
    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_USER_TYPE = "KEY_USER_TYPE";
    private static final String KEY_USER_PWD = "KEY_USER_PWD";
    private static final String KEY_USER_LOGIN = "KEY_USER_LOGIN";
    private static final String KEY_USER_AVATAR = "KEY_USER_AVATAR";
    private static final String KEY_APP_ID = "KEY_APP_ID";
    private static final String KEY_APP_TAG = "KEY_APP_TAG";
    private static final String KEY_MALL_INFO = "KEY_MALL_INFO";
    private static final String KEY_APP_START_VIDEO = "KEY_APP_START_VIDEO";
    private static final String KEY_APP_START_IMAGE = "KEY_APP_START_IMAGE";
    private static final String KEY_PLATFORM_FACTORY_ID = "KEY_PLATFORM_FACTORY_ID";
    private static final String KEY_PLATFORM_ID = "KEY_PLATFORM_ID";
    private static final String KEY_POLICY = "KEY_POLICY";
    private static final String KEY_PRIVACY = "KEY_PRIVACY";
    private static final String KEY_CONTROL = "KEY_CONTROL";
    private static final String KEY_MAX_SPEED = "KEY_MAX_SPEED";
    private static final String KEY_CREATE_TIP = "key_create_tip";
    /**
     * Separate from KEY_LOCATION_COUNTRY. setCountry and getCountry use this key, while
     * setLocationCountry and getLocationCountry use the other, so writing one leaves the other
     * unchanged.
     */
    private static final String KEY_COUNTRY = "key_country";
    private static final String KEY_LOCATION_COUNTRY = "KEY_LOCATION_COUNTRY";
    private static final String KEY_LOCATION_PROVINCE = "KEY_LOCATION_PROVINCE";
    private static final String KEY_LOCATION_CITY = "KEY_LOCATION_CITY";
    private static final String KEY_FLY_LAT = "KEY_FLY_LAT";
    private static final String KEY_FLY_LON = "KEY_FLY_LON";
    private static final String KEY_PHONE_LAT = "KEY_PHONE_LAT";
    private static final String KEY_PHONE_LON = "KEY_PHONE_LON";
    private static final String KEY_LAST_PIC_NAME = "key_last_pic_name";
    private static final String KEY_LAST_SSID = "KEY_LAST_SSID";
    private static final String KEY_PLATFORM_DATA = "key_platform_data";
    private static final String KEY_REGION = "KEY_REGION";
    private static final String KEY_ZZ_TOKEN = "KEY_ZZ_TOKEN";
    private static final String KEY_FW_VERSION = "KEY_FW_VERSION";
    private static final String KEY_INDICATES_OBSTACLE_ORIENTATION = "KEY_INDICATES_OBSTACLE_ORIENTATION";
    private static final String KEY_TEXT_TOOLTIP = "KEY_TEXT_TOOLTIP";
    private static final String KEY_VOICE_TIP_OPEN = "KEY_VOICE_TIP_OPEN";
    private static final String KEY_VOICE_TIP_TYPE = "KEY_VOICE_TIP_TYPE";
    private static final String KEY_FLY_COUNT = "KEY_FLY_COUNT";
    private static final String KEY_ATTITUDE_OPEN = "KEY_ATTITUDE_OPEN";
    private static final String KEY_SDCARDSTATUS = "KEY_SDCARDSTATUS";
    private static final String KEY_VIDEOSTATUS = "KEY_VIDEOSTATUS";
    private static final String KEY_SHOW_4_CAMERA_MENU = "KEY_SHOW_4_CAMERA_MENU";
    private static final String KEY_MODE = "key_mode";
    private static final String KEY_TIME = "KEY_TIME";
    /**
     * Shared by isNoviceMode (fallback false) and isNoviceModeCD (fallback true). Once
     * setNoviceMode has stored a value, both return that same value.
     */
    private static final String KEY_NOVICE_MODE = "KEY_NOVICE_MODE";
    private static final String KEY_BOTTOM_TIPS = "KEY_BOTTOM_TIPS";
    private static final String KEY_SHOW_LOG_LAYOUT = "KEY_SHOW_LOG_LAYOUT";
    private static final String KEY_AVO = "KEY_AVO";
    private static final String KEY_PTZ_SHOW = "KEY_PTZ_SHOW";
    private static final String KEY_IMAGE_HD_TAKE = "KEY_IMAGE_HD_TAKE";
    private static final String KEY_DELAY_TAKE = "KEY_DELAY_TAKE";
    private static final String KEY_GESTUREVISON_RECORD = "KEY_GESTUREVISON_RECORD";
    private static final String KEY_GESTUREVISON_TAKE_PHOTO = "KEY_GESTUREVISON_TAKE_PHOTO";
    private static final String KEY_PREVIEW_SAVE = "KEY_PREVIEW_SAVE";
    private static final String KEY_NET_TYPE = "key_net_type";
    private static final String KEY_NET_FIRST = "key_net_first";
    private static final String KEY_DOWNLOAD_MUSIC_FIRST = "KEY_DOWNLOAD_MUSIC_FIRST";
    private static final String KEY_CAMERA_ID = "key_camera_id";
    /**
     * Holds the string produced by CameraInfo.toJSON(), or an empty string after
     * setCameraInfo(null).
     */
    private static final String KEY_CAMERA_INFO = "key_camera_info";
    private static final String KEY_STYLE_ID = "KEY_STYLE_ID";
    private static final String KEY_HK_DRONE = "KEY_HK_DRONE";
    private static final String KEY_HK_A17_DRONE = "KEY_HK_A17_DRONE";
    private static final String KEY_PP_DRONE = "KEY_PP_DRONE";
    private static final String KEY_DRONE = "KEY_DRONE";
    private static final String KEY_CONTROL_MODE = "key_control_mode";
    private static final String KEY_MAX_HEIGHT = "KEY_MAX_HEIGHT";
    private static final String KEY_DEF_HEIGHT = "KEY_DEF_HEIGHT";
    private static final String KEY_MAX_RADIUS = "KEY_MAX_RADIUS";
    private static final String KEY_DEF_RADIUS = "KEY_DEF_RADIUS";
    private static final String KEY_DRONE_NAME = "KEY_DRONE_NAME";
    private static final String KEY_EquipmentType = "KEY_EquipmentType";
    private static final String KEY_HardwareVersion = "KEY_HardwareVersion";
    private static final String KEY_SoftwareVersion = "KEY_SoftwareVersion";
    private static final String KEY_BOOTVersion = "KEY_BOOTVersion";
    private static final String KEY_DRONE_VERSION = "KEY_DRONE_VERSION";
    private static final String KEY_DRONE_SN = "KEY_DRONE_SN";
    private static final String KEY_EPTZ_UID = "KEY_EPTZ_UID";
    private static final String KEY_DOWNLOAD_PTZ_VERSION = "KEY_DOWNLOAD_PTZ_VERSION";
    private static final String KEY_DOWNLOAD_DRONE_VERSION = "KEY_DOWNLOAD_DRONE_VERSION";
    private static final String KEY_DOWNLOAD_BAT_VERSION = "KEY_DOWNLOAD_BAT_VERSION";
    private static final String KEY_DOWNLOAD_WIFI_VERSION = "KEY_DOWNLOAD_WIFI_VERSION";
    private static final String KEY_LOCATION_VERSION = "KEY_LOCATION_VERSION";
    private static final String KEY_HAND_MODE = "key_hand_mode";
    private static final String KEY_VIDEO_TYPE = "key_video_type";
    private static final String KEY_TRANSMISSION_STRATEGY_MODE = "KEY_TRANSMISSION_STRATEGY_MODE";
    private static final String KEY_ASPECT_MODE = "KEY_ASPECT_MODE";
    private static final String KEY_FIRMWARE_UPDATE = "key_firmware_update";
    private static final String KEY_ROOT_UPDATE = "key_root_update";
    private static final String KEY_FIRMWARE_UPDATE_M8 = "key_firmware_update_m8";
    private static final String KEY_ROOT_UPDATE_M8 = "key_root_update_m8";
    private static final String KEY_FIRMWARE_UPDATE_H8 = "key_firmware_update_h8";
    private static final String KEY_ROOT_UPDATE_H8 = "key_root_update_h8";

    private static final String KEY_FIRMWARE_UPDATE_A7_8M = "key_firmware_update_a7_8m";
    private static final String KEY_ROOT_UPDATE_A7_8M = "key_root_update_a7_8m";

    private static final String KEY_FIRMWARE_UPDATE_A7_4M = "key_firmware_update_a7_4m";
    private static final String KEY_ROOT_UPDATE_A7_4M = "key_root_update_a7_4m";

    private static final String KEY_STABILITATION = "KEY_STABILITATION";
    private static final String KEY_DETECTION_MODE = "key_detection_mode";
    private static final String KEY_PLATFORM = "key_platform";
    private static final String KEY_DECLINATION = "KEY_DECLINATION";
    private static final String KEY_VIDEO_MUSIC = "KEY_VIDEO_MUSIC";
    /**
     * The stored key string is "KEY_CREATE_TIME0", which differs from the constant's name; look
     * for that spelling when inspecting the preferences file.
     */
    private static final String KEY_CREATE_TIME = "KEY_CREATE_TIME0";
    private static final String KEY_UNDISTORT4K = "key_undistort4k";
    private static final String KEY_HELPER_GRIDS = "key_helper_grids";
    private static final String KEY_HELPER_X = "KEY_HELPER_X";
    private static final String KEY_HELPER_STAR = "KEY_HELPER_STAR";
    private static final String KEY_VIDEO_CONFIG = "KEY_VIDEO_CONFIG";
    private static final String KEY_ACC_MODE = "key_acc_mode";
    /**
     * Both list keys hold a JSON array written by Gson. Under Gson's default naming, the element
     * classes' field names become the JSON property names, so renaming those fields changes how
     * stored text maps back.
     */
    private static final String KEY_MUSIC_COLLECTION = "key_music_collection";
    private static final String KEY_MEDIACODEC_MP4_LIST = "key_mediacodec_mp4_list";
    private static final String KEY_UNIT = "KEY_UNIT";
    private static final String KEY_STREAM_FORMAT = "KEY_STREAM_FORMAT";
    private static final String KEY_STREAM_FORMAT_AUTO = "KEY_STREAM_FORMAT_AUTO";
    private static final String KEY_YIN_DAO = "KEY_YIN_DAO";
    private static final String KEY_SOUND_OPEN = "KEY_SOUND_OPEN";
    private static final String KEY_SCREEN_PORTRAIT = "KEY_SCREEN_PORTRAIT";//全屏时是否横竖屏
    private static final String KEY_SHOW_FOCUS_AND_VALUE = "KEY_SHOW_FOCUS_AND_VALUE";//是否显示对焦框及数值
    private static final String KEY_SLARM_TONE = "KEY_SLARM_TONE";
    private static final String KEY_SHOW_LINE_BTN = "KEY_SHOW_LINE_BTN";
    private static final String KEY_REMOTE_UPDATE_FLAG= "KEY_REMOTE_UPDATE_FLAG";
    private static final String KEY_TF_TIPS = "KEY_TF_TIPS";

    /**
     * Each construction overwrites the static handle. MODE_PRIVATE makes the file readable only by
     * this app. The Context itself is not kept; only the SharedPreferences object obtained from it
     * is.
     */
    public SettingHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call and returns the cached one afterwards. The Context
     * passed on later calls is not used.
     */
    public static SettingHelper getInstance(Context context) {
        // Construction happens only on the null branch, so the static preferences handle is set
        // the first time this method runs.
        if(settingHelper == null) {
            settingHelper = new SettingHelper(context);
        }

        return settingHelper;
    }

    /**
     * Returns true until setFirstLaunch stores false. Clearing app data deletes the file, so the
     * value starts at true again.
     */
    public boolean isFirstLaunch() {
        return sharedPreferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    /**
     * The setters in this class use commit(), which writes to disk on the calling thread and
     * returns only after the write, unlike apply(). Each setter call therefore costs a file write
     * on whichever thread calls it.
     */
    public void setFirstLaunch(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_FIRST_LAUNCH, value);
        // The boolean result of commit() is discarded; the method returns the same way whether or
        // not the write succeeded.
        editor.commit();
    }

    /**
     * Returns 0 when nothing has been stored, which is indistinguishable from a stored 0.
     */
    public int getSkipVersion() {
        return sharedPreferences.getInt(KEY_SKIP_VERSION, 0);
    }

    public void setSkipVersion(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_SKIP_VERSION, value);
        editor.commit();
    }

    /**
     * The only getter returning a String directly whose fallback is null, so callers must handle
     * null as well as stored text.
     */
    public String getInstructionData() {
        return sharedPreferences.getString(KEY_INSTRUCTION_DATA, null);
    }

    public void setInstructionData(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_INSTRUCTION_DATA, value);
        editor.commit();
    }

    public boolean isSensorScreen() {
        return sharedPreferences.getBoolean(KEY_SENSOR_SCREEN_MODE, false);
    }

    public void setSensorScreen(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SENSOR_SCREEN_MODE, value);
        editor.commit();
    }

    public boolean isRejectPermission() {
        return sharedPreferences.getBoolean(KEY_REJECT_PREMISSION, false);
    }

    /**
     * Stored under the key string "KEY_REJECT_PREMISSION" as spelled. isRejectPermission reads it
     * with fallback false.
     */
    public void setRejectPermission(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_REJECT_PREMISSION, enabled);
        editor.commit();
    }

    public boolean isAutoNightMode() {
        return sharedPreferences.getBoolean(KEY_AOTU_NIGHT_MODE, false);
    }

    public void setAutoNightMode(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_AOTU_NIGHT_MODE, enabled);
        editor.commit();
    }

    /**
     * Besides its direct callers, this flag is read by getUIStyle, which reports style 0 whenever
     * it is true.
     */
    public boolean getPortraitMode(){return sharedPreferences.getBoolean(KEY_PORTRAIT,false);}
    public void setPortraitMode(boolean enable){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(KEY_PORTRAIT,enable);
        editor.commit();
    }

    public boolean getDelayRecordMode() {
        return sharedPreferences.getBoolean(KEY_DELAY_RECORD, false);
    }

    public void setDelayRecordMode(boolean enable) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_DELAY_RECORD, enable);
        editor.commit();
    }

    /**
     * Returns 0 when unset. The number is stored under its own key, independent of the
     * getDelayRecordMode boolean, so turning the mode off leaves the number in place.
     */
    public int getDelayNum() {
        return sharedPreferences.getInt(KEY_DELAY_RECORD_NUM, 0);
    }

    public void setDelayNum(int time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DELAY_RECORD_NUM, time);
        editor.commit();
    }

    /**
     * Falls back to the literal "N/A" rather than an empty string or null. An ID that was never
     * set reads as the text "N/A", the same as a stored "N/A".
     */
    public String getDeviceID(){
        return sharedPreferences.getString(KEY_DEVICE_ID, "N/A");
    }

    public void setDeviceID(String deviceID){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(KEY_DEVICE_ID, deviceID);
        editor.commit();
    }

    public boolean isSupportVisionAvo() {
        return sharedPreferences.getBoolean(KEY_SUPPORT_VISION_AVO, false);
    }

    public void setSupportVisionAvo(boolean enable) {
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(KEY_SUPPORT_VISION_AVO, enable);
        editor.commit();
    }

    public boolean isStreamFormatAuto() {
        return sharedPreferences.getBoolean(KEY_STREAM_FORMAT_AUTO, false);
    }

    public void setStreamFormatAuto(boolean enable) {
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(KEY_STREAM_FORMAT_AUTO, enable);
        editor.commit();
    }

    /**
     * Reads KEY_STREAM_FORMAT on its own, independent of isStreamFormatAuto. Nothing in this class
     * makes one of the two flags override the other.
     */
    public boolean isStreamFormatH265() {
        return sharedPreferences.getBoolean(KEY_STREAM_FORMAT, false);
    }

    public void setStreamFormatH265(boolean enable) {
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(KEY_STREAM_FORMAT, enable);
        editor.commit();
    }

    /**
     * Falls back to true, so it returns true until setAvoidanceOpen(false) has been committed.
     */
    public boolean isAvoidanceOpen() {
        return sharedPreferences.getBoolean(KEY_AVOIDANCE_OPEN, true);
    }

    public void setAvoidanceOpen(boolean enable) {
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(KEY_AVOIDANCE_OPEN, enable);
        editor.commit();
    }

    public boolean isDepthMap() {
        return sharedPreferences.getBoolean(KEY_DEPTH_MAP, false);
    }

    public void setDepthMap(boolean enable) {
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(KEY_DEPTH_MAP, enable);
        editor.commit();
    }

    /**
     * Fallback true, like isAvoidanceOpen; a fresh store reports this switch as on.
     */
    public boolean isSlideSwitch() {
        return sharedPreferences.getBoolean(KEY_SLIDE_SWITCH, true);
    }

    public void setSlideSwitch(boolean enable) {
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(KEY_SLIDE_SWITCH, enable);
        editor.commit();
    }

    public boolean isShowFocusAndValue() {
        return sharedPreferences.getBoolean(KEY_SHOW_FOCUS_AND_VALUE, false);
    }

    public void setShowFocusAndValue(boolean enable) {
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(KEY_SHOW_FOCUS_AND_VALUE, enable);
        editor.commit();
    }

    public boolean isRemoteUpdateFlag(){
        return sharedPreferences.getBoolean(KEY_REMOTE_UPDATE_FLAG, false);
    }

    public void setRemoteUpdateFlag(boolean enabled){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(KEY_REMOTE_UPDATE_FLAG, enabled);
        editor.commit();
    }

    /**
     * Fallback true; only an explicit setIndicatesObstacleOrientation(false) makes it return
     * false.
     */
    public boolean isIndicatesObstacleOrientation() {
        return sharedPreferences.getBoolean(KEY_INDICATES_OBSTACLE_ORIENTATION, true);
    }

    public void setIndicatesObstacleOrientation(boolean enabled) {
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(KEY_INDICATES_OBSTACLE_ORIENTATION, enabled);
        editor.commit();
    }

    public boolean isTextTooltip() {
        return sharedPreferences.getBoolean(KEY_TEXT_TOOLTIP, false);
    }

    public void setTextTooltip(boolean enabled) {
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(KEY_TEXT_TOOLTIP, enabled);
        editor.commit();
    }

    /**
     * The key constant is spelled KEY_SLARM_TONE and both getter and setter use it, so they stay
     * in step. Fallback true.
     */
    public boolean isAlarmTone(){
        return sharedPreferences.getBoolean(KEY_SLARM_TONE, true);
    }

    public void setAlarmTone(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SLARM_TONE, enabled);
        editor.commit();
    }


    public boolean isAutoScreenPortrait(){
        return sharedPreferences.getBoolean(KEY_SCREEN_PORTRAIT, false);
    }

    public void setAutoScreenPortrait(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SCREEN_PORTRAIT, enabled);
        editor.commit();
    }

    /**
     * Fallback true until setVideoMusic(false) is stored.
     */
    public boolean isVideoMusic(){
        return sharedPreferences.getBoolean(KEY_VIDEO_MUSIC, true);
    }

    public void setVideoMusic(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_VIDEO_MUSIC, enabled);
        editor.commit();
    }

    /**
     * Fallback true; setYindao(false) is the call that makes it return false.
     */
    public boolean isYindao(){
        return sharedPreferences.getBoolean(KEY_YIN_DAO, true);
    }

    public void setYindao(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_YIN_DAO, enabled);
        editor.commit();
    }

    public boolean isSoundOpen(){
        return sharedPreferences.getBoolean(KEY_SOUND_OPEN, true);
    }

    public void setSoundOpen(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SOUND_OPEN, enabled);
        editor.commit();
    }

    /**
     * The on/off flag and the type from getKeyVoiceTipType live under separate keys. The type
     * keeps its value (default 0) while the flag is false.
     */
    public boolean isKeyVoiceTipOpen(){
        return sharedPreferences.getBoolean(KEY_VOICE_TIP_OPEN, false);
    }

    public void setKeyVoiceTipOpen(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_VOICE_TIP_OPEN, enabled);
        editor.commit();
    }

    public int getKeyVoiceTipType(){
        return sharedPreferences.getInt(KEY_VOICE_TIP_TYPE, 0);
    }

    public void setKeyVoiceTipType(int type){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_VOICE_TIP_TYPE, type);
        editor.commit();
    }

    /**
     * To add one, read then write: with 4 stored, setFlyCount(getFlyCount() + 1) stores 5. The
     * read and the write are two separate steps on a plain int.
     */
    public int getFlyCount(){
        return sharedPreferences.getInt(KEY_FLY_COUNT, 0);
    }

    public void setFlyCount(int count){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FLY_COUNT, count);
        editor.commit();
    }

    /**
     * Fallback true.
     */
    public boolean isAttitudeOpen(){
        return sharedPreferences.getBoolean(KEY_ATTITUDE_OPEN, true);
    }

    public void setAttitudeOpen(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_ATTITUDE_OPEN, enabled);
        editor.commit();
    }

    /**
     * Returns the saved language if setLanguage stored one, otherwise the device's language code.
     * For example, a device on English with nothing saved yields "en".
     */
    public String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        // When the default Locale has an empty language, this returns "" before the store is read,
        // so even a saved language is not returned in that case.
        if (language == null || TextUtils.isEmpty(language)) {
            return "";
        }
        // The device language is only the fallback; once setLanguage has stored a value, that
        // value is returned instead of the locale's.
        return sharedPreferences.getString(KEY_LANGUAGE, language);
    }

    /**
     * Changes what getLanguage, getDefaultLanguage and getDefaultLanguageB return, since all three
     * read this key.
     */
    public void setLanguage(String language) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LANGUAGE, language);
        editor.commit();
    }

    /**
     * Empty string when no name has been stored.
     */
    public String getUserName() {
        return sharedPreferences.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String name) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER_NAME, name);
        editor.commit();
    }

    /**
     * Returns 0 when nothing is stored, so a stored ID of 0 and no ID look the same to callers.
     */
    public int getUserID() {
        return sharedPreferences.getInt(KEY_USER_ID, 0);
    }

    public void setUserID(int id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_USER_ID, id);
        editor.commit();
    }

    /**
     * Falls back to the text "email" when no type has been stored.
     */
    public String getKeyUserType(){
        return sharedPreferences.getString(KEY_USER_TYPE, "email");
    }

    public void setKeyUserType(String type){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER_TYPE, type);
        editor.commit();
    }

    public String getUserPWD() {
        return sharedPreferences.getString(KEY_USER_PWD, "");
    }

    public void setUserPWD(String pwd) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER_PWD, pwd);
        editor.commit();
    }

    public boolean isShowLogLayout() {
        return sharedPreferences.getBoolean(KEY_SHOW_LOG_LAYOUT, false);
    }

    public void setShowLogLayout(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SHOW_LOG_LAYOUT, enabled);
        editor.commit();
    }

    public boolean isShowLineBtn() {
        return sharedPreferences.getBoolean(KEY_SHOW_LINE_BTN, false);
    }

    public void setShowLineBtn(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SHOW_LINE_BTN, enabled);
        editor.commit();
    }

    /**
     * Login state is a separate boolean. setLogin(false) does not clear the stored name, ID,
     * password or token, each of which has its own setter.
     */
    public boolean isLogin() {
        return sharedPreferences.getBoolean(KEY_USER_LOGIN, false);
    }

    public void setLogin(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_USER_LOGIN, enabled);
        editor.commit();
    }

    /**
     * Returns 0 when no index has been stored.
     */
    public int getAvatarImgIndex() {
        return sharedPreferences.getInt(KEY_USER_AVATAR, 0);
    }

    public void setAvatarImgIndex(int index) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_USER_AVATAR, index);
        editor.commit();
    }

    /**
     * Returns -1 when nothing has been saved; getAppTAG, getPlatformFactoryId, getPlatformId and
     * getPlatform use the same -1 fallback. Callers can test for -1, though a saved -1 looks
     * identical.
     */
    public int getAppID() {
        return sharedPreferences.getInt(KEY_APP_ID, -1);
    }

    public void setAppID(int id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_APP_ID, id);
        editor.commit();
    }

    public int getAppTAG() {
        return sharedPreferences.getInt(KEY_APP_TAG, -1);
    }

    public void setAppTAG(int tag) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_APP_TAG, tag);
        editor.commit();
    }

    /**
     * The mall info, start video and start image strings all fall back to "" when absent.
     */
    public String getMallInfo() {
        return sharedPreferences.getString(KEY_MALL_INFO, "");
    }

    public void setMallInfo(String info) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_MALL_INFO, info);
        editor.commit();
    }

    public String getAppStartVideo() {
        return sharedPreferences.getString(KEY_APP_START_VIDEO, "");
    }

    public void setAppStartVideo(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_APP_START_VIDEO, value);
        editor.commit();
    }

    public String getAppStartImage() {
        return sharedPreferences.getString(KEY_APP_START_IMAGE, "");
    }

    public void setAppStartImage(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_APP_START_IMAGE, value);
        editor.commit();
    }

    public int getPlatformFactoryId() {
        return sharedPreferences.getInt(KEY_PLATFORM_FACTORY_ID, -1);
    }

    public void setPlatformFactoryId(int platformFactoryId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_PLATFORM_FACTORY_ID, platformFactoryId);
        editor.commit();
    }

    public int getPlatformId() {
        return sharedPreferences.getInt(KEY_PLATFORM_ID, -1);
    }

    public void setPlatformId(int platformId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_PLATFORM_ID, platformId);
        editor.commit();
    }

    /**
     * Policy and privacy are stored as two separate flags, both false by default, so a check that
     * needs both must read both getters.
     */
    public boolean isCheckPolicy() {
        return sharedPreferences.getBoolean(KEY_POLICY, false);
    }

    public void setCheckPolicy(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_POLICY, enabled);
        editor.commit();
    }

    public boolean isCheckPrivacy() {
        return sharedPreferences.getBoolean(KEY_PRIVACY, false);
    }

    public void setCheckPrivacy(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_PRIVACY, enabled);
        editor.commit();
    }

    public boolean isControl(){
        return sharedPreferences.getBoolean(KEY_CONTROL, false);
    }

    public void setControl(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_CONTROL, enabled);
        editor.commit();
    }

    /**
     * The key constant is KEY_MAX_SPEED while the accessors are isFastSpeed and setFastSpeed. Both
     * use that one key, and the getter falls back to true.
     */
    public boolean isFastSpeed(){
        return sharedPreferences.getBoolean(KEY_MAX_SPEED, true);
    }

    public void setFastSpeed(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_MAX_SPEED, enabled);
        editor.commit();
    }

    public boolean isCreateTip(){
        return sharedPreferences.getBoolean(KEY_CREATE_TIP, false);
    }

    public void setCreateTip(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_CREATE_TIP, enabled);
        editor.commit();
    }

    /**
     * Static, so it relies on sharedPreferences having been set by a constructor; called first in
     * a fresh process it throws NullPointerException.
     */
    public static void setCountry(String country){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_COUNTRY, country);
        editor.commit();
    }

    /**
     * Unrelated to getCountry: reads KEY_LOCATION_COUNTRY and falls back to "" instead of the
     * device locale.
     */
    public String getLocationCountry(){
        return sharedPreferences.getString(KEY_LOCATION_COUNTRY, "");
    }

    public void setLocationCountry(String country){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOCATION_COUNTRY, country);
        editor.commit();
    }

    /**
     * Static like setCountry, with the same requirement that an instance has been constructed
     * first. Falls back to "".
     */
    public static String getLocationCity(){
        return sharedPreferences.getString(KEY_LOCATION_CITY, "");
    }

    public static void setLocationCity(String city){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOCATION_CITY, city);
        editor.commit();
    }

    public String getLocationProvince(){
        return sharedPreferences.getString(KEY_LOCATION_PROVINCE, "");
    }

    /**
     * Province, city and location country are three independent keys; setting one does not clear
     * or update the others.
     */
    public void setLocationProvince(String province){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOCATION_PROVINCE, province);
        editor.commit();
    }

    /**
     * Falls back to the device locale's country code. For example, a device set to a United States
     * locale with nothing saved yields "US"; a value saved by setCountry takes priority.
     */
    public static String getCountry(){
        String country = Locale.getDefault().getCountry();
        // Logs at info level under the tag "getCountry" on each call, including when a saved value
        // is returned.
        Log.i("getCountry", "country:" + country);
        return sharedPreferences.getString(KEY_COUNTRY, country);
    }

    /**
     * Stored as a float, which keeps about seven significant digits: a latitude of 22.1234567
     * comes back as roughly 22.123457. Returns 0 when nothing is stored, which is also a valid
     * coordinate.
     */
    public float getFlyLat(){
        return sharedPreferences.getFloat(KEY_FLY_LAT, 0);
    }

    public void setFlyLat(float lat){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(KEY_FLY_LAT, lat);
        editor.commit();
    }

    /**
     * Same float storage and 0 fallback as getFlyLat.
     */
    public float getFlyLon(){
        return sharedPreferences.getFloat(KEY_FLY_LON, 0);
    }

    public void setFlyLon(float lon){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(KEY_FLY_LON, lon);
        editor.commit();
    }

    /**
     * Phone coordinates use their own keys, separate from the fly coordinates, with the same float
     * precision and 0 fallback.
     */
    public float getPhoneLat(){
        return sharedPreferences.getFloat(KEY_PHONE_LAT, 0);
    }

    public void setPhoneLat(float lat){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(KEY_PHONE_LAT, lat);
        editor.commit();
    }

    public float getPhoneLon(){
        return sharedPreferences.getFloat(KEY_PHONE_LON, 0);
    }

    public void setPhoneLon(float lon){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(KEY_PHONE_LON, lon);
        editor.commit();
    }

    /**
     * Compares the saved language with Locale.CHINESE's language code, "zh". With nothing saved
     * the fallback is also "zh", so a fresh store yields true, while a saved "en" yields false.
     */
    public static boolean getDefaultLanguageB() {
        return sharedPreferences.getString(KEY_LANGUAGE, Locale.SIMPLIFIED_CHINESE.getLanguage()).equals(Locale.CHINESE.getLanguage());
    }

    /**
     * Unlike getLanguage, this is static and falls back to "zh" rather than the device language.
     */
    public static String getDefaultLanguage() {
        return sharedPreferences.getString(KEY_LANGUAGE, Locale.SIMPLIFIED_CHINESE.getLanguage());
    }

    public String getLastPicName() {
        return sharedPreferences.getString(KEY_LAST_PIC_NAME, "");
    }

    public void setLastPicName(String name) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LAST_PIC_NAME, name);
        editor.commit();
    }

    /**
     * Empty string when no SSID has been stored.
     */
    public String getLastSSID() {
        return sharedPreferences.getString(KEY_LAST_SSID, "");
    }

    public void setLastSSID(String SSID) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LAST_SSID, SSID);
        editor.commit();
    }

    /**
     * Falls back to the text "N/A", the same fallback getDeviceID and getDrone use.
     */
    public String getPlatformData(){
        return sharedPreferences.getString(KEY_PLATFORM_DATA, "N/A");
    }

    public void setPlatformData(String data){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_PLATFORM_DATA, data);
        editor.commit();
    }

    /**
     * Falls back to "WW" when no region has been stored.
     */
    public String getRegion() {
        return sharedPreferences.getString(KEY_REGION, "WW");
    }

    public void setRegion(String region) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_REGION, region);
        editor.commit();
    }

    public String getZZToken() {
        return sharedPreferences.getString(KEY_ZZ_TOKEN, "");
    }

    public void setZZToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ZZ_TOKEN, token);
        editor.commit();
    }

    /**
     * Falls back to "0.0.0". The version is held as a string, so comparing two versions is left to
     * the caller.
     */
    public String getFWVersion() {
        return sharedPreferences.getString(KEY_FW_VERSION, "0.0.0");
    }

    public void setFWVersion(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_FW_VERSION, value);
        editor.commit();
    }

    public boolean getCardStatus() {
        return sharedPreferences.getBoolean(KEY_SDCARDSTATUS, false);
    }

    public void setCardStatus(boolean status) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SDCARDSTATUS, status);
        editor.commit();
    }

    /**
     * Fallback true.
     */
    public boolean isTFTips() {
        return sharedPreferences.getBoolean(KEY_TF_TIPS, true);
    }

    public void setTFTips(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_TF_TIPS, enabled);
        editor.commit();
    }

    /**
     * Integer status with fallback 0.
     */
    public int getVideoStatus() {
        return sharedPreferences.getInt(KEY_VIDEOSTATUS, 0);
    }

    public void setVideoStatus(int status) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_VIDEOSTATUS, status);
        editor.commit();
    }

    public boolean isShow4CameraMenu(){
        return sharedPreferences.getBoolean(KEY_SHOW_4_CAMERA_MENU, false);
    }

    public void setShow4CameraMenu(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SHOW_4_CAMERA_MENU, enabled);
        editor.commit();
    }

    /**
     * Stored under the lower-case key "key_mode", distinct from KEY_CONTROL_MODE, KEY_HAND_MODE
     * and the other mode keys.
     */
    public boolean getMode() {
        return sharedPreferences.getBoolean(KEY_MODE, false);
    }

    public void setMode(boolean mode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_MODE, mode);
        editor.commit();
    }

    public boolean getIsBate() {
        return sharedPreferences.getBoolean(KEY_IS_BATE, false);
    }

    public void setIsBate(boolean isBate) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_IS_BATE, isBate);
        editor.commit();
    }

    /**
     * A long, so values above 2147483647 are kept whole. Returns 0 when nothing is stored.
     */
    public long getTime() {
        return sharedPreferences.getLong(KEY_TIME, 0);
    }

    public void setTime(long time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_TIME, time);
        editor.commit();
    }

    /**
     * Returns false when the key is absent; isNoviceModeCD reads the same key but returns true
     * when it is absent.
     */
    public boolean isNoviceMode() {
        return sharedPreferences.getBoolean(KEY_NOVICE_MODE, false);
    }

    /**
     * Same key as isNoviceMode with the opposite fallback; the two agree only after setNoviceMode
     * has stored a value.
     */
    public boolean isNoviceModeCD() {
        return sharedPreferences.getBoolean(KEY_NOVICE_MODE, true);
    }

    public void setNoviceMode(boolean isNoviceMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_NOVICE_MODE, isNoviceMode);
        editor.commit();
    }

    /**
     * Fallback true.
     */
    public boolean getBottomTips() {
        return sharedPreferences.getBoolean(KEY_BOTTOM_TIPS, true);
    }

    public void setBottomTips(boolean isBottom) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_BOTTOM_TIPS, isBottom);
        editor.commit();
    }

    public boolean getUndistort4K() {
        return sharedPreferences.getBoolean(KEY_UNDISTORT4K, false);
    }

    public void setUndistort4K(boolean undistort) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_UNDISTORT4K, undistort);
        editor.commit();
    }

    public boolean getImageHDTake() {
        return sharedPreferences.getBoolean(KEY_IMAGE_HD_TAKE, false);
    }

    public void setImageHDTake(boolean imageHDTake) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_IMAGE_HD_TAKE, imageHDTake);
        editor.commit();
    }
    public boolean getAvo() {
        return sharedPreferences.getBoolean(KEY_AVO, false);
    }

    public void setAvo(boolean Avo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_AVO, Avo);
        editor.commit();
    }
    public boolean getPtzShow() {
        return sharedPreferences.getBoolean(KEY_PTZ_SHOW, false);
    }

    public void setPtzShow(boolean ptzShow) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_PTZ_SHOW, ptzShow);
        editor.commit();
    }

    public boolean getGestureVisonTakePhoto() {
        return sharedPreferences.getBoolean(KEY_GESTUREVISON_TAKE_PHOTO, false);
    }

    public void setGestureVisonTakePhoto(boolean boo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_GESTUREVISON_TAKE_PHOTO, boo);
        editor.commit();
    }

    public boolean getGestureVisonRecord() {
        return sharedPreferences.getBoolean(KEY_GESTUREVISON_RECORD, false);
    }

    public void setGestureVisonRecord(boolean boo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_GESTUREVISON_RECORD, boo);
        editor.commit();
    }

    public boolean getDelayTake() {
        return sharedPreferences.getBoolean(KEY_DELAY_TAKE, false);
    }

    public void setDelayTake(boolean boo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_DELAY_TAKE, boo);
        editor.commit();
    }

    public boolean getRecordAudio() {
        return sharedPreferences.getBoolean(KEY_RECORD_AUDIO, false);
    }

    public void setRecordAudio(boolean boo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_RECORD_AUDIO, boo);
        editor.commit();
    }

    /**
     * Falls back to 1, not 0, when no type has been stored.
     */
    public int getNetType() {
        return sharedPreferences.getInt(KEY_NET_TYPE, 1);
    }

    public void setNetType(int type) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_NET_TYPE, type);
        editor.commit();
    }

    /**
     * getNetFirst and getDownloadMusicFirst both fall back to true, so a fresh store reports each
     * as still pending.
     */
    public boolean getNetFirst() {
        return sharedPreferences.getBoolean(KEY_NET_FIRST, true);
    }

    public void setNetFirst(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_NET_FIRST, enabled);
        editor.commit();
    }

    public boolean getDownloadMusicFirst() {
        return sharedPreferences.getBoolean(KEY_DOWNLOAD_MUSIC_FIRST, true);
    }

    public void setDownloadMusicFirst(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_DOWNLOAD_MUSIC_FIRST, enabled);
        editor.commit();
    }

    public int getCameraId() {
        return sharedPreferences.getInt(KEY_CAMERA_ID, 0);
    }

    public void setCameraId(int id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_CAMERA_ID, id);
        editor.commit();
    }

    /**
     * With the portrait flag on, returns 0 regardless of the stored style. For example, a stored
     * style 2 reads as 0 in portrait and as 2 otherwise.
     */
    public int getUIStyle() {
        if(getPortraitMode()){
            return 0;
        }
        // setUIStyle still saves its value while portrait is on, and that value is returned here
        // once portrait is turned off.
        return sharedPreferences.getInt(KEY_STYLE_ID, 0);
    }

    public void setUIStyle(int id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_STYLE_ID, id);
        editor.commit();
    }

    /**
     * The HK, HK A17 and PP flags are three independent booleans; nothing here prevents more than
     * one of them being true at once.
     */
    public boolean isHKDrone() {
        return sharedPreferences.getBoolean(KEY_HK_DRONE, false);
    }

    public void setHKDrone(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HK_DRONE, enabled);
        editor.commit();
    }

    /**
     * Falls back to "N/A" when no drone string has been stored.
     */
    public String getDrone(){
        return sharedPreferences.getString(KEY_DRONE, "N/A");
    }

    public void setDrone(String drone){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DRONE, drone);
        editor.commit();
    }

    public boolean isHKA17Drone() {
        return sharedPreferences.getBoolean(KEY_HK_A17_DRONE, false);
    }

    public void setHKA17Drone(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HK_A17_DRONE, enabled);
        editor.commit();
    }

    public boolean isPPDrone() {
        return sharedPreferences.getBoolean(KEY_PP_DRONE, false);
    }

    public void setPPDrone(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_PP_DRONE, enabled);
        editor.commit();
    }

    /**
     * Both first-time flags, somatosensory and classic, fall back to true.
     */
    public boolean getSomatosSensoryFirst() {
        return sharedPreferences.getBoolean(KEY_SOMATOSENSORY_FIRST, true);
    }

    public void setSomatosSensoryFirst(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SOMATOSENSORY_FIRST, enabled);
        editor.commit();
    }

    public boolean getClassicFirst() {
        return sharedPreferences.getBoolean(KEY_CLASSIC_FIRST, true);
    }

    public void setClassicFirst(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_CLASSIC_FIRST, enabled);
        editor.commit();
    }

    /**
     * Falls back to 2 when no mode has been stored.
     */
    public int getControlMode() {
        return sharedPreferences.getInt(KEY_CONTROL_MODE, 2);
    }

    public void setControlMode(int mode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_CONTROL_MODE, mode);
        editor.commit();
    }

    /**
     * Max and default height and radius, and the go-home height, all fall back to 30. Values are
     * stored as given, with no range check and no check that a default stays within its maximum.
     */
    public int getMaxHeight() {
        return sharedPreferences.getInt(KEY_MAX_HEIGHT, 30);
    }

    public void setMaxHeight(int maxHeight) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_MAX_HEIGHT, maxHeight);
        editor.commit();
    }

    public int getDefHeight() {
        return sharedPreferences.getInt(KEY_DEF_HEIGHT, 30);
    }

    public void setDefHeight(int maxHeight) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DEF_HEIGHT, maxHeight);
        editor.commit();
    }

    public int getDefGoHomeHeight() {
        return sharedPreferences.getInt(FLY_DEF_GO_HOME_HEIGHT, 30);
    }

    public void setDefGoHomeHeight(int Height) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(FLY_DEF_GO_HOME_HEIGHT, Height);
        editor.commit();
    }

    /**
     * Returns 0 when no action has been stored.
     */
    public int getLostAction() {
        return sharedPreferences.getInt(FLY_DEF_LOST_ACTION, 0);
    }

    public void setLostAction(int LostAction) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(FLY_DEF_LOST_ACTION, LostAction);
        editor.commit();
    }

    /**
     * Despite the is-prefix, returns the stored int, 0 when absent, not a boolean.
     */
    public int isPhoneHomePos() {
        return sharedPreferences.getInt(FLY_PHONE_HOME_POS, 0);
    }

    public void setPhoneHomePos(int PhoneHome_Pos) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(FLY_PHONE_HOME_POS, PhoneHome_Pos);
        editor.commit();
    }

    public int getMaxRadius() {
        return sharedPreferences.getInt(KEY_MAX_RADIUS, 30);
    }

    public void setMaxRadius(int maxRadius) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_MAX_RADIUS, maxRadius);
        editor.commit();
    }

    public int getDefRadius() {
        return sharedPreferences.getInt(KEY_DEF_RADIUS, 30);
    }

    public void setDefRadius(int maxRadius) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DEF_RADIUS, maxRadius);
        editor.commit();
    }

    public void setDroneName(String name){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DRONE_NAME, name);
        editor.commit();
    }

    /**
     * Falls back to a fixed name string when none has been stored.
     */
    public String getDroneName(){
        return sharedPreferences.getString(KEY_DRONE_NAME, "XL193C");
    }

    public void setEquipmentType(String type){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_EquipmentType, type);
        editor.commit();
    }

    /**
     * The equipment type, hardware, software and BOOT version strings, the EPTZ UID, drone version
     * and drone SN all fall back to "".
     */
    public String getEquipmentType(){
        return sharedPreferences.getString(KEY_EquipmentType, "");
    }

    public void setHardwareVersion(String version){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_HardwareVersion, version);
        editor.commit();
    }

    public String getHardwareVersion(){
        return sharedPreferences.getString(KEY_HardwareVersion, "");
    }

    public void setSoftwareVersion(String version){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_SoftwareVersion, version);
        editor.commit();
    }

    public String getSoftwareVersion(){
        return sharedPreferences.getString(KEY_SoftwareVersion, "");
    }

    public void setBOOTVersion(String version){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_BOOTVersion, version);
        editor.commit();
    }

    public String getBOOTVersion(){
        return sharedPreferences.getString(KEY_BOOTVersion, "");
    }

    public void setEPZ_UID(String UID){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_EPTZ_UID, UID);
        editor.commit();
    }

    public String getEPZ_UID(){
        return sharedPreferences.getString(KEY_EPTZ_UID, "");
    }

    public void setDroneVersion(String version){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DRONE_VERSION, version);
        editor.commit();
    }

    public String getDroneVersion(){
        return sharedPreferences.getString(KEY_DRONE_VERSION, "");
    }

    public void setDroneSN(String SN){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DRONE_SN, SN);
        editor.commit();
    }

    public String getDroneSN(){
        return sharedPreferences.getString(KEY_DRONE_SN, "");
    }

    /**
     * Download version strings fall back to "" and use keys separate from the installed versions;
     * for example, getDroneVersion and getDownloadDroneVersion read different entries.
     */
    public void setDownloadDroneVersion(String version){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DOWNLOAD_DRONE_VERSION, version);
        editor.commit();
    }

    public String getDownloadDroneVersion(){
        return sharedPreferences.getString(KEY_DOWNLOAD_DRONE_VERSION, "");
    }

    public void setDownloadPTZVersion(String version){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DOWNLOAD_PTZ_VERSION, version);
        editor.commit();
    }

    public String getDownloadPTZVersion(){
        return sharedPreferences.getString(KEY_DOWNLOAD_PTZ_VERSION, "");
    }

    public void setDownloadBATVersion(String version){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DOWNLOAD_BAT_VERSION, version);
        editor.commit();
    }

    public String getDownloadBATVersion(){
        return sharedPreferences.getString(KEY_DOWNLOAD_BAT_VERSION, "");
    }

    public void setDownloadWifiVersion(String version){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DOWNLOAD_WIFI_VERSION, version);
        editor.commit();
    }

    public String getDownloadWifiVersion(){
        return sharedPreferences.getString(KEY_DOWNLOAD_WIFI_VERSION, "");
    }

    public void setLocationVersion(String version){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOCATION_VERSION, version);
        editor.commit();
    }

    public String getLocationVersion(){
        return sharedPreferences.getString(KEY_LOCATION_VERSION, "");
    }

    /**
     * Stores the flag under "key_hand_mode" with the same commit pattern as the other setters.
     */
    public void setHandMode(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HAND_MODE, enabled);
        editor.commit();
    }

    /**
     * Returns 0 when no type has been stored.
     */
    public int getVideoType(){
        return sharedPreferences.getInt(KEY_VIDEO_TYPE, 0);
    }

    public void setVideoType(int type){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_VIDEO_TYPE, type);
        editor.commit();
    }

    public boolean getTransmissionStrategyModel(){
        return sharedPreferences.getBoolean(KEY_TRANSMISSION_STRATEGY_MODE,false);
    }

    public void setTransmissionStrategyModel(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_TRANSMISSION_STRATEGY_MODE, enabled);
        editor.commit();
    }

    /**
     * Falls back to true, unlike the neighbouring transmission strategy and acc mode flags, which
     * fall back to false.
     */
    public boolean getAspectModel(){
        return sharedPreferences.getBoolean(KEY_ASPECT_MODE,true);
    }

    public void setAspectModel(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_ASPECT_MODE, enabled);
        editor.commit();
    }

    public boolean getAccMode(){
        return sharedPreferences.getBoolean(KEY_ACC_MODE,false);
    }

    public void setAccMode(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_ACC_MODE, enabled);
        editor.commit();
    }

    /**
     * The grid, X and star helper flags are stored separately, so any combination of them can be
     * true at once.
     */
    public boolean getHelperGrids(){
        return sharedPreferences.getBoolean(KEY_HELPER_GRIDS,false);
    }

    public void setHelperGrids(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HELPER_GRIDS, enabled);
        editor.commit();
    }

    public boolean getHelperX(){
        return sharedPreferences.getBoolean(KEY_HELPER_X,false);
    }

    public void setHelperX(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HELPER_X, enabled);
        editor.commit();
    }

    public boolean getHelperStar(){
        return sharedPreferences.getBoolean(KEY_HELPER_STAR,false);
    }

    public void setHelperStar(boolean enabled){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HELPER_STAR, enabled);
        editor.commit();
    }

    /**
     * Root and firmware version numbers are kept per variant (plain, M8, H8, A7_8M, A7_4M) under
     * separate keys, each falling back to 0. Setting one variant leaves the others untouched.
     */
    public int getRootVersionM8() {
        return sharedPreferences.getInt(KEY_ROOT_UPDATE_M8, 0);
    }

    public void setRootVersionM8(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROOT_UPDATE_M8, value);
        editor.commit();
    }

    public int getRootVersionA7_8M() {
        return sharedPreferences.getInt(KEY_ROOT_UPDATE_A7_8M, 0);
    }

    public void setRootVersionA7_8M(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROOT_UPDATE_A7_8M, value);
        editor.commit();
    }

    public int getRootVersionA7_4M() {
        return sharedPreferences.getInt(KEY_ROOT_UPDATE_A7_4M, 0);
    }

    public void setRootVersionA7_4M(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROOT_UPDATE_A7_4M, value);
        editor.commit();
    }

    public int getRootVersion(){
        return sharedPreferences.getInt(KEY_ROOT_UPDATE, 0);
    }

    public void setRootVersion(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROOT_UPDATE, value);
        editor.commit();
    }


    public int getRootVersionH8() {
        return sharedPreferences.getInt(KEY_ROOT_UPDATE_H8, 0);
    }

    public void setRootVersionH8(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROOT_UPDATE_H8, value);
        editor.commit();
    }

    /**
     * The plain firmware version reads "key_firmware_update", separate from the M8, H8 and A7
     * variants further down.
     */
    public int getFirmwareVersion(){
        return sharedPreferences.getInt(KEY_FIRMWARE_UPDATE, 0);
    }

    public void setFirmwareVersion(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FIRMWARE_UPDATE, value);
        editor.commit();
    }

    /**
     * Fallback true.
     */
    public boolean isEnabledNotFlyZone() {
        return sharedPreferences.getBoolean(KEY_ENABLED_NOT_FLY_ZONE, true);
    }

    public void setEnabledNotFlyZone(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_ENABLED_NOT_FLY_ZONE, enabled);
        editor.commit();
    }

    /**
     * Fallback false until setDebug(true) is stored.
     */
    public boolean isDebug() {
        return sharedPreferences.getBoolean(KEY_DEBUG, false);
    }

    public void setDebug(boolean debug) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_DEBUG, debug);
        editor.commit();
    }

    /**
     * Integer setting, 0 when absent.
     */
    public int getStabilitation() {
        return sharedPreferences.getInt(KEY_STABILITATION, 0);
    }

    public void setStabilitation(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_STABILITATION, value);
        editor.commit();
    }

    public int getFirmwareVersionM8(){
        return sharedPreferences.getInt(KEY_FIRMWARE_UPDATE_M8, 0);
    }

    public void setFirmwareVersionM8(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FIRMWARE_UPDATE_M8, value);
        editor.commit();
    }


    public int getFirmwareVersionA7_4M(){
        return sharedPreferences.getInt(KEY_FIRMWARE_UPDATE_A7_4M, 0);
    }

    public void setFirmwareVersionA7_4M(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FIRMWARE_UPDATE_A7_4M, value);
        editor.commit();
    }


    public int getFirmwareVersionA7_8M(){
        return sharedPreferences.getInt(KEY_FIRMWARE_UPDATE_A7_8M, 0);
    }

    public void setFirmwareVersionA7_8M(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FIRMWARE_UPDATE_A7_8M, value);
        editor.commit();
    }

    public int getFirmwareVersionH8(){
        return sharedPreferences.getInt(KEY_FIRMWARE_UPDATE_H8, 0);
    }

    public void setFirmwareVersionH8(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FIRMWARE_UPDATE_H8, value);
        editor.commit();
    }

    public int getDetectionMode() {
        return sharedPreferences.getInt(KEY_DETECTION_MODE, 0);
    }

    public void setDetectionMode(int DetectionMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DETECTION_MODE, DetectionMode);
        editor.commit();
    }

    /**
     * Fallback -1; this key is separate from the one getPlatformId reads.
     */
    public int getPlatform() {
        return sharedPreferences.getInt(KEY_PLATFORM, -1);
    }

    public void setPlatform(int Platform) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_PLATFORM, Platform);
        editor.commit();
    }

    /**
     * Returns the literal default string when nothing has been saved; the value is handled only as
     * text here.
     */
    public String getCodecSPS() {
        return sharedPreferences.getString(KEY_CODEC_SPS, "0000000167640029ac1b1a805005ba01e1108a70");
    }

    public void setCodecSPS(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CODEC_SPS, value);
        editor.commit();
    }

    /**
     * Same pattern as getCodecSPS, with its own default string.
     */
    public String getCodecPPS() {
        return sharedPreferences.getString(KEY_CODEC_PPS, "0000000168ea43cb");
    }

    public void setCodecPPS(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CODEC_PPS, value);
        editor.commit();
    }

    /**
     * The five firmware path getters each fall back to "". The paths are kept only as strings, and
     * this class does not check that a file exists.
     */
    public String getFirmwarePath(){
        return sharedPreferences.getString(KEY_FIRMWARE_PATH, "");
    }

    public void setFirmwarePath(String path){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_FIRMWARE_PATH, path);
        editor.commit();
    }

    public String getDroneFirmwarePath(){
        return sharedPreferences.getString(KEY_DRONE_FIRMWARE_PATH, "");
    }

    public void setDroneFirmwarePath(String path){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DRONE_FIRMWARE_PATH, path);
        editor.commit();
    }

    public String getPTZFirmwarePath(){
        return sharedPreferences.getString(KEY_PTZ_FIRMWARE_PATH, "");
    }

    public void setPTZFirmwarePath(String path){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_PTZ_FIRMWARE_PATH, path);
        editor.commit();
    }

    public String getBATFirmwarePath(){
        return sharedPreferences.getString(KEY_BAT_FIRMWARE_PATH, "");
    }

    public void setBATFirmwarePath(String path){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_BAT_FIRMWARE_PATH, path);
        editor.commit();
    }

    public String getWifiFirmwarePath(){
        return sharedPreferences.getString(KEY_WIFI_FIRMWARE_PATH, "");
    }

    public void setWifiFirmwarePath(String path){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_WIFI_FIRMWARE_PATH, path);
        editor.commit();
    }

    /**
     * Any JSONException from CameraInfo.parseJSONString is caught and null is returned, so callers
     * must null-check. Otherwise the result is whatever the parser builds from the stored text,
     * which is "" when nothing was saved.
     */
    public CameraInfo getCameraInfo() {
        CameraInfo cameraInfo = null;
        try {
            cameraInfo = CameraInfo.parseJSONString(sharedPreferences.getString(KEY_CAMERA_INFO, ""));
        } catch (JSONException e) {
        }
        return cameraInfo;
    }

    /**
     * A null argument stores an empty string. If toJSON() throws, no value is put, so the commit
     * writes nothing new and the previously stored camera info stays in place.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            if (cameraInfo == null) {
                editor.putString(KEY_CAMERA_INFO, "");
            } else {
                editor.putString(KEY_CAMERA_INFO, cameraInfo.toJSON().toString());
            }
        } catch (JSONException e) {
            // The exception is printed and not rethrown; the method returns normally either way.
            e.printStackTrace();
        }
        // Runs after the try, so it also runs when serialization failed; committing an editor with
        // no changes leaves the file as it was.
        editor.commit();
    }

    public int getDeclination() {
        return sharedPreferences.getInt(KEY_DECLINATION,0);
    }

    public void setDeclination(int symbol) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DECLINATION, symbol);
        editor.commit();
    }

    /**
     * A null argument becomes "" and longer input keeps only its first 10 characters. For example,
     * a 19-character value is stored as its first 10 characters, and a 6-character value is stored
     * unchanged.
     */
    public void setCreateTime(String createTime) {
        if (createTime == null) {
            createTime = "";
        }
        // substring(0, 10) counts UTF-16 chars, so the cut falls at the tenth char with no regard
        // to the content's structure.
        if (createTime.length() > 10) {
            createTime = createTime.substring(0, 10);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CREATE_TIME, createTime);
        editor.commit();
    }

    public String getCreateTime() {
        return sharedPreferences.getString(KEY_CREATE_TIME, "");
    }

    /**
     * Replaces the whole stored list with the JSON of the given one; passing null makes Gson
     * produce, and this store keep, the text "null".
     */
    public void setCollection(List<MusicManagerInfo> list) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString(KEY_MUSIC_COLLECTION, gson.toJson(list));
        editor.commit();
    }

    /**
     * An absent key yields a new empty ArrayList. Otherwise Gson parses the stored JSON, so a
     * stored "[]" gives an empty list and a stored "null" gives null.
     */
    public List<MusicManagerInfo> getCollection() {
        List<MusicManagerInfo> list = new ArrayList();
        String string = sharedPreferences.getString(KEY_MUSIC_COLLECTION, null);
        // The null fallback is how an absent key is detected; setCollection writes text for every
        // call, so once it has run this branch is not taken.
        if (string == null) {
            return list;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds MusicManagerInfo objects. Malformed text makes Gson throw its unchecked
        // JsonSyntaxException out of this method.
        return gson.fromJson(string, new TypeToken<ArrayList<MusicManagerInfo>>() {
        }.getType());
    }

    /**
     * Same storage scheme as setCollection, under "key_mediacodec_mp4_list"; a null list is stored
     * as the text "null".
     */
    public void setGalleryInfo(ArrayList<GalleryInfo> list) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString(KEY_MEDIACODEC_MP4_LIST, gson.toJson(list));
        editor.commit();
    }

    /**
     * Mirrors getCollection: an empty list when the key is absent, and Gson's parse of the stored
     * text otherwise, which is null for stored "null".
     */
    public ArrayList<GalleryInfo> getGalleryInfo() {
        ArrayList<GalleryInfo> list = new ArrayList();
        String string = sharedPreferences.getString(KEY_MEDIACODEC_MP4_LIST, null);
        if (string == null) {
            return list;
        }
        Gson gson = new Gson();
        // The TypeToken names ArrayList<GalleryInfo> so the parsed value matches this method's
        // return type.
        return gson.fromJson(string, new TypeToken<ArrayList<GalleryInfo>>() {
        }.getType());
    }

    /**
     * Falls back to the text "4k,30fps". The value is stored and returned as one string, so
     * splitting it into parts is left to the caller.
     */
    public String getVideoConfig() {
        return sharedPreferences.getString(KEY_VIDEO_CONFIG, "4k,30fps");
    }

    public void setVideoConfig(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_VIDEO_CONFIG, value);
        editor.commit();
    }

    /**
     * Returns 0 when no unit has been stored.
     */
    public int getUnit(){
        return sharedPreferences.getInt(KEY_UNIT, 0);
    }

    public void setUnit(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_UNIT, value);
        editor.commit();
    }

    /**
     * Fallback true until setPreviewSave(false) is committed.
     */
    public boolean getPreviewSave(){
        return sharedPreferences.getBoolean(KEY_PREVIEW_SAVE, true);
    }

    public void setPreviewSave(boolean value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_PREVIEW_SAVE, value);
        editor.commit();
    }
}
