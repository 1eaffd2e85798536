/*
 * Replaces voice records with the fixed text chat_record_show_nonsupport_voice. A record matches
 * if its media type is 4 or if its original message info is a VoiceMsgEntity.
 */
package chat.merge.items

import android.app.Activity
import com.HBIS.yzj.R
import com.melvenix.android.domain.ChatRecord
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity
import com.galvonex.im.merge.MergeRecordItem

class VoiceUnsupportedItem(activity: Activity) : MergeRecordItem(activity) {

    override fun getLayoutId(): Int {
        return R.layout.im_merge_item_content_text
    }

    override fun bindView(
        holder: ViewHolder,
        chatRecord: ChatRecord,
        position: Int
    ) {
        holder.setTextRes(
            R.id.im_merge_item_content_text_tv,
            R.string.chat_record_show_nonsupport_voice
        )
    }

    override fun isForViewType(
        item: ChatRecord,
        position: Int
    ): Boolean {
        // Either condition is enough on its own, and the media null check guards the read of type.
        return (item.media != null
                && item.media.type == 4) || item.getBizOriginalMsgInfo() is VoiceMsgEntity
    }
}
