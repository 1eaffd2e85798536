package com.zennoria.meeting.call.ui.attendee

import android.app.Application
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter
import io.reactivex.disposables.Disposable

/**
 * The view model of the room's people page: the people on the mike (conMikeLiveData, from the
 * meeting server) and the invitations and reminders (its SocialViewModelAdapter).
 */
class AttendeeViewModel(application: Application) : ChildMeetingViewModel(application),
    SocialViewModelAdapter.SocialViewModelProvider {

    val conMikeLiveData = ThreadMutableLiveData<List<MeetingUserStatusModel>>()

    private val social by lazy { SocialViewModelAdapter(meetingInfo, toastData) }

    private var request: Disposable? = null

    override fun getSocialViewModelAdapter(): SocialViewModelAdapter = social

    fun loadConMikeUsers() {
        request = CallMeetingRequestUtils.requestConMikeUsers(meetingId)
            .subscribe({ conMikeLiveData.setValue(it.list) }, { toastData.setValue(it.message) })
    }

    override fun onCleared() {
        super.onCleared()
        request?.dispose()
    }
}
