package com.zennoria.meeting.call.request;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.io.Serializable;

/**
 * One person of a meeting as the meeting server lists them (online, on the mike, applying for
 * it): who, and the state of their camera, mike and hand. Two models are the same person when
 * their userId is the same, so lists match people by equals.
 */
public class MeetingUserStatusModel implements MeetingUserInfo, Serializable, Cloneable {
    private String userId;
    private String personName;
    private String personAvatar;
    private String personCompanyName;
    private String departmentName;
    private int uid;
    private int cameraStatus;
    private int micStatus;
    private int handStatus;
    private int activeState;
    private boolean applyMike;
    private boolean conMike;
    private long localInvite;
    private int inviterUid;

    /** The person userId as the app knows them (personDetail may be null). */
    public static MeetingUserStatusModel generate(String userId, PersonDetail personDetail) {
        MeetingUserStatusModel model = new MeetingUserStatusModel();
        model.userId = userId;
        if (personDetail != null) {
            model.personName = personDetail.name;
            model.personAvatar = personDetail.getPhotoUrl();
        }
        return model;
    }

    /** The signed-in user with the state of their camera and mike (1 on). */
    public static MeetingUserStatusModel generate(Me me, int cameraStatus, int micStatus, boolean screenOn) {
        MeetingUserStatusModel model = new MeetingUserStatusModel();
        model.userId = me.id;
        model.personName = me.name;
        model.personAvatar = me.photoUrl;
        model.cameraStatus = cameraStatus;
        model.micStatus = micStatus;
        return model;
    }

    public String getUserId() {
        return userId;
    }

    public String getPersonName() {
        return personName;
    }

    /** personName, as the live room's names read it. */
    public String name() {
        return personName;
    }

    public String getPersonAvatar() {
        return personAvatar;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getPersonCompanyName() {
        return personCompanyName;
    }

    @Override
    public int getUid() {
        return uid;
    }

    public int getCameraStatus() {
        return cameraStatus;
    }

    public boolean isMe() {
        return userId != null && userId.equals(Me.get().id);
    }

    public boolean isConMike() {
        return conMike;
    }

    public boolean isApplyMike() {
        return applyMike;
    }

    public void setApplyMike(boolean applyMike) {
        this.applyMike = applyMike;
    }

    public boolean isHadAudio() {
        return micStatus == 1;
    }

    public boolean isHadVideo() {
        return cameraStatus == 1;
    }

    /** Their video shows (the camera is on), else their avatar. */
    public boolean isShowVideoView() {
        return isHadVideo();
    }

    /** This user invited them and is calling them (not joined yet). */
    public boolean isCalling() {
        return localInvite > 0;
    }

    public void setLocalInvite(long localInvite) {
        this.localInvite = localInvite;
    }

    /** True while the person in the room with uid rings this invitee (as the server lists them). */
    public boolean isInviting(int uid) {
        return inviterUid != 0 && inviterUid == uid;
    }

    /** True for a minute after this user rang the invitee from here (setLocalInvite), as a ring lasts. */
    public boolean isLocalInviting() {
        return localInvite > 0 && System.currentTimeMillis() - localInvite < 60_000L;
    }

    /** A copy of this person with the states given. */
    public MeetingUserStatusModel copy(int activeState, int handState, int micState) {
        MeetingUserStatusModel model = clone();
        model.activeState = activeState;
        model.handStatus = handState;
        model.micStatus = micState;
        return model;
    }

    @Override
    public MeetingUserStatusModel clone() {
        try {
            return (MeetingUserStatusModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MeetingUserStatusModel && userId != null
                && userId.equals(((MeetingUserStatusModel) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
