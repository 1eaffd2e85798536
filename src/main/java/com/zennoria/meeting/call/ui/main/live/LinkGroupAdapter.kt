/*
 * RecyclerView adapter that shows each PersonDetail as one row with its name and avatar, using the
 * meeting_item_link_group layout.
 */
package com.zennoria.meeting.call.ui.main.live

import android.content.Context
import android.widget.ImageView
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import image.ImageLoader
import app.res4.LayoutRes
import app.res4.MeetingIds

class LinkGroupAdapter(context: Context, list: List<PersonDetail>?) :
    CommonAdapter<PersonDetail>(context, LayoutRes.meeting_item_link_group, list) {

    override fun convert(holder: ViewHolder, personDetail: PersonDetail, position: Int) {
        holder.setText(MeetingIds.meeting_item_link_group_name, personDetail.name)
        // The photo URL is passed through ImageLoader.getSizedUrl with 180 before it is loaded
        // into the avatar view.
        ImageLoader.load(
            mContext,
            ImageLoader.getSizedUrl(personDetail.photoUrl, 180),
            holder.getView(MeetingIds.meeting_item_link_group_avatar) as ImageView
        )
    }

}
