package com.galvonex.meeting.common.join;

import androidx.fragment.app.FragmentActivity;

/**
 * Joins a meeting room; fromType says where the join came from.
 */
public interface IJoinMeeting {

    enum FromType {
        /** A meeting link in a message. */
        MSG,
        /** Answering an incoming call. */
        CALLING,
        /** The home banner of ongoing meetings. */
        BANNER,
        /** A push notification. */
        PUSH
    }

    void join(FragmentActivity activity, String roomId, FromType fromType);
}
