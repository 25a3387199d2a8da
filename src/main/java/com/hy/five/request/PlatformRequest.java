/*
 * Sends an integer as params and fills a PlatformInfo from the first object of the response's
 * params array.
 */
package com.hy.five.request;

import com.hy.five.httpModel.MessageInfo;
import com.hy.five.httpModel.PlatformInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformRequest extends BaseRequest<Integer, PlatformInfo> {
    @Override
    public String toJson(MessageInfo messageInfo, Integer i) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", i);
        return jsonObject.toString();
    }

    @Override
    public PlatformInfo parseJson(String jsonString) throws JSONException {
        parseStructure(jsonString);
        PlatformInfo platformInfo = new PlatformInfo();
        JSONArray jsonArray = jsonObject.getJSONArray("params");
        // Only the first array element is read; an empty array throws JSONException here.
        JSONObject object = jsonArray.getJSONObject(0);
        // When absent, numeric fields default to -1, and the name, image and video fields default
        // to an empty string.
        platformInfo.setId(object.optInt("id", -1));
        platformInfo.setClientId(object.optInt("clientId", -1));
        platformInfo.setStyle(object.optInt("style", -1));
        platformInfo.setTag(object.optInt("tag", -1));
        platformInfo.setPlatformName(object.optString("platformName", ""));
        platformInfo.setImage(object.optString("image", ""));
        platformInfo.setVideo(object.optString("video", ""));
        return platformInfo;
    }
}
