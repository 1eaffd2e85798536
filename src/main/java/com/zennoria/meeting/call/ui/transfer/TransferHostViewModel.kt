/*
 * Loads the users shown for a host transfer and sends the transfer requests. askTransferData
 * fetches connected-mic and online users together and caches their details in personDataHelper. It
 * then seeds transferDataHelper with both lists and the current user's row. transferDataHelper
 * reports pages through TransferDataListener into transferLiveData. loadMoreTransfer fetches
 * further online users from the helper's next page position.
 */
package com.zennoria.meeting.call.ui.transfer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.app.Application
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.child.ChildMeetingPersonViewModel
import u00.TransferDataHelper
import app.meeting.attendee.AttendeePageData

/**
 * 描述：会议转主逻辑
 */
class TransferHostViewModel(application: Application) :
    ChildMeetingPersonViewModel(application) {

    internal val tag = "TransferHostViewModel"

    private val transferDataHelper: TransferDataHelper by lazy {
        // The page size of 30 matches the count passed to both online-user requests.
        TransferDataHelper(meetingInfo, 30).apply {
            setListener(TransferDataListener(this@TransferHostViewModel))
        }
    }

    val transferLiveData = ThreadMutableLiveData<AttendeePageData>()

    @SuppressLint("CheckResult")
    fun askTransferData() {
        // zip emits once, after both requests answer; if either fails, the empty error handler
        // ends the chain and no data is set.
        Observable.zip(
            CallMeetingRequestUtils.requestConMikeUsers(meetingId),
            CallMeetingRequestUtils.requestOnlineUsers(meetingId, 30),
            { conMike, online ->
                //连麦
                personDataHelper.updatePersons(conMike.list, true)
                //在线
                personDataHelper.updatePersons(online.list, false)
                //自己
                val personDetail = personDataHelper.personCache.getPersonDetail(LiveMsgProcessor.getInstance().myUserId)
                val selfStatus =
                    MeetingUserStatusModel.generate(LiveMsgProcessor.getInstance().myUserId, personDetail)
                transferDataHelper.setData(conMike.list, online.list, selfStatus)
                ""
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
    }

    fun loadMoreTransfer() {
        // Returns early when the helper has no more pages or nextPage yields null.
        if (!transferDataHelper.hasMore()) {
            return
        }
        val page = transferDataHelper.nextPage() ?: return
        // Unlike askTransferData, no observeOn is applied, so the callback runs on whatever thread
        // the request emits on.
        CallMeetingRequestUtils.requestMoreOnlineUsers(meetingId, page.pageIndex, page.offset, 30)
            .subscribe({
                personDataHelper.appendPersons(it.list)
                transferDataHelper.appendOnlineUsers(it.list)
            }, {})
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the helper tied to this model's lifetime.
        transferDataHelper.release()
    }

    fun transferHost(userId: String, userName: String) {
        // The callback keeps the id and name, to report the handover once the request succeeds.
        CallMeetingRequestUtils.requestTransferHost(meetingId, userId, TransferToUserCallback(userId, userName))
    }

    fun transferHostAndQuit(newHostId: String) {
        // This request is keyed by LiveMsgProcessor's roomId instead of meetingId, and its
        // response handler exits the meeting.
        CallMeetingRequestUtils.requestTransferHostAndQuit(
            LiveMsgProcessor.getInstance().roomId,
            newHostId, RefreshAfterTransferCallback()
        )
    }
}
