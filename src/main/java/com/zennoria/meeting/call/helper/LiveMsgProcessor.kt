package com.zennoria.meeting.call.helper

import androidx.lifecycle.MutableLiveData
import com.galvonex.meeting.common.request.StringRequest
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.zennoria.meeting.call.request.MeetingCtoModel
import log.Logger
import org.json.JSONObject

/**
 * The meeting this app is in, and the signalling about it: the room's "LiveMsg" pushes (process)
 * and the meetingSignalling events other than a call (onEvent). The state reads
 * STATE_NONE, STATE_IN_MEETING once a room is entered, STATE_ENDED once it is left or ended.
 */
class LiveMsgProcessor private constructor() {

    /** The room entered; set by the room screen. */
    var meetingCtoModel: MeetingCtoModel? = null
        set(value) {
            field = value
            userExit = false
            meetingState.postValue(if (value == null) STATE_NONE else STATE_IN_MEETING)
        }

    private val meetingState = MutableLiveData(STATE_NONE)

    private var userExit = false

    fun getMeetingState(): MutableLiveData<Int> = meetingState

    val roomId: String?
        get() = meetingCtoModel?.roomId

    /** Marks the coming exit as the user's own (not an end by the host or the server). */
    fun setUserExit(userExit: Boolean): LiveMsgProcessor {
        this.userExit = userExit
        return this
    }

    /** Leaves the room entered: the server hears of it and the state reads ended. */
    fun exitMeeting() {
        val model = meetingCtoModel ?: return
        Logger.info(TAG, "exit meeting ${model.roomId}, by the user: $userExit")
        CallMeetingRequestUtils.quitMeeting(model.roomId, StringRequest(true))
        meetingCtoModel = null
        meetingState.postValue(STATE_ENDED)
    }

    /** A meetingSignalling event about a room; "destroy" of the room entered ends it here. */
    fun onEvent(event: String?, json: JSONObject) {
        Logger.info(TAG, "event $event $json")
        if (event == "destroy" && json.optString("meetingId") == roomId) {
            meetingCtoModel = null
            meetingState.postValue(STATE_ENDED)
        }
    }

    /** A "LiveMsg" push of the room entered. */
    fun process(json: String) {
        Logger.info(TAG, "live msg $json")
    }

    companion object {
        private const val TAG = "LiveMsgProcessor"
        const val STATE_NONE = 0
        const val STATE_IN_MEETING = 1
        const val STATE_ENDED = 2

        private val INSTANCE = LiveMsgProcessor()

        @JvmStatic
        fun getInstance(): LiveMsgProcessor = INSTANCE
    }
}
