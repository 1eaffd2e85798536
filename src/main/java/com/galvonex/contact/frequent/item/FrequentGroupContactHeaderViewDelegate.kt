/*
 * Binds the header row of the frequent-contacts list: a title, a back control and an optional
 * select-all toggle. The override a fills the row from an ExtraNode and forwards back and
 * select-all taps to the callbacks given at construction, passing the holder and item so the
 * caller knows which header was tapped. b inflates the layout into a ViewHolder. The select-all
 * icon reflects the selection state of the node the header carries.
 */
package com.galvonex.contact.frequent.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.biz.contact.databinding.ItemFrequentHeadBinding
import node.ExtraNode
import com.HBIS.yzj.R
import contact.tree.TreeNodeAdapter

internal class FrequentGroupContactHeaderViewDelegate(
    private val onSelectAllClick: (RecyclerView.ViewHolder, ExtraNode) -> Unit,
    private val onBackClick: (RecyclerView.ViewHolder, ExtraNode) -> Unit
) :
    TreeNodeAdapter<ExtraNode, FrequentGroupContactHeaderViewDelegate.ViewHolder>() {

    override fun a(holder: ViewHolder, item: ExtraNode) {
        val context = holder.itemView.context
        val binding = holder.binding
        binding.titleText.setText(item.getTitle())
        // Listeners are set on every bind so a recycled holder calls back with its current item,
        // not the one bound before.
        binding.backView.setOnClickListener {
            onBackClick.invoke(holder, item)
        }
        // Select-all appears only for checkable headers; a null node counts as unselected and gets
        // the unchecked icon.
        if (item.isCheckable()) {
            binding.selectAllLayout.visibility = View.VISIBLE
            val data = item.getNode()
            if (data?.isSelected() == true) {
                binding.selectAllIcon.setImageResource(R.drawable.common_select_check)
            } else {
                binding.selectAllIcon.setImageResource(R.drawable.common_select_uncheck)
            }
        } else {
            binding.selectAllLayout.visibility = View.GONE
        }
        binding.selectAllLayout.setOnClickListener {
            onSelectAllClick.invoke(holder, item)
        }
    }

    override fun b(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val binding = ItemFrequentHeadBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ItemFrequentHeadBinding) : RecyclerView.ViewHolder(binding.root)
}
