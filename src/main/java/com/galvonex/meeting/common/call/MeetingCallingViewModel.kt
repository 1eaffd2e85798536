package com.galvonex.meeting.common.call

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

/**
 * State of the calling screen: the call shown, a finish signal once the call is answered or
 * declined, and messages to toast.
 */
open class MeetingCallingViewModel(application: Application) : AndroidViewModel(application) {

    val finishLiveData = MutableLiveData<Boolean>()
    val toastLiveData = MutableLiveData<String>()

    private var meetingCalling: IMeetingCalling? = null

    fun setMeetingCalling(meetingCalling: IMeetingCalling?) {
        this.meetingCalling = meetingCalling
    }

    open fun accept(activity: FragmentActivity) {
        meetingCalling?.accept(activity)
        finishLiveData.value = true
    }

    open fun reject(activity: FragmentActivity) {
        meetingCalling?.reject(activity)
        finishLiveData.value = true
    }

    companion object {
        @JvmStatic
        fun create(activity: FragmentActivity): MeetingCallingViewModel =
            ViewModelProvider(activity).get(MeetingCallingViewModel::class.java)
    }
}
