/*
 * Sends either a string or a prepared JSON object as params. It reads the response's params object
 * into a PlatformFactoryInfo holding the platform factory id and the platform id.
 */
package com.hy.five.request;

import com.hy.five.httpModel.MessageInfo;
import com.hy.five.httpModel.PlatformFactoryInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformFactoryRequest extends BaseRequest<String, PlatformFactoryInfo> {
    @Override
    public String toJson(MessageInfo messageInfo, String s) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", s);
        return jsonObject.toString();
    }

    public String toJson(MessageInfo messageInfo, JSONObject platformFactoryJsonObject) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", platformFactoryJsonObject);
        return jsonObject.toString();
    }

    @Override
    public PlatformFactoryInfo parseJson(String jsonString) throws JSONException {
        parseStructure(jsonString);
        PlatformFactoryInfo platformFactoryInfo = new PlatformFactoryInfo();
        // Shadows the field; params must be a JSON object, or getJSONObject throws.
        JSONObject jsonObject = this.jsonObject.getJSONObject("params");
        // Both ids fall back to -1 when missing; for example, a response with only platformId 5
        // gives platformFactoryId -1.
        platformFactoryInfo.setPlatformFactoryId(jsonObject.optInt("platformFactoryId", -1));
        platformFactoryInfo.setPlatformId(jsonObject.optInt("platformId", -1));
        return platformFactoryInfo;
    }
}
