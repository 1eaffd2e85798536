/*
 * Binds each ActionModel in the list to one row of the attendee action layout, filling that row's
 * text view and icon image from the model.
 */
package com.zennoria.meeting.app.ui.attendee.action

import android.content.Context

import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.HBIS.yzj.R
import com.zennoria.meeting.app.ui.action.ActionModel

/**
 * Describe : 参会人操作项适配器
 */
class AttendeeActionAdapter(context: Context, datas: List<ActionModel>) : CommonAdapter<ActionModel>(context, R.layout.meeting_item_attendee_action, datas) {
    override fun convert(holder: ViewHolder, actionModel: ActionModel, position: Int) {
        // The icon field is passed as an image resource id, so it must hold a valid drawable id.
        holder.setText(R.id.meeting_item_attendee_action_text, actionModel.text)
                .setImageResource(R.id.meeting_item_attendee_action_icon, actionModel.icon)
    }
}
