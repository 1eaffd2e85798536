/*
 * Lets ItemTouchHelper drag only the added-app rows, up or down, and refuses any drop onto a row
 * of another kind. Each accepted move goes first to the ViewModel through the adapter, then to the
 * shared list, then to the RecyclerView as a move. No swipe flags are given, so onSwiped never has
 * work.
 */
package com.galvonex.im.group.app.normal.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.chatapp.GroupAppItem
import java.util.Collections

/**
 * Drag to sort the added apps: only their rows move, and only among themselves; the list and the
 * adapter are the screen's own.
 */
class GAppAdapterTouchCallback(
    private val items: MutableList<GroupAppItem>,
    private val adapter: GAppAdapter
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.bindingAdapterPosition
        // A holder with no adapter position gives -1, which is outside items.indices, so that row
        // cannot be dragged.
        val draggable = position in items.indices && items[position] is GAppAddedDelegate.AddedAppItem
        return makeMovementFlags(if (draggable) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // Both ends must be real positions and the target must be an added app, so a drag stops at
        // the title and market rows.
        if (from !in items.indices || to !in items.indices || items[to] !is GAppAddedDelegate.AddedAppItem) {
            return false
        }
        // Both items are read before Collections.swap runs. After the swap, from and to would each
        // name the other's item.
        adapter.swapAdded(items[from] as GAppAddedDelegate.AddedAppItem, items[to] as GAppAddedDelegate.AddedAppItem)
        Collections.swap(items, from, to)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
