package com.zennoria.meeting.call.request;

import com.galvonex.meeting.common.push.AbsMeetingPushImpl;

/**
 * A room's status as the meeting server gives it: status 1 while the room is open, its type and
 * who created it.
 */
public class RoomStatusModel extends AbsMeetingPushImpl.RoomInfo {
    private String roomId;
    private int status;
    private int meetingType;
    private String creatorUserId;

    public String getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public String getCreatorUserId() {
        return creatorUserId;
    }
}
