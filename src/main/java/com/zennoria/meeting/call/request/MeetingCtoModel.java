package com.zennoria.meeting.call.request;

import com.dornemex.eas.eclite.model.Me;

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
    private String hostUserId;
    private boolean hostMode;
    private List<String> coHostUserIds;
    private Sdk sdk;
    private String shortHandInfoUrl;
    private boolean subtitleSwitch;

    /** The media provider's side of the room: its channel. */
    public static class Sdk implements Serializable {
        private String providerRoomId;

        public String getProviderRoomId() {
            return providerRoomId;
        }
    }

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

    /** Whether the signed-in user hosts the room. */
    public boolean isHost() {
        return hostUserId != null && hostUserId.equals(Me.get().id);
    }

    /** Whether the signed-in user is one of the room's co-hosts. */
    public boolean isCoHost() {
        return coHostUserIds != null && coHostUserIds.contains(Me.get().id);
    }

    /** Whether userId hosts the room. */
    public boolean isHost(String userId) {
        return hostUserId != null && hostUserId.equals(userId);
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    /** Whether the signed-in user created the room. */
    public boolean isCreator() {
        return creatorUserId != null && creatorUserId.equals(Me.get().id);
    }

    /** Whether the room is a one-to-one audio call, held like a phone call. */
    public boolean isPhoneMeeting() {
        return isAudioCommunication(meetingType);
    }

    /** Whether the host gives the mike (people apply for it). */
    public boolean isHostMode() {
        return hostMode;
    }

    /** Whether the room is a live broadcast. */
    public boolean isLiveMeeting() {
        return isLiveMeeting(meetingType);
    }

    /** Whether the room shows video: every type but the audio call. */
    /** The room shows its speech as subtitles. */
    public boolean isSubtitleSwitch() {
        return subtitleSwitch;
    }

    public boolean isContainVideo() {
        return !isAudioCommunication(meetingType);
    }

    /** The page of the meeting's summary (its shorthand), if it has one. */
    public String getShortHandInfoUrl() {
        return shortHandInfoUrl;
    }

    public boolean haveSummary() {
        return shortHandInfoUrl != null && !shortHandInfoUrl.isEmpty();
    }

    public Sdk getSdk() {
        return sdk;
    }

    public String getRelateGroupId() {
        return relateGroupId;
    }

    public void setRelateGroupId(String relateGroupId) {
        this.relateGroupId = relateGroupId;
    }
}
