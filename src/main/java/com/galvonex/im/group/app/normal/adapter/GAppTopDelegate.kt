/*
 * Shows the fixed top apps as a single row that names each of them. It reuses the title layout and
 * hides its help and description views. It claims only TopItem rows, and bind casts on that basis.
 */
package com.galvonex.im.group.app.normal.adapter

import app.chatapp.GroupAppItem
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.room.chatapp.ChatAppBean
import delegates.ItemDelegate

/**
 * The group's fixed top apps, which every group has and which cannot be removed or moved.
 */
class GAppTopDelegate : ItemDelegate<GroupAppItem> {

    override fun bind(holder: ViewHolder, item: GroupAppItem, position: Int) {
        // Apps without a name are skipped, so apps named A, B and one unnamed give "A、B"; an empty
        // list gives empty text.
        val names = (item as TopItem).list.mapNotNull { it.appName }.joinToString("、")
        holder.setText(R.id.im_gapp_item_title_name, names)
            .setVisible(R.id.im_gapp_item_title_help, false)
            .setVisible(R.id.im_gapp_item_title_desc, false)
    }

    override fun getLayoutId(): Int = R.layout.im_gapp_item_title

    override fun isForItem(item: GroupAppItem, position: Int): Boolean = item is TopItem

    class TopItem(val list: List<ChatAppBean>) : GroupAppItem
}
