/*
 * Draws rows of the job-title picker for any ExpandableTreeNode type. A subclass supplies two
 * functions: one gives the shown name, the other decides whether the check box appears. Binding
 * reads those plus the node's isVisible and isSelected flags. It sends taps on the box and on the
 * whole row to the one ItemListener that the screen sets with setListener. The two concrete rows
 * narrow the generic listener so that screens can implement it without type arguments.
 */
package com.galvonex.contact.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resource4.DrawableRes
import com.galvonex.biz.contact.databinding.ItemStructPersonBinding
import contact.tree.ExpandableTreeNode
import contact.tree.JobTitleNode
import contact.tree.TreeNodeAdapter

/**
 * A row of the job-title picker: the node's name, and a check box when the node can be checked. A
 * tap on the row opens the node, a tap on the box checks it.
 */
open class JobTitleRowDelegate<N : ExpandableTreeNode<*>>(
    private val name: (N) -> String,
    private val checkable: (N) -> Boolean = { true }
) : TreeNodeAdapter<N, JobTitleRowDelegate.ViewHolder>() {

    // Null until setListener runs, and the ?. calls in the click lambdas make earlier taps do
    // nothing.
    private var listener: ItemListener<N>? = null

    class ViewHolder(val binding: ItemStructPersonBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemStructPersonBinding.inflate(layoutInflater, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: N) {
        val contactInfoHolder = holder.binding.contactInfoView.contactInfoHolder
        contactInfoHolder.setName(name(item))
        // The divider follows the node's isVisible flag, not its position in the list.
        holder.binding.divider.visibility = if (item.isVisible) View.VISIBLE else View.GONE
        // Both branches set the box's visibility because holders are recycled, and a row that
        // showed a box must lose it when rebound to a node that can't be checked.
        if (checkable(item)) {
            contactInfoHolder.setCheckBoxVisibility(View.VISIBLE)
            contactInfoHolder.setCheckBoxImage(
                if (item.isSelected) DrawableRes.common_select_check else DrawableRes.common_select_uncheck
            )
        } else {
            contactInfoHolder.setCheckBoxVisibility(View.GONE)
        }
        // The box listener is set even when the box is hidden; each bind replaces both listeners
        // so they act on the node now bound.
        contactInfoHolder.setCheckBoxClickListener { listener?.onCheck(holder, item) }
        holder.itemView.setOnClickListener { listener?.onClick(holder, item) }
    }

    fun setListener(listener: ItemListener<N>) {
        this.listener = listener
    }

    interface ItemListener<N> {
        fun onCheck(holder: RecyclerView.ViewHolder, item: N)
        fun onClick(holder: RecyclerView.ViewHolder, item: N)
    }
}

/** A job-title row. */
class JobTitleViewDelegate : JobTitleRowDelegate<JobTitleNode>({ it.value.jobName }, { it.isCheckable }) {
    interface ItemListener : JobTitleRowDelegate.ItemListener<JobTitleNode>
}
