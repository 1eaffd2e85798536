package message

import androidx.recyclerview.widget.RecyclerView
import app.chat.message.ChatRecordItem
import card.ImageHolder
import card.MediaCallback
import card.MediaPicker

/**
 * Interactive cards in a list of records other than the chat (pinned messages, merged records):
 * keeps the cards' states by message id and refreshes the row a card asks for.
 */
class CommonInteractiveCardImpl(
    private val items: List<ChatRecordItem>,
    private val adapter: RecyclerView.Adapter<*>
) : MediaPicker, MediaCallback {

    private val cardStates = HashMap<String?, ImageHolder?>()

    override fun putCachedFragment(msgId: String?, holder: ImageHolder?) {
        cardStates[msgId] = holder
    }

    override fun getCachedFragment(msgId: String?): ImageHolder? = cardStates[msgId]

    override fun updateByMsgIdAndPosHint(msgId: String?, posHint: Int, payloadType: Int, newCardInfo: Any?, logKey: String?) {
        val position = if (items.getOrNull(posHint)?.bizMsgInfo?.msgId == msgId) posHint
        else items.indexOfFirst { it.bizMsgInfo?.msgId == msgId }
        if (position >= 0) adapter.notifyItemChanged(position)
    }
}
