/*
 * Turns a NestedMessageDelegate into a merged-record row. Layout, holder setup, binding and type
 * matching are each forwarded unchanged to the delegate, so this class adds no rendering of its
 * own.
 */
package chat.merge.items

import android.app.Activity
import android.view.View
import app.chat.message.NestedMessageDelegate
import com.melvenix.android.domain.ChatRecord
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.merge.MergeRecordItem

class DelegatingMergeItem(
    activity: Activity,
    private val iChatMsgDataContainerViewDelegate: NestedMessageDelegate
) : MergeRecordItem(activity) {

    /**
     * The base call runs first, so its holder setup is finished before the delegate's
     * onHolderCreated sees the holder.
     */
    override fun onViewHolderCreated(holder: ViewHolder, itemView: View) {
        super.onViewHolderCreated(holder, itemView)
        iChatMsgDataContainerViewDelegate.onHolderCreated(holder)
    }

    override fun getLayoutId(): Int {
        return iChatMsgDataContainerViewDelegate.getLayoutResId()
    }

    override fun bindView(holder: ViewHolder, chatRecord: ChatRecord, position: Int) {
        iChatMsgDataContainerViewDelegate.bindData(holder, chatRecord, position)
    }

    override fun isForViewType(item: ChatRecord, position: Int): Boolean {
        return iChatMsgDataContainerViewDelegate.isForItem(item, position)
    }
}
