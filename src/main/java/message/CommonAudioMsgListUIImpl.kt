/*
 * Hosts AudioController for a list of records outside the chat, giving it the list's messages,
 * group and audio folder and updating voice rows as playback moves. Rows are found in items by
 * message id, so the adapter position matches the row even when some items carry no message.
 */
package message

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.chat.message.ChatRecordItem
import chat.action.AudioController
import com.dornemex.eas.eclite.model.RecMessageItem
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity
import storage.AudioDirs

/**
 * Voice playback in a list of records other than the chat (pinned messages): the AudioController's
 * host over the list's messages, updating a voice row as it plays, as the chat's list does.
 */
class CommonAudioMsgListUIImpl(
    private val activity: Activity,
    private val groupId: String,
    private val items: List<ChatRecordItem>,
    private val recyclerView: RecyclerView,
    private val adapter: RecyclerView.Adapter<*>
) : AudioController.AudioHost {

    private var sensorManager: AudioController.AudioSensorManager? = null

    fun setAudioSensorManager(manager: AudioController.AudioSensorManager) {
        sensorManager = manager
    }

    /** Stops listening to the proximity sensor (the screen pauses). */
    fun stop() {
        sensorManager?.unregister()
    }

    override fun refreshMessageList() {
        // Posts to the main thread, unlike notifyDataChanged, which callers must already call from
        // there.
        activity.runOnUiThread { adapter.notifyDataSetChanged() }
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Rows without a message are left out, so this list's indices can differ from adapter
     * positions.
     */
    override fun getMessages(): List<RecMessageItem> = items.mapNotNull { it.bizMsgInfo }

    override fun getActivity(): Activity = activity

    override fun getGroupId(): String = groupId

    override fun getAudioDir(): String = AudioDirs.getAudioDir()

    override fun updatePlayState(state: Int, position: Long, duration: Long, msgId: String?) {
        val index = indexOf(msgId)
        // An unknown id or a non-voice message leaves the list untouched.
        val message = if (index < 0) null else items[index].bizMsgInfo as? VoiceMsgEntity ?: return
        message ?: return
        message.status = state
        message.curPositionTime = position
        message.durationTime = duration
        // RecyclerView rejects change notifications during a layout pass, so the new state then
        // shows at the row's next bind; payload 1 asks for a partial rebind.
        if (!recyclerView.isComputingLayout) {
            adapter.notifyItemChanged(index, 1)
        }
    }

    override fun updateMsgStatus(status: Int, msgId: String?) {
        val index = indexOf(msgId)
        val message = if (index < 0) null else items[index].bizMsgInfo as? VoiceMsgEntity ?: return
        message ?: return
        message.status = status
        if (!recyclerView.isComputingLayout) {
            adapter.notifyItemChanged(index, 1)
        }
    }

    /**
     * The last row with that id wins; a null or empty id gives -1.
     */
    private fun indexOf(msgId: String?): Int =
        if (msgId.isNullOrEmpty()) -1 else items.indexOfLast { it.bizMsgInfo?.msgId == msgId }
}
