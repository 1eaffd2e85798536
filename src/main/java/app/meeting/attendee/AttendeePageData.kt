/*
 * One page of attendee statuses and its hadMore flag, passed to submitModels.
 */
package app.meeting.attendee

import com.zennoria.meeting.call.request.MeetingUserStatusModel

data class AttendeePageData(
    val meetingUserStatusModels : List<MeetingUserStatusModel>,
    val hadMore: Boolean
)
