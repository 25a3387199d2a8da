/*
 * Turns a UserInfo into a params object holding platform, name and password plus three fixed
 * fields. It reads an integer platform value back from the top level of the response, not from
 * params.
 */
package com.hy.five.request;

import com.hy.five.httpModel.MessageInfo;
import com.hy.five.httpModel.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest extends BaseRequest<UserInfo, Integer> {
    @Override
    public String toJson(MessageInfo messageInfo, UserInfo clientInfo) throws JSONException {
        toJsonStructure(messageInfo);
        paramsObject = new JSONObject();
        paramsObject.put("platform", clientInfo.getPlatform());
        paramsObject.put("name", clientInfo.getName());
        paramsObject.put("password", clientInfo.getPassword());
        // phoneCode, fullName and identity are sent as the same constants on every call, whatever
        // the UserInfo holds.
        paramsObject.put("phoneCode", 86);
        paramsObject.put("fullName", "xxx");
        paramsObject.put("identity", "11111");
        // userId is sent only for a nonzero id; for example, id 0 leaves the key out and id 7 adds
        // userId 7.
        if (clientInfo.getId() != 0) {
            paramsObject.put("userId", clientInfo.getId());
        }
        jsonObject.put("params", paramsObject);
        return jsonObject.toString();
    }

    @Override
    public Integer parseJson(String jsonString) throws JSONException {
        parseStructure(jsonString);
        int platform = jsonObject.getInt("platform");
        return platform;
    }

    @Override
    public String toString() {
        return "UserRequest{" +
                "jsonObject=" + jsonObject +
                '}';
    }
}
