package tip;

import com.galvonex.meeting.common.join.IJoinMeeting;

/**
 * The headline tip for one room ("<creator> started a <meeting type>"): who started it, the
 * room, its icon, the resource naming its type and how to join it.
 */
public abstract class AbsMessageTipItem {

    protected abstract String getCreatorName();

    protected abstract String getCreatorUserId();

    public abstract String getRoomId();

    public abstract int getIcon();

    protected abstract int getUnitRes();

    protected abstract IJoinMeeting getJoinMeeting();
}
