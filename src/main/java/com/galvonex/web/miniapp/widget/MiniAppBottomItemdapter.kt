/*
 * Binds each ItemEntity in the list to an item_miniapp_bottom_item row by writing its text into
 * the row's text view.
 */
package com.galvonex.web.miniapp.widget

import android.content.Context
import android.widget.TextView
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import entity.ItemEntity

class MiniAppBottomItemdapter(context: Context, datas: MutableList<ItemEntity>) :
    CommonAdapter<ItemEntity>(
        context,
        R.layout.item_miniapp_bottom_item,
        datas
    ) {

    override fun convert(holder: ViewHolder, item: ItemEntity, position: Int) {
        val textView: TextView = holder.getView(R.id.tv_item_text) as TextView
        textView.text = item.text
    }


}
