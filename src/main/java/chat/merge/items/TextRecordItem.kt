/*
 * Plain text row that shows the content of a record's original message info.
 */
package chat.merge.items

import android.app.Activity
import com.HBIS.yzj.R
import com.melvenix.android.domain.ChatRecord
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.merge.MergeRecordItem

class TextRecordItem(activity: Activity) : MergeRecordItem(activity) {

    override fun bindView(
        holder: ViewHolder,
        chatRecord: ChatRecord,
        position: Int
    ) {
        val entity = chatRecord.getBizOriginalMsgInfo()
        // A null entity and null content both show as an empty string.
        holder.setText(R.id.im_merge_item_content_text_tv, entity?.content ?: "")
    }

    override fun getLayoutId(): Int {
        return R.layout.im_merge_item_content_text
    }

    override fun isForViewType(
        item: ChatRecord,
        position: Int
    ): Boolean {
        // True for any record that has original message info, so it also matches records that
        // AppShareMergeItem, FileMergeItem and ExistingTextItem match.
        return item.getBizOriginalMsgInfo() != null
    }
}
