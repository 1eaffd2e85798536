package com.galvonex.meeting.common.call

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.push.AbsMeetingPushImpl
import com.galvonex.meeting.common.push.NotificationCancelTask
import com.galvonex.vm.AndroidLifecycleViewModel

/**
 * State of the calling screen: the call shown, a finish signal once the call is answered or
 * declined (closePageData), and messages to toast (toastData), both set from any thread.
 */
open class MeetingCallingViewModel(application: Application) : AndroidLifecycleViewModel(application) {

    val finishLiveData = ThreadMutableLiveData<Boolean>()
    val toastLiveData = ThreadMutableLiveData<String>()

    private var meetingCalling: IMeetingCalling? = null

    /** Whether this user answered the call and its room is being joined. */
    private var accepting = false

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

    /** The call ringing: who calls, the title, its room (yzjRoomId). */
    fun callingInfo(): AbsMeetingCallingImpl = meetingCalling as AbsMeetingCallingImpl

    fun toastData(): MutableLiveData<String> = toastLiveData

    fun closePageData(): MutableLiveData<Boolean> = finishLiveData

    fun setAccepting(accepting: Boolean) {
        this.accepting = accepting
    }

    /**
     * A meetingSignalling event about the call's room while it rings; its room ended ("destroy")
     * closes the page. Returns whether the event was handled.
     */
    open fun handleCallEvent(eventCode: String?): Boolean {
        if (eventCode == "destroy" && !accepting) {
            stopRinging()
            finishLiveData.value = true
            return true
        }
        return false
    }

    /** The ringing screen's button beside answer: the call is declined. */
    open fun onEnterCall(activity: FragmentActivity?) {
        rejectCall()
    }

    /** Answers the call: its room is joined. */
    open fun acceptCall(activity: FragmentActivity?) {
        activity?.let { accept(it) }
    }

    /** Declines the call (the meeting server hears it) and closes the page. */
    open fun rejectCall() {
        meetingCalling?.reject(null)
        finishLiveData.value = true
    }

    /** The call goes unanswered: its ring stops and the page closes. */
    open fun cancelCall() {
        stopRinging()
        finishLiveData.value = true
    }

    /** The call's ringing notification goes away. */
    fun stopRinging() {
        NotificationCancelTask(null, AbsMeetingPushImpl.notificationId(callingInfo().yzjRoomId)).run()
    }

    companion object {
        @JvmStatic
        fun create(activity: FragmentActivity): MeetingCallingViewModel =
            ViewModelProvider(activity).get(MeetingCallingViewModel::class.java)
    }
}
