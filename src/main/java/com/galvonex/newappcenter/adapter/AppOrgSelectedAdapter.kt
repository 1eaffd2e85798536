/*
 * Shows selected organisations as names, each with an optional delete icon. Unless showAll is set,
 * the list is collapsed to at most three rows. Deleting removes the item from the list held here,
 * which is the same list object passed to setOrgList, then updates the rows and reports the
 * removed index. setEditable and setShowAll do not refresh the rows, so the caller must notify.
 */
package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.galvonex.newappcenter.data.AppPermissionEntity

class AppOrgSelectedAdapter(
    private var orgDetails: MutableList<AppPermissionEntity.OrgInfo> = ArrayList(),
    private var showAll: Boolean = false,
    private var editable: Boolean = false,
    private var onRemoveListener: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<AppOrgSelectedAdapter.SelectedViewHolder>() {

    class SelectedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView = itemView.findViewById(R.id.tv_name)
        var deleteView: ImageView = itemView.findViewById(R.id.iv_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.m_appcenter_app_scope_selected_item, parent, false)
        return SelectedViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SelectedViewHolder, position: Int) {
        val org = orgDetails[position]
        holder.nameView.text = org.name
        holder.deleteView.visibility = if (editable) View.VISIBLE else View.GONE
        holder.deleteView.setOnClickListener {
            // The position is read at click time, because earlier deletions shift rows and the
            // bound position may no longer be current.
            val index = holder.adapterPosition
            if (editable && index != RecyclerView.NO_POSITION) {
                orgDetails.removeAt(index)
                notifyItemRemoved(index)
                // Collapsed, the next org moves up into the third row.
                if (!showAll && orgDetails.size >= 3) notifyItemInserted(2)
                // The index is the position before removal, in the same list the caller passed in.
                onRemoveListener?.invoke(index)
            }
        }
    }

    fun setOrgList(datas: MutableList<AppPermissionEntity.OrgInfo>) {
        // The list is held by reference, so later deletions here change the caller's list too.
        orgDetails = datas
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Five orgs collapsed give 3 rows, two orgs give 2, and with showAll every org is shown.
        val count = if (showAll || orgDetails.size <= 3) {
            orgDetails.size
        } else {
            3
        }
        return count
    }

    fun setEditable(editable: Boolean) {
        // Only holders bound after this call show or hide the delete icon, and the click check
        // reads the current value.
        this.editable = editable
    }

    fun setShowAll(showAll: Boolean) {
        this.showAll = showAll
    }

    fun setOnRemoveListener(onRemoveListener: ((Int) -> Unit)?) {
        this.onRemoveListener = onRemoveListener
    }
}
