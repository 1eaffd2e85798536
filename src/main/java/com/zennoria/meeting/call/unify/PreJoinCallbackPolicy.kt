/*
 * Join policy that passes each meeting model to a caller-supplied callback and then always returns
 * true from shouldInterceptJoin. Its extra join overload logs the room and caller name, then
 * delegates to the inherited three-argument join.
 */
package com.zennoria.meeting.call.unify

import androidx.fragment.app.FragmentActivity
import com.galvonex.meeting.common.join.IJoinMeeting
import com.zennoria.meeting.call.request.MeetingCtoModel
import log.Logger

/**
 * description: 加入会议前的预处理回调
 */
class PreJoinCallbackPolicy(
    private var preJoinCallback: (MeetingCtoModel) -> Unit
) : CallJoinMeeting(false, 4) {
    override fun shouldInterceptJoin(meetingCtoModel: MeetingCtoModel): Boolean {
        preJoinCallback(meetingCtoModel)
        return true
    }

    /** Joins roomId from fromType, answering the call of callerName. */
    fun join(activity: FragmentActivity?, roomId: String?, fromType: IJoinMeeting.FromType, callerName: String?) {
        Logger.info("PreJoinCallbackPolicy", "join $roomId, answering $callerName")
        join(activity, roomId, fromType)
    }
}
