package com.zennoria.meeting.call.request;

/** The meeting server's answer to a room's share link. */
public class ShareCtoModel {
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
