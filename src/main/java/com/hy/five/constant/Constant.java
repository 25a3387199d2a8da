/*
 * Gathers the app's shared values in one static class: database file, table and column names, the
 * runtime permission list, integer codes for file kinds, control and protocol modes, FTP and SFTP
 * status, detection modes, resolutions and colours, string keys, OTA firmware file names, SSID
 * prefixes and hex strings for the video stream. Most fields are static final, so Java copies
 * their int and String values into calling classes at compile time, and a changed value takes
 * effect there only after those classes are recompiled. The permission array, the permission flag
 * and the OTA strings are plain static fields that any class can reassign while the app runs.
 */
package com.hy.five.constant;

import android.Manifest;

public class Constant {

    public static final int PORT_MODEL = 10;

    public static final String DATABASE_NAME = "flyInfo.db";
    public static final String TABLE_NAME = "fly_table";
    public static final String TABLE_NAME_4 = "fly_table_4";
    public static final String DB_ID = "id";
    public static final String DB_DATE = "f_date";
    public static final String DB_LOCAT = "f_location";
    public static final String DB_DISTANCE = "f_distance";
    public static final String DB_TIME = "f_time";
    public static final String DB_SPEED = "f_speed";
    public static final String DB_ALTITUDE = "f_altitude";
    public static final String DB_PHOTO = "f_photo";
    public static final String DB_VIDEO = "f_video";
    public static final String DB_GPX = "f_gpx";
    public static final String DB_NETWORK_ID = "f_network_id";
    public static final String DB_APP_ID = "f_app_id";
    public static final String DB_START_TIME = "f_start_time";

    public static final int DATABASE_VERSION = 1;

    /**
     * Builds a new array on every call, so a caller that edits its result does not change what
     * other callers get; the six entries are Android permission names from android.Manifest for
     * location, microphone, camera and Bluetooth.
     */
    public static String[] getPermissions() {
            return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN};
    }

    /**
     * Filled once from getPermissions() when the class loads; unlike the method's fresh results,
     * this one array and the field itself are shared and mutable, so a change made through it is
     * seen by every reader.
     */
    public static String[] permissions = getPermissions();


    /**
     * 权限
     */
    public static boolean checkPermissionSucceed = true;

    //---------------------------------------------file---------------------------------------------------------------
    public static final int FILE_VIDEO = 0;//视频
    public static final int FILE_PICTURE = 1;//图片
    public static final int FILE_VIDEO_CARD = 2;//视频卡
    public static final int FILE_VIDEO_H264 = 3;//微表_视频
    public static final int FILE_SD_PICTURE = 4;//SD模式下的本地图片
    public static final int FILE_SD_VIDEO = 5;//SD模式下的本地视频
    public static final int FILE_PHOTO_CARD = 3;//相片卡

    public static final String BASE_H264_EXT = ".h264";
    /**
     * Four photo suffixes cover the lower- and upper-case spellings of .jpeg and .jpg, because
     * String comparisons such as endsWith are case-sensitive and one suffix alone would not match
     * the other forms.
     */
    public static final String BASE_PHOTO_EXT = ".jpeg";
    public static final String BASE_PHOTO_EXT1 = ".jpg";
    public static final String BASE_PHOTO_EXT2 = ".JPEG";
    public static final String BASE_PHOTO_EXT3 = ".JPG";

    public static final String BASE_VIDEO_EXT = ".mp4";
    public static final String BASE_YUV_EXT = ".tmp";
    public static final String FILE_DIR = "HY";

    //----------------------------------------------control private---------------------------------------------------
    //百遥
    public static final int CONTROL_CLASSIC = 0;
    //体感
    public static final int CONTROL_SOMATOSENSORY = 1;
    //摇杆
    public static final int CONTROL_ROCKER = 2;

    /**
     * Protocol ids start at 1, so 0 matches none of the six protocols.
     */
    public static final int PROTOCOL_JJ = 1;//简洁协议
    public static final int PROTOCOL_HY = 2;//HY协议
    public static final int PROTOCOL_FLT = 3;//FLT协议
    public static final int PROTOCOL_A9 = 4;//A9协议
    public static final int PROTOCOL_FLY_SHAKE = 5;//抖音协议
    public static final int PROTOCOL_FLY_ZZ = 6;//智造协议

    //------------------------------------------MV备份-----------------------------------------------------
    public static final String MV_MUSIC_INFO = "MV_MUSIC_INFO";
    public static final String MV_VIDEO_INFO = "MV_VIDEO_INFO";
    public static final String MV_MUSIC_START = "MV_MUSIC_START";

    /**
     * 0x1000 is 4096, so MV_FINISH_RESULT on the next line is 4097; deriving it with + 1 keeps the
     * two codes adjacent if this one changes.
     */
    public static final int MV_FINISH_REQUEST = 0x1000;//MV制作完成跳转的标记
    public static final int MV_FINISH_RESULT = MV_FINISH_REQUEST + 1;

    //滤镜
    public static final String CMD = "CMD";
    public static final String REPORT = "REPORT";
    public static final String PARAM = "PARAM";
    public static final String RESULT = "RESULT";

    /**
     * 0 means success and 1 means failure.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;

    //-----------------  识别 ---------------
    public static final String INTENT_EXTRA_DETECTED = "file_detected";

    //----------------- activity.fragment.dialog传值 ---------------
    public static final String INTENT_EXTRA_IMAGE_URLS = "image_urls";
    public static final String INTENT_EXTRA_IMAGE_INDEX = "image_index";

    //----------------- FTP ---------------
    public static final String INTENT_EXTRA_TYPE = "file_type";

    //-------------------------------------FTP--------------------------------------------------
    public static final int FTP_DISCONNECT_SUCCESS = 0;
    public static final int FTP_CONNECT_FAIL = 1;
    public static final int FTP_CONNECT_SUCCESS = 2;
    public static final int FTP_UPLOAD_FAIL = 3;
    public static final int FTP_UPLOAD_SUCCESS = 4;
    public static final int FTP_UPLOAD_LOADING = 5;

    //-------------------------------------SFTP--------------------------------------------------
    public static final int SFTP_DISCONNECT_SUCCESS = 0;
    /**
     * SFTP codes reuse the same values 0 to 5 as the FTP codes above, so a value alone does not
     * say which kind of transfer it came from; the handler must know its source.
     */
    public static final int SFTP_CONNECT_FAIL = 1;
    public static final int SFTP_CONNECT_SUCCESS = 2;
    public static final int SFTP_DOWNLOAD_FAIL = 3;
    public static final int SFTP_DOWNLOAD_SUCCESS = 4;
    public static final int SFTP_DOWNLOAD_LOADING = 5;

    //-------------------------------------识别 type--------------------------------------------------
    public static final int DETECTION_MODE_MASTER = 0;// 主动识别
    /**
     * Detection mode ids run from 0 to 9 with no gaps, one id per mode.
     */
    public static final int DETECTION_MODE_FLIGHT = 1;// 飞行识别
    public static final int DETECTION_MODE_MANUAL = 2;// 手动识别
    public static final int DETECTION_MODE_VR = 3;// VR识别
    public static final int DETECTION_MODE_TRAIL = 4;// 轨迹识别 (必须在飞行状态 && 发送指定命令)
    public static final int DETECTION_MODE_PALM = 5;// 掌心起飞 (必须在装机状态 && 发送指定命令)
    public static final int DETECTION_MODE_BOXFACE = 6;// 盒子模式 (必须在装机状态 && 发送指定命令)
    public static final int DETECTION_MODE_MASTER_CLICK = 7;// 主动点击识别
    public static final int DETECTION_MODE_FACE_TAKEOFF = 8;//人脸识别起飞
    public static final int DETECTION_MODE_OBS_AVO = 9;//避障模式

    //-------------------------------------视频分辨率--------------------------------------------------
    public static final int VIDEO_720P = 0;
    /**
     * Each resolution id is the previous one plus 1, giving 720P = 0, 1080P = 1, 4K = 2 and VGA =
     * 3; inserting a new entry in the middle of the chain shifts every later value.
     */
    public static final int VIDEO_1080P = VIDEO_720P + 1;
    public static final int VIDEO_4K = VIDEO_1080P + 1;
    public static final int VIDEO_VGA = VIDEO_4K + 1; // 640*480

    //-------------------------------------OTA关键字改变--------------------------------------------------
    /**
     * 签名
     */
    public static String SIGN = "V-Copter";
    /**
     * SIGN above and VER are not final, so other classes read them at run time instead of copying
     * them in, and a reassignment by any class is seen by every later reader.
     */
    public static String VER = "2.0";

    /**
     * 默认OTA
     */
    public static String OTA_UIMAGE = "uImage";
    /**
     * The default OTA names carry no model tag; OTA_FILE_NAME_UIMAGE and OTA_FILE_NAME_ROOTFS at
     * the end of this block hold the same two texts as separate fields, so reassigning one pair
     * leaves the other unchanged.
     */
    public static String OTA_ROOTFS = "rootfs.squashfs";
    public static String OTA_PARENT = "Firmware";

    /**
     * h8 OTA
     */
    public static String OTA_H8_UIMAGE = "uImage_h8" + "_";
    /**
     * Each model-specific name joins the base name, the model tag and a trailing underscore, for
     * example "uImage_h8" + "_" gives "uImage_h8_"; each _POSTFIX field holds the same tag with an
     * underscore on both sides, as in "_h8_".
     */
    public static String OTA_H8_ROOTFS = "rootfs.squashfs_h8" + "_";
    public static String OTA_H8_PARENT = "hFirmware";
    public static String OTA_H8_POSTFIX = "_h8_";

    /**
     * m8 OTA
     */
    public static String OTA_M8_UIMAGE = "uImage_m8" + "_";
    public static String OTA_M8_ROOTFS = "rootfs.squashfs_m8" + "_";
    public static String OTA_M8_POSTFIX = "_m8_";
    public static String OTA_M8_PARENT = "mFirmware";

    /**
     * a7_4M OTA
     */
    public static String OTA_A7_4M_UIMAGE = "uImage_a7_4m" + "_";
    public static String OTA_A7_4M_ROOTFS = "rootfs.squashfs_a7_4m" + "_";
    public static String OTA_A7_4M_POSTFIX = "_a7_4m_";
    public static String OTA_A7_4M_PARENT = "aFirmware_4M";

    /**
     * a7_8M OTA
     */
    public static String OTA_A7_8M_UIMAGE = "uImage_a7_8m" + "_";
    public static String OTA_A7_8M_ROOTFS = "rootfs.squashfs_a7_8m" + "_";
    public static String OTA_A7_8M_POSTFIX = "_a7_8m_";
    public static String OTA_A7_8M_PARENT = "aFirmware_8M";

    public static String OTA_FILE_NAME_UIMAGE = "uImage";
    public static String OTA_FILE_NAME_ROOTFS = "rootfs.squashfs";

    //-------------------------------------SSID--------------------------------------------------
    public static final String SSID_SCAN_RESULT_SHOX = "shoX_";
    public static final String SSID_SCAN_RESULT_H8 = "H8_";
    public static final String SSID_SCAN_RESULT_M8 = "M8_";

    /**
     * The _WIFI_ prefixes are the scan-result prefixes above with a leading double-quote
     * character, so they match SSID text that begins with a quote, while the plain forms match
     * unquoted text.
     */
    public static final String SSID_WIFI_SHOX = "\"shoX_";
    public static final String SSID_WIFI_H8 = "\"H8_";
    public static final String SSID_WIFI_M8 = "\"M8_";

    //-------------------------------------飞行模式--------------------------------------------------
    /**
     * 默认切换到空模式
     */
    public static final int FLY_MODEL_NULL = 0;

    /**
     * 光流飞行模式
     */
    public static final int FLY_MODEL_LIGHT_FLOW = FLY_MODEL_NULL + 1;

    /**
     * GPS飞行模式
     */
    public static final int FLY_MODEL_GPS_FLOW = FLY_MODEL_LIGHT_FLOW + 1;

    /**
     * 失去信号
     */
    public static final int FLY_LOSE_SIGNAL = FLY_MODEL_GPS_FLOW + 1;

    //-------------------------------------围绕--------------------------------------------------
    /**
     * 默认3M
     */
    public static final int FLY_DEF_RADIUS = 30;

    /**
     * 默认3M
     */
    public static final int FLY_DEF_HEIGHT = 30;

    /**
     * 默认3M
     */
    public static final int FLY_DEF_GO_HOME_HEIGHT = 30;

    //-------------------------------------H264--------------------------------------------------

    public static final String SPS_FRAME = "00000001674d001fe5402802d880";
    /**
     * These strings are hex text; SPS_FRAME, the VGA and bottom variants and PPS_FRAME all begin
     * with the same eight characters, and SPS_FRAME_MIN and PPS_FRAME_MIN below are SPS_FRAME and
     * PPS_FRAME with those eight characters removed.
     */
    public static final String SPS_FRAME_VGA = "00000001674d001fe540501e88";
    public static final String PPS_FRAME = "0000000168ee3112";
    public static final String SPS_FRAME_BOTTOM = "00000001674d001fe540780b62";

    /**
     * SPS_CODEC and PPS_CODEC share that eight-character prefix but differ from the _FRAME strings
     * after it, so the two sets cannot be swapped for each other.
     */
    public static final String SPS_CODEC = "0000000167640029ac1b1a805005ba01e1108a70";
    public static final String PPS_CODEC = "0000000168ea43cb";

    //无头
    public static final String SPS_FRAME_MIN = "674d001fe5402802d880";

    //有头
    public static final String PPS_FRAME_MIN = "68ee3112";

    /**
     * Width and height are separate ints, so code must keep each pair together: 1280 by 720 for
     * the 720P type and 2048 by 1080 for 2K.
     */
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    public static final int WIDTH_2K = 2048;
    public static final int HEIGHT_2K = 1080;
    public static final String TYPE_720P = "720P";
    public static final String TYPE_VGA = "VGA";
    public static final String MIME_TYPE = "video/avc";

    /**
     * The OBB results are -1, 0 and 1, so the false case is the only negative one.
     */
    public static final int OBB_RESULT_FALSE = -1;
    public static final int OBB_RESULT_READY = 0;
    public static final int OBB_RESULT_DOWNLOAD = 1;

    //------------------------------------跟踪------------------------------------------------------------------
    /**
     * 跟随
     */
    public static final int FOLLOW_DIRECTION_FREE = 0;

    /**
     * 上下
     */
    public static final int FOLLOW_DIRECTION_HORIZONTAL = FOLLOW_DIRECTION_FREE + 1;

    //-------------------------------------mipi透传live555协议--------------------------------------------------
    public static final int LIVE555_URL_ID = 0;//正常
    /**
     * Live555 URL ids run from 0 to 3, one per stream source.
     */
    public static final int LIVE555_URL_A9_FRONT_ID = 1;//A9前视
    public static final int LIVE555_URL_A9_BOTTOM_ID = 2;//A9底视
    public static final int LIVE555_H265_URL_ID = 3;//H265

    //-------------------------------------前后视--------------------------------------------------
    public static final int PERSPECTIVE_FORWARE = 0;//前视
    public static final int PERSPECTIVE_DOWN = 1;//下视

    //-----------------  APP 配置  ---------------
    public static final boolean HAND_RIGHT = true;//右手
    /**
     * The hand and mode settings are booleans, so each has only two choices: true means right hand
     * or MODE_MASTER, and false means left hand or MODE_FLIGHT.
     */
    public static final boolean HAND_LEFT = false;//左手

    public static final boolean MODE_MASTER = true;//模式手
    public static final boolean MODE_FLIGHT = false;//模式机


    public static final int MODE_ZERO = 0;//模式手
    public static final int MODE_ONE = 1;//模式一


    //-----------------  Dialog Fragment  ---------------
    public static final String EXTRA_DIALOG_BINDER = "extra_dialog_binder";
    public static final String EXTRA_MODE = "extra_mode";

    public static final String EXTRA_DIALOG_ID_KEY = "extra_dialog_id";
    public static final String EXTRA_DIALOG_TITLE_KEY = "extra_dialog_title_key";
    public static final String EXTRA_DIALOG_MESSAGE_KEY = "extra_dialog_message_key";
    public static final String EXTRA_DIALOG_CANELABLE_KEY = "extra_dialog_cancelable";
    public static final String EXTRA_DIALOG_IS_CUSTOM_KEY = "extra_dialog_is_custom";
    public static final String EXTRA_FILE_PATH =  "file_path";

    public static final String EXTRA_LOGIN_NAME = "extra_login_name";
    public static final String EXTRA_LOGIN_TYPE = "extra_login_type";
    public static final String EXTRA_LOGIN_LAUNCH = "extra_login_LAUNCH";
    public static final String EXTRA_LOGIN_LAUNCH_BACK = "extra_login_LAUNCH_back";
    public static final String EXTRA_LOGIN_LAUNCH_REMOVE_ALL = "extra_login_LAUNCH_remove_all";
    //-----------------  WeChat Connectivity  ---------------
    public static final String APP_ID_WX = "YOUR_WX_APP_ID";

    public static final String AAC_TYPE = "aac_type";

    //----------------- 透传  ---------------
    public static final int COLOR_ID_RED = 0;
    /**
     * Colour ids chain from COLOR_ID_RED = 0, giving YELLOW = 1, GREEN = 2 and ALPHA = 3.
     */
    public static final int COLOR_ID_YELLOW = COLOR_ID_RED + 1;
    public static final int COLOR_ID_GREEN = COLOR_ID_YELLOW + 1;
    public static final int COLOR_ID_ALPHA = COLOR_ID_GREEN + 1;
    public static final int ALPHA_CENTER = 192;
    public static final int BG_ALPHA = 125;

}
