/*
 * Builds a TextMsgEntity from the MarkMedia of a record, so AbstractMergeItem can render it as
 * text with mark blocks.
 */
package chat.merge.items

import android.app.Activity
import com.melvenix.android.domain.ChatRecord
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.entity.TextMsgEntity
import com.galvonex.im.ChatViewHelper

class MediaTextItem(activity: Activity) : AbstractMergeItem(activity) {

    private val activity = activity

    override fun createTextMsgEntity(
        holder: ViewHolder,
        chatRecord: ChatRecord,
        position: Int
    ): TextMsgEntity {
        val media = chatRecord.media
        val entity = TextMsgEntity()
        // The ids are set before the null check, so a record without media still yields an entity
        // that has msgId, groupId and fromUserId but no content.
        entity.msgId = chatRecord.sourceId
        entity.groupId = chatRecord.groupId
        entity.fromUserId = chatRecord.personId
        if (media == null) return entity
        entity.content = media.text
        entity.msgType =
            if (media.type == 5) 23 else 2
        entity.markBlocks =
            ChatViewHelper.parseMarkBlocks(media.msgMarkBlockDescriptor)
        return entity
    }

    override fun isForViewType(item: ChatRecord, position: Int): Boolean {
        // Matches every record, including records that have no media.
        return true
    }
}
