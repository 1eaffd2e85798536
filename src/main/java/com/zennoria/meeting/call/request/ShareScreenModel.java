package com.zennoria.meeting.call.request;

import java.io.Serializable;

/** A screen shared to a room: by whom (userId, uid on the media channel). */
public class ShareScreenModel implements Serializable {
    private String userId;
    private int uid;

    public String getUserId() {
        return userId;
    }

    public int getUid() {
        return uid;
    }
}
