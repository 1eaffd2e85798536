/*
 * Keeps a meeting's online attendee list in order. Each public method hands its change to post,
 * and the matching private apply method then edits attendees. After a change, the listener
 * receives a fresh copy of the list, so later edits never alter page data it already holds.
 * rebuild lays out the fixed head of the list and records it in snapshotList. Online users are
 * then appended only if they are not already in that head.
 */
package app.meeting.attendee2

import app.meeting.attendee.AttendeePageData
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeListViewModel

class OnlineAttendeeList(meetingCtoModel: MeetingCtoModel, type: Int) : AttendeeListViewModel(meetingCtoModel, type, "onlineData") {
    /**
     * Holds the head built by the last rebuild, which is host, applicants and connected-mike
     * users. It stays empty until the first rebuild, so a mergeOnline before that appends every
     * user given.
     */
    private val snapshotList: MutableList<MeetingUserStatusModel> = java.util.ArrayList()

    fun removeUser(meetingUserStatusModel: MeetingUserStatusModel) {
        post("") { s: String? -> this.applyRemoveUser(meetingUserStatusModel, s) }
    }

    private fun applyRemoveUser(meetingUserStatusModel: MeetingUserStatusModel, tag: String?) {
        // remove returns false when the user is absent, so nothing is published in that case.
        if (attendees.remove(meetingUserStatusModel)) {
            listener?.onPageDataChanged(AttendeePageData(java.util.ArrayList(attendees), isHadMore))
        }
    }

    fun updateUser(meetingUserStatusModel: MeetingUserStatusModel) {
        post("") { s: String? -> this.applyUpdateUser(meetingUserStatusModel, s) }
    }

    private fun applyUpdateUser(meetingUserStatusModel: MeetingUserStatusModel, tag: String?) {
        val index = attendees.indexOf(meetingUserStatusModel)
        if (index >= 0) {
            // Replacing in place keeps the user's position in the list.
            attendees[index] = meetingUserStatusModel
            listener?.onPageDataChanged(AttendeePageData(java.util.ArrayList(attendees), isHadMore))
        }
    }

    fun setApplyMike(userId: String?, applyMike: Boolean) {
        post("") { s: String? -> this.applyApplyMike(userId, applyMike, s) }
    }

    private fun applyApplyMike(userId: String?, applyMike: Boolean, tag: String?) {
        val index = attendees.indexOfFirst { it.userId == userId }
        if (index >= 0) {
            // Works on a clone so the model object inside previously published page data stays
            // unchanged.
            val info = attendees[index].clone()
            info.setApplyMike(applyMike)
            attendees[index] = info
            listener?.onPageDataChanged(AttendeePageData(ArrayList(attendees), isHadMore))
        }
    }

    fun updateStatus(userId: String?, micState: Int, handState: Int, activeState: Int) {
        post("") { s: String? -> this.applyCopy(userId, micState, handState, activeState, s) }
    }

    private fun applyCopy(userId: String?, micState: Int, handState: Int, activeState: Int, tag: String?) {
        val index = attendees.indexOfFirst { it.userId == userId }
        if (index >= 0) {
            val model = attendees[index].copy(activeState, handState, micState)
            attendees[index] = model
            listener?.onPageDataChanged(AttendeePageData(java.util.ArrayList(attendees), isHadMore))
        }
    }

    fun mergeOnline(onlineList: MutableList<MeetingUserStatusModel>) {
        post("") { s: String? -> this.applyMergeOnline(onlineList, s) }
    }

    private fun applyMergeOnline(onlineList: MutableList<MeetingUserStatusModel>, tag: String?) {
        this.mergeOnlineList(onlineList)
    }

    fun rebuild(applyList: MutableList<MeetingUserStatusModel>, conMikeList: MutableList<MeetingUserStatusModel>, onlineList: MutableList<MeetingUserStatusModel>, hostUserStatusModel: MeetingUserStatusModel) {
        post("") { s: String? -> this.applyRebuild(applyList, conMikeList, onlineList, hostUserStatusModel, s) }
    }

    private fun applyRebuild(applyList: MutableList<MeetingUserStatusModel>, conMikeList: MutableList<MeetingUserStatusModel>, onlineList: MutableList<MeetingUserStatusModel>, hostUserStatusModel: MeetingUserStatusModel, tag: String?) {
        snapshotList.clear()
        attendees.clear()
        attendees.addAll(applyList)
        // Example: applyList [A], conMikeList [B, H] with H as host gives [H, A, B]. If no host is
        // among the connected users, the supplied host model goes first.
        val hostInfo: MeetingUserStatusModel? = conMikeList.firstOrNull { meetingCtoModel.isHost(it.userId) }
        if (hostInfo != null) {
            attendees.add(0, hostInfo)
            // Removes the host from the caller's list so it isn't added a second time below.
            conMikeList.remove(hostInfo)
        } else {
            attendees.add(0, hostUserStatusModel)
        }
        attendees.addAll(conMikeList)
        // The snapshot is taken before online users are merged, so it holds only the rebuilt head.
        snapshotList.addAll(attendees)
        this.mergeOnlineList(onlineList)
    }

    private fun mergeOnlineList(list: MutableList<MeetingUserStatusModel>) {
        // prepareOnline runs before de-duplication. The caller's list is then changed in place by
        // removeAll.
        prepareOnline(list)

        list.removeAll(snapshotList)
        attendees.addAll(list)
        listener?.onPageDataChanged(AttendeePageData(java.util.ArrayList(attendees), isHadMore))
    }
}
