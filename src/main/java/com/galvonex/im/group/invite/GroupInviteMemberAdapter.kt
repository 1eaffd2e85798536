/*
 * Binds invitee rows, keyed by user id, to an avatar, a name, a work line and an "out" badge. For
 * each id, convert first tries inviterParamsMap and then personMap. The maps passed in at
 * construction are read on every bind.
 */
package com.galvonex.im.group.invite

import android.content.Context
import android.widget.ImageView
import app.util.ResourceUtils
import com.HBIS.yzj.R
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.request.AddUserDetailRequest
import com.galvonex.utils.GlideRequestBuilder
import workstatus.WorkStatusInfo
import util.StringUtils2

class GroupInviteMemberAdapter(
    context: Context,
    datas: MutableList<String>,
    private val personMap: MutableMap<String, PersonDetail?>,
    private val inviterParamsMap: MutableMap<String, AddUserDetailRequest.ResultData.InviterParams?>,
    private val showOutside: Boolean,
    private val outsideIds: Map<String, WorkStatusInfo>?
) : CommonAdapter<String>(context, R.layout.im_group_invite_item_member, datas) {

    override fun convert(holder: ViewHolder, it: String, position: Int) {
        // The badge shows only when showOutside is on and the id, after removeOuterEnding, is not
        // a key of outsideIds, or outsideIds is null. When showOutside is off, the badge is always
        // hidden.
        if (showOutside && outsideIds?.containsKey(StringUtils2.removeOuterEnding(it)) != true) {
            holder.setVisible(R.id.im_group_invite_member_out, true)
        } else {
            holder.setVisible(R.id.im_group_invite_member_out, false)
        }
        // Inviter parameters for the id take precedence over the person details.
        inviterParamsMap[it]?.let {
            GlideRequestBuilder.forContext(mContext)
                .withCircleCrop()
                .setThumbnailUrl(it.photoUrl)
                .into(holder.getView<ImageView>(R.id.im_group_invite_member_avatar))
            val nameHolder =
                holder.setText(R.id.im_group_invite_member_name, it.name)
            // When this setText call yields a non-null result, convert returns here and the
            // personMap branch below is skipped.
            if (nameHolder.setText(
                    R.id.im_group_invite_member_work,
                    it.companyAndJob
                ) != null
            ) return
        }

        personMap[it]?.let {
            GlideRequestBuilder.forContext(mContext)
                .withCircleCrop()
                .setThumbnailUrl(it.photoUrl)
                .into(holder.getView<ImageView>(R.id.im_group_invite_member_avatar))
            holder.setText(R.id.im_group_invite_member_name, it.name)
            // Say showOutside is on, company_name is "A" and department is null. That gives "A "
            // before trimming and "A" after. An empty result falls back to the
            // edit_colleague_info_9 string.
            val work = (if (showOutside) StringUtils2.nullToEmpty(it.company_name) + " " +
                    StringUtils2.nullToEmpty(it.department) else
                StringUtils2.nullToEmpty(it.department)).trim()
            holder.setText(
                R.id.im_group_invite_member_work,
                work.ifEmpty { ResourceUtils.getString(R.string.edit_colleague_info_9) }
            )
        }
    }
}
