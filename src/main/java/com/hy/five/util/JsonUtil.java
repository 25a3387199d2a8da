/*
 * Every drone command goes through cmd, which puts the command number and its parameter into one
 * JSON object and returns it as a string; the create methods differ only in how they build the
 * parameter, mostly with param. The command number is Config.ordinal(), so reordering or inserting
 * Config constants changes what the drone receives. createFindPage uses param without cmd, and the
 * two speech methods read JSON instead of building it.
 */
package com.hy.five.util;

import com.hy.five.constant.Config;
import com.hy.five.model.GalleryInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the TCP command lines sent to the drone on port 4646: {"CMD": Config ordinal, "PARAM":
 * value or object}. Also builds the music-page request body and reads speech grammar results.
 */
public class JsonUtil {

    /**
     * A JSONException comes only from a non-finite number; it is printed and the object built so
     * far is returned. A null param removes the key, so the line then has no PARAM.
     */
    private static String cmd(int cmd, Object param) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CMD", cmd);
            jsonObject.put("PARAM", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * PARAM object from alternating key, value pairs.
     */
    private static JSONObject param(Object... keyValues) {
        JSONObject jsonObject = new JSONObject();
        try {
            // keyValues must have even length with a String at each even index, or the loop throws
            // an ArrayIndexOutOfBoundsException or ClassCastException, neither of which is caught.
            // Example: param("mode", 2) gives {"mode":2}.
            for (int i = 0; i < keyValues.length; i += 2) {
                jsonObject.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static String createJson(Config config, int param) {
        // Example: a Config at ordinal 7 with param 1 gives {"CMD":7,"PARAM":1}.
        return cmd(config.ordinal(), param);
    }

    public static String createJson(Config config, String param) {
        return cmd(config.ordinal(), param);
    }

    public static String createJson(Config config, JSONObject param) {
        return cmd(config.ordinal(), param);
    }

    public static String createJson(int cmd, int param) {
        // Takes a raw command number for callers that do not go through Config.
        return cmd(cmd, param);
    }

    public static String createJson(int cmd, JSONObject param) {
        return cmd(cmd, param);
    }

    /**
     * PARAM {name: value}, e.g. {"loglevel": 1} or {"channel": 149}.
     */
    public static String createParamJson(Config config, String name, int value) {
        return cmd(config.ordinal(), param(name, value));
    }

    public static String createMediaModeJson(Config config, int mode) {
        return cmd(config.ordinal(), param("mode", mode));
    }

    public static String createSetSteamJson(Config config, int width, int height, int fps) {
        return cmd(config.ordinal(), param("width", width, "height", height, "fps", fps));
    }

    public static String createGetCameraParamJson(Config config, int csi) {
        return cmd(config.ordinal(), param("csi", csi));
    }

    public static String createSetCameraParamJson(Config config, int csi, String reso, int fps) {
        return cmd(config.ordinal(), param("csi", csi, "reso", reso, "fps", fps));
    }

    public static String createCameraZoomJson(int pseudoZoom, int zoomDir) {
        // The command is fixed here, so callers pass only the zoom values.
        return cmd(Config.CMD_PSEUDO_ZOOM_CONF.ordinal(), param("pseudo_zoom", pseudoZoom, "zoom_dir", zoomDir));
    }

    public static String createNewCameraZoomJson(int operation, int csi, int zoom) {
        return cmd(Config.CMD_CAMERA_DIGITAL_ZOOM.ordinal(), param("operation", operation, "csi", csi, "zoom", zoom));
    }

    /**
     * mode 1 asks for the stream format, mode 2 sets it.
     */
    public static String createLiveFormat(int mode, String format) {
        return cmd(Config.CMD_STREAM_FORMAT.ordinal(), param("mode", mode, "format", format));
    }

    public static String createLightJson(Config config, int part, int power, int interval, int threshold) {
        return cmd(config.ordinal(), param("part", part, "power", power, "interval", interval, "threshold", threshold));
    }

    public static String createVideoJson(Config config, int csi, int mask, int startLine) {
        return cmd(config.ordinal(), param("csi", csi, "mask", mask, "start_line", startLine));
    }

    public static String createCPUJson(Config config, int control) {
        return cmd(config.ordinal(), param("control", control));
    }

    public static String createDateJson(Config config, int year, int month, int day, int hour, int minute, int second) {
        return cmd(config.ordinal(), param("year", year, "month", month, "day", day,
                "hour", hour, "minute", minute, "second", second));
    }

    public static String create5GJson(Config config, int region, int channel) {
        return cmd(config.ordinal(), param("region", region, "channel", channel));
    }

    /**
     * Names the drone-side files (GalleryInfo.getName) under a folder path.
     */
    public static String createJsonFile(Config config, String path, List<GalleryInfo> files) {
        // Example: files named a.mp4 and b.jpg under "/SD" give PARAM
        // {"path":"/SD","files":["a.mp4","b.jpg"]}; an empty list gives an empty array.
        return cmd(config.ordinal(), param("path", path, "files", names(files)));
    }

    /**
     * Names the drone-side files under a file type.
     */
    public static String createJsonFile(Config config, int type, List<GalleryInfo> files) {
        return cmd(config.ordinal(), param("type", type, "files", names(files)));
    }

    private static JSONArray names(List<GalleryInfo> files) {
        JSONArray array = new JSONArray();
        for (GalleryInfo file : files) {
            // Only getName of each entry is sent, in list order.
            array.put(file.getName());
        }
        return array;
    }

    /**
     * Music page request body: {"id", "system": {"sign", "ver"}, "params": {"key", "pageSize",
     * "pageStart"}}, the same frame as ModelHttpUtil.createModelJson.
     */
    public static String createFindPage(String id, String sign, String ver, String key, int pageSize, int pageStart) {
        // The nested param objects make the body directly, without a CMD wrapper.
        return param("id", id, "system", param("sign", sign, "ver", ver),
                "params", param("key", key, "pageSize", pageSize, "pageStart", pageStart)).toString();
    }

    /**
     * Joins the best word of each slot of a speech grammar result {"ws": [{"cw": [{"w", "sc"}]}],
     * "sc"}. An empty result gives the no-match text AsrHelper checks for.
     */
    public static String parseGrammarResult(String json, String engineType) {
        StringBuilder text = new StringBuilder();
        try {
            // A missing "ws", "cw" or "w" throws JSONException; the words read before it are kept.
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                if (items.length() > 0) {
                    // Only the first candidate of each slot is taken, and the words are joined
                    // without spaces. Example: {"ws":[{"cw":[{"w":"up"}]},{"cw":[{"w":"two"}]}]}
                    // gives "uptwo".
                    text.append(items.getJSONObject(0).getString("w"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A result that cannot be parsed or has no words gives the no-match text.
        return text.length() == 0 ? "没有匹配结果." : text.toString();
    }

    /**
     * The result's confidence score "sc", 0 when absent.
     */
    public static int getResultSc(String json, String engineType) {
        try {
            // optInt also gives 0 when "sc" is not a number; invalid JSON is caught below and
            // gives 0 as well.
            return new JSONObject(json).optInt("sc");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
