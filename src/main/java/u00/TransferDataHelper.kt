package u00

import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeListViewModel

/**
 * The people the host may hand the host role to: those on the mike, then those online, the host
 * aside; online people come in pages of pageSize, and nextPage says where the next one starts.
 */
class TransferDataHelper(meetingCtoModel: MeetingCtoModel, pageSize: Int) :
    AttendeeListViewModel(meetingCtoModel, pageSize, "TransferDataHelper") {

    class Page(val pageIndex: Int, val offset: Int)

    private var self: MeetingUserStatusModel? = null
    private var onlineCount = 0
    private var pageIndex = 0

    fun setData(conMikeList: List<MeetingUserStatusModel>?, onlineList: List<MeetingUserStatusModel>?,
                selfStatus: MeetingUserStatusModel) {
        post(tag) {
            self = selfStatus
            attendees.clear()
            pageIndex = 0
            onlineCount = onlineList.orEmpty().size
            add(conMikeList.orEmpty())
            prepareOnline(onlineList.orEmpty())
            add(onlineList.orEmpty())
            notifyPage()
        }
    }

    fun appendOnlineUsers(onlineList: List<MeetingUserStatusModel>?) {
        post(tag) {
            pageIndex++
            onlineCount += onlineList.orEmpty().size
            prepareOnline(onlineList.orEmpty())
            add(onlineList.orEmpty())
            notifyPage()
        }
    }

    fun hasMore(): Boolean = isHadMore

    fun nextPage(): Page? = if (isHadMore) Page(pageIndex + 1, onlineCount) else null

    private fun add(list: List<MeetingUserStatusModel>) {
        list.filter { it != self && !attendees.contains(it) }.forEach { attendees.add(it) }
    }
}
