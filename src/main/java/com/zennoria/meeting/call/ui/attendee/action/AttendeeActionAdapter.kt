/*
 * Binds each AttendeeActionModel to one row of the meeting_item_attendee_action layout, showing
 * its title and icon, and leaves click handling to whoever owns the adapter.
 */
package com.zennoria.meeting.call.ui.attendee.action

import android.content.Context
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import model.AttendeeActionModel
import app.res4.LayoutRes
import app.res4.MeetingIds

/**
 *Describe: 人员行为数据适配器
 */
class AttendeeActionAdapter(context: Context, datas: MutableList<AttendeeActionModel>) :
    CommonAdapter<AttendeeActionModel>(context, LayoutRes.meeting_item_attendee_action, datas) {
    /**
     * Sets the text and then the icon on the same holder by chaining from setText; position is not
     * used.
     */
    override fun convert(holder: ViewHolder, actionModel: AttendeeActionModel, position: Int) {
        holder.setText(MeetingIds.meeting_item_attendee_action_text, actionModel.title)
            .setImageResource(MeetingIds.meeting_item_attendee_action_icon, actionModel.iconRes)
    }
}
