package app.group.adapter

import androidx.annotation.IdRes
import binding.ItemBinder
import binding.PayloadBinder
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.domain.GroupClassifyEntity
import log.Logger
import java.util.UUID

/**
 * Shows a group category's count. A replaceable count map takes priority over entity.count, and
 * ids "3" and "0" show blank text. Partial refreshes act only when the first payload equals this
 * instance's random token, which callers get from getPayloadToken.
 */
class GroupCountBinder(
    @IdRes private val countViewId: Int,
    private val countMap: MutableMap<String, Int> = mutableMapOf()
) : ItemBinder<GroupClassifyEntity>, PayloadBinder<GroupClassifyEntity> {

    private val payloadToken = UUID.randomUUID().toString()

    override fun bindItem(
        holder: ViewHolder,
        entity: GroupClassifyEntity,
        position: Int
    ) {
        if (entity.id == "3" || entity.id == "0")
            holder.setText(countViewId, "")
        else
            holder.setText(countViewId, (countMap[entity.id] ?: entity.count).toString())
    }

    override fun updatePayload(
        holder: ViewHolder,
        entity: GroupClassifyEntity,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any other first payload is ignored. If the map has no entry here, the text is left as it
        // is, whereas the full bind falls back to entity.count.
        when (payloads[0]) {
            payloadToken -> {
                Logger.log(TAG, "convert : PAYLOAD_COUNT")
                if (entity.id == "3" || entity.id == "0")
                    holder.setText(countViewId, "")
                else countMap[entity.id]?.let {
                    holder.setText(countViewId, it.toString())
                }
            }
        }
    }

    /**
     * Swaps the map contents in place and triggers no refresh, so callers must notify rows with
     * the payload token.
     */
    fun replaceCounts(newCountMap: Map<String, Int>) {
        countMap.clear()
        countMap.putAll(newCountMap)
    }

    fun getPayloadToken() = payloadToken

    companion object {
        private val TAG = GroupCountBinder::class.java.simpleName
    }

}
