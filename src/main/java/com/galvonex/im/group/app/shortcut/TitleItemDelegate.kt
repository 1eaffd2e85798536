/*
 * Binds the header row of the shortcut app list: a fixed title, with the help and description
 * views hidden.
 */
package com.galvonex.im.group.app.shortcut

import app.chatapp.GroupAppItem as ChatItem
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import delegate.ItemDelegate

class TitleItemDelegate : ItemDelegate<ChatItem> {

    override fun convert(holder: ViewHolder, bean: ChatItem, index: Int) {
        holder.setTextRes(R.id.im_gapp_item_title_name, R.string.im_msg_menu_shortcut_app_list)
                .setVisible(R.id.im_gapp_item_title_help, false)
                .setVisible(R.id.im_gapp_item_title_desc, false)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.im_gapp_item_title
    }

    override fun isForViewType(bean: ChatItem, index: Int): Boolean {
        // Only AppListMarkerItem instances get this header, so it appears wherever such a marker
        // is placed in the list.
        return bean is AppListMarkerItem
    }

    class AppListMarkerItem : ChatItem
}
