/*
 * Binds a TitleContentNode to a plain one-line row: the holder wraps the platform's
 * simple_list_item_1 view as a TextView, and binding only writes the node's title.
 */
package com.galvonex.contact.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import contact.tree.TitleContentNode
import contact.tree.TreeNodeAdapter

/**
 * A section head of a picker's list: the node's title.
 */
class HeadViewDelegate : TreeNodeAdapter<TitleContentNode, HeadViewDelegate.ViewHolder>() {

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        /**
         * The cast relies on that platform layout's root being a TextView, and false leaves
         * attaching to the RecyclerView.
         */
        return ViewHolder(layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TitleContentNode) {
        holder.title.text = item.title
    }
}
