/*
 * Describes a camera device built from a dash-separated description string or from a JSON object,
 * and reports its capabilities as bit tests on the function field. The four-argument constructor
 * splits the string and fills platform, resolution with pixel size, function, per-camera codes and
 * several version fields. It picks one of two field layouts by the number of parts, and a string
 * of 10 characters or fewer falls back to a two-letter platform plus a resolution suffix. toJSON
 * and parseJSONString carry the same state through one shared set of key constants. Each isSupport
 * method masks function with one constant.
 */
package com.hy.five.model;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraInfo implements Serializable {

    public static final boolean debug = false;
    public static final String TAG = "CameraInfo";

    /**
     * supportModel
     * support follow model
     */
    public static final int FOLLOW = 2;
    /**
     * Each capability constant is a distinct single bit of function, so flags combine; function 10
     * has both FOLLOW (2) and BINOCULAR (8) set.
     */
    public static final int BINOCULAR = 8;
    public static final int VGA_MODEL = 64;

    /**
     * resolution
     */
    public static final int RESOLUTION_VGA = 0;
    /**
     * Codes stored in resolution; setResolution(String) maps the 2K and 4K tokens to
     * RESOLUTION_1080P as well.
     */
    public static final int RESOLUTION_720P = 1;
    public static final int RESOLUTION_1080P = 2;

    /**
     * platform
     */
    public static final int PLATFORM_H8 = 0;
    /**
     * Codes stored in platform. No constant here uses 3, and setPlatform(String, int) folds the
     * names A7s, A7S and A9s into the A7 and A9 codes.
     */
    public static final int PLATFORM_M8 = 1;
    public static final int PLATFORM_A7 = 2;
    public static final int PLATFORM_A9 = 4;
    public static final int PLATFORM_A6 = 5;
    public static final int PLATFORM_A15 = 6;
    public static final int PLATFORM_A17 = 7;
    public static final int PLATFORM_A18 = 8;
    public static final int PLATFORM_A18P = 9;

    /**
     * More single-bit flags; a function value of 1536 sets both EPTZ (512) and STABILIZATION
     * (1024).
     */
    public static final int STABILIZATION = 1024;
    public static final int EPTZ = 512;
    public static final int MV = 2048;
    public static final int PHOTO_SCALE_4K = 65536;
    public static final int PHOTO_SCALE_4K_16_9 = 131072;
    public static final int PHOTO_SCALE_NORM_4K = 32768;
    public static final int RECORD_VIDEO_1080P = 4096;
    public static final int TAKE_PHOTO_1080P = 8192;
    /**
     * frame in frame
     */
    public static final int FRAME_IN_FRAME = 32;
    public static final int MAX_LONG_DISTANCE = 262144;
    /**
     * 眼镜
     */
    public static final int VR_CONTROL = 2097152;

    public static final int RGB_CONTROL = 4194304;

    public static final int BAND_SET = 524288;

    public static final int GESTURE = 4;
    public static final int PALMCONTROL = 16;

    /**
     * Bits 28 and 29, written in hex; isSupportVisionAvoDrone and isSupportVisionAvoApp test each
     * one on its own.
     */
    public static final int VISION_AVO_DRONE_CONTROL = 0x10000000;

    public static final int VISION_AVO_APP_CONTROL = 0x20000000;

    public static final int RECORD_CONFIG = 0x08000000;


    /**
     * gesture start record
     */
    public static final int GESTURE_RECORD = 128;
    /**
     * palm control gesture start record
     */
    public static final int GESTURE_RECORD_PALM = 256;

    public static final int GPS = 1;

    /**
     * JSON keys
     */
    protected static String FIRMWARE_VERSION = "firmwareVersion";
    /**
     * Key names shared by toJSON and parseJSONString. They are non-final statics, so reassigning
     * one changes both writing and reading. IS_WIDE_CAMERA carries the int wide, not a boolean.
     */
    protected static String PROTOCOL_VERSION = "protocolVersion";
    protected static String WIDTH = "width";
    protected static String HEIGHT = "height";
    protected static String PLATFORM = "platform";
    protected static String RESOLUTION = "resolution";
    protected static String FUNCTION = "function";
    protected static String DESC_VERSION = "descVersion";
    protected static String WIFI_MODE = "wifiMode";
    protected static String CAMERA_NUMBER = "cameraNumber";
    protected static String CAMERA_DESC = "cameraDesc";
    protected static String NOR_VERSION = "norVersion";
    protected static String PRORO_VERSION = "protoVersion";
    protected static String ENC_VERSION = "encVersion";
    protected static String USER_DESC = "userDesc";
    protected static String CHILD = "child";
    protected static String CODE_MODEL = "codeModel";
    protected static String IS_HAVE_DESC = "isHaveDesc";
    protected static String IS_HAS_SWITCH = "isHasSwitch";
    protected static String IS_WIDE_CAMERA = "isWideCamera";

    protected static String PLATFORM_DATA = "platformData";

    protected static String REGION = "region";

    protected static String CUR_CSI = "cur_csi";

    public static final int VERSION_NO_ENC = 10003;
    /**
     * firmware version
     */
    private double firmwareVersion;
    /**
     * Protocol Version  eg:  1.0  1.1
     */
    private double protocolVersion;

    /**
     * Set by checkWideCamera while camera codes are parsed from a string, giving 0, 1, 2 or 3;
     * parseJSONString stores the saved value instead.
     */
    private int wide;

    /**
     * One of the PLATFORM_ codes when parsed from a string; the int setter and the JSON path store
     * any value given.
     */
    private int platform;

    private int resolution;

    /**
     * Pixel size set by setResolution(String) or by the short-form branch; stays 0 when the
     * resolution token is unrecognised.
     */
    private int width;
    private int height;
    /**
     * function bit flags
     */
    private int function;

    private int descVersion;

    private int wifiMode;

    private int cameraNumber;

    /**
     * One four-digit camera code per array slot; null until parsed, and null again when the JSON
     * value is -1.
     */
    private int[] cameraDesc = null;

    //norVersion
    private int norVersion;

    private int protoVersion;

    private int encVersion;

    private int userDesc;

    private int child;

    private int codeModel;

    /**
     * The raw string handed to the parsing constructor, kept for toJSON and toString.
     */
    private String platfromData;

    private int region;

    private int cur_csi;

    /**
     * whether the platform data carried a full dash-separated description
     */
    private boolean isHaveDesc;

    /**
     * True only when part 15 of a description with more than 15 parts equals 1; the shorter layout
     * leaves it false.
     */
    private boolean isHasSwitch;

    /**
     * Leaves every field at its default; parseJSONString fills the fields afterwards through the
     * setters.
     */
    public CameraInfo() {
    }

    /**
     * Parses the dash-separated platform data string.
     *
     * @param firmwareVersion firmware version
     * @param model           platform data string
     */
    public CameraInfo(float firmwareVersion, String model, int region, int cur_csi) {
        // The float widens to double, so 1.1f is stored as 1.100000023841858.
        this.firmwareVersion = firmwareVersion;
        this.platfromData = model;
        String platform = "";
        // Strings longer than 10 characters count as a full description; a null model throws
        // NullPointerException here.
        if (model.length() > 10) {
            String[] msgArr = model.split("-");
            // More than 15 parts selects the longer layout. Parts 0 to 3 keep their meaning and
            // part 4 is skipped, so wifiMode and later fields sit one index higher. child,
            // codeModel and isHasSwitch come from parts 12, 14 and 15, and part 13 is not read.
            if (msgArr.length > 15) {

                // norVersion is still 0 here, and setPlatform(String, int) does not read its
                // second argument.
                setPlatform(msgArr[0], norVersion);

                this.protocolVersion = 2.0;

                setResolution(msgArr[1]);

                // Integer.parseInt throws NumberFormatException on a non-numeric part, and the
                // exception leaves the constructor, so no object is built.
                function = Integer.parseInt(msgArr[2]);

                descVersion = Integer.parseInt(msgArr[3]);

                wifiMode = Integer.parseInt(msgArr[5]);

                cameraNumber = Integer.parseInt(msgArr[6]);

                // Must run after cameraNumber is parsed, and after setPlatform, because it also
                // sets wide, which depends on platform.
                setCameraDesc(cameraNumber, msgArr[7]);

                norVersion = Integer.parseInt(msgArr[8]);

                protoVersion = Integer.parseInt(msgArr[9]);

                encVersion = Integer.parseInt(msgArr[10]);

                userDesc = Integer.parseInt(msgArr[11]);
                child = Integer.parseInt(msgArr[12]);
                isHasSwitch = (Integer.parseInt(msgArr[15]) == 1);
                codeModel = Integer.parseInt(msgArr[14]);
            } else {

                // Shorter layout: wifiMode is at index 4 and there are no child, codeModel or
                // switch fields. Index 10 is read, so at least 11 parts are needed; fewer throws
                // ArrayIndexOutOfBoundsException.
                setPlatform(msgArr[0], norVersion);

                this.protocolVersion = 1.1;

                setResolution(msgArr[1]);

                function = Integer.parseInt(msgArr[2]);
                // For this exact string, the function of 6 parsed from part 2 is replaced by 398.
                // Its part 5 gives cameraNumber 2, and part 6 gives camera codes [2, 3].
                if (model.equals("A7-720P-6-1-1-2-00020003-2-1-1-4")) {
                    function = 398;
                }

                descVersion = Integer.parseInt(msgArr[3]);

                wifiMode = Integer.parseInt(msgArr[4]);

                cameraNumber = Integer.parseInt(msgArr[5]);

                setCameraDesc(cameraNumber, msgArr[6]);

                norVersion = Integer.parseInt(msgArr[7]);

                protoVersion = Integer.parseInt(msgArr[8]);

                encVersion = Integer.parseInt(msgArr[9]);

                userDesc = Integer.parseInt(msgArr[10]);
            }
            // Set for both long layouts; getFunction has an empty body, so calling it changes
            // nothing.
            isHaveDesc = true;
            getFunction();
        } else if (this.platfromData.length() > 0) {
            this.protocolVersion = 1.0;
            platform = model.substring(0, 2);
            if (platform.equals("H8"))
                this.platform = PLATFORM_H8;
            else if (platform.equals("M8"))
                this.platform = PLATFORM_M8;
            else if (platform.equals("A7")) {
                this.platform = PLATFORM_A7;
            }
            // Only a remainder exactly equal to 720P gives 1280x720; "A7720P" does, while anything
            // else, such as "A71080P", gets 640x480.
            if (model.substring(2, model.length()).equals("720P")) {
                this.width = 1280;
                this.height = 720;
            } else {
                this.width = 640;
                this.height = 480;
            }
            isHaveDesc = false;
        }
        // Stored on every path, including the empty-string case where nothing else is parsed.
        this.region = region;
        this.cur_csi = cur_csi;
    }

    /**
     * function stays 0, so every isSupport method returns false for an object built this way.
     */
    public CameraInfo(int platform, int width, int height) {
        this.platform = platform;
        this.width = width;
        this.height = height;
        this.isHaveDesc = false;
    }

    /**
     * Every key except platformData is required, and a missing key or wrong type throws
     * JSONException. A missing or null platformData is restored as null. wide is taken
     * as stored, not recomputed from cameraDesc.
     */
    public static CameraInfo parseJSONString(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setFirmwareVersion(jsonObject.getDouble(CameraInfo.FIRMWARE_VERSION));
        cameraInfo.setProtocolVersion(jsonObject.getDouble(CameraInfo.PROTOCOL_VERSION));
        cameraInfo.setWidth(jsonObject.getInt(CameraInfo.WIDTH));
        cameraInfo.setHeight(jsonObject.getInt(CameraInfo.HEIGHT));
        // Uses the public int setters; the string overloads of setPlatform and setResolution run
        // only while a description string is parsed.
        cameraInfo.setPlatform(jsonObject.getInt(CameraInfo.PLATFORM));
        cameraInfo.setResolution(jsonObject.getInt(CameraInfo.RESOLUTION));
        cameraInfo.setFunction(jsonObject.getInt(FUNCTION));
        cameraInfo.setDescVersion(jsonObject.getInt(DESC_VERSION));
        cameraInfo.setWifiMode(jsonObject.getInt(WIFI_MODE));
        cameraInfo.setCameraNumber(jsonObject.getInt(CAMERA_NUMBER));
        // get returns the raw value, either an array or the -1 marker written by toJSON;
        // setCameraDesc(Object) turns it back into an int array or null.
        cameraInfo.setCameraDesc(jsonObject.get(CAMERA_DESC));
        cameraInfo.setNorVersion(jsonObject.getInt(NOR_VERSION));
        cameraInfo.setProtoVersion(jsonObject.getInt(PRORO_VERSION));
        cameraInfo.setEncVersion(jsonObject.getInt(ENC_VERSION));
        cameraInfo.setUserDesc(jsonObject.getInt(USER_DESC));
        cameraInfo.setHaveDesc(jsonObject.getBoolean(IS_HAVE_DESC));
        cameraInfo.setHasSwitch(jsonObject.getBoolean(IS_HAS_SWITCH));
        cameraInfo.setChild(jsonObject.getInt(CHILD));
        cameraInfo.setCodeModel(jsonObject.getInt(CODE_MODEL));
        cameraInfo.setWide(jsonObject.getInt(IS_WIDE_CAMERA));
        cameraInfo.setPlatfromData(jsonObject.isNull(PLATFORM_DATA) ? null : jsonObject.getString(PLATFORM_DATA));
        cameraInfo.setRegion(jsonObject.getInt(REGION));
        cameraInfo.setCur_csi(jsonObject.getInt(CUR_CSI));
        return cameraInfo;
    }

    /**
     * Maps the first dash part to a platform code. Case matters: A7s and A7S are listed, but an
     * unlisted name such as a9 falls back to PLATFORM_M8. The second argument is not read.
     */
    private void setPlatform(String msgArr, int normVerSion) {
        switch (msgArr) {
            case "H8":
                platform = PLATFORM_H8;
                break;
            case "M8":
                platform = PLATFORM_M8;
                break;
            case "A7s":
            case "A7S":
            case "A7":
                platform = PLATFORM_A7;
                break;
            case "A9s":
            case "A9":
                platform = PLATFORM_A9;
                break;
            case "A6":
                platform = PLATFORM_A6;
                break;
            case "A15":
                platform = PLATFORM_A15;
                break;
            case "A17":
                platform = PLATFORM_A17;
                break;
            case "A18":
                platform = PLATFORM_A18;
                break;
            case "A18P":
                platform = PLATFORM_A18P;
                break;
            default:
                platform = PLATFORM_M8;
                break;
        }
    }


    /**
     * Sets the resolution code and pixel size together. 2K and 4K both give RESOLUTION_1080P at
     * 2048x1088, and an unknown token changes none of the three fields.
     */
    private void setResolution(String msgArr) {
        switch (msgArr) {
            case "VGA":
                resolution = RESOLUTION_VGA;
                width = 640;
                height = 480;
                break;
            case "720P":
                resolution = RESOLUTION_720P;
                width = 1280;
                height = 720;
                break;
            case "4K":
            case "2K":
                resolution = RESOLUTION_1080P;
                width = 2048;
                height = 1088;
                break;
            case "1080P":
                resolution = RESOLUTION_1080P;
                width = 1920;
                height = 1080;
                break;
            default:
                break;
        }
    }

    /**
     * Cuts str into four-character chunks and parses each as a camera code, so a count of 2 with
     * "00020003" gives [2, 3]. A count above 3 is capped at 2 slots, but the cameraNumber field
     * keeps the uncapped value. A string shorter than four characters per slot throws
     * StringIndexOutOfBoundsException, and a negative count throws NegativeArraySizeException.
     */
    private void setCameraDesc(int cameraNumber, String str) {
        int startIndex = 0;
        int endIndex = 4;
        if (cameraNumber > 3) {
            cameraNumber = 2;
        }
        cameraDesc = new int[cameraNumber];
        for (int i = 0; i < cameraDesc.length; i++) {
            String a = str.substring(startIndex, endIndex);
            cameraDesc[i] = Integer.parseInt(a);
            startIndex += 4;
            endIndex += 4;
            // Overwritten on each pass, so only the last code decides wide; for [2, 3] it comes
            // from 3, which gives 0 on any platform except A6.
            wide = checkWideCamera(cameraDesc[i]);
        }

    }

    /**
     * Returns 3 for every code on the A6 platform, 2 for code 14, 1 for codes 9, 4 and 16, and 0
     * for all other codes.
     */
    private int checkWideCamera(int cameraType) {
        if (platform == PLATFORM_A6) {
            return 3;
        } else if (cameraType == 14) {
            return 2;
        } else if (cameraType == 9 || cameraType == 4 || cameraType == 14 || cameraType == 16) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean isHasSwitch() {
        return isHasSwitch;
    }

    public void setHasSwitch(boolean hasSwitch) {
        isHasSwitch = hasSwitch;
    }

    public double getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(double protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Each isSupport method tests one bit; with function 10, this method and isSupportBINOCULAR
     * return true, and isSupportVGA returns false.
     */
    public boolean isSupportFollow() {
        if ((function & FOLLOW) != 0) {
            return true;
        }
        return false;
    }

    public boolean isSupportBINOCULAR() {
        if ((function & BINOCULAR) != 0) {
            return true;
        }
        return false;
    }

    public boolean isSupportVGA() {
        if ((function & VGA_MODEL) != 0) {
            return true;
        }
        return false;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * Called after a full description is parsed; does nothing.
     */
    public void getFunction() {
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public int getDescVersion() {
        return descVersion;
    }

    public void setDescVersion(int descVersion) {
        this.descVersion = descVersion;
    }

    public int getWifiMode() {
        return wifiMode;
    }

    public void setWifiMode(int wifiMode) {
        this.wifiMode = wifiMode;
    }

    public int getCameraNumber() {
        return cameraNumber;
    }

    public boolean isSupportPalmControl() {
        return (function & PALMCONTROL) != 0;
    }

    public boolean isSupportFrameInFrame() {
        return (function & FRAME_IN_FRAME) != 0;
    }

    public boolean isSupportGestureRecord() {
        return (function & GESTURE_RECORD) != 0;
    }

    public boolean isSupportPalmGestureRecord() {
        return (function & GESTURE_RECORD_PALM) != 0;
    }

    public boolean isSupportEPTZ() {
        return (function & EPTZ) != 0;
    }

    public boolean isSupportMV() {
        return (function & MV) != 0;
    }

    public boolean isSupportPhoto4K() {
        return (function & PHOTO_SCALE_4K) != 0;
    }

    public boolean isSupportPhoto4K_16_9() {
        return (function & PHOTO_SCALE_4K_16_9) != 0;
    }

    public boolean isSupportPhotoNorm4K() {
        return (function & PHOTO_SCALE_NORM_4K) != 0;
    }

    public boolean isSupportRecordVideo1080P() {
        return (function & RECORD_VIDEO_1080P) != 0;
    }

    public boolean isSupportTakePhoto1080P() {
        return (function & TAKE_PHOTO_1080P) != 0;
    }

    public boolean isSupportLongDistance() {
        return (function & MAX_LONG_DISTANCE) != 0;
    }

    public boolean isSupportVRControl() {
        return (function & VR_CONTROL) != 0;
    }

    public boolean isSupportRGBControl() {
        return (function & RGB_CONTROL) != 0;
    }

    public boolean isSupportRecordConfig() {
        return (function & RECORD_CONFIG) != 0;
    }

    public boolean isSupportVisionAvoDrone() {
        return (function & VISION_AVO_DRONE_CONTROL) != 0;
    }

    public boolean isSupportVisionAvoApp() {
        return (function & VISION_AVO_APP_CONTROL) != 0;
    }

    public boolean isSupportBandSet() {
        return (function & BAND_SET) != 0;
    }

    /**
     * Only stores the count; it neither resizes nor reparses cameraDesc, so the count and the
     * array length can differ.
     */
    public void setCameraNumber(int cameraNumber) {
        this.cameraNumber = cameraNumber;
    }

    public int[] getCameraDesc() {
        return cameraDesc;
    }

    /**
     * A null value or the Integer -1 clears the array. Any other value is turned into text with
     * String.valueOf and parsed again as a JSONArray. The int cast expects Integer elements; any
     * other element type throws ClassCastException, which neither catch block handles.
     */
    public void setCameraDesc(Object cameraDesc) {
        if ((cameraDesc == null) || (cameraDesc.equals(-1))) {
            this.cameraDesc = null;
        } else {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(String.valueOf(cameraDesc));
                int size = jsonArray.length();
                this.cameraDesc = new int[size];
                for (int i = 0; i < size; i++) {
                    try {
                        // A JSONException on one element is printed and leaves that slot at 0, so
                        // the array keeps its full length.
                        this.cameraDesc[i] = (int) jsonArray.get(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // A value that does not parse as an array sets cameraDesc to null instead of
                // failing the whole parse.
                e.printStackTrace();
                this.cameraDesc = null;
            }
        }
    }

    public int getNorVersion() {
        return norVersion;
    }

    public void setNorVersion(int norVersion) {
        this.norVersion = norVersion;
    }

    public int getProtoVersion() {
        return protoVersion;
    }

    public boolean isStabilization() {
        return (function & STABILIZATION) != 0;
    }

    public void setProtoVersion(int protoVersion) {
        this.protoVersion = protoVersion;
    }

    public int getEncVersion() {
        return encVersion;
    }

    public void setEncVersion(int encVersion) {
        this.encVersion = encVersion;
    }

    public int getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(int userDesc) {
        this.userDesc = userDesc;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public int getCodeModel() {
        return codeModel;
    }

    public void setCodeModel(int codeModel) {
        this.codeModel = codeModel;
    }

    public boolean isHaveDesc() {
        return isHaveDesc;
    }

    public void setHaveDesc(boolean haveDesc) {
        isHaveDesc = haveDesc;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public double getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(double firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * 0 to 3 when set during string parsing; whatever int was stored when read from JSON.
     */
    public int getWide() {
        return wide;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }

    public String getPlatfromData() {
        return platfromData;
    }

    public void setPlatfromData(String platfromData) {
        this.platfromData = platfromData;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public int getCur_csi() {
        return cur_csi;
    }

    public void setCur_csi(int cur_csi) {
        this.cur_csi = cur_csi;
    }

    /**
     * Writes each field under the key parseJSONString reads, so parseJSONString can read the
     * output back.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(FIRMWARE_VERSION, firmwareVersion);
        jsonObject.put(PROTOCOL_VERSION, protocolVersion);
        jsonObject.put(WIDTH, width);
        jsonObject.put(HEIGHT, height);
        jsonObject.put(PLATFORM, platform);
        jsonObject.put(RESOLUTION, resolution);
        jsonObject.put(FUNCTION, function);
        jsonObject.put(DESC_VERSION, descVersion);
        jsonObject.put(WIFI_MODE, wifiMode);
        jsonObject.put(CAMERA_NUMBER, cameraNumber);
        JSONArray jsonArray = new JSONArray();
        // A null array is written as -1, which setCameraDesc(Object) maps back to null, while an
        // empty array comes back as an empty array.
        if (cameraDesc != null) {
            for (int i = 0; i < cameraDesc.length; i++) {
                jsonArray.put(i, cameraDesc[i]);
            }
            jsonObject.put(CAMERA_DESC, jsonArray);
        } else {
            jsonObject.put(CAMERA_DESC, -1);
        }
        jsonObject.put(NOR_VERSION, norVersion);
        jsonObject.put(PRORO_VERSION, protoVersion);
        jsonObject.put(ENC_VERSION, encVersion);
        jsonObject.put(USER_DESC, userDesc);
        jsonObject.put(CHILD, child);
        jsonObject.put(CODE_MODEL, codeModel);
        jsonObject.put(IS_HAVE_DESC, isHaveDesc);
        jsonObject.put(IS_HAS_SWITCH, isHasSwitch);
        jsonObject.put(IS_WIDE_CAMERA, wide);

        // JSONObject.put drops the key when platfromData is null, and parseJSONString reads the
        // missing key back as null.
        jsonObject.put(PLATFORM_DATA, platfromData);
        jsonObject.put(REGION, region);
        jsonObject.put(CUR_CSI, cur_csi);

        return jsonObject;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null cameraDesc as null instead of throwing.
        return "CameraInfo{" +
                "firmwareVersion=" + firmwareVersion +
                ", protocolVersion=" + protocolVersion +
                ", width=" + width +
                ", height=" + height +
                ", platform=" + platform +
                ", resolution=" + resolution +
                ", function=" + function +
                ", descVersion=" + descVersion +
                ", wifiMode=" + wifiMode +
                ", cameraNumber=" + cameraNumber +
                ", cameraDesc=" + Arrays.toString(cameraDesc) +
                ", norVersion=" + norVersion +
                ", protoVersion=" + protoVersion +
                ", encVersion=" + encVersion +
                ", userDesc=" + userDesc +
                ", child=" + child +
                ", codeModel=" + codeModel +
                ", isHaveDesc=" + isHaveDesc +
                ", isHasSwitch=" + isHasSwitch +
                ", wide=" + wide +
                ", platformData=" + platfromData +
                ", region=" + region +
                ", cur_csi=" + cur_csi +
                '}';
    }

}
