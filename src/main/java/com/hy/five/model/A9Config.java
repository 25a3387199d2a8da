/*
 * Keeps a key string and a JSONObject on a shared instance reached through getInstance, plus
 * string constants that fix the exact spelling of names. The instance is created lazily on the
 * first getInstance call. key starts empty and keyJson starts null until their setters run, and no
 * lock guards either field.
 */
package com.hy.five.model;

import org.json.JSONObject;

public class A9Config {

    /**
     * Null until the first getInstance call and never reset in this class.
     */
    private static A9Config a9Config = null;
    private String key = "";
    private JSONObject keyJson;

    /**
     * Synchronized on the class so that two threads making the first call cannot each build an
     * instance.
     */
    public static synchronized A9Config getInstance() {
        if (a9Config == null) {
            a9Config = new A9Config();
        }
        return a9Config;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public JSONObject getKeyJson() {
        return keyJson;
    }

    public void setKeyJson(JSONObject keyJson) {
        this.keyJson = keyJson;
    }

    /**
     * Some values differ in case from their constant names, e.g. WIFI is "wifi" while CPU is
     * "CPU", so compare them exactly.
     */
    public static final String EX1 = "EX1";
    public static final String EX2 = "EX2";
    public static final String DEFAULT = "DEFAULT";
    public static final String CPU = "CPU";
    public static final String OEM = "OEM";
    public static final String SUB = "SUB";
    public static final String WIFI = "wifi";
    public static final String WIFI_CHANNEL = "wifiChannel";
    public static final String WIFI_SSID = "wifiSSID";
    public static final String SW = "SW";
    public static final String LEN = "len";
    public static final String FLASH = "flash";
    public static final String CAMERA_NUMS = "cameraNums";
    public static final String FRONT_CAM = "frontCam";
    public static final String UNDER_CAM = "underCam";
    public static final String MAIN_CAM_FLIP = "mainCamFlip";
    public static final String CRYPTO_CHIP = "cryptoChip";
    public static final String FLY_CTRL_VER = "flyCtrlVer";
    public static final String VERSION = "version";
    public static final String RESOLUTION = "resolution";
    public static final String TYPE = "type";
    public static final String FUNCTIONS = "functions";
    public static final String FLOW_CORRECTION = "flowCorrection";
    public static final String FLOW_QUALITY_OFF = "flowQualityOff";
    public static final String FLOW_CAM_FLIP = "flowCamFlip";
    public static final String FLOW_DIR = "flowDir";

    /**
     * These four values start with an uppercase letter, unlike camel-case keys such as flowDir
     * above.
     */
    public static final String PLAM_X_CTRL = "PlamXCtrl";
    public static final String PLAM_Y_CTRL = "PlamYCtrl";
    public static final String PERSON_X_CTRL = "PersonXCtrl";
    public static final String PERSON_Z_CTRL = "PersonZCtrl";

}
