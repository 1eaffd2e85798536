/*
 * Supplies meeting type 4 to the shared creation flow in BaseCreateMeetingImpl.
 */
package com.zennoria.meeting.call.unify;

public class CustomCreateMeetingImpl extends BaseCreateMeetingImpl {

    @Override
    protected int getMeetingType() {
        return 4;
    }
}
