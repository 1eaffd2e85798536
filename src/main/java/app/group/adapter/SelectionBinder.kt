package app.group.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import binding.ItemBinder
import binding.PayloadBinder
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import java.util.UUID

/**
 * Holds one selected id and tells selectedCallback whether each bound row is selected.
 * setSelectedId rebinds only the previous and new rows, found through indexCallback, by sending
 * this instance's payload token to the adapter.
 */
class SelectionBinder(
    private var selectedId: String?,
    private val adapter: RecyclerView.Adapter<ViewHolder>,
    private val selectedCallback: (Boolean, ViewHolder) -> Unit,
    private val indexCallback: (String?) -> Int
) : ItemBinder<String>, PayloadBinder<String> {

    private val payloadToken = UUID.randomUUID().toString()

    override fun bindItem(
        holder: ViewHolder,
        id: String,
        position: Int
    ) {
        // A null or empty selection marks rows whose id is empty as selected.
        if (TextUtils.isEmpty(selectedId)) {
            selectedCallback.invoke(TextUtils.isEmpty(id), holder)
        } else {
            selectedCallback.invoke(TextUtils.equals(selectedId, id), holder)
        }
    }

    override fun updatePayload(
        holder: ViewHolder,
        id: String,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only this instance's token triggers a rebind; other payloads are ignored.
        when (payloads[0]) {
            payloadToken -> {
                bindItem(holder, id, position)
            }
        }
    }

    fun getSelectedId() = selectedId

    fun setSelectedId(selectedId: String?) {
        // Setting the same id again returns early, with no row refresh.
        if (TextUtils.equals(this.selectedId, selectedId)) return
        val oldSelectedId = this.selectedId
        // The new id is assigned before notifying, so the rebinding rows see it; indexes below
        // zero are not notified.
        this.selectedId = selectedId
        //刷新老的选中时id
        indexCallback.invoke(oldSelectedId)
            .takeIf { it >= 0 }
            ?.let { adapter.notifyItemChanged(it, payloadToken) }
        //刷新新的选中时集合
        indexCallback.invoke(this.selectedId)
            .takeIf { it >= 0 }
            ?.let { adapter.notifyItemChanged(it, payloadToken) }
    }

}
