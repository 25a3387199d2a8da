/*
 * Holds the names that GpxReader matches when reading a file: the names of child elements inside
 * each wpt point, and the names of attributes on the gpx root element.
 */
package com.hy.five.gpx;

class GpxConstant {
    //wpt 点内容
    public static String TIME = "time";
    /**
     * Names are compared with exact, case-sensitive equals, so mixed casing such as "Velocity"
     * beside "speed" must match the file as written.
     */
    public static String DISTANCE = "distance";
    public static String LEVEL = "level";
    public static String VELOCITY = "Velocity";
    public static String SPEED = "speed";
    public static String BAT_VALUE = "batValue";
    public static String GPS_NUM = "GpsNum";
    public static String GPS_FINE = "GpsFine";
    public static String MODE_GPS = "ModeGPS";
    public static String ARMED = "Armed";
    public static String FLY_MODE = "FlyMode";
    public static String ROLL = "roll";
    public static String PITCH = "pitch";
    public static String YAW = "yaw";
    public static String PHONE_HEADDING = "phoneheading";
    public static String AIRPLANE_LON_HOME = "AirplaneLonHome";
    public static String AIRPLANE_LAT_HOME = "AirplaneLatHome";
    public static String INS_CALIB = "InsCalib";
    public static String MAG_XY_CALIB = "MagXYCalib";
    public static String MAG_Z_CALIB = "MagZCalib";
    public static String LOW_BAT = "LowBat";
    public static String MAG_INTERFERENCE = "MagInterference";
    public static String TAKE_PHONE = "takePhoto";
    public static String TAKE_VIDEO = "takeVideo";

    // root 根节点名称
    public static String APP_NAME = "appname";
    /**
     * Read with getAttribute from each gpx element; an absent attribute yields an empty string.
     */
    public static String WIFI_NAME = "wifiname";
    public static String APP_VERSION = "appversion";
    public static String CLIENT = "client";
}
