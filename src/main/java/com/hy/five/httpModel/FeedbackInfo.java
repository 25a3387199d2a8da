/*
 * Bean filled with setters before it is sent; unset strings stay null and appId stays 0. time is a
 * String, so its format is whatever the caller writes, and nothing here checks that content or
 * contact is filled.
 */
package com.hy.five.httpModel;

/**
 * Feedback form sent with FeedbackRequest.
 */
public class FeedbackInfo {
    private int appId;
    private String name;
    private String content;
    private String contact;
    private String time;

    public FeedbackInfo() {
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
