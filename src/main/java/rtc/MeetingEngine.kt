package rtc

import config.AppContextHolder
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import android.view.View
import log.Logger

/**
 * The meeting's media engine: joins the room's channel (the provider's room id) and leaves it,
 * either by quitting or by ending the room. The state reads STATE_IDLE, STATE_JOINED once in the
 * channel, STATE_LEFT once out of it; the channel's members are the uids the engine reports.
 */
class MeetingEngine {

    var state = STATE_IDLE
        private set

    private val engine = RtcEngine.create(AppContextHolder.getContext(), null, object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            changeState(STATE_JOINED)
        }
    })

    fun joinRoom(providerRoomId: String, uid: Int) {
        engine.joinChannel(null, providerRoomId, null, uid)
    }

    fun quitRoom(providerRoomId: String) {
        Logger.info(TAG, "quit room $providerRoomId")
        engine.leaveChannel()
        changeState(STATE_LEFT)
    }

    /** Leaves the channel of a room that ends for everyone. */
    fun endRoom(providerRoomId: String) {
        Logger.info(TAG, "end room $providerRoomId")
        quitRoom(providerRoomId)
    }

    /** The surfaces that show each person's video (by their uid); the stand-in engine draws none. */
    private val videoViews = HashMap<Int, View>()

    var frontCamera = true
        private set

    fun setupVideo(view: View, uid: Int, renderMode: Int, isMe: Boolean) {
        videoViews[uid] = view
    }

    fun removeVideo(view: View?, uid: Int, isMe: Boolean) {
        videoViews.remove(uid)
    }

    fun switchCamera() {
        frontCamera = !frontCamera
    }

    /** This user's own voice level, as the room shows it (logged only: there is no audio here). */
    fun setVoiceLevel(uid: Int, level: Int) {
        Logger.debug(TAG, "voice level $uid $level")
    }

    fun changeState(state: Int) {
        this.state = state
    }

    companion object {
        private const val TAG = "MeetingEngine"
        const val STATE_IDLE = 0
        const val STATE_JOINED = 1
        const val STATE_LEFT = 2
    }
}
