/*
 * Same request shape as the MusicInfo2 search: page start, page size and key go under params, with
 * id and the system sign and ver at the top. The response data maps to Music2TypeInfo entries
 * instead. Parsing stores id, code and msg through the setters and returns a map with a single
 * entry keyed by the page info.
 */
package com.hy.five.request;

import com.hy.five.httpModel.MessageInfo;
import com.hy.five.httpModel.Music2AidedInfo;
import com.hy.five.httpModel.Music2PageInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.Music2TypeInfo;

public class Music2TypeRequest extends BaseRequest<Music2AidedInfo, Map<Music2PageInfo, Music2TypeInfo[]>> {
    @Override
    public String toJson(MessageInfo messageInfo, Music2AidedInfo musicAidedInfo) throws JSONException {
        jsonObject = new JSONObject();
        jsonObject.put("id", messageInfo.getId());
        JSONObject systems = new JSONObject();
        systems.put("sign", messageInfo.getSign());
        systems.put("ver", messageInfo.getVer());
        jsonObject.put("system", systems);
        paramsObject = new JSONObject();
        paramsObject.put("pageStart", musicAidedInfo.getPageStart());
        paramsObject.put("pageSize", musicAidedInfo.getPageSize());
        paramsObject.put("key", musicAidedInfo.getKey());
        jsonObject.put("params", paramsObject);
        return jsonObject.toString();
    }

    @Override
    public Map<Music2PageInfo, Music2TypeInfo[]> parseJson(String jsonString) throws JSONException {
        // Assigns the field, so after parsing the instance holds the response instead of the
        // request it built.
        jsonObject = new JSONObject(jsonString);
        setId(jsonObject.getString("id"));
        String result = jsonObject.getString("result");
        JSONObject resultObject = new JSONObject(result);
        String page = resultObject.getString("page");
        JSONObject pageObject = new JSONObject(page);
        // A fresh HashMap on each call, holding exactly one entry keyed by the page info built
        // from total, size and current.
        Map<Music2PageInfo, Music2TypeInfo[]> mapData = new HashMap<>();
        Music2PageInfo music2PageInfo = new Music2PageInfo(pageObject.getInt("total"),
                pageObject.getInt("size"), pageObject.getInt("current"));
        // getString throws JSONException when code or msg is absent, so both must be present in
        // the result object.
        setCode(resultObject.getString("code"));
        setMsg(resultObject.getString("msg"));
        String data = resultObject.getString("data");
        mapData.put(music2PageInfo, gson.fromJson(data, Music2TypeInfo[].class));
        return mapData;
    }

    @Override
    public String toString() {
        return "UserRequest{" +
                "jsonObject=" + jsonObject +
                '}';
    }
}
