/*
 * Sends an integer as params and reads one MallInfo back from the first element of the response's
 * params array.
 */
package com.hy.five.request;

import com.hy.five.httpModel.MallInfo;
import com.hy.five.httpModel.MessageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallInfoRequest extends BaseRequest<Integer, MallInfo> {
    @Override
    public String toJson(MessageInfo messageInfo, Integer i) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", i);
        return jsonObject.toString();
    }

    @Override
    public MallInfo parseJson(String jsonString) throws JSONException {
        parseStructure(jsonString);
        MallInfo mallInfo = new MallInfo();
        JSONArray jsonArray = jsonObject.getJSONArray("params");
        // Only index 0 is used, so any further entries are ignored; an empty array makes
        // getJSONObject throw JSONException.
        JSONObject object = jsonArray.getJSONObject(0);
        // Missing numeric fields become -1 and missing strings become empty, so an absent field
        // shows up without an exception.
        mallInfo.setId(object.optInt("id",-1));
        mallInfo.setImage(object.optString("image",""));
        mallInfo.setTitle(object.optString("title",""));
        mallInfo.setUrl(object.optString("url",""));
        mallInfo.setPlatformId(object.optInt("platformId",-1));
        return mallInfo;
    }
}
