package binding

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder

/**
 * Binds one part of a row (a count, a selection mark) from the row's item.
 */
interface ItemBinder<T> {
    fun bindItem(holder: ViewHolder, item: T, position: Int)
}
