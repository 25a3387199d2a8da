/*
 * Turns received text into JsonInfo objects and publishes them to a TcpObservable, splitting
 * touching replies at "}{" as RelayTcpManager's reader does. checkTcpData accepts either a byte
 * buffer or a string. Both variants split the text into replies and parse each with
 * getJsonInfoByString, then publish either the parsed JsonInfo or, when parsing fails, the raw
 * text as ISO-8859-1 bytes. When a CMD 0 reply carries FirmWare, the parser also records the
 * firmware details in SettingHelper, starts the date thread through SendTcpUtil and updates
 * FlyControlManager.
 */
package com.hy.five.tcp;

import android.util.Log;

import com.hy.five.HyApplication;
import com.hy.five.fly.FlyControlManager;
import com.hy.five.helper.SettingHelper;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.JsonInfo;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.DroneCheckUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.StringUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TCPDataUtil {
    private static final String TAG = "TCPDataUtil";
    private static boolean debug;

    /**
     * Only the first len bytes decide whether the text is JSON, and blank input publishes nothing.
     * When the text starts with '{', it is rebuilt from the whole buffer after
     * StringUtil.replaceZero, so the parsed text is not limited to len.
     */
    public static void checkTcpData(TcpObservable tcpObservable, byte[] buffer, int len) throws UnsupportedEncodingException {
        String tmpIso;
        String strISO = new String(buffer, 0, len, "ISO-8859-1");
        strISO = strISO.trim();
        if (strISO != null && strISO.length() != 0) {
            if (strISO.charAt(0) == '{') {
                byte[] received = StringUtil.replaceZero(buffer);
                strISO = new String(received, 0, received.length, "ISO-8859-1");
                strISO = strISO.trim();
                if (debug)
                    Log.e(TAG, "len:" + received.length + " strISO1:" + strISO + " \t\t\t\t\nresult: " + ConverterUtil.bytes2Hex(received));

            } else {
                if (debug)
                    Log.e(TAG, "len:" + len + " strISO:" + strISO + " \t\t\t\t\nresult: " + ConverterUtil.bytes2Hex(strISO.getBytes("ISO-8859-1")));

            }
            // Each part gets back the braces the split removed: the first part a closing brace,
            // the last part an opening one, middle parts both. A single reply skips the loop and
            // is parsed whole.
            String[] isos = strISO.split("\\}\\{");
            if (isos.length > 1) {
                for (int i = 0; i < isos.length; i++) {
                    tmpIso = isos[i];
                    if (i > 0) {
                        tmpIso = "{" + tmpIso;
                    }
                    if (i < isos.length - 1) {
                        tmpIso += "}";
                    }
                    if (debug)
                        Log.i(TAG, "tmpIso:" + tmpIso);
                    JsonInfo jsonInfo = getJsonInfoByString(tmpIso);
                    if (jsonInfo != null) {
                        if (tcpObservable != null) {
                            tcpObservable.notify(jsonInfo);
                        }
                    } else {
                        // When one part fails to parse, the whole text, not just that part, is
                        // published as bytes, once for each failing part.
                        if (tcpObservable != null)
                            tcpObservable.notify(strISO.getBytes("ISO-8859-1"));
                    }
                }
            } else {
                JsonInfo jsonInfo = getJsonInfoByString(strISO);
                if (jsonInfo != null) {
                    if (tcpObservable != null) {
                        tcpObservable.notify(jsonInfo);
                    }
                } else {
                    if (tcpObservable != null)
                        tcpObservable.notify(strISO.getBytes("ISO-8859-1"));
                }

            }

        }
    }

    /**
     * Same splitting and publishing as the buffer variant, for text that is already decoded; the
     * string is used as given, with no trimming or zero replacement.
     */
    public static void checkTcpData(TcpObservable tcpObservable, String strISO) throws UnsupportedEncodingException {
        String tmpIso;
        String[] isos = strISO.split("\\}\\{");
        if (isos.length > 1) {
            for (int i = 0; i < isos.length; i++) {
                tmpIso = isos[i];
                if (i > 0) {
                    tmpIso = "{" + tmpIso;
                }
                if (i < isos.length - 1) {
                    tmpIso += "}";
                }
                if (debug)
                    Log.i(TAG, "tmpIso:" + tmpIso);
                JsonInfo jsonInfo = getJsonInfoByString(tmpIso);
                if (jsonInfo != null) {
                    if (tcpObservable != null) {
                        tcpObservable.notify(jsonInfo);
                    }
                } else {
                    if (tcpObservable != null)
                        tcpObservable.notify(strISO.getBytes("ISO-8859-1"));
                }
            }
        } else {
            JsonInfo jsonInfo = getJsonInfoByString(strISO);
            if (jsonInfo != null) {
                if (tcpObservable != null) {
                    tcpObservable.notify(jsonInfo);
                }
            } else {
                if (tcpObservable != null)
                    tcpObservable.notify(strISO.getBytes("ISO-8859-1"));
            }

        }

    }


    /**
     * Differs from RelayTcpManager's parser in four ways: PARAM is optional, any JSONException
     * returns null with no fallback, a firmware reply also sets the region and drone type, and
     * that reply starts the date thread and updates FlyControlManager.
     */
    private static JsonInfo getJsonInfoByString(String jsonInfoStr) {

        JsonInfo jsonInfo = new JsonInfo();
        float baseVersionNo = -1f;
        try {
            JSONObject jsonObject = new JSONObject(jsonInfoStr);
            try {
                jsonInfo.setCmd(jsonObject.getInt("CMD"));
            } catch (JSONException e) {
                jsonInfo.setReport(jsonObject.getInt("REPORT"));
            }
            //"PARAM":""
            jsonInfo.setParam(jsonObject.optString("PARAM"));
            jsonInfo.setResult(jsonObject.optInt("RESULT"));

            // A missing PARAM and an empty one both read as empty here, so no nested parse is
            // attempted.
            if (jsonInfo.getCmd() == 0 && !jsonInfo.getParam().isEmpty()) {
                JSONObject param = new JSONObject(jsonInfo.getParam());

                if (param.has("FirmWare")) {
                    String baseVersion = param.getString("FirmWare");
                    String platform = param.getString("platform");

                    int regionNo = -1;
                    int curCsi = 0;
                    int cardStatus = -1;
                    int videoStatus = -1;
                    String region = "";
                    try {
                        // REGION (a string, default WW) and region (an int) are separate keys. The
                        // string is read with optString, which does not throw, so it is stored
                        // even when the later fields are missing.
                        region = param.optString("REGION", "WW");
                        regionNo = param.getInt("region");
                        curCsi = param.getInt("cur_csi");
                        if (param.has("card_status"))
                            cardStatus = param.getInt("card_status");
                        if (param.has("video_status"))
                            videoStatus = param.getInt("video_status");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SettingHelper settingHelper = SettingHelper.getInstance(null);
                    settingHelper.setFWVersion(baseVersion);
                    settingHelper.setRegion(region);
                    baseVersionNo = StringUtil.getNumberByVersion(baseVersion);
                    SendTcpUtil.startDateTcpThread(TcpObservable.getInstance(HyApplication.getAppContext()));
                    CameraInfo cameraInfo = new CameraInfo(baseVersionNo, platform, regionNo, curCsi);
                    // The drone is stored as KY when either the KY or the YT check in
                    // DroneCheckUtil matches, otherwise as N/A.
                    if (DroneCheckUtil.isKY(cameraInfo) || DroneCheckUtil.isYT(cameraInfo)) {
                        settingHelper.setDrone("KY");
                    } else {
                        settingHelper.setDrone("N/A");
                    }
                    settingHelper.setCameraInfo(cameraInfo);
                    settingHelper.setPlatform(cameraInfo.getPlatform());
                    if (cardStatus != -1) {
                        settingHelper.setCardStatus(cardStatus == 1);
                    }
                    if (videoStatus != -1) {
                        settingHelper.setVideoStatus(videoStatus);
                    }
                    FlyControlManager.getInstance().updateFlySendInfoLength(13, null);
                    if (debug)
                        Log.w(TAG, "getJsonInfo live555:" + settingHelper.getCameraInfo().toString());
                    settingHelper.setPlatformData(platform);
                    settingHelper.setCameraId(curCsi);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }

        return jsonInfo;
    }
}
