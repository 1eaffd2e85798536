package com.zennoria.meeting.call.request;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An ongoing room as the meeting server's room list gives it. The creator's person is looked up
 * by the caller (personDetail) and gives the creator's name and avatar.
 */
public class RoomModel implements Serializable {
    @SerializedName("roomId")
    private String id;
    private String title;
    private int meetingType;
    private String creatorUserId;
    private int userCount;
    private long duration;
    public transient PersonDetail personDetail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public String getCreatorUserId() {
        return creatorUserId;
    }

    public int getUserCount() {
        return userCount;
    }

    /** Seconds since the room was created. */
    public long getDuration() {
        return duration;
    }

    public String getCreatorName() {
        return personDetail == null ? null : personDetail.name;
    }

    public String getCreatorAvatar() {
        return personDetail == null ? null : personDetail.getPhotoUrl();
    }
}
