package com.galvonex.im.group.app.normal.adapter

import app.chatapp.GroupAppItem
import app.util.ResourceUtils
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import delegates.ItemDelegate
import delegates.PayloadItemDelegate

/**
 * The title over the group's added apps, with their count; a count change rebinds only the text.
 */
class GAppAddedTitleDelegate : ItemDelegate<GroupAppItem>, PayloadItemDelegate<GroupAppItem> {

    override fun bind(holder: ViewHolder, item: GroupAppItem, position: Int) {
        holder.setVisible(R.id.im_gapp_item_title_help, false)
            .setVisible(R.id.im_gapp_item_title_desc, false)
        bindCount(holder, item as TitleItem)
    }

    override fun bindPayloads(holder: ViewHolder, item: GroupAppItem, position: Int, payloads: MutableList<Any>?) {
        bindCount(holder, item as TitleItem)
    }

    private fun bindCount(holder: ViewHolder, item: TitleItem) {
        holder.setText(R.id.im_gapp_item_title_name, ResourceUtils.getFormattedString(R.string.im_gapp_added_title, item.count))
    }

    override fun getLayoutId(): Int = R.layout.im_gapp_item_title

    override fun isForItem(item: GroupAppItem, position: Int): Boolean = item is TitleItem

    /** There is one title row; its count may differ between two lists. */
    class TitleItem(val count: Int) : GroupAppItem {
        fun isSameItem(other: TitleItem): Boolean = true
    }
}
