/*
 * Binds a person row of the frequent-contacts list from a FrequentPersonItem: name, optional job
 * title, manager flag, avatar with work status, and a check mark whose presence depends on the
 * current mode. The mode is passed in at construction and replaced through setMode by the owning
 * adapter. It is read on each bind, so rows change only after they are rebound. Every tap on the
 * row goes to onItemCheck with the holder and item, leaving selection changes to the caller.
 */
package com.galvonex.contact.frequent.item

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.biz.contact.databinding.ItemFrequentContactBinding
import com.galvonex.contact.frequent.FrequentContactsActivity
import image.ImageLoader
import node.FrequentPersonItem
import com.HBIS.yzj.R
import contact.tree.TreeNodeAdapter

internal class FrequentGroupContactViewDelegate(
    private var mode: FrequentContactsActivity.Mode,
    private val onItemCheck: (RecyclerView.ViewHolder, FrequentPersonItem) -> Unit
) :
    TreeNodeAdapter<FrequentPersonItem, FrequentGroupContactViewDelegate.ViewHolder>() {

    override fun a(holder: ViewHolder, item: FrequentPersonItem) {
        val context = holder.itemView.context
        val binding = holder.binding
        val itemContactInfoHolder = binding.contactView.contactInfoHolder
        val personDetail = item.getPersonDetail()
        itemContactInfoHolder.setName(personDetail.name)
        // A null or empty job title hides the field, so a recycled row does not keep the previous
        // person's title.
        if (!TextUtils.isEmpty(personDetail.jobTitle)) {
            itemContactInfoHolder.setJobTitleVisibility(View.VISIBLE)
            itemContactInfoHolder.setJobTitle(personDetail.jobTitle)
        } else {
            itemContactInfoHolder.setJobTitleVisibility(View.GONE)
        }
        val photoUrl = ImageLoader.getThumbUrl(personDetail.photoUrl, 180)
        // Only manager == 1 marks a manager; 0 or any other value does not.
        itemContactInfoHolder.setManager(if (personDetail.manager == 1) true else false)
        itemContactInfoHolder.setAvatar(photoUrl, personDetail.workStatus)
        // The check area is made visible first, and every branch of the when below then sets its
        // visibility again for the current mode.
        binding.contactView.contactInfoHolder.setCheckVisibility(View.VISIBLE)

        binding.itemLayout.visibility = View.VISIBLE

        // SELECT shows a check only for checkable items, MANAGE_DEFAULT shows none, and
        // MANAGE_CONTACT_REMOVE shows one on every item. For example, in SELECT a selected but
        // non-checkable item still hides its check.
        when (mode) {
            FrequentContactsActivity.Mode.SELECT -> {
                if (item.isCheckable()) {
                    itemContactInfoHolder.setCheckVisibility(View.VISIBLE)
                    if (item.isSelected()) {
                        itemContactInfoHolder.setCheckImage(R.drawable.common_select_check)
                    } else {
                        itemContactInfoHolder.setCheckImage(R.drawable.common_select_uncheck)
                    }
                } else {
                    itemContactInfoHolder.setCheckVisibility(View.GONE)
                }
            }
            FrequentContactsActivity.Mode.MANAGE_DEFAULT -> {
                itemContactInfoHolder.setCheckVisibility(View.GONE)
            }
            FrequentContactsActivity.Mode.MANAGE_CONTACT_REMOVE -> {
                itemContactInfoHolder.setCheckVisibility(View.VISIBLE)
                if (item.isSelected()) {
                    itemContactInfoHolder.setCheckImage(R.drawable.common_select_check)
                } else {
                    itemContactInfoHolder.setCheckImage(R.drawable.common_select_uncheck)
                }
            }
            else -> {
                itemContactInfoHolder.setCheckVisibility(View.VISIBLE)
            }
        }
        // The whole row is the tap target in every mode, including MANAGE_DEFAULT where no check
        // is shown.
        holder.itemView.setOnClickListener {
            onItemCheck(holder, item)
        }
    }

    override fun b(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val binding = ItemFrequentContactBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Only stores the mode; the caller must trigger a rebind before visible rows pick it up.
     */
    fun setMode(mode: FrequentContactsActivity.Mode) {
        this.mode = mode
    }

    class ViewHolder(val binding: ItemFrequentContactBinding) : RecyclerView.ViewHolder(binding.root)
}
