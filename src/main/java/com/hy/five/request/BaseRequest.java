/*
 * Builds the common request envelope and splits the common reply envelope, leaving only the params
 * part to each subclass. A subclass's toJson calls toJsonStructure and then adds params; its
 * parseJson calls parseStructure and then reads getParams or jsonObject.
 */
package com.hy.five.request;

import com.google.gson.Gson;
import com.hy.five.httpModel.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server message of the app's own protocol. A request is {"id", "system": {"sign", "ver"},
 * "params"}; a reply is {"id", "code", "msg", "params"}. Subclasses fill "params" in toJson and
 * read it in parseJson.
 *
 * @param <T> what toJson sends
 * @param <R> what parseJson returns
 */
public abstract class BaseRequest<T, R> {
    /**
     * Both directions use this field: toJsonStructure and parseStructure each replace it, so
     * building and parsing on the same instance overwrite each other.
     */
    protected JSONObject jsonObject;
    protected JSONObject paramsObject;
    protected Gson gson = new Gson();

    private String id;
    private String code;
    private String msg;
    private String params;

    public abstract String toJson(MessageInfo messageInfo, T t) throws JSONException;

    public abstract R parseJson(String jsonString) throws JSONException;

    /**
     * Starts jsonObject with the envelope; subclasses then put "params".
     */
    protected void toJsonStructure(MessageInfo messageInfo) throws JSONException {
        // Anything put before this call is lost, because the object is replaced here; subclasses
        // therefore put params only after calling it.
        jsonObject = new JSONObject();
        jsonObject.put("id", messageInfo.getId());
        JSONObject system = new JSONObject();
        system.put("sign", messageInfo.getSign());
        system.put("ver", messageInfo.getVer());
        jsonObject.put("system", system);
    }

    /**
     * Keeps the whole reply in jsonObject and its id, code, msg and params text in fields.
     */
    protected void parseStructure(String jsonString) throws JSONException {
        jsonObject = new JSONObject(jsonString);
        // optString returns an empty string, not null, for a missing key, so getCode returns an
        // empty string when the reply has no code.
        id = jsonObject.optString("id");
        code = jsonObject.optString("code");
        msg = jsonObject.optString("msg");
        // When params is an object or array, optString returns its JSON text, which subclasses
        // then parse again.
        params = jsonObject.optString("params");
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getParams() {
        return params;
    }
}
