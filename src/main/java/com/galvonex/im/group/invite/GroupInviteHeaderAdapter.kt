/*
 * Shows a single header row for a group invite, with the group avatar and name and a line naming
 * the inviter. The inviter's name in that line is colored and clickable, and a click opens the
 * person detail route. The fields are set once in the constructor and read in onBindViewHolder.
 */
package com.galvonex.im.group.invite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ResourceUtils
import com.HBIS.yzj.R
import com.dornemex.eas.eclite.model.Group
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.request.AddUserDetailRequest
import com.galvonex.framework.router.Router2
import com.galvonex.utils.GlideRequestBuilder
import richtext.TextPartSpans

class GroupInviteHeaderAdapter(
    private val context: Context,
    private val userId: String?,
    private val person: PersonDetail?,
    private val inviter: AddUserDetailRequest.ResultData.InviterParams?,
    private val group: Group?
) :
    RecyclerView.Adapter<GroupInviteHeaderAdapter.HeaderViewHolder>() {

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        // When group is null, the avatar and name views keep whatever the layout gives them.
        group?.let {
            GlideRequestBuilder.forContext(context)
                .setThumbnailUrl(it.headerUrl)
                .withCircleCrop()
                .into(holder.avatarView)
            holder.nameView.text = it.groupName
        }
        // The inviter parameters win over the person. If both names are null or empty, the inviter
        // line is not set at all.
        val name = inviter?.name ?: person?.name
        if (!name.isNullOrEmpty()) {
            // The click span and the color span both target the name's text inside the formatted
            // string.
            TextPartSpans.setText(
                holder.inviterView,
                ResourceUtils.getFormattedString(R.string.im_group_invite_format_inviter, name)
            )
                .setClickSpan({ _, _ ->
                    val bundle = Bundle()
                    // The "header" entry is added only when person is non-null, but userId is
                    // always put, even when it is null.
                    person?.let {
                        bundle.putSerializable("header", it)
                    }
                    bundle.putString("userId", userId)
                    Router2.openUrl(context, "gardavex://person/detail", bundle)
                }, false, name)
                .setColorSpan(R.color.theme_fc18, name)
                .build()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.im_group_invite_item_header, parent, false)
        return HeaderViewHolder(view)
    }

    /**
     * The header is always exactly one row.
     */
    override fun getItemCount() = 1

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.im_group_invite_item_header_avatar)
        val nameView: TextView = itemView.findViewById(R.id.im_group_invite_item_header_name)
        val inviterView: TextView = itemView.findViewById(R.id.im_group_invite_item_header_inviter)
    }
}
