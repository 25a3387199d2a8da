/*
 * Immutable: the constructor fixes the three strings and there are no setters, so a different id
 * or sign needs a new object.
 */
package com.hy.five.httpModel;

/**
 * Envelope of every server request: message id, system sign and protocol version.
 */
public class MessageInfo {
    private String id;
    private String sign;
    private String ver;

    public MessageInfo(String id, String sign, String ver) {
        this.id = id;
        this.sign = sign;
        this.ver = ver;
    }

    public String getId() {
        return id;
    }

    public String getSign() {
        return sign;
    }

    public String getVer() {
        return ver;
    }
}
