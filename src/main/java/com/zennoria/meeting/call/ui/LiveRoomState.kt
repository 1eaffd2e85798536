package com.zennoria.meeting.call.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.galvonex.meeting.common.request.StringRequest
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import meeting.events.MeetingEventPoster.ActiveLiveMainChangedEvent

/** A value of the live room that its widgets follow while their owner lives. */
class LiveEvent<T> : MutableLiveData<T>() {
    fun subscribe(owner: LifecycleOwner, observer: Observer<T>) = observe(owner, observer)
}

/**
 * The live's main person and what shows with them: who (userInfo), their names by LiveMsgProcessor.userKey
 * (userNames) and whether names show (visibility), a speaker's volume (pairInfo: uid and volume), the audio route
 * (0 headset, else speaker) and the soft keyboard's height (keyboardHeight, first; 0 when hidden).
 */
class LiveState {
    private val userInfo = MutableLiveData<ActiveLiveMainChangedEvent>()
    private val userNames = LiveEvent<Map<String, MeetingUserStatusModel>>()
    private val visibility = LiveEvent<Boolean>()
    private val pairInfo = LiveEvent<Pair<String, Int?>>()
    private val audioRoute = LiveEvent<Int>().apply { value = 1 }
    private val keyboardHeight = MutableLiveData<Pair<Int?, Int?>>()

    fun userInfo(): MutableLiveData<ActiveLiveMainChangedEvent> = userInfo
    fun userNames(): LiveEvent<Map<String, MeetingUserStatusModel>> = userNames
    fun visibility(): LiveEvent<Boolean> = visibility
    fun pairInfo(): LiveEvent<Pair<String, Int?>> = pairInfo
    fun audioRoute(): LiveEvent<Int> = audioRoute
    fun keyboardHeight(): MutableLiveData<Pair<Int?, Int?>> = keyboardHeight
}

/** The live room's comment input: opened from the comment bar, a comment sent goes to the meeting server. */
class CommentHelper(private val roomId: String) {
    private val inputOpen = MutableLiveData(false)

    fun inputOpen(): MutableLiveData<Boolean> = inputOpen

    fun openInput() {
        inputOpen.value = true
    }

    fun closeInput() {
        inputOpen.value = false
    }

    /** Sends text as this user's comment; the input closes once the server took it (else the server's words show). */
    fun send(text: String) {
        if (text.isBlank()) return
        CallMeetingRequestUtils.sendComment(roomId, text, object : StringRequest() {
            override fun onSuccess(result: String?) {
                inputOpen.postValue(false)
            }
        })
    }
}
