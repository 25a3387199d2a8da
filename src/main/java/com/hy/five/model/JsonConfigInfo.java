/*
 * Holds one entry of a drone JSON config; the key and type are fixed at construction, and only the
 * value text can change.
 */
package com.hy.five.model;

/**
 * One entry of a drone JSON config: key, value as text, and type (0 number or other, 1 String,
 * 2 JSONArray).
 */
public class JsonConfigInfo {
    private String key;
    /**
     * The value is always kept as text whatever its type, so a number or an array is stored in its
     * string form.
     */
    private String content;
    private int type;

    public JsonConfigInfo(String key, String content, int type) {
        this.key = key;
        this.content = content;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }
}
