package com.zennoria.meeting.call.unify

import com.zennoria.meeting.call.request.MeetingCtoModel

/**
 * description: 加入会议前的预处理回调
 */
class PreJoinCallbackPolicy(
    private var preJoinCallback: (MeetingCtoModel) -> Unit
) : CallJoinMeeting(false, 4) {
    /**
     * Runs the callback first, then always returns true, so every join is intercepted.
     */
    override fun shouldInterceptJoin(meetingCtoModel: MeetingCtoModel): Boolean {
        preJoinCallback(meetingCtoModel)
        return true
    }
}
