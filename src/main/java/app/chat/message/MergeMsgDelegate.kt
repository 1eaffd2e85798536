/*
 * Shows merged-message entries as a ChatRecordLayout with title and content, and opens
 * ChatRecordActivity for the tapped entry. No per-holder object is created; all work happens in
 * bindData.
 */
package app.chat.message

import android.app.Activity
import android.view.View
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.entity.MergeMsgEntitiy
import com.galvonex.im.merge.ChatRecordActivity
import com.galvonex.im.merge.ChatRecordLayout

/**
 * 合并消息代理对象
 */
class MergeMsgDelegate(
    private val activity: Activity,
    private val layoutResId: Int = R.layout.im_merge_item_content_merge,
    private val contentViewId: Int = R.id.im_merge_item_content_merge_ly,
    private val chatType: Int = 0
) : NestedMessageDelegate {
    /**
     * One listener is shared by all rows. It reads the entity from the view tag, so bindData must
     * set the tag, and a tag of another type is ignored.
     */
    private val clickListener = View.OnClickListener {
        val entity = it.tag
        if (entity is MergeMsgEntitiy) {
            ChatRecordActivity.start(activity, entity.mergeId, entity.title, chatType)
        }
    }

    override fun onHolderCreated(holder: ViewHolder) {
    }

    override fun bindData(holder: ViewHolder, item: ChatRecordItem, position: Int) {
        // Throws if the message is not a MergeMsgEntitiy, so isForItem must match first.
        val mergeEntity = item.bizMsgInfo as MergeMsgEntitiy
        val mergeItem = holder.getView(contentViewId) as ChatRecordLayout
        mergeItem.setText(mergeEntity.title, mergeEntity.mergeContent)
        mergeItem.tag = mergeEntity
        mergeItem.setOnClickListener(clickListener)
    }

    override fun isForItem(item: ChatRecordItem, position: Int): Boolean {
        return item.bizMsgInfo is MergeMsgEntitiy
    }

    override fun getLayoutResId(): Int {
        return layoutResId
    }
}
