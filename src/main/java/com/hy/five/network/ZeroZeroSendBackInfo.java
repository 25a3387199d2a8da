/*
 * A write-only bean for feedback: callers set what they have and post the JSON from toString. The
 * fields are never read back here, so their names are exactly the keys that go on the wire.
 */
package com.hy.five.network;

import com.google.gson.Gson;

/**
 * Feedback sent to the drone maker's service (OKHttpUtil.sendBack): log and media links,
 * description, contact, app, phone and drone details.
 */
public class ZeroZeroSendBackInfo {
    private String airplaneLog;
    private String description;
    private String email;
    private String appVersion;
    /**
     * An int, so it is always sent, as 0 when setOs is never called.
     */
    private int os;
    private String osVersion;
    private String phoneModel;
    private String productVersion;
    private String sn;
    /**
     * Sent as a JSON array of numbers, or left out when never set.
     */
    private int[] types;
    private String mediaUrl;
    private String feedbackTime;

    public ZeroZeroSendBackInfo() {
    }

    public void setAirplaneLog(String airplaneLog) {
        this.airplaneLog = airplaneLog;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTypes(int[] types) {
        this.types = types;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    /**
     * The JSON body of the feedback post: every field under its own name; unset text fields are
     * left out.
     */
    @Override
    public String toString() {
        // A new Gson per call; Gson reads the private fields by reflection, so renaming a field
        // changes the posted key.
        return new Gson().toJson(this);
    }
}
