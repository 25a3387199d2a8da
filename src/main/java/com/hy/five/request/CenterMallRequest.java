/*
 * Sends a bare integer as params and uses Gson to turn the response's params into a CenterMallInfo
 * array.
 */
package com.hy.five.request;

import com.hy.five.httpModel.CenterMallInfo;
import com.hy.five.httpModel.MessageInfo;

import org.json.JSONException;

public class CenterMallRequest extends BaseRequest<Integer, CenterMallInfo[]> {
    @Override
    public String toJson(MessageInfo messageInfo, Integer integer) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", integer);
        return jsonObject.toString();
    }

    @Override
    public CenterMallInfo[] parseJson(String jsonString) throws JSONException {
        parseStructure(jsonString);
        // getString coerces the params array to its JSON text, which Gson then maps element by
        // element; a missing params throws JSONException.
        String centerMallInfos = jsonObject.getString("params");
        return gson.fromJson(centerMallInfos, CenterMallInfo[].class);
    }
}
