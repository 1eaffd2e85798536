/*
 * Holds one light-app message parsed from JSON. Gson fills the private fields by reflection, and
 * with getters only, callers can read a message but not change it after parsing.
 */
package com.melvenix.android.domain;

/**
 * A message of a light app to the user (filled by Gson).
 */
public class AppMsg {
    private String messageId;
    private String appId;
    private String personId;
    private String title;
    private String thumbUrl;
    private String webpageUrl;
    private String sendTime;

    public String getMessageId() {
        return messageId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPersonId() {
        return personId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getSendTime() {
        return sendTime;
    }
}
