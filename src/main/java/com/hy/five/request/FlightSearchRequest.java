/*
 * Requests a page of flight records for an app and maps the returned params array into
 * FlightInsertInfo objects, the same type used when inserting a flight.
 */
package com.hy.five.request;

import com.hy.five.httpModel.FlightInsertInfo;
import com.hy.five.httpModel.FlightSearchInfo;
import com.hy.five.httpModel.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightSearchRequest extends BaseRequest<FlightSearchInfo, FlightInsertInfo[]> {
    @Override
    public String toJson(MessageInfo messageInfo, FlightSearchInfo searchInfo) throws JSONException {
        toJsonStructure(messageInfo);
        paramsObject = new JSONObject();
        paramsObject.put("appId", searchInfo.getAppId());
        // size and start are passed through as given; nothing here checks their range.
        paramsObject.put("size", searchInfo.getSize());
        paramsObject.put("start", searchInfo.getStart());
        jsonObject.put("params", paramsObject);
        return jsonObject.toString();
    }

    @Override
    public FlightInsertInfo[] parseJson(String jsonString) throws JSONException {
        parseStructure(jsonString);
        // getString coerces params to the array's JSON text so Gson can map it; a missing params
        // throws JSONException.
        String flightInsertInfos = jsonObject.getString("params");
        return gson.fromJson(flightInsertInfos, FlightInsertInfo[].class);
    }
}
