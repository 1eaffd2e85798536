/*
 * Shows the selected people, each row with a head image, a name and an optional delete button, and
 * no more than ten rows unless expanded. The persons list is held by reference and changed in
 * place when a row is deleted. After a delete, RecyclerView is told of the removal and, if more
 * people remain, that the tenth row is filled again; the listener then gets the removed index.
 * Assigning a new list redraws every row, but changing expanded or deletable redraws nothing by
 * itself.
 */
package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galvonex.newappcenter.data.AppPermissionEntity

import image.ImageLoader

import app.resource2.IdRes2
import app.resource2.LayoutRes

class AppPersonSelectedAdapter(
    personDetails: MutableList<AppPermissionEntity.PersonInfo> = mutableListOf(),
    expanded: Boolean = false,
    deletable: Boolean = false,
    var onItemRemovedListener: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<AppPersonSelectedAdapter.AppPersonSelectedViewHolder>() {
    /**
     * The list passed in is kept rather than copied, so deletions made here also change the
     * caller's list.
     */
    var persons: MutableList<AppPermissionEntity.PersonInfo> = personDetails
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var expanded = expanded
    var deletable = deletable

    override fun onBindViewHolder(holder: AppPersonSelectedViewHolder, position: Int) {
        val person = persons[position]
        // Asks for a version of the photo URL resized to 180 before loading it into the head
        // image.
        val options = ImageLoader.getResizedUrl(person.photoUrl, 180)
        ImageLoader.loadImage(holder.headImage.context, options, holder.headImage)

        holder.nameText.text = person.name
        holder.deleteButton.visibility = if (deletable) View.VISIBLE else View.GONE
        holder.deleteButton.setOnClickListener {
            // The position is read at click time because the row may have moved since it was
            // bound; NO_POSITION means a removal is still pending, so the click is ignored.
            val adapterPosition = holder.adapterPosition
            if (deletable && adapterPosition != RecyclerView.NO_POSITION) {
                persons.removeAt(adapterPosition)
                notifyItemRemoved(adapterPosition)
                // Collapsed, the next person moves up into the tenth place.
                if (!expanded && persons.size >= 10) notifyItemInserted(9)
                onItemRemovedListener?.invoke(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppPersonSelectedViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutRes.m_appcenter_app_person_selected_item,
            parent,
            false
        )
        return AppPersonSelectedViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        // Collapsed with 14 people this returns 10, and with 7 it returns 7. Collapsed with 11,
        // deleting one leaves 10, so after the removal notice the insert at index 9 brings the
        // former eleventh person into view.
        return if (expanded || persons.size <= 10) persons.size else 10
    }

    class AppPersonSelectedViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val headImage: ImageView = itemView.findViewById(IdRes2.iv_person_head)
        val nameText: TextView = itemView.findViewById(IdRes2.tv_person_name)
        val deleteButton: ImageView = itemView.findViewById(IdRes2.iv_person_delete)
    }

}
