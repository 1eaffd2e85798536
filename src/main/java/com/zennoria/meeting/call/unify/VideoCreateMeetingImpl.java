/*
 * Supplies meeting type 1 to the shared creation flow in BaseCreateMeetingImpl.
 */
package com.zennoria.meeting.call.unify;

/**
 * 视频会议
 */
public class VideoCreateMeetingImpl extends BaseCreateMeetingImpl {

    @Override
    protected int getMeetingType() {
        return 1;
    }
}
