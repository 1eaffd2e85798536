/*
 * Binds OptionEntity items to item_miniapp_bottom_option cells, each showing an icon and a label.
 * Every cell is sized so four fit across the screen after a fixed 48dp is set aside.
 */
package com.galvonex.web.miniapp.widget

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import common.DensityUtils
import entity.OptionEntity

class MiniAppBottomOptionAdapter(context: Context, datas: MutableList<OptionEntity>) :
    CommonAdapter<OptionEntity>(
        context,
        R.layout.item_miniapp_bottom_option,
        datas
    ) {

    override fun convert(holder: ViewHolder, item: OptionEntity, position: Int) {
        val layout: LinearLayout = holder.getView(R.id.ll_item_view) as LinearLayout
        val parm = layout.layoutParams
        // Example: a 1080px screen at density 3 sets aside 144px, so each cell is (1080 - 144) / 4
        // = 234px, with integer division dropping any remainder.
        parm.width = (getScreenWidth(context) - DensityUtils.dip2px(48f)) / 4
        val optionText: TextView = holder.getView(R.id.tv_option_text) as TextView
        val optionIcon: ImageView = holder.getView(R.id.iv_option_icon) as ImageView
        optionText.setText(item.optionText)
        // optionIcon is used as a drawable resource id.
        optionIcon.setImageResource(item.optionIcon)
    }

    fun getScreenWidth(context: Context) : Int{
        val outMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }
}
