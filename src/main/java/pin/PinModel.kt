package pin

import app.chat.message.ChatRecordItem
import com.dornemex.eas.eclite.model.MsgPinInfo
import com.dornemex.eas.eclite.model.RecMessageItem

/**
 * One pinned message of a group: the message, and who pinned it when (once known).
 */
class PinModel(override val bizMsgInfo: RecMessageItem) : ChatRecordItem {

    var pinInfo: MsgPinInfo? = null
        private set

    fun setMsgPinInfo(info: MsgPinInfo) {
        pinInfo = info
    }
}
