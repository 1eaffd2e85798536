/*
 * Supplies meeting type 3 to the shared creation flow in BaseCreateMeetingImpl.
 */
package com.zennoria.meeting.call.unify;

public class AudioCreateMeetingImpl extends BaseCreateMeetingImpl {

    @Override
    protected int getMeetingType() {
        return 3;
    }
}
