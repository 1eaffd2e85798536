package com.zennoria.meeting.call.ui.child

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.control.MeetingStatusListener
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingCtoModel

/**
 * The view model of a page opened from the room: the room entered (meetingInfo), a toast to show
 * (toastData), a signal to close the page (closeData), and the room's status listeners it adds,
 * which go when it is cleared.
 */
open class ChildMeetingViewModel(application: Application) : AndroidViewModel(application) {

    val meetingInfo: MeetingCtoModel = LiveMsgProcessor.getInstance().meetingCtoModel
        ?: throw IllegalStateException("no meeting entered")

    val meetingId: String
        get() = meetingInfo.roomId

    val toastData = ThreadMutableLiveData<String>()

    val closeData = ThreadMutableLiveData<Boolean>()

    private val statusListeners = mutableListOf<MeetingStatusListener>()

    fun addMeetingStatusListener(listener: MeetingStatusListener) {
        statusListeners.add(listener)
        LiveMsgProcessor.getInstance().addMeetingStatusListener(listener)
    }

    override fun onCleared() {
        super.onCleared()
        statusListeners.forEach { LiveMsgProcessor.getInstance().removeMeetingStatusListener(it) }
    }

    companion object {
        /** The view model of type cls of the page activity. */
        fun <T : ViewModel> getViewModel(activity: FragmentActivity, cls: Class<T>): T =
            ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application))
                .get(cls)
    }
}
