/*
 * Drives drag reordering for a RecyclerView through ItemTouchHelper and forwards each move to an
 * ItemTouchMoveListener. Long-press drag is enabled only while the listener reports sort mode,
 * only vertical drags are allowed, and swiping is off. While a row is dragged it is raised with
 * translationZ. The dragged holder is remembered so its elevation can be reset when the gesture
 * ends.
 */
package com.galvonex.contact.frequent.item

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import common.DensityUtils

class FrequentGroupTouchCallback(private val itemTouchMoveListener: ItemTouchMoveListener) : ItemTouchHelper.Callback() {

    /**
     * Kept between the drag and idle callbacks because the idle call does not pass the holder that
     * needs resetting.
     */
    private var selectedViewHolder: RecyclerView.ViewHolder? = null

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        // The listener's result decides whether the move is accepted; bindingAdapterPosition gives
        // positions within this adapter.
        return itemTouchMoveListener.onItemMove(
            viewHolder.bindingAdapterPosition,
            target.bindingAdapterPosition
        )
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> {//选中Item
                selectedViewHolder = viewHolder
                // A 12dp elevation, converted to pixels by DensityUtils.dpToPx, lifts the dragged
                // row above its neighbours.
                viewHolder?.itemView?.translationZ = DensityUtils.dpToPx(12F).toFloat()
            }
            ItemTouchHelper.ACTION_STATE_IDLE -> {//手指松开，移动结束
                selectedViewHolder?.itemView?.translationZ = 0F
                selectedViewHolder = null
            }
        }
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ): Int {
        //只允许上下拖动
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        // The swipe flags are 0, so no swipe is started.
        return makeMovementFlags(dragFlags, 0)
    }

    /**
     * Checked when a long press happens, so switching the adapter's mode turns dragging on or off
     * without recreating the helper.
     */
    override fun isLongPressDragEnabled(): Boolean {
        //如果需要使用长按拖动，这个必须设置为return true，（默认返回true）
        return itemTouchMoveListener.isSortMode()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        //什么都不用做。
    }

    /**
     * Implemented by FrequentContactsAdapter; the value onItemMove returns is also what onMove
     * returns.
     */
    interface ItemTouchMoveListener {
        fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
        fun isSortMode(): Boolean
    }
}
