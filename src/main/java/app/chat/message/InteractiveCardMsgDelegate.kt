/*
 * Shows interactive card messages in a nested list with a bordered bubble background. Each
 * ViewHolder gets an InteractiveCardMsgHolder once at creation, which bindData casts back and
 * fills with the card and its position.
 */
package app.chat.message

import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.adapter.viewholder.InteractiveCardMsgHolder
import com.galvonex.im.chat.entity.InteractiveCardMsgEntity

class InteractiveCardMsgDelegate : NestedMessageDelegate {
    override fun onHolderCreated(holder: ViewHolder) {
        holder.setExtra(InteractiveCardMsgHolder(holder.getConvertView()))
        holder.setBackgroundRes(R.id.interactive_car_msg_item_container, R.drawable.message_bubble_with_border)
    }

    override fun bindData(holder: ViewHolder, item: ChatRecordItem, position: Int) {
        val cardHolder = holder.getExtra() as InteractiveCardMsgHolder
        cardHolder.showCard(item.bizMsgInfo as InteractiveCardMsgEntity, position, null)
    }

    /**
     * Accepts a nullable item; a null item or a non-card message returns false.
     */
    override fun isForItem(item: ChatRecordItem?, position: Int): Boolean {
        return item?.bizMsgInfo is InteractiveCardMsgEntity
    }

    override fun getLayoutResId(): Int {
        return R.layout.interactive_card_msg_left_item
    }
}
