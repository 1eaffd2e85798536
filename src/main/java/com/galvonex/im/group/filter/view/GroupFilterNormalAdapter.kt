/*
 * Drives the group filter list in a window, where each row has a title, a count, a selected mark
 * and an add icon. Counts come from a GroupCountBinder and the title styling comes from a
 * SelectionBinder. convert does a full bind and convertWithPayloads sends the payloads to both
 * binders. updateCounts refreshes the counts by payload. selectItem and setSelectedId change the
 * selection through the binder. The item with id "3" is styled apart from the others and is kept
 * out of selection.
 */
package com.galvonex.im.group.filter.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import app.group.adapter.GroupCountBinder
import app.group.adapter.SelectionBinder
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.domain.GroupClassifyEntity

class GroupFilterNormalAdapter(
    context: Context,
    datas: MutableList<GroupClassifyEntity>,
    selectedId: String?
) : CommonPayloadsAdapter<GroupClassifyEntity>(
    context, R.layout.im_filter_group_item_in_window, datas
) {
    private val windowNumHelper: GroupCountBinder =
        GroupCountBinder(R.id.im_filter_group_item_window_num)

    /**
     * When an item is selected, its title is bold and uses theme_fc18 and its mark is visible.
     * When it is not, the title is normal weight in fc1. The id lookup scans datas and gives -1
     * when there is no match.
     */
    private val selectedDelegate: SelectionBinder = SelectionBinder(
        selectedId,
        this,
        { selected: Boolean, holder: ViewHolder ->
            holder
                .setTextColorRes(
                    R.id.im_filter_group_item_window_title,
                    if (selected) R.color.theme_fc18 else R.color.fc1
                )
                .setVisible(R.id.im_filter_group_item_window_selected, selected)
                .setTypeface(
                    Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL),
                    R.id.im_filter_group_item_window_title
                )
        }) { id: String? ->
        datas.indexOfFirst { TextUtils.equals(it.id, id) }
    }

    override fun convert(holder: ViewHolder, it: GroupClassifyEntity, position: Int) {
        windowNumHelper.bindItem(holder, it, position)
        holder.setText(R.id.im_filter_group_item_window_title, it.name)
        // This row always shows the theme title color and the add icon, and it never shows the
        // selected mark. It also never reaches selectedDelegate, so no selection styling can
        // override it.
        if ("3" == it.id) {
            holder.setTextColorRes(R.id.im_filter_group_item_window_title, R.color.theme_fc18)
                .setVisible(R.id.im_filter_group_item_window_selected, false)
                .setVisible(R.id.im_filter_group_item_window_add, true)
        } else {
            val id = it.id
            selectedDelegate.bindItem(holder, id, position)
            holder.setVisible(R.id.im_filter_group_item_window_add, false)
        }
    }

    override fun convertWithPayloads(
        holder: ViewHolder,
        t: GroupClassifyEntity,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Both binders get the same payload list. Each one is handed the whole list, with the
        // count binder called first.
        windowNumHelper.updatePayload(holder, t, position, payloads)

        val id = t.id
        selectedDelegate.updatePayload(holder, id, position, payloads)
    }

    /**
     * The list is cleared and refilled in place rather than swapped, and then every row is
     * redrawn.
     */
    fun replaceDatas(newDatas: List<GroupClassifyEntity>, refresh: Boolean) {
        val list = datas
        list.clear()
        list.addAll(newDatas)
        notifyDataSetChanged()
    }

    fun updateCounts(newCountMap: MutableMap<String, Int>) {
        windowNumHelper.replaceCounts(newCountMap)
        // The binder's token goes out as the payload, so rows rebind through convertWithPayloads
        // rather than convert. With 5 items, positions 0 to 4 are refreshed.
        notifyItemRangeChanged(0, datas.size, windowNumHelper.getPayloadToken())
    }

    // 选择item
    fun selectItem(position: Int) {
        val list = datas
        // A position out of range gives null here. That does not equal "3", and the getOrNull
        // below also gives null, so nothing happens.
        if (TextUtils.equals(list.getOrNull(position)?.id, "3")) {
            return
        }
        list.getOrNull(position)?.let { setSelectedId(it.id) }
    }

    fun getSelectedId(): String? {
        return selectedDelegate.getSelectedId()
    }

    fun setSelectedId(id: String?) {
        selectedDelegate.setSelectedId(id)
    }

}
