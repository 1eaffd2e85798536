package com.galvonex.im.group.app.normal.adapter

import android.content.Context
import android.view.View
import app.chatapp.ChatAppHolder
import app.chatapp.GroupAppItem
import com.HBIS.yzj.R
import com.flyco.roundview.RoundTextView
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.room.chatapp.ChatAppBean
import groupapp.BaseAppDelegate

/**
 * An app added to the group: its row's button removes it (back to the market); the rows can be
 * dragged into another order.
 */
class GAppAddedDelegate(context: Context, callback: (ChatAppHolder) -> Unit) : BaseAppDelegate(context, callback) {

    override fun onHolderCreated(holder: ViewHolder, itemView: View) {
        (holder.getView<View>(R.id.im_gapp_item_app_action) as RoundTextView).setText(R.string.im_gapp_remove)
    }

    override fun isForItem(item: GroupAppItem, position: Int): Boolean = item is AddedAppItem

    class AddedAppItem(chatAppBean: ChatAppBean) : ChatAppHolder(chatAppBean)
}
