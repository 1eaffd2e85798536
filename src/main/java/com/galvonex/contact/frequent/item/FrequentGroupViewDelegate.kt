/*
 * Draws one frequent-contacts group row for the TreeNodeAdapter base: b inflates the row layout
 * into a ViewHolder, and a fills it from the item's group and picks the tap action by the current
 * mode. The mode is a var changed through setMode, so rows filled after a change follow the new
 * mode. The two click lambdas come from the owner.
 */
package com.galvonex.contact.frequent.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.galvonex.contact.frequent.FrequentContactsActivity
import contact.tree.TreeNodeAdapter
import node.FrequentGroupItem

/**
 * A frequent-contacts group row: name and number of persons. In group-remove mode the row shows
 * its check and a tap checks it; otherwise a tap opens the group.
 */
internal class FrequentGroupViewDelegate(
    private var mode: FrequentContactsActivity.Mode,
    private val onItemClick: (RecyclerView.ViewHolder, FrequentGroupItem) -> Unit,
    private val onItemCheck: (RecyclerView.ViewHolder, FrequentGroupItem) -> Unit
) : TreeNodeAdapter<FrequentGroupItem, FrequentGroupViewDelegate.ViewHolder>() {

    override fun a(holder: ViewHolder, item: FrequentGroupItem) {
        val group = item.node.group
        holder.name.text = group.groupName
        // contactsCount is shown as the group holds it, with no formatting.
        holder.count.text = group.contactsCount
        if (mode == FrequentContactsActivity.Mode.MANAGE_GROUP_REMOVE) {
            holder.check.visibility = View.VISIBLE
            // The check image follows the item's selection at fill time, so the row must be filled
            // again after a toggle for the image to change.
            holder.check.setImageResource(
                if (item.isSelected()) R.drawable.common_select_check else R.drawable.common_select_uncheck
            )
            // The listener is set on every fill, replacing the one left from the row's earlier
            // item.
            holder.itemView.setOnClickListener { onItemCheck(holder, item) }
        } else {
            // Outside group-remove mode the check is hidden, so a reused row never keeps a check
            // from that mode.
            holder.check.visibility = View.GONE
            holder.itemView.setOnClickListener { onItemClick(holder, item) }
        }
    }

    override fun b(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false, so the parent only supplies layout params; the view is not
        // attached here.
        return ViewHolder(inflater.inflate(R.layout.item_frequent_group, parent, false))
    }

    fun setMode(mode: FrequentContactsActivity.Mode) {
        this.mode = mode
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check: ImageView = view.findViewById(R.id.iv_group_check)
        val name: TextView = view.findViewById(R.id.tv_group_name)
        val count: TextView = view.findViewById(R.id.tv_group_count)
    }
}
