package com.zennoria.meeting.call.helper

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import cleanup.MeetingCleanup
import control.MeetingControlManager
import com.zennoria.meeting.call.control.MeetingStatusListener
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.galvonex.meeting.common.request.StringRequest
import com.dornemex.eas.eclite.model.Me
import com.zennoria.meeting.call.request.MeetingCtoModel
import meeting.MeetingLeaveHandler
import rtc.MeetingEngine
import log.Logger
import meeting.events.MeetingEventPoster
import org.json.JSONObject

/**
 * The meeting this app is in, and the signalling about it: the room's "LiveMsg" pushes (process)
 * and the meetingSignalling events other than a call (onEvent). The state reads
 * STATE_NONE, STATE_IN_MEETING once a room is entered, STATE_ENDED once it is left or ended.
 */
class LiveMsgProcessor private constructor() {

    /** The room entered; set by the room screen, cleared when it is left or ended. */
    var meetingCtoModel: MeetingCtoModel? = null
        set(value) {
            field = value
            userExit = false
            if (value != null) {
                meetingState.postValue(STATE_IN_MEETING)
                enterTime = System.currentTimeMillis()
                val engine = MeetingEngine().also { this.engine = it }
                value.sdk?.providerRoomId?.let { engine.joinRoom(it, uid) }
                leaveHandler.bindMeeting(value, engine)
            }
        }

    private val leaveHandler = MeetingLeaveHandler()

    /** The media engine of the room entered, and when it was entered. */
    private var engine: MeetingEngine? = null
    private var enterTime = 0L

    /** The engine that shows the people's video (the room's, once one is entered). */
    fun getVideoEngine(): MeetingEngine = engine ?: MeetingEngine().also { engine = it }

    /** The meetingSignalling events about rooms (event to room id) that no room entered takes, such as a ringing call's. */
    val callEvents = MutableLiveData<Pair<String?, String>>()

    /** The room view's callback; the room's views clear it as they go. */
    private var callback: Any? = null

    fun setCallback(callback: Any?) {
        this.callback = callback
    }

    /** Whether the engine's uid is this user's (joinRoom's uid). */
    fun isMe(uid: Int): Boolean = uid == this.uid

    fun isMe(uid: String?): Boolean = uid == this.uid.toString()

    /** This device's camera, mike and share in the room entered, and this user's side of it (host, mike application, share consent). */
    val deviceHelper = LocalDeviceHelper()

    /** Changes once the room's people changed on the server (meetingSignalling userStatus). */
    val usersChanged = MutableLiveData<String>()

    /** This user's uid in the room (the one the engine joins with). */
    val uid: Int
        get() = Me.get().id.hashCode()

    /** The main user of a live meeting (the engine's uid). */
    private var mainUid = 0

    fun setMainUid(uid: Int) {
        mainUid = uid
    }

    private val meetingState = MutableLiveData(STATE_NONE)

    private var userExit = false

    private val statusListeners = java.util.concurrent.CopyOnWriteArrayList<MeetingStatusListener>()

    /** The uids whose "LiveMsg" pushes came in (process). */
    private val liveMsgUids = java.util.concurrent.ConcurrentHashMap.newKeySet<Int>()

    fun addMeetingStatusListener(listener: MeetingStatusListener) {
        statusListeners.add(listener)
    }

    fun removeMeetingStatusListener(listener: MeetingStatusListener) {
        statusListeners.remove(listener)
    }

    /** True when a "LiveMsg" push about the person uid came in. */
    fun hasLiveMsg(uid: Int): Boolean = liveMsgUids.contains(uid)

    private val renderer = LiveRenderer()

    /** Draws the live's people into their surfaces. */
    fun renderer(): LiveRenderer = renderer

    /** True when uid (the engine's, as text) is the live's main user or is heard on it. */
    fun isLiveUser(uid: String): Boolean = uid.toIntOrNull()?.let { it == mainUid || hasLiveMsg(it) } == true

    /** The key of uid in the live's names (MeetingViewModel.liveState().userNames()). */
    fun userKey(uid: String): String = uid

    /** Shares the file this user chose (MeetingControlManager's pendingFileId) to the room entered. */
    fun startFileShare() {
        val roomId = roomId ?: return
        CallMeetingRequestUtils.shareFile(roomId, MeetingControlManager.getInstance().shareInfo.pendingFileId, StringRequest())
    }

    fun getMeetingState(): MutableLiveData<Int> = meetingState

    val roomId: String?
        get() = meetingCtoModel?.roomId

    /** The signed-in user, as the room's people name them. */
    val myUserId: String
        get() = Me.get().id

    /** The server took the host role from this user (handed on as they leave). */
    fun onHostTransferred() {
        meetingCtoModel?.setHostUserId(null)
    }

    /** The server made userId (userName) the room's host; the room's screens hear this user's state again. */
    fun transferHostTo(userId: String, userName: String) {
        Logger.info(TAG, "host is now $userName")
        meetingCtoModel?.setHostUserId(userId)
        refreshState()
    }

    /** Marks the coming exit as the user's own (not an end by the host or the server). */
    fun setUserExit(userExit: Boolean): LiveMsgProcessor {
        this.userExit = userExit
        return this
    }

    /**
     * Leaves the room entered (MeetingLeaveHandler: a host ends it for everyone, others quit) and
     * the state reads ended.
     */
    fun exitMeeting() {
        val model = meetingCtoModel ?: return
        Logger.info(TAG, "exit meeting ${model.roomId}, by the user: $userExit")
        leaveHandler.leaveMeeting(false, false, false, null)
        meetingCtoModel = null
        meetingState.postValue(STATE_ENDED)
    }

    /**
     * A meetingSignalling event about a room; "destroy" of the room entered (ended by its host)
     * leaves the engine's channel and closes the meeting's screens; "stopShareFile" ends its file share.
     */
    fun onEvent(event: String?, json: JSONObject) {
        Logger.info(TAG, "event $event $json")
        if (event == "destroy" && json.optString("meetingId") == roomId) {
            Handler(Looper.getMainLooper()).post {
                leaveHandler.leaveMeeting(true, true, false, null)
                meetingCtoModel = null
                meetingState.value = STATE_ENDED
                MeetingCleanup.getInstance().clear()
            }
        } else if (event == "userStatus" && json.optString("meetingId") == roomId) {
            usersChanged.postValue(roomId)
        } else if (event == "stopShareFile" && json.optString("meetingId") == roomId) {
            Handler(Looper.getMainLooper()).post {
                // the signal names the file it stops: a share shown since then stays
                val share = MeetingControlManager.getInstance().fileShare
                if (!share.isSharing || share.fileId == json.optString("fileId")) {
                    share.stop()
                    MeetingEventPoster.postShareChanged(false, true)
                }
            }
        } else {
            callEvents.postValue(event to json.optString("meetingId"))
        }
    }

    /** Whether the room entered is still being joined (its engine not yet in the channel). */
    fun isJoining(): Boolean = meetingCtoModel != null && engine?.state == MeetingEngine.STATE_IDLE

    /** The time since the room was entered, as mm:ss. */
    fun durationText(): String {
        val seconds = (System.currentTimeMillis() - enterTime) / 1000
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /** Leaves the room entered here (its engine's channel) without telling the server, which ended it; the state reads ended. */
    fun quit() {
        meetingCtoModel ?: return
        leaveHandler.leaveMeeting(true, true, false, null)
        meetingCtoModel = null
        meetingState.postValue(STATE_ENDED)
    }

    /** Whether userId's tag icon shows; the meeting server gives no tags here. */
    fun isIconShown(userId: String?): Boolean = false

    /** Shows this device's state again to the room's screens. */
    fun refreshState() {
        meetingState.postValue(meetingState.value)
    }

    /**
     * A "LiveMsg" push of the room entered: about the person uid, or a change of the room's scope
     * (shareFileDeleted names the deleted file's shareId), which its status listeners hear.
     */
    fun process(json: String) {
        Logger.info(TAG, "live msg $json")
        val msg = JSONObject(json)
        if (msg.has("uid")) {
            liveMsgUids.add(msg.optInt("uid"))
        }
        val meetingId = msg.optString("meetingId", roomId)
        val scope = msg.optString("scope", null) ?: return
        for (listener in statusListeners.filter { it.meetingId == meetingId }) {
            if (scope == "shareFileDeleted") {
                listener.onShareFileDeleted(meetingId, scope, msg.optString("shareId", null), msg.optString("tag", null))
            } else {
                listener.onMeetingStatusChanged(meetingId, scope, msg.optBoolean("success", true), msg.optString("msg", null))
            }
        }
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
