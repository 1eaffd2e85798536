/*
 * Passes records that already carry a TextMsgEntity straight into the text rendering of
 * AbstractMergeItem, without building a new entity.
 */
package chat.merge.items

import android.app.Activity
import com.melvenix.android.domain.ChatRecord
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.entity.TextMsgEntity

class ExistingTextItem(activity: Activity) : AbstractMergeItem(activity) {
    private val activity = activity

    override fun createTextMsgEntity(
        holder: ViewHolder,
        chatRecord: ChatRecord,
        position: Int
    ): TextMsgEntity {
        // Returns the stored entity itself, so the forward fields come from that message.
        return chatRecord.getBizOriginalMsgInfo() as TextMsgEntity
    }

    override fun isForViewType(item: ChatRecord, position: Int): Boolean {
        return item.getBizOriginalMsgInfo() is TextMsgEntity
    }
}
