package com.zennoria.meeting.call.request;

/** A person of a meeting as the media channel knows them: their uid on it. */
public interface MeetingUserInfo {
    int getUid();
}
