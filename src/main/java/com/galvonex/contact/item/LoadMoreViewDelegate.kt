/*
 * Binds a tree's load-more node to a row that shows the node's text and, when tapped, hands the
 * node to an optional callback. The callback can come from the constructor or later from
 * setListener. A row bound before a callback is set still reports taps once one exists, because
 * the field is read at tap time.
 */
package com.galvonex.contact.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.biz.contact.databinding.ItemStructLoadMoreBinding
import contact.tree.LoadMoreNode
import contact.tree.TreeNodeAdapter

/**
 * The listener may stay null; taps on the row then do nothing until setListener
 * supplies one.
 */
class LoadMoreViewDelegate(
        private var listener: ((LoadMoreNode) -> Unit)? = null
) : TreeNodeAdapter<LoadMoreNode, LoadMoreViewDelegate.ViewHolder>() {

    class ViewHolder(
            val binding: ItemStructLoadMoreBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(ItemStructLoadMoreBinding.inflate(layoutInflater, parent, false))
    }

    override fun onBindViewHolder(
            holder: ViewHolder,
            item: LoadMoreNode
    ) {
        // The click lambda captures the node from this bind, so rebinding a recycled row replaces
        // it and the row never reports an earlier node.
        holder.itemView.setOnClickListener { handleClick(item) }
        holder.binding.tvLoadMore.text = item.loadMoreText
    }

    private fun handleClick(node: LoadMoreNode) {
        listener?.invoke(node)
    }

    fun setListener(listener: (LoadMoreNode) -> Unit) {
        this.listener = listener
    }
}
