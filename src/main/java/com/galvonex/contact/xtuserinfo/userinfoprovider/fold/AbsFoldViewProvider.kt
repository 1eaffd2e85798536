/*
 * Wraps a content view holder supplied by a subclass inside a shared fold frame for a multitype
 * RecyclerView list, adding a divider, a divide line and a fold toggle. createViewHolder asks the
 * subclass for the content holder, inflates the frame and places the content view in its
 * container. bindItem lets the subclass bind the content, then sets the frame's visibility and
 * icon from the FoldItem flags. Fold clicks go to the one foldClickListener shared by every row.
 */
package com.galvonex.contact.xtuserinfo.userinfoprovider.fold

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import contact.FoldItem
import yzj.multitype.ItemViewProvider

abstract class AbsFoldViewProvider<T : FoldItem, V : RecyclerView.ViewHolder> :
    ItemViewProvider<FoldItem, AbsFoldViewProvider.FoldHolder>() {
    /**
     * Keeps the content holder so that bindItem can pass it back to bindContent when the row is
     * bound.
     */
    class FoldHolder(itemView: View, val contentHolder: RecyclerView.ViewHolder) :
        RecyclerView.ViewHolder(itemView) {
        val container: ViewGroup = itemView.findViewById(R.id.fl_container)
        val divider: View = itemView.findViewById(R.id.v_divider)
        val divideLine: View = itemView.findViewById(R.id.v_divide_line)
        val foldLayout: View = itemView.findViewById(R.id.rl_fold)
        val foldIcon: ImageView = itemView.findViewById(R.id.iv_fold)
    }

    var foldClickListener: FoldClickListener? = null

    override fun bindItem(holder: FoldHolder, item: FoldItem) {
        // These casts are unchecked, so an item or holder of the wrong type only fails inside the
        // subclass's bindContent.
        bindContent(holder.contentHolder as V, item as T)
        holder.divider.visibility = if (item.isDividerVisible()) View.VISIBLE else View.GONE
        holder.divideLine.visibility = if (item.isDivideLineVisible()) View.VISIBLE else View.GONE
        holder.foldLayout.visibility = if (!item.isFoldVisible()) View.GONE else View.VISIBLE
        // The icon changes only when the item is opened or closed; otherwise the row keeps
        // whatever image its recycled view last showed.
        if (item.isOpened()) {
            holder.foldIcon.setImageResource(R.drawable.user_info_open_img)
        }
        if (item.isClosed()) {
            holder.foldIcon.setImageResource(R.drawable.user_info_close_img)
        }
        // The listener is read at click time, so setting it after binding still works; no item
        // information is passed on.
        holder.foldLayout.setOnClickListener {
            foldClickListener?.onFoldClick()
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FoldHolder {
        val contentHolder = createContentHolder(inflater, parent)
        val foldHolder =
            FoldHolder(inflater.inflate(R.layout.item_fold_frame_container, parent, false), contentHolder)
        // The content view becomes a child of the frame's container, so it is measured and
        // recycled together with the frame.
        foldHolder.container.addView(contentHolder.itemView)
        return foldHolder
    }

    protected abstract fun createContentHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder

    protected abstract fun bindContent(holder: V, item: T)

    interface FoldClickListener {
        fun onFoldClick()
    }
}
