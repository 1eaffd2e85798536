/*
 * The selection is kept as a userId, not a position, so it survives reordering;
 * getSelectedPosition finds its index again and gives -1 when nothing is selected or that person
 * is gone. Each tap toggles, redraws every row so at most one radio is checked, then tells the
 * listener whether a selection remains.
 */
package com.zennoria.meeting.call.ui.transfer

import android.content.Context
import android.widget.RadioButton
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * The people the host role may go to; a tap selects one (again: none), and the listener hears
 * whether one is selected.
 */
class TransferHostAdapter(context: Context, list: MutableList<MeetingUserStatusModel>) :
    CommonAdapter<MeetingUserStatusModel>(context, R.layout.meeting_item_transfer_host, list) {

    private var selectedUserId: String? = null
    private var onSelectChanged: ((Boolean) -> Unit)? = null

    val dataList: List<MeetingUserStatusModel>
        get() = mDatas

    fun setOnSelectChangedListener(listener: (Boolean) -> Unit) {
        onSelectChanged = listener
    }

    fun getSelectedPosition(): Int = mDatas.indexOfFirst { it.userId == selectedUserId }

    override fun convert(holder: ViewHolder, model: MeetingUserStatusModel, position: Int) {
        // Falls back to the userId when the person has no name.
        holder.setText(R.id.meeting_transfer_name, model.personName ?: model.userId)
        val check = holder.getView<RadioButton>(R.id.meeting_transfer_check)
        check.isChecked = model.userId == selectedUserId
        holder.itemView.setOnClickListener {
            // Tapping the selected person clears it; tapping another moves the selection to them.
            selectedUserId = if (model.userId == selectedUserId) null else model.userId
            notifyDataSetChanged()
            onSelectChanged?.invoke(selectedUserId != null)
        }
    }
}
