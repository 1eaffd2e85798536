/*
 * Binds offline attendees to list rows that show a name, a circular avatar, and either an invite
 * button or an inviting indicator. A full bind sets everything. A payload bind only refreshes the
 * inviting state, and only when it receives a Bundle holding the "PAYLOAD_INVITING" key. Each
 * invite button carries its row's model as its tag, so one shared listener serves every row.
 */
package com.zennoria.meeting.call.ui.attendee.offline

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.utils.GlideRequestBuilder
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.HBIS.yzj.R

class OfflineAttendeeAdapter(
    context: Context,
    datas: List<MeetingUserStatusModel>,
    private var onInviteListener: (MeetingUserStatusModel) -> Unit
) : CommonPayloadsAdapter<MeetingUserStatusModel>(context, R.layout.meeting_item_offline, datas) {

    /**
     * The tag must be a MeetingUserStatusModel; convert sets it before attaching this listener.
     */
    private val itemClickListener = View.OnClickListener { onInviteListener.invoke(it.tag as MeetingUserStatusModel) }

    override fun convert(holder: ViewHolder, userStatus: MeetingUserStatusModel, position: Int) {
        holder.setText(R.id.meeting_item_offline_name, userStatus.personName)
            .setTag(R.id.meeting_item_offline_invite, userStatus)
            .setOnClickListener(R.id.meeting_item_offline_invite, itemClickListener)
        updateInvitingState(holder, userStatus)
        GlideRequestBuilder.forContext(context).withCircleCrop().setThumbnailUrl(userStatus.personAvatar)
            .into(holder.getView<ImageView>(R.id.meeting_item_offline_avatar))
    }

    override fun convertWithPayloads(holder: ViewHolder, model: MeetingUserStatusModel, position: Int, payloads: List<Any>) {
        // Non-Bundle payloads and Bundles without the key are ignored, so the row keeps its
        // current views.
        payloads.forEach {
            if (it is Bundle) {
                if (it.containsKey("PAYLOAD_INVITING"))
                    updateInvitingState(holder, model)
            }
        }
    }

    /**
     * 更新是否呼叫中
     */
    private fun updateInvitingState(holder: ViewHolder, model: MeetingUserStatusModel) {
        // Inviting is true if isInviting with the current LiveMsgProcessor uid or isLocalInviting
        // reports true; the indicator and the invite button always get opposite visibility.
        val inviting = model.isInviting(LiveMsgProcessor.getInstance().uid) || model.isLocalInviting();
        holder.setVisible(R.id.meeting_item_offline_inviting, inviting)
            .setVisible(R.id.meeting_item_offline_invite, !inviting)
    }
}
