/*
 * Holds one model-list item: the reply's message id and result text, plus the item's JSON parsed
 * into a JSONObject.
 */
package com.hy.five.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of a model list reply (ModelHttpUtil): the reply's message id, its raw result text and
 * the item's own JSON object.
 */
public class ModelHttpInfo {
    private String msgId;
    private String result;
    private JSONObject data;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Reads the item from its JSON text.
     */
    public void jsonTo(String json) throws JSONException {
        // The JSONObject constructor throws JSONException if the text is not a JSON object, and
        // data then keeps its previous value, null at first.
        data = new JSONObject(json);
    }

    @Override
    public String toString() {
        // The message id and result are quoted, while data prints as JSON text, or as null if
        // jsonTo never succeeded.
        return "ModelHttpInfo{" +
                "msgId='" + msgId + '\'' +
                ", result='" + result + '\'' +
                ", data=" + data +
                '}';
    }
}
