/*
 * Supplies meeting type 2, whose creation links the current group ID, and requires a group.
 */
package com.zennoria.meeting.call.unify;

public class LiveCreateMeetingImpl extends BaseCreateMeetingImpl {

    @Override
    protected boolean needGroup() {
        return true;
    }

    @Override
    protected int getMeetingType() {
        return 2;
    }
}
