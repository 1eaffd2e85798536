package binding

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder

/**
 * Rebinds its part of a row on a partial update, when the payloads carry its own token.
 */
interface PayloadBinder<T> {
    fun updatePayload(holder: ViewHolder, item: T, position: Int, payloads: MutableList<Any>)
}
