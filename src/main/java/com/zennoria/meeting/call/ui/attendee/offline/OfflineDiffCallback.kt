package com.zennoria.meeting.call.ui.attendee.offline

import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.online.OnlineDiffCallback

/** Offline people are compared as online ones are: the same person is the same row. */
class OfflineDiffCallback(
    oldModels: List<MeetingUserStatusModel>,
    newModels: List<MeetingUserStatusModel>
) : OnlineDiffCallback(oldModels, newModels)
