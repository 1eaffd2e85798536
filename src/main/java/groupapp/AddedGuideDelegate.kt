/*
 * Renders the dismissable guide row in the added-apps section for ItemData items. bind wires the
 * close button to a shared HolderClickListener and sets the guide's bottom margin from the item's
 * compact flag. bindPayloads refreshes only that margin. Tapping close stores a preference flag,
 * which isGuideClosed reads later, and then passes the row position to the callback.
 */
package groupapp

import android.view.View
import android.view.ViewGroup
import app.chatapp.GroupAppItem
import app.prefs.AppPrefs
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import common.DensityUtils
import delegates.ItemDelegate
import delegates.PayloadItemDelegate
import listener.HolderClickListener

class AddedGuideDelegate(private val callback: (Int) -> Unit) :
    ItemDelegate<GroupAppItem>, PayloadItemDelegate<GroupAppItem> {
    override fun bind(holder: ViewHolder, item: GroupAppItem, position: Int) {
        holder.setTag(R.id.im_gapp_item_added_title_guide_close, holder)
            .setOnClickListener(R.id.im_gapp_item_added_title_guide_close, clickListener)
        bindGuideMargin(holder, item)
    }

    private fun bindGuideMargin(
        viewHolder: ViewHolder,
        item: GroupAppItem
    ) {
        (viewHolder.getView<View>(R.id.im_gapp_item_added_title_guide).layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // The cast holds because isForItem accepts only ItemData. Compact gives a 4dp bottom
            // margin, otherwise 12dp.
            val compact = (item as ItemData).compact
            val paddingDp = if (compact) 4F else 12F
            it.bottomMargin = DensityUtils.dp2px(paddingDp)
        }
    }

    /**
     * A payload update skips re-registering the listener and only recomputes the margin, for
     * example for a new ItemData with a different compact value.
     */
    override fun bindPayloads(holder: ViewHolder, item: GroupAppItem, position: Int, payloads: MutableList<Any>?) {
        bindGuideMargin(holder, item)
    }

    override fun getLayoutId(): Int = R.layout.im_gapp_item_added_guide

    override fun isForItem(item: GroupAppItem, position: Int): Boolean = item is ItemData

    private val clickListener = object : HolderClickListener() {
        override fun onItemClick(v: View?, itemPosition: Int, holder: ViewHolder) {
            // 记录引导已关闭
            AppPrefs.getInstance().putBoolean(PREF_GUIDE, true)
            // The flag is written before the callback runs, so anything the callback does that
            // checks isGuideClosed already sees true.
            callback.invoke(itemPosition)
        }
    }

    companion object {
        private const val PREF_GUIDE = "im_group_app_manager_added"
        /**
         * Defaults to false, so the guide counts as open until close has been tapped once. The key
         * is shared by every instance.
         */
        fun isGuideClosed(): Boolean {
            return AppPrefs.getInstance()
                .getBooleanValue(PREF_GUIDE, false)
        }
    }

    class ItemData(val compact: Boolean) : GroupAppItem
}
