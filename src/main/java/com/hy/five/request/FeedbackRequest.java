/*
 * Packs a FeedbackInfo's app id, name, content, contact and time into params for the request body.
 * The response only goes through parseStructure, and the request itself is returned.
 */
package com.hy.five.request;

import com.hy.five.httpModel.FeedbackInfo;
import com.hy.five.httpModel.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends BaseRequest<FeedbackInfo, FeedbackRequest> {
    @Override
    public String toJson(MessageInfo messageInfo, FeedbackInfo feedbackInfo) throws JSONException {
        toJsonStructure(messageInfo);
        // A new params object on each call keeps an earlier call's keys from leaking in.
        paramsObject = new JSONObject();
        paramsObject.put("appId", feedbackInfo.getAppId());
        paramsObject.put("name", feedbackInfo.getName());
        paramsObject.put("content", feedbackInfo.getContent());
        paramsObject.put("contact", feedbackInfo.getContact());
        paramsObject.put("time", feedbackInfo.getTime());
        jsonObject.put("params", paramsObject);
        return jsonObject.toString();
    }

    @Override
    public FeedbackRequest parseJson(String jsonString) throws JSONException {
        parseStructure(jsonString);
        return this;
    }
}
