/*
 * Binds person rows in a selection list: each OrganStructMembersViewItem supplies a person detail
 * whose remark name and job title are drawn into the row's ContactInfoHolder, with the first match
 * of keyword coloured in each. The avatar, work status, a check icon chosen by the item's circle
 * type and an optional divider complete the row. A tap anywhere on the CommonListItem hands the
 * whole item to OnPersonSelectListener. The holder finds its views once, so binding must reset
 * every visibility that a recycled row could carry.
 */
package com.galvonex.contact.navorg.providers

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import avatar.PersonAvatarHelper
import com.HBIS.yzj.R
import com.galvonex.contact.navorg.items.OrganStructMembersViewItem
import com.galvonex.ui.common.CommonListItem
import app.util.StringUtils3
import contact.ContactInfoHolder
import yzj.multitype.ItemViewBinder

/**
 * 人员选择子项适配器
 */
class OrganPersonSelectProvider (private val context:Context):ItemViewBinder<OrganStructMembersViewItem, OrganPersonSelectProvider.OrganPersonSelectViewHolder>(){

    /**
     * Optional and read at tap time, so with no listener set a tap does nothing.
     */
    private var listener:OnPersonSelectListener?=null

    /**
     * Set by the caller before binding. The empty default matches at index 0 in any text, so each
     * name and title takes the spannable path with a zero-length span that colours nothing.
     */
    var keyword=""

    fun setOnPersonSelectListener(listener:OnPersonSelectListener){
        this.listener=listener
    }


    /**
     * The holder parameter is named item and the model data. Inside apply the holder is the
     * receiver, so commonListItem, contactInfoHolder and dividerLine are the holder's fields.
     */
    override fun onBindViewHolder(item: OrganPersonSelectViewHolder, data: OrganStructMembersViewItem) {
        item.apply {
            // These are forced visible first because a recycled row may have had them hidden. The
            // name size is common_font_fs3 in whole pixels.
            commonListItem.setVisibility(View.VISIBLE)
            contactInfoHolder.setContentVisibility(View.VISIBLE)
            contactInfoHolder.setNameVisibility(
                View.VISIBLE,
                context.getResources().getDimensionPixelSize(R.dimen.common_font_fs3)
            )
            contactInfoHolder.setExtraInfoVisibility(View.GONE)
            val personDetail = data.getPersonDetail()
            val avatar = PersonAvatarHelper.getPersonAvatar(personDetail)
            var disName = personDetail.getRemarkName()
            // For the remark name "Li Ming" and keyword "Ming", the match at index 3 colours
            // characters 3 to 7, end exclusive. Only the first, case-sensitive occurrence is
            // coloured.
            if(disName.indexOf(keyword)>=0){
                val displayName= SpannableString(disName)
                displayName.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.fc32)),disName.indexOf(keyword),disName.indexOf(keyword)+keyword.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                contactInfoHolder.setNameSpannable(displayName)
            }else{
                contactInfoHolder.setNameText(disName)
            }
            if (!TextUtils.isEmpty(personDetail.jobTitle)) {
                contactInfoHolder.setJobTitleVisibility(View.VISIBLE)
                // The job title is matched and coloured the same way as the name.
                if(personDetail.jobTitle.indexOf(keyword)>=0){
                    val group= SpannableString(personDetail.jobTitle)
                    group.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.fc32)),personDetail.jobTitle.indexOf(keyword),personDetail.jobTitle.indexOf(keyword)+keyword.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    contactInfoHolder.setJobTitleSpannable(group)
                }else{
                    contactInfoHolder.setJobTitleText(personDetail.jobTitle)
                }
            } else {
                // With no job title, a placeholder string is shown only when a display name
                // exists. Otherwise the title line is hidden, which overrides the VISIBLE set just
                // before.
                contactInfoHolder.setJobTitleVisibility(View.VISIBLE)
                if (!StringUtils3.isEmpty(disName)) {
                    contactInfoHolder.setJobTitleText(context.getResources().getString(R.string.navorg_list_undefing))
                } else {
                    contactInfoHolder.setJobTitleVisibility(View.GONE)
                }
            }
            // The avatar size is the dimen_36 dimension, truncated to whole pixels by toInt.
            contactInfoHolder.loadAvatar(
                contactInfoHolder.avatarView,
                personDetail, context.getResources().getDimension(R.dimen.dimen_36).toInt()
            )
            contactInfoHolder.setAvatarAndWorkStatus(avatar, personDetail.workStatus)
            // Shown by default so a recycled row gets it back. Only a circle type other than
            // SELECT, UN_SELECT and DISABLE hides it.
            contactInfoHolder.setCheckIconVisibility(View.VISIBLE)
            when (data.getCircleType()) {
                OrganStructMembersViewItem.SelectCircleType.SELECT -> {
                    contactInfoHolder.setCheckIconResource(R.drawable.common_select_check)
                }
                OrganStructMembersViewItem.SelectCircleType.UN_SELECT -> {
                    contactInfoHolder.setCheckIconResource(R.drawable.common_select_uncheck)
                }
                OrganStructMembersViewItem.SelectCircleType.DISABLE -> {
                    contactInfoHolder.setCheckIconResource(R.drawable.common_btn_check_disable)
                }
                else -> {
                    contactInfoHolder.setCheckIconVisibility(View.GONE)
                }
            }
            // This runs on every bind, so it overrides the VISIBLE set in the holder's init.
            if(data.hasDividerLine()){
                dividerLine.setVisibility(View.VISIBLE)
            }else{
                dividerLine.setVisibility(View.GONE)
            }
            // The click area is the whole CommonListItem, not just the check icon, and the
            // listener receives the whole item.
            commonListItem.setOnClickListener{
                listener?.onPersonSelect(data)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrganPersonSelectViewHolder {
        // Inflated without attaching to parent, since RecyclerView attaches item views itself.
        val view=inflater.inflate(R.layout.v8_nav_org_normal_list_item,parent,false)
        return OrganPersonSelectViewHolder(view)
    }

    class OrganPersonSelectViewHolder(convertView:View):RecyclerView.ViewHolder(convertView){
        val commonListItem=convertView.findViewById<View>(R.id.common_list_item) as CommonListItem
        /**
         * Taken from the CommonListItem instead of found by id, so it depends on commonListItem
         * being initialised first in declaration order.
         */
        val contactInfoHolder:ContactInfoHolder=commonListItem.getContactInfoHolder()
        val dividerLine:View=convertView.findViewById(R.id.common_item_withavatar_diverline)

        init {
            dividerLine.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The only callback here: the check icon has no separate listener, unlike the department rows.
     */
    interface OnPersonSelectListener {
        fun onPersonSelect(item: OrganStructMembersViewItem)
    }
}
