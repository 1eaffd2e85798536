/*
 * Renders the check list of group classifications, where each row shows a name, a count and a
 * check icon. Full binds go through convert, which hands the check state to a SelectionBinder and
 * then fills the text. Payload binds go through convertWithPayloads, which only forwards to that
 * binder. The binder turns an id into a row position by scanning datas.
 */
package com.galvonex.im.group.filter.setting

import android.content.Context
import android.text.TextUtils
import app.group.adapter.SelectionBinder
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.domain.GroupClassifyEntity

class GroupClassifySettingAdapter(
    context: Context, selectedId: String?, datas: MutableList<GroupClassifyEntity>
) : CommonPayloadsAdapter<GroupClassifyEntity>(
    context, R.layout.im_common_item_check, datas
) {
    /**
     * The first lambda swaps the check icon for the selected state. The trailing lambda maps an id
     * to its position with indexOfFirst, which gives -1 when nothing matches. TextUtils.equals
     * treats two null ids as equal.
     */
    private val selectDelegate: SelectionBinder = SelectionBinder(
        selectedId,
        this, { selected, holder ->
            holder.setImageResource(
                R.id.im_common_item_check_iv,
                if (selected) R.drawable.common_select_check else R.drawable.common_select_uncheck
            )
        }) { id ->
        datas.indexOfFirst { TextUtils.equals(it.id, id) }
    }

    override fun convert(holder: ViewHolder, it: GroupClassifyEntity, position: Int) {
        val id = it.id
        selectDelegate.bindItem(holder, id, position)

        // The right column is blank when the id is null or empty, so an item with id "" and count
        // 5 shows no number.
        holder
            .setText(R.id.im_common_item_check_tv_left, it.name)
            .setText(
                R.id.im_common_item_check_tv_right,
                if (TextUtils.isEmpty(it.id)) "" else "${it.count}"
            )

    }

    /**
     * Only the binder sees the payloads here, so the name and count are not rebound on a partial
     * update.
     */
    override fun convertWithPayloads(
        holder: ViewHolder,
        t: GroupClassifyEntity,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val id = t.id
        selectDelegate.updatePayload(holder, id, position, payloads)
    }

    fun setSelectedId(id: String?) {
        selectDelegate.setSelectedId(id)
    }
}
