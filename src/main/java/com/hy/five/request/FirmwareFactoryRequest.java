/*
 * Builds firmware requests whose params is either a plain string or a caller-built JSON object. It
 * maps the response's params object into an HYFirmwareInfo, with missing fields falling back to
 * defaults instead of failing.
 */
package com.hy.five.request;

import com.hy.five.httpModel.MessageInfo;
import com.hy.five.model.HYFirmwareInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareFactoryRequest extends BaseRequest<String, HYFirmwareInfo> {
    @Override
    public String toJson(MessageInfo messageInfo, String s) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", s);
        return jsonObject.toString();
    }

    /**
     * This overload embeds the prepared JSONObject as a nested params object, not as text.
     */
    public String toJson(MessageInfo messageInfo, JSONObject firmwareJsonObject) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", firmwareJsonObject);
        return jsonObject.toString();
    }

    @Override
    public HYFirmwareInfo parseJson(String jsonString) throws JSONException {
        parseStructure(jsonString);
        HYFirmwareInfo firmwareFactoryInfo = new HYFirmwareInfo();
        // This local shadows the field; getJSONObject throws JSONException if params is absent or
        // is not an object.
        JSONObject jsonObject = this.jsonObject.getJSONObject("params");
        firmwareFactoryInfo.setType(jsonObject.optInt("type", 0));
        firmwareFactoryInfo.setVersion(jsonObject.optString("version", ""));
        // The server's createTime is stored as the upload time.
        firmwareFactoryInfo.setUploadTime(jsonObject.optLong("createTime", 0L));
        firmwareFactoryInfo.setName(jsonObject.optString("name", ""));
        // optJSONArray yields null when firmwarePathInfos is absent or is not an array.
        firmwareFactoryInfo.setFirmwarePath(jsonObject.optJSONArray("firmwarePathInfos"));
        return firmwareFactoryInfo;
    }
}
