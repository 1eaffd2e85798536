/*
 * Renders a tree's person node as a contact row. The first occurrence of the current search
 * keyword in the name and job title is drawn in color. The avatar, manager badge and divider
 * follow the node's fields, and a check box reflects whether the node is checkable and checked.
 * Taps on the row and on the check box both go through handleClick to the optional
 * ItemClickListener. The keyword is a plain mutable property read on every bind, so changing it
 * affects a row only when that row is bound again.
 */
package com.galvonex.contact.item

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource4.ColorRes
import app.resource4.DrawableRes
import com.galvonex.biz.contact.databinding.ItemStructPersonBinding
import contact.tree.PersonNode
import contact.tree.TreeNodeAdapter
import image.ImageLoader

class PersonViewDelegate(
    private var listener: ItemClickListener? = null
) : TreeNodeAdapter<PersonNode, PersonViewDelegate.ViewHolder>() {

    /**
     * Matched case-sensitively with indexOf. With the default empty keyword, indexOf returns 0, so
     * names and titles take the highlighted path with a zero-length span.
     */
    var keyword: String = ""

    class ViewHolder(
        val binding: ItemStructPersonBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(ItemStructPersonBinding.inflate(layoutInflater, parent, false))
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: PersonNode
    ) {
        val context = holder.itemView.context

        holder.itemView.setOnClickListener { handleClick(holder, item) }

        val contactInfoHolder = holder.binding.contactInfoView.contactInfoHolder

        val person = item.detail
        contactInfoHolder.setUiType(4)

        // 名字
        if (person.name.indexOf(keyword) >= 0) {
            val style = SpannableString(person.name)
            val foregroundColorSpan =
                ForegroundColorSpan(ResourcesCompat.getColor(context.resources, ColorRes.fc32, null))
            style.setSpan(
                foregroundColorSpan,
                person.name.indexOf(keyword),
                person.name.indexOf(keyword) + keyword.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            contactInfoHolder.setHighlightedName(style)
        } else {
            contactInfoHolder.setName(person.name)
        }

        // 头像
        val photoUrl = ImageLoader.getSizedPhotoUrl(person.photoUrl, 180)

        // 管理员
        contactInfoHolder.setManagerVisible(person.manager == 1)

        // 职位
        if (!TextUtils.isEmpty(person.jobTitle)) {
            contactInfoHolder.setJobTitleVisibility(View.VISIBLE)
            if (person.jobTitle.indexOf(keyword) >= 0) {
                val style = SpannableString(person.jobTitle)
                val foregroundColorSpan =
                    ForegroundColorSpan(ResourcesCompat.getColor(context.resources, ColorRes.fc32, null))

                style.setSpan(
                    foregroundColorSpan,
                    person.jobTitle.indexOf(keyword),
                    person.jobTitle.indexOf(keyword) + keyword.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                contactInfoHolder.setHighlightedJobTitle(style)
            } else {
                contactInfoHolder.setJobTitle(person.jobTitle)
            }
        } else {
            contactInfoHolder.setJobTitleVisibility(View.GONE)
        }
        contactInfoHolder.setAvatar(photoUrl, person.workStatus)

        holder.binding.contactInfoView.contactInfoHolder.setCheckBoxVisibility(View.VISIBLE)

        // The divider follows the node's isVisible flag, not the visibility of the row itself.
        if(item.isVisible) {
            holder.binding.divider.visibility = View.VISIBLE
        } else {
            holder.binding.divider.visibility = View.GONE
        }

        // This replaces the visible state set just above. Non-checkable nodes hide the box, and
        // checkable ones show the checked or unchecked drawable according to isChecked.
        if (item.isCheckable) {
            contactInfoHolder.setCheckBoxVisibility(View.VISIBLE)
            if (item.isChecked) {
                contactInfoHolder.setCheckBoxImage(DrawableRes.common_select_check)
            } else {
                contactInfoHolder.setCheckBoxImage(DrawableRes.common_select_uncheck)
            }
        } else {
            contactInfoHolder.setCheckBoxVisibility(View.GONE)
        }
        // The check box has its own listener, so a tap on it reports the same holder and node as a
        // tap on the row.
        contactInfoHolder.setCheckBoxClickListener {
            handleClick(holder, item)
        }
    }

    private fun handleClick(holder: ViewHolder, node: PersonNode) {
        listener?.onItemClick(holder, node)
    }

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    interface ItemClickListener {
        fun onItemClick(holder: RecyclerView.ViewHolder, node: PersonNode)
    }

}
