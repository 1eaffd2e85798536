package com.galvonex.meeting.common.list;

import com.galvonex.meeting.common.join.IJoinMeeting;

/**
 * One ongoing room in the meeting lists (home banner): its title, creator, number of people,
 * styling by meeting type, how long it has run and how to join it.
 */
public abstract class AbsMeetingItem {

    public abstract String getTitle();

    public abstract String getRoomId();

    public abstract String getCreatorName();

    public abstract int getNum();

    public abstract String getAvatar();

    /** True for a meeting room (as opposed to another kind of entry). */
    public abstract boolean isMeeting();

    public abstract IJoinMeeting getJoinMeetingImpl();

    public abstract int getTextColor();

    public abstract int getIcon();

    /** Seconds the room has run, as the server counts them. */
    public abstract long getServerDuration();
}
