/*
 * Shows the fixed string resource chat_record_show_over in a plain text row for any record whose
 * original message info is a MergeMsgEntitiy.
 */
package chat.merge.items

import android.app.Activity
import com.HBIS.yzj.R
import com.melvenix.android.domain.ChatRecord
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.entity.MergeMsgEntitiy
import com.galvonex.im.merge.MergeRecordItem

class EndOfRecordItem(activity: Activity) : MergeRecordItem(activity) {

    override fun getLayoutId(): Int {
        return R.layout.im_merge_item_content_text
    }

    /**
     * The record's contents are ignored, so every matching record shows the same resource text.
     */
    override fun bindView(holder: ViewHolder, chatRecord: ChatRecord, position: Int) {
        holder.setTextRes(
            R.id.im_merge_item_content_text_tv,
            R.string.chat_record_show_over
        )
    }

    override fun isForViewType(
        item: ChatRecord,
        position: Int
    ): Boolean {
        return item.getBizOriginalMsgInfo() is MergeMsgEntitiy
    }
}
