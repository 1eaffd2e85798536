/*
 * Shows smart document messages in a nested list with a bordered bubble. Each ViewHolder gets a
 * SmartDocumentMsgHolder at creation, and bindData casts it back to show the document. isForItem
 * must pass first, because bindData casts the message.
 */
package app.chat.message

import android.app.Activity
import chat.action.SmartDocumentHelper
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.adapter.viewholder.SmartDocumentMsgHolder
import com.galvonex.im.chat.entity.SmartDocumentEntity

class SmartDocumentMsgDelegate(
    private val activity: Activity,
    private val callBack: SmartDocumentHelper.SmartDocumentCallback = SmartDocumentHelper().callback,
    private val layoutResId: Int = R.layout.message_left_file_item
) : NestedMessageDelegate {

    override fun onHolderCreated(holder: ViewHolder) {
        // All holders made by this delegate share one callback, taken by default from a
        // SmartDocumentHelper built with the delegate.
        holder.setExtra(SmartDocumentMsgHolder(holder.getConvertView(), callBack))
        holder.setBackgroundRes(R.id.layout, R.drawable.message_bubble_with_border)
    }

    override fun isForItem(item: ChatRecordItem, position: Int): Boolean {
        return item.bizMsgInfo is SmartDocumentEntity
    }

    override fun bindData(holder: ViewHolder, item: ChatRecordItem, position: Int) {
        val cardHolder = holder.getExtra() as SmartDocumentMsgHolder
        cardHolder.showDocument(item.bizMsgInfo as SmartDocumentEntity)
    }

    override fun getLayoutResId(): Int {
        return layoutResId
    }
}
