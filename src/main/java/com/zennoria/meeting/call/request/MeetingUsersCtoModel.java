package com.zennoria.meeting.call.request;

import java.util.List;

/** One page of a room's people as the meeting server lists them, and whether more follow. */
public class MeetingUsersCtoModel {
    private List<MeetingUserStatusModel> list;
    private boolean hasMore;

    public List<MeetingUserStatusModel> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
