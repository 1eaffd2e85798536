package com.melvenix.android.domain;

/**
 * The WeChat invitation link the server makes for inviting a contact.
 */
public class WechatInviteInfo {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
