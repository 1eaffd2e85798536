/*
 * Feeds two fixed lists to DiffUtil. Each position-based callback looks up the two items and
 * passes them to an item-based open overload. Subclasses override those overloads rather than the
 * position ones.
 */
package com.galvonex.widget

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil over two lists, comparing items (equality by default); subclasses refine the item and
 * content checks and give change payloads.
 */
open class ListDiffCallback<T>(private val oldList: List<T>, private val newList: List<T>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Positions are indexes into the two lists given to the constructor, so they must fall within
     * getOldListSize and getNewListSize.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
        getChangePayload(oldList[oldItemPosition], newList[newItemPosition])

    open fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    open fun areContentsTheSame(oldItem: T?, newItem: T?): Boolean = oldItem == newItem

    /**
     * Returning null means no partial payload, so DiffUtil reports the change without one and the
     * adapter rebinds the whole row.
     */
    open fun getChangePayload(oldItem: T?, newItem: T?): Any? = null
}
