/*
 * Shows the selected roles by name with an optional delete button, and no more than three rows
 * unless expanded. Deleting changes the roles list in place and notifies the removal. When at
 * least three roles remain, it also signals that the third row is filled again. It then passes the
 * removed index to the listener.
 */
package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galvonex.newappcenter.data.AppPermissionEntity

import app.resource2.IdRes2
import app.resource2.LayoutRes

class AppRoleSelectedAdapter(
    roleList: MutableList<AppPermissionEntity.RoleInfo> = mutableListOf(),
    expanded: Boolean = false,
    deletable: Boolean = false,
    var onItemRemovedListener: ((Int) -> Unit)? = null
) :
    RecyclerView.Adapter<AppRoleSelectedAdapter.SelectedViewHolder>() {
    /**
     * The list is kept by reference, so deletions here change the caller's list too; assigning a
     * new list redraws every row.
     */
    var roles: MutableList<AppPermissionEntity.RoleInfo> = roleList
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var expanded = expanded
    var deletable = deletable

    override fun onBindViewHolder(holder: SelectedViewHolder, position: Int) {
        val role = roles[position]

        holder.nameText.text = role.name
        holder.deleteButton.visibility = if (deletable) View.VISIBLE else View.GONE
        holder.deleteButton.setOnClickListener {
            // The position is read when clicked, not when bound; NO_POSITION while a removal is
            // pending drops the click.
            val adapterPosition = holder.adapterPosition
            if (deletable && adapterPosition != RecyclerView.NO_POSITION) {
                roles.removeAt(adapterPosition)
                notifyItemRemoved(adapterPosition)
                // Collapsed, the next role moves up into the third row.
                if (!expanded && roles.size >= 3) notifyItemInserted(2)
                onItemRemovedListener?.invoke(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutRes.m_appcenter_app_scope_selected_item,
            parent,
            false
        )
        return SelectedViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Collapsed with 5 roles this returns 3. Deleting one leaves 4, so after the removal
        // notice the insert at index 2 keeps three rows on screen.
        return if (expanded || roles.size <= 3) roles.size else 3
    }

    class SelectedViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(IdRes2.tv_name)
        val deleteButton: ImageView = itemView.findViewById(IdRes2.iv_delete)
    }
}
