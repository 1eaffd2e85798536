package com.zennoria.meeting.call.request;

/**
 * The meeting server's answer to ending a room: the shorthand (minutes) light app to open
 * afterwards, when the room had one.
 */
public class MeetingDestroyCtoModel {
    private String shortHandUrl;
    private String shortHandAppId;
    private String shortHandTitle;

    public String getShortHandUrl() {
        return shortHandUrl;
    }

    public String getShortHandAppId() {
        return shortHandAppId;
    }

    public String getShortHandTitle() {
        return shortHandTitle;
    }
}
