package com.zennoria.meeting.call.request;

import java.io.Serializable;
import java.util.List;

/**
 * A meeting room as the meeting server describes it. Types: 1 video meeting, 2 live broadcast,
 * 3 audio call (one-to-one), 4 custom (styled like video).
 */
public class MeetingCtoModel implements Serializable {
    private String roomId;
    private int meetingType;
    private String title;
    private String creatorUserId;
    private boolean isPublic;
    private List<String> inviteeUserIds;
    private String relateGroupId;

    public static boolean isAudioCommunication(int meetingType) {
        return meetingType == 3;
    }

    public static boolean isLiveMeeting(int meetingType) {
        return meetingType == 2;
    }

    public static boolean isSupportType(int meetingType) {
        return meetingType >= 1 && meetingType <= 4;
    }

    /** The name of a meeting type; custom meetings (4) and unknown types read as video meetings. */
    public static int getMeetingTypeResId(int meetingType) {
        if (isLiveMeeting(meetingType)) {
            return com.HBIS.yzj.R.string.meeting_type_live;
        }
        if (isAudioCommunication(meetingType)) {
            return com.HBIS.yzj.R.string.meeting_type_audio;
        }
        return com.HBIS.yzj.R.string.meeting_type_video;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatorUserId() {
        return creatorUserId;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public List<String> getInviteeUserIds() {
        return inviteeUserIds;
    }

    public void setInviteeUserIds(List<String> inviteeUserIds) {
        this.inviteeUserIds = inviteeUserIds;
    }

    public String getRelateGroupId() {
        return relateGroupId;
    }

    public void setRelateGroupId(String relateGroupId) {
        this.relateGroupId = relateGroupId;
    }
}
