/*
 * Serializes an AppInfo into a request body whose params object carries the app's system, device,
 * version and location fields, and reads a single integer back from the response's params. Both
 * methods work through the inherited jsonObject field, so an instance holds whatever it last built
 * or parsed.
 */
package com.hy.five.request;

import com.hy.five.httpModel.AppInfo;
import com.hy.five.httpModel.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRequest extends BaseRequest<AppInfo, Integer> {
    @Override
    public String toJson(MessageInfo messageInfo, AppInfo appInfo) throws JSONException {
        toJsonStructure(messageInfo);
        // A fresh params object on each call keeps keys from an earlier call out of this one.
        paramsObject = new JSONObject();
        paramsObject.put("appSystem", appInfo.getAppSystem());
        paramsObject.put("uuid", appInfo.getUuid());
        paramsObject.put("userId", appInfo.getUserId());
        paramsObject.put("version", appInfo.getVersion());
        paramsObject.put("position", appInfo.getPosition());
        paramsObject.put("platformFactoryId", appInfo.getPlatformFactoryId());
        paramsObject.put("name", appInfo.getName());
        paramsObject.put("model", appInfo.getModel());
        // The AppInfo id is sent under the key appId, not id.
        paramsObject.put("appId", appInfo.getId());
        paramsObject.put("lat", appInfo.getLat());
        paramsObject.put("lon", appInfo.getLon());
        paramsObject.put("city", appInfo.getCity());
        paramsObject.put("province", appInfo.getProvince());
        jsonObject.put("params", paramsObject);
        return jsonObject.toString();
    }

    @Override
    public Integer parseJson(String jsonString) throws JSONException {
        parseStructure(jsonString);
        // getInt throws JSONException when params is missing or not numeric.
        int appId = jsonObject.getInt("params");
        return appId;
    }
}
