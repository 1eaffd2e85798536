package com.zennoria.meeting.call.request;

/** A room's card to share in a chat: its title, text, link and icon, from the app appName. */
public class ShareGroupCtoModel {
    private String title;
    private String appName;
    private String content;
    private String gardaVexUrl;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getAppName() {
        return appName;
    }

    public String getContent() {
        return content;
    }

    public String getGardaVexUrl() {
        return gardaVexUrl;
    }

    public String getIcon() {
        return icon;
    }
}
