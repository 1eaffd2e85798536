/*
 * Join policy fixed to one meeting type given at construction: it reports that type and asks
 * MeetingCtoModel whether that type is live.
 */
package com.zennoria.meeting.call.unify

import com.zennoria.meeting.call.request.MeetingCtoModel

/**
 * description: 按指定会议类型加入的策略
 */
class MeetingTypeJoinPolicy(private val meetingType: Int) :
    BaseCreateMeetingImpl() {
    override fun isLive(): Boolean {
        return MeetingCtoModel.isLiveMeeting(meetingType)
    }

    override fun getMeetingType(): Int {
        return meetingType
    }
}
