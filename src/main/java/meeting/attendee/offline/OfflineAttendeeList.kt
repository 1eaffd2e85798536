/*
 * Extends AttendeeListViewModel with two operations on its attendees list. One appends offline
 * users, and the other stamps an invite time on users already in the list. Each public method
 * passes its work to post with an empty string. The work then changes attendees and sends the
 * listener a copied snapshot together with isHadMore.
 */
package meeting.attendee.offline

import app.meeting.attendee.AttendeePageData
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeListViewModel
import java.util.ArrayList

class OfflineAttendeeList(
    meetingCtoModel: MeetingCtoModel,
    requestSize: Int
) : AttendeeListViewModel(meetingCtoModel, requestSize, "OfflineDataHelper") {

    fun loadOfflineUsers(offlineList: List<MeetingUserStatusModel>) {
        post("") { onOfflineLoaded(offlineList, it) }
    }

    private fun onOfflineLoaded(offlineList: List<MeetingUserStatusModel>, taskId: String) {
        appendOfflineUsers(offlineList)
    }

    private fun appendOfflineUsers(offlineList: List<MeetingUserStatusModel>) {
        prepareOnline(offlineList)
        val currentList = attendees
        // Users are appended as given, and entries already present in attendees are not merged.
        currentList.addAll(offlineList)
        listener?.onPageDataChanged(
            AttendeePageData(ArrayList(currentList), isHadMore)
        )
    }

    fun markInvitedUsers(inviteList: List<MeetingUserStatusModel>, inviteTime: Long) {
        post("") { applyInviteResult(inviteList, inviteTime, it) }
    }

    private fun applyInviteResult(
        inviteList: List<MeetingUserStatusModel>,
        inviteTime: Long,
        taskId: String
    ) {
        inviteList.forEach { invited ->
            val list = attendees
            // The match uses MeetingUserStatusModel equality, and invitees not found in the list
            // are skipped.
            val index = list.indexOf(invited)
            if (index >= 0) {
                invited.setLocalInvite(inviteTime)
                // Stores the invite-list instance, so the entry in attendees is the one carrying
                // the new invite time.
                list[index] = invited
            }
        }
        listener?.onPageDataChanged(
            AttendeePageData(ArrayList(attendees), isHadMore)
        )
    }
}
