/*
 * Adapter for connected-mike users in live mode. AbsConMikePayloadsAdapter does the shared
 * binding, and this subclass supplies the row layout, the ids of its avatar, debug, mvv and vvc
 * views, and how avatars load.
 */
package com.zennoria.meeting.call.ui.main.live

import android.content.Context
import android.widget.ImageView
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.AbsConMikePayloadsAdapter
import image.ImageLoader
import res.AvatarRes
import app.res4.LayoutRes
import app.res4.MeetingIds

class LiveConAdapter(
    context: Context,
    datas: List<MeetingUserStatusModel>
) : AbsConMikePayloadsAdapter(context, LayoutRes.meeting_item_live_con, datas) {
    override fun loadAvatar(ivAvatar: ImageView, imgUrl: String) {
        ImageLoader.loadWithPlaceholder(getContext(), imgUrl, ivAvatar, AvatarRes.meeting_rect_avatar)
    }

    override fun getAvatarViewId(): Int = MeetingIds.meeting_item_live_con_avatar

    override fun getDebugViewId(): Int {
        return MeetingIds.meeting_item_live_con_debug
    }

    override fun getMvvViewId(): Int {
        return MeetingIds.meeting_item_live_con_mvv
    }

    /**
     * This returns 0, which is not a valid resource id, so no placeholder view is named for this
     * row.
     */
    override fun getPlaceholderViewId(): Int = 0

    override fun getVvcViewId(): Int {
        return MeetingIds.meeting_item_live_con_vvc
    }

    /**
     * The base binding runs first, and the name is then set on top of it.
     */
    override fun convert(holder: ViewHolder, model: MeetingUserStatusModel, position: Int) {
        super.convert(holder, model, position)
        holder.setText(MeetingIds.meeting_item_live_con_name, model.personName)
    }
}
