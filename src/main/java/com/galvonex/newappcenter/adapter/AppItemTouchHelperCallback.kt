/*
 * Lets rows be dragged in all four directions, with swiping off and the long-press start of a drag
 * turned off. Each move step is decided by appTouchHelper.test(from, to), and ItemTouchHelper
 * treats its result as whether the item moved.
 */
package com.galvonex.newappcenter.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import callback.IntPairPredicate

class AppItemTouchHelperCallback(private val appTouchHelper: IntPairPredicate) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        var dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
        var swipeFlags = 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    /**
     * Dragging must be started in code, such as through ItemTouchHelper.startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Both positions are adapter positions, so the predicate is expected to reorder its data
        // and notify the adapter when it returns true.
        return appTouchHelper.test(viewHolder.adapterPosition, target.adapterPosition)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
