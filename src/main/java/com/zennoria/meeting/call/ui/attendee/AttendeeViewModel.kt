package com.zennoria.meeting.call.ui.attendee

import android.app.Application
import app.meeting.attendee.AttendeePageData
import app.util.BusProvider
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.request.ReInviteCtoModel
import com.galvonex.meeting.common.request.RequestCallback
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter
import io.reactivex.disposables.CompositeDisposable
import meeting.attendee.offline.OfflineAttendeeList
import meeting.events.MeetingEventPoster
import com.squareup.otto.Subscribe

/**
 * The view model of the room's people page: the people on the mike (conMikeLiveData, from the
 * meeting server), the invitees not in the room (pageLiveData: pages of OfflineAttendeeList, from
 * the meeting server; those rung from here marked as ringing) and the invitations and reminders
 * (its SocialViewModelAdapter).
 */
class AttendeeViewModel(application: Application) : ChildMeetingViewModel(application),
    SocialViewModelAdapter.SocialViewModelProvider {

    val conMikeLiveData = ThreadMutableLiveData<List<MeetingUserStatusModel>>()

    val pageLiveData = ThreadMutableLiveData<AttendeePageData>()

    private val social by lazy { SocialViewModelAdapter(meetingInfo, toastData) }

    private val requests = CompositeDisposable()

    private val offlineList = OfflineAttendeeList(meetingInfo, PAGE_SIZE).apply {
        setListener(object : AttendeeListViewModel.AttendeeListListener {
            override fun onPageDataChanged(attendeePageData: AttendeePageData) {
                pageLiveData.setValue(attendeePageData)
            }
        })
    }

    private val inviteSubscriber = object {
        @Subscribe
        fun onEvent(event: MeetingEventPoster.LocalInviteEvent) {
            offlineList.markInvitedUsers(event.meetingUserStatusModels, event.localTime)
        }
    }

    init {
        BusProvider.getBus().register(inviteSubscriber)
    }

    override fun getSocialViewModelAdapter(): SocialViewModelAdapter = social

    fun loadConMikeUsers() {
        requests.add(CallMeetingRequestUtils.requestConMikeUsers(meetingId)
            .subscribe({ conMikeLiveData.setValue(it.list) }, { toastData.setValue(it.message) }))
    }

    /** The first page of the invitees not in the room. */
    fun fetchAttendees() = loadOffline(0)

    /** The next page of them, when the server holds more. */
    fun loadMore() {
        if (offlineList.isHadMore) loadOffline(offlineList.attendees.size)
    }

    private fun loadOffline(offset: Int) {
        requests.add(CallMeetingRequestUtils.requestOfflineUsers(meetingId, offset, PAGE_SIZE)
            .subscribe({ offlineList.loadOfflineUsers(it.list) }, { toastData.setValue(it.message) }))
    }

    /** Rings the invitee again; once the server rang them, their row shows the ring. */
    fun onAttendeeClick(user: MeetingUserStatusModel) {
        CallMeetingRequestUtils.requestReInvite(meetingId, listOf(user.userId), object : RequestCallback<ReInviteCtoModel>(false) {
            override fun onSuccess(bean: ReInviteCtoModel) {
                super.onSuccess(bean)
                if (bean.list.contains(user.userId)) MeetingEventPoster.postLocalInvite(user.clone())
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        requests.dispose()
        BusProvider.getBus().unregister(inviteSubscriber)
        offlineList.release()
    }

    private companion object {
        const val PAGE_SIZE = 30
    }
}
