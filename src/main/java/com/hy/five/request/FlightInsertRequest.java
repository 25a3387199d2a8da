/*
 * Sends one flight record as the params object: app id, flight time, maximum distance, height and
 * speed, and photo and recording counts. The response is passed through parseStructure, and the
 * request itself is returned so its state can be read.
 */
package com.hy.five.request;

import com.hy.five.httpModel.FlightInsertInfo;
import com.hy.five.httpModel.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightInsertRequest extends BaseRequest<FlightInsertInfo, FlightInsertRequest> {
    @Override
    public String toJson(MessageInfo messageInfo, FlightInsertInfo flightInsertInfo) throws JSONException {
        toJsonStructure(messageInfo);
        // Replaced on every call so that keys from a previous flight don't carry over.
        paramsObject = new JSONObject();
        paramsObject.put("appId", flightInsertInfo.getAppId());
        paramsObject.put("flyTime", flightInsertInfo.getFlyTime());
        paramsObject.put("maxDistance", flightInsertInfo.getMaxDistance());
        paramsObject.put("maxHeight", flightInsertInfo.getMaxHeight());
        paramsObject.put("maxSpeed", flightInsertInfo.getMaxSpeed());
        paramsObject.put("photoCount", flightInsertInfo.getPhotoCount());
        paramsObject.put("recordCount", flightInsertInfo.getRecordCount());
        jsonObject.put("params", paramsObject);
        return jsonObject.toString();
    }

    @Override
    public FlightInsertRequest parseJson(String jsonString) throws JSONException {
        parseStructure(jsonString);
        return this;
    }
}
