/*
 * Holds the integer codes the flight module works with, all as public static final ints and no
 * methods. Every MSG_ code falls between 0x1100 and 0x12FF, a few of them written in decimal,
 * while FLY_ values select a flight model and FUN_ values select a flight function. The small FLY_
 * and FUN_ numbers reuse each other's values, so a value from one group must only be compared
 * within that group. These are compile-time constants that Java copies into the code that uses
 * them, so changing a value means rebuilding every user.
 */
package com.hy.five.fly.module;

/**
 * Has only static fields, so callers reach the codes through the class name, and the default
 * public constructor is left in place.
 */
public class FlyControlConstans {


    /**
     * Codes are not declared in value order, so finding a free code means scanning the whole
     * class; for example 0x1112 sits between MSG_FLY_RECEIVE_ALT_HOLD at 0x1111 and
     * MSG_FLY_RECEIVE_CALIBRATE at 0x1113.
     */
    public static final int MSG_FLY_RECEIVE_BATVAL = 0x1112;
    public static final int MSG_FLY_SEND_ROLL = 0x1106;
    public static final int MSG_FLY_SEND_EMERGENCY_LAND = 0x1105;
    /**
     * The send and receive codes for the same feature are separate values: altitude hold sends
     * with 0x1108, while MSG_FLY_RECEIVE_ALT_HOLD is 0x1111.
     */
    public static final int MSG_FLY_SEND_ALT_HOLD = 0x1108;
    public static final int MSG_FLY_RECEIVE_FLY_MODE = 0x110D;
    public static final int MSG_FLY_SEND_GESTURE = 0x1107;
    /**
     * The three low-battery codes are not consecutive: this base code is 0x110C, while
     * MSG_FLY_RECEIVE_LOWBAT_L2 and MSG_FLY_RECEIVE_LOWBAT_L3 are 0x1235 and 0x1236.
     */
    public static final int MSG_FLY_RECEIVE_LOWBAT = 0x110C;
    /**
     * 开锁指令
     */
    public static final int MSG_UNLOCK_KEY = 0x110B;
    /**
     * 一键降落
     */
    public static final int MSG_LAND_ONE_KEY = 0x110A;
    /**
     * 飞机校准
     */
    public static final int MSG_FLY_RECEIVE_CALIBRATE = 0x1113;

    public static final int MSG_FLY_RECEIVE_ALT_HOLD = 0x1111;

    public static final int MSG_FLY_SEND_LIGHT = 0x1109;
    public static final int MSG_FLY_RECEIVE_CURROVER = 0x1114;
    /**
     * 跟随
     */
    public static final int MSG_FLY_RECEIVE_FOLLOW = 0x1115;

    /**
     * no head
     */
    public static final int MSG_FLY_RECEIVE_HEADLESS = 0x1116;
    /**
     * land success
     */
    public static final int MSG_FLY_RECEIVE_LANDED = 0x1117;
    /**
     * motor running
     */
    public static final int MSG_FLY_RECEIVE_MOTOR_RUNNING = 0x1118;

    public static final int MSG_FLY_RECEIVE_TO_CAMERA = 0x1119;
    public static final int MSG_FLY_RECEIVE_UNLOCK = 0x111A;
    /**
     * update gps data
     */
    public static final int MSG_FLY_RECEIVE_GPSDATA = 0x111B;
    /**
     * update gps information
     */
    public static final int MSG_FLY_RECEIVE_GPSINFODATA = 0x111C;
    /**
     * 更新gps
     */
    public static final int MSG_FLY_RECEIVE_GPS_FINE_UPDATE = 0x111D;
    /**
     * 0x111E, the value between MSG_FLY_RECEIVE_GPS_FINE_UPDATE and this code, is declared further
     * down as MSG_FLY_RECEIVE_GPS_QUALITY.
     */
    public static final int MSG_FLY_RECEIVE_RC_FASE_MODE = 0x111F;
    /**
     * update flying model
     */
    public static final int MSG_UPDATE_FLY_MODEL = 0x1120;
    /**
     * take off
     */
    public static final int MSG_FLY_RECEIVE_TAKEOFF = 0x1121;
    /**
     * take off to get gps;
     */
    public static final int MSG_FLY_RECEIVE_TAKE_OFF_GPSDATA = 0x1218;
    /**
     * ZOOM next or pre
     */
    public static final int MSG_FLY_RECEIVE_ZOOM_IN_OUT = 0x1217;
    /**
     * 科目达标
     */
    public static final int MSG_CURR_OVER = 0X1215;
    /**
     * 更新航向角
     */
    public static final int MSG_UPDATE_YAW = 0X1214;

    /**
     * 录像
     */
    public static final int MSG_RECORD_START = 0X1212;

    public static final int MSG_RECORD_STOP = 0X1213;
    public static final int MSG_GET_FLY_DEVICEID_INFO = 0X1216;
    /**
     * 更新状态
     */
    public static final int MSG_FLY_STATUS_UPDATE = 0x1234;
    /**
     * 开启或关闭不飞区域
     */
    public static final int MSG_FLY_NOT_FLY_ZONE_UPDATE = 0x1233;
    /**
     * 电池电量低
     */
    public static final int MSG_FLY_RECEIVE_LOWBAT_L2 = 0x1235;
    public static final int MSG_UPDATE_AB_BAT = 4661;
    public static final int MSG_FLY_REMOTE_BAT = 0x1210;
    /**
     * 飞机版本号请求
     */
    public static final int MSG_CHICK_FIRMWARE_VERSION_READY = 0x1240;
    /**
     * 机型切换
     */
    public static final int MSG_CHANGE_DRONE_SYSTEM_MODE = 0x1226;
    /**
     * The three drone update outcomes fill 0x1227 to 0x1229, directly after
     * MSG_CHANGE_DRONE_SYSTEM_MODE at 0x1226, but not in declaration order: error is 0x1227,
     * success 0x1228 and time-out 0x1229.
     */
    public static final int MSG_DRONE_UPDATE_SUCCESS = 0x1228;
    public static final int MSG_DRONE_UPDATE_TIME_OUT = 0x1229;
    public static final int MSG_DRONE_UPDATE_ERROR = 0x1227;
    public static final int MSG_LOWBAT_RTH_CMD = 0x1237;
    public static final int MSG_FLY_RECEIVE_LOWBAT_L3 = 0x1236;
    public static final int MSG_UPDATE_BAT_COLOR = 0x1238;
    public static final int MSG_SEND_FIRMWARE_PROGRESS = 0x1239;
    /**
     * 4675 is 0x1243; with 4673 and 4674 around it and 4676 to 4681 below, these decimal codes
     * fill 0x1241 to 0x1249, directly after MSG_CHICK_FIRMWARE_VERSION_READY at 0x1240.
     */
    public static final int MSG_SHOW_VIBR_TIPS_DIALOG = 4675;
    public static final int MSG_FLY_RECEIVE_UPDATE_VIBR_STATUS = 4674;
    /**
     * 飞机激活状态更新
     */
    public static final int MSG_FLY_RECEIVE_UPDATE_ACTIVATE_STATUS = 4673;
    /**
     * 4505 is 0x1199, which places it between MSG_UPDATE_SPORT_MODEL at 0x1198 and
     * MSG_VERTICAL_START at 0x119A.
     */
    public static final int MSG_CHICK_FIRMWARE_VERSION = 4505;
    /**
     * 电池升级
     */
    public static final int MSG_BAT_UPDATE_READY = 4676;
    /**
     * The four battery-update result codes, 4677 to 4680, are 0x1245 to 0x1248 and follow
     * MSG_BAT_UPDATE_READY at 4676, which is 0x1244.
     */
    public static final int MSG_BAT_UPDATE_CHANGE_MODEL_RET = 4677;
    public static final int MSG_BAT_UPDATE_CHECK_MODEL_RET = 4678;
    public static final int MSG_BAT_UPDATE_AUTH_RET = 4679;
    public static final int MSG_BAT_UPDATE_FIRMWARE_RET = 4680;
    public static final int MSG_FLY_RECEIVE_UPDATE_BAT_TEMP = 4681;

    public static final int MSG_FLY_SEND_MAG_ADJUST = 0x1192;
    public static final int MSG_HAND_CONTROL_RECORD = 0X1136;
    public static final int MSG_TF_FORMAT_RESULT = 0X1137;
    public static final int MSG_FLY_RECEIVE_USER_MODEL = 0x1209;
    public static final int MSG_FLY_RECEIVE_RC_PTZ = 0x1208;
    public static final int MSG_AVO_STATUS_INFO = 0x1207;
    public static final int MSG_FLY_SEND_GYRO_ADJUST = 0x1110;
    public static final int MSG_FLY_RECEIVE_BASE_DATA = 0x1142;
    public static final int MSG_GPS_TRACK_OPEN = 0x1140;
    public static final int MSG_GPS_CIRCLE_OPEN = 0x1143;
    public static final int MSG_SEND_WAY_POINT_TIME_OVER = 0x1144;
    public static final int MSG_SEND_WAY_POINT_OK = 0x1145;
    public static final int MSG_GPS_WAY_POINT_OPEN = 0x1146;
    public static final int MSG_GPS_GO_HOME = 0x1147;
    public static final int MSG_GPS_WAY_POINT_OK = 0x1156;

    public static final int MSG_FLY_RECEIVE_GPSDATA_S = 0x1165;        // SPEED
    public static final int MSG_FLY_RECEIVE_GPSDATA_W = 0x1166;        // WAVE
    public static final int MSG_FLY_RECEIVE_GPSDATA_V = 0x1167;        // VER_SPEED
    public static final int MSG_FLY_RECEIVE_GPSDATA_H = 0x1168;        // HOR_SPEED
    public static final int MSG_FLY_RECEIVE_GPS_QUALITY = 0x111E;
    public static final int MSG_FLY_RECEIVE_GPSDATA_SPEED_V = 0x1169;        // VER_SPEED
    /**
     * This code steps from 0x1169 to 0x1170, counting as if the digits were decimal, so 0x116A to
     * 0x116F are not assigned anywhere in this class.
     */
    public static final int MSG_FLY_RECEIVE_GPSDATA_SPEED_H = 0x1170;
    public static final int MSG_LOW_BAT_ALARM = 0x1155;
    public static final int MSG_OADIS_UPDATE = 0x1211;
    public static final int MSG_RC_GPS_TRACK_OPEN = 0x1177;
    /**
     * 更新电池电量
     */
    public static final int MSG_UPDATE_BAT = 0x1179;


    //********************************hy call back************************************//
    public static final int MSG_SEND_FIRMWARE_OK = 0x1200;
    /**
     * The firmware transfer codes share 0x1200 to 0x1206 with other messages: OK is 0x1200, start
     * 0x1201, update OK 0x1202, update info 0x1203, MSG_CAMERA_DEPTH takes 0x1204, error is 0x1205
     * and the PTZ init dialog 0x1206.
     */
    public static final int MSG_SEND_FIRMWARE_START = 0x1201;
    public static final int MSG_SEND_FIRMWARE_ERROR = 0x1205;
    public static final int MSG_SHOW_PTZ_INIT_DIALOG = 0x1206;
    public static final int MSG_UPDATE_FIRMWARE_OK = 0x1202;
    public static final int MSG_UPDATE_INFO = 0x1203;
    public static final int MSG_FLY_RECEIVE_CONTROL_CAMERA = 0x1135;
    public static final int MSG_HIDE_ACTIVATE_TIPS = 0x1138;
    public static final int MSG_SHOW_DIALOG_TIPS = 0x1180;
    public static final int MSG_UPDATE_MAG_IMG = 0x1181;
    public static final int MSG_UPDATE_MAG = 0x1182;
    public static final int MSG_SHOW_SHORT_TIPS = 0x1183;
    public static final int MSG_SHOW_LONG_TIPS = 0x1184;
    public static final int MSG_UPDATE_DRONE_BASE = 0x1187;
    public static final int MSG_CLEAR_PATH = 0x1186;
    public static final int MSG_ANIMATE_STOP = 0x1188;
    /**
     * The calibration results likewise go from 0x1189 to 0x1190 and 0x1191, skipping 0x118A to
     * 0x118F, and MSG_FLY_SEND_MAG_ADJUST above takes 0x1192 next to them.
     */
    public static final int MSG_CALIBRATE_SUCCESS = 0x1189;
    public static final int MSG_LEVEL_END = 0x1194;
    public static final int MSG_RESET_DATA = 0x1193;
    public static final int MSG_CALIBRATE_FAIL = 0x1190;
    public static final int MSG_CALIBRATE_OVERTIME = 0x1191;
    public static final int MSG_VERTICAL_END = 0x1195;
    /**
     * opening sucessfully
     */
    public static final int MSG_SHOW_SUEECSS = 0x1196;
    public static final int MSG_OADIS_TIPS = 0x1197;
    /**
     * 更新运动控制状态
     */
    public static final int MSG_UPDATE_SPORT_MODEL = 0x1198;
    /**
     * The level and vertical start codes are 0x119B and 0x119A, while their end codes are 0x1194
     * and 0x1195, so a start code and its end code are not a fixed distance apart.
     */
    public static final int MSG_LEVEL_START = 0x119B;
    public static final int MSG_VERTICAL_START = 0x119A;
    public static final int MSG_PTZ_STATUS_INFO = 0x1224;
    public static final int MSG_CAMERA_DEPTH = 0x1204;
    public static final int MSG_UPDATE_ZZ_DRONE_BASE = 0x1225;
    public static final int MSG_UPDATE_CIRCLE_RADIUS = 0x1223;
    public static final int MSG_UPDATE_MAG_TIPS = 0x1222;
    public static final int MSG_UPDATE_TEMPERATURE = 0x1220;
    public static final int MSG_UPDATE_ATTITUDE = 0x1221;
    /**
     * 关闭弹出框
     */
    public static final int MSG_CLOSE_DIALOG_TIPS = 0x117A;
    public static final int MSG_SHOW_TIPS_DIALOG = 0x1231;
    public static final int MSG_CLOSE_TIPS_DIALOG = 0x1232;
    public static final int MSG_UPDATE_UPLOAD_PROGRESS = 0x1230;
    public static final int MSG_WIFI_LOG = 0x1219;


    /**
     * 关闭GPS模式
     */
    public static final int MSG_CLOSE_GPS_MODE = 0x1141;
    /**
     * FLY_GPS_MODEL and FLY_FLIGHT_MODEL are model selectors, not message codes, and 2 is also
     * FUN_GO_HOME, so a bare 2 only has a meaning once its group is known.
     */
    public static final int FLY_GPS_MODEL = 1;
    public static final int FLY_FLIGHT_MODEL = 2;
    public static final int FUN_GPS_CIRCLE = 3;
    public static final int FUN_GPS_FOLLOW = 6;
    /**
     * The FUN_ values are not contiguous: 0, 2, 3, 4 and 6 here, and 21, 22 and 100 below, with no
     * FUN_ constant in this class for 1 or 5.
     */
    public static final int FUN_DEFAULT = 0;
    public static final int FUN_GO_HOME = 2;
    public static final int FUN_GPS_GO_FAR = 4;
    public static final int MSG_SAVE_FLY_RECORD = 0X1250;
    public static final int MSG_UPDATE_BAT_IMG = 0X1178;
    /**
     * 4356 is 0x1104, which puts one-key take-off directly before MSG_FLY_SEND_EMERGENCY_LAND at
     * 0x1105.
     */
    public static final int MSG_TAKEOFF_ONE_KEY = 4356;

    /****************************** fly control *********************************/
    public static final int FUN_GPS_RAMPAGE = 21;
    public static final int FUN_GPS_FLIP_FLY = 22;
    public static final int FUN_GPS_PATH = 100;

}
