/*
 * List adapter for frequent contacts that shows three item kinds, each with its own delegate, and
 * supports drag reordering. The current mode is kept here and pushed into the group and contact
 * delegates by setMode, which then redraws every row. The touch callback asks isSortMode whether
 * long-press drag is allowed and calls onItemMove while a row is dragged.
 */
package com.galvonex.contact.frequent.item

import androidx.recyclerview.widget.RecyclerView
import com.galvonex.contact.frequent.FrequentContactsActivity
import java.util.Collections
import node.ExtraNode
import node.FrequentGroupItem
import node.FrequentPersonItem
import yzj.multitype.MultiTypeAdapter

class FrequentContactsAdapter(
    items: MutableList<Any>,
    onItemClick: (RecyclerView.ViewHolder, FrequentGroupItem) -> Unit,
    onItemCheck: (RecyclerView.ViewHolder, FrequentGroupItem) -> Unit,
    onPersonCheck: (RecyclerView.ViewHolder, FrequentPersonItem) -> Unit,
    onSelectAllClick: (RecyclerView.ViewHolder, ExtraNode) -> Unit,
    onBackClick: (RecyclerView.ViewHolder, ExtraNode) -> Unit
) :
    MultiTypeAdapter(items), FrequentGroupTouchCallback.ItemTouchMoveListener {

    /**
     * Starts as MANAGE_DEFAULT, and the delegates below receive this initial value at
     * construction, so later changes must go through setMode.
     */
    private var mode: FrequentContactsActivity.Mode = FrequentContactsActivity.Mode.MANAGE_DEFAULT
    private val groupViewDelegate: FrequentGroupViewDelegate =
        FrequentGroupViewDelegate(mode, onItemClick, onItemCheck)
    private val headerViewDelegate = FrequentGroupContactHeaderViewDelegate(
        onSelectAllClick,
        onBackClick
    )
    private val contactViewDelegate: FrequentGroupContactViewDelegate = FrequentGroupContactViewDelegate(
        mode,
        onPersonCheck
    )

    /**
     * Passes each item class with its matching delegate to u.
     */
    init {
        u(FrequentGroupItem::class.java, groupViewDelegate)
        u(ExtraNode::class.java, headerViewDelegate)
        u(FrequentPersonItem::class.java, contactViewDelegate)
    }

    /**
     * The header delegate takes no mode, so only the other two are updated. notifyDataSetChanged
     * is needed because the contact delegate reads mode inside a, and rows already on screen keep
     * their old look until they are rebound.
     */
    fun setMode(mode: FrequentContactsActivity.Mode) {
        this.mode = mode
        groupViewDelegate.setMode(mode)
        contactViewDelegate.setMode(mode)
        notifyDataSetChanged()
    }


    /**
     * Swaps the entries rather than removing and reinserting one, so the list size stays fixed;
     * for example, [A,B,C] moved from 0 to 1 becomes [B,A,C]. The method always returns true.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        //交换两个数据项
        Collections.swap(i, fromPosition, toPosition)
        //通知视图数据交换的位置
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun isSortMode(): Boolean {
        return mode == FrequentContactsActivity.Mode.MANAGE_SORT
    }
}
