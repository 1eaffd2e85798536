package com.galvonex.contact.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resource4.DrawableRes
import com.galvonex.biz.contact.databinding.ItemStructPersonBinding
import contact.tree.JobTitleNode
import contact.tree.TreeNodeAdapter

/**
 * A job-title row: the job's name, and a check box when the node can be checked. A tap on the row
 * opens the job, a tap on the box checks it.
 */
class JobTitleViewDelegate : TreeNodeAdapter<JobTitleNode, JobTitleViewDelegate.ViewHolder>() {

    private var listener: ItemListener? = null

    class ViewHolder(val binding: ItemStructPersonBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemStructPersonBinding.inflate(layoutInflater, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: JobTitleNode) {
        val contactInfoHolder = holder.binding.contactInfoView.contactInfoHolder
        contactInfoHolder.setName(item.value.jobName)
        holder.binding.divider.visibility = if (item.isVisible) View.VISIBLE else View.GONE
        if (item.isCheckable) {
            contactInfoHolder.setCheckBoxVisibility(View.VISIBLE)
            contactInfoHolder.setCheckBoxImage(
                if (item.isSelected) DrawableRes.common_select_check else DrawableRes.common_select_uncheck
            )
        } else {
            contactInfoHolder.setCheckBoxVisibility(View.GONE)
        }
        contactInfoHolder.setCheckBoxClickListener { listener?.onCheck(holder, item) }
        holder.itemView.setOnClickListener { listener?.onClick(holder, item) }
    }

    fun setListener(listener: ItemListener) {
        this.listener = listener
    }

    interface ItemListener {
        fun onCheck(holder: RecyclerView.ViewHolder, item: JobTitleNode)
        fun onClick(holder: RecyclerView.ViewHolder, item: JobTitleNode)
    }
}
