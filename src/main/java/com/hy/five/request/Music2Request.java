/*
 * Builds a paged music search request and parses a response that carries paging data and a list of
 * MusicInfo2 items. Unlike most requests here, it writes the id and system block itself and walks
 * the result object by hand. It stores id, code and msg on the request through its setters, and
 * returns a one-entry map from the page info to the item array.
 */
package com.hy.five.request;

import com.hy.five.httpModel.MessageInfo;
import com.hy.five.httpModel.Music2AidedInfo;
import com.hy.five.httpModel.Music2PageInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.MusicInfo2;

public class Music2Request extends BaseRequest<Music2AidedInfo, Map<Music2PageInfo, MusicInfo2[]>> {
    @Override
    public String toJson(MessageInfo messageInfo, Music2AidedInfo musicAidedInfo) throws JSONException {
        // The envelope is built here instead of through toJsonStructure: id sits at the top, with
        // sign and ver nested under system.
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
    public Map<Music2PageInfo, MusicInfo2[]> parseJson(String jsonString) throws JSONException {
        jsonObject = new JSONObject(jsonString);
        setId(jsonObject.getString("id"));
        String result = jsonObject.getString("result");
        // result and page are read as strings and parsed again, which works whether the server
        // nests them as objects or as JSON text.
        JSONObject resultObject = new JSONObject(result);
        String page = resultObject.getString("page");
        JSONObject pageObject = new JSONObject(page);
        Map<Music2PageInfo, MusicInfo2[]> mapData = new HashMap<>();
        Music2PageInfo music2PageInfo = new Music2PageInfo(pageObject.getInt("total"),
                pageObject.getInt("size"), pageObject.getInt("current"));
        setCode(resultObject.getString("code"));
        setMsg(resultObject.getString("msg"));
        String data = resultObject.getString("data");
        mapData.put(music2PageInfo, gson.fromJson(data, MusicInfo2[].class));
        return mapData;
    }

    @Override
    public String toString() {
        return "UserRequest{" +
                "jsonObject=" + jsonObject +
                '}';
    }
}
