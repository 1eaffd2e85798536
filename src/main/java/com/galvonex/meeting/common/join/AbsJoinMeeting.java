package com.galvonex.meeting.common.join;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

/**
 * The join flow: remembers where the join came from and hands the room to realJoin; onJoined runs
 * once the room's screen is open. A join without a room id does nothing.
 */
public abstract class AbsJoinMeeting implements IJoinMeeting {
    private final boolean isFromPush;
    private FromType fromType;

    public AbsJoinMeeting() {
        this(false);
    }

    public AbsJoinMeeting(boolean isFromPush) {
        this.isFromPush = isFromPush;
    }

    @Override
    public void join(FragmentActivity activity, String roomId, FromType fromType) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        this.fromType = fromType;
        realJoin(activity, roomId);
    }

    public FromType getFromType() {
        return fromType;
    }

    public boolean isFromPush() {
        return isFromPush;
    }

    protected abstract void realJoin(FragmentActivity activity, String roomId);

    protected void onJoined(FragmentActivity activity) {
    }
}
