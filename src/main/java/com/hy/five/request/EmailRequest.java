/*
 * Sends an email address string as params. Parsing keeps no payload and returns the request
 * itself, so callers read the response through its inherited state.
 */
package com.hy.five.request;

import com.hy.five.httpModel.MessageInfo;

import org.json.JSONException;

public class EmailRequest extends BaseRequest<String, EmailRequest> {

    @Override
    public String toJson(MessageInfo messageInfo, String email) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", email);
        return jsonObject.toString();
    }

    @Override
    public EmailRequest parseJson(String jsonString) throws JSONException {
        parseStructure(jsonString);
        return this;
    }

    @Override
    public String toString() {
        return "EmailRequest{" +
                "jsonObject=" + jsonObject +
                '}';
    }
}
