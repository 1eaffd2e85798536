/*
 * Binds web tasks to RecyclerView cards, each showing a snapshot image, an app icon and name, and
 * a remove button. All cards share one aspect ratio, computed lazily from the first item's
 * snapshot size and applied to each view holder when it is created. Clicks on the remove button
 * and the snapshot go through two shared listeners to an OnActionListener, which the owner must
 * assign before any click. A full bind loads the name, icon and snapshot, while a payload bind
 * reloads only the snapshot, without a cross-fade.
 */
package com.galvonex.web.task

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.utils.GlideRequestBuilder
import common.DensityUtils
import listener.OnItemClickListener
import util.StringUtils2
import android.widget.ImageView
import java.io.File

class WebTaskManagerAdapter(context: Context?, datas: List<MutableWebTaskEntity>) :
    CommonPayloadsAdapter<MutableWebTaskEntity>(context, R.layout.web_item_task, datas) {

    lateinit var onActionListener: OnActionListener
    private val removeListener = RemoveClickListener()
    private val snapshotListener = SnapshotClickListener()

    // Card ratio from the first task's snapshot size, or from the screen size when it has none
    private val snapshotRatio by lazy {
        // The ratio string puts height before width, so a snapshot 1080 wide and 1920 tall gives
        // "w,1920:1080"; a zero or negative side yields null, and the screen size is used instead.
        datas.getOrNull(0)?.webTaskEntity?.run {
            if (snapshotWidth > 0 && snapshotHeight > 0) {
                "w,$snapshotHeight:$snapshotWidth"
            } else {
                null
            }
        } ?: "w,${DensityUtils.getScreenHeight(context)}:${DensityUtils.getScreenWidth(context)}"
    }

    /**
     * Listeners and the card ratio are set once per created holder rather than on each bind, so
     * recycled holders keep them.
     */
    override fun onViewHolderCreated(holder: ViewHolder, parent: View?) {
        super.onViewHolderCreated(holder, parent)
        holder.setOnItemClickListener(R.id.web_item_task_remove, removeListener)
        holder.setOnItemClickListener(R.id.web_item_task_snapshot, snapshotListener)
        val container = holder.getView(R.id.web_item_task_container) as ConstraintLayout
        ConstraintSet().apply {
            clone(container)
            setDimensionRatio(R.id.web_item_task_card, snapshotRatio)
            applyTo(container)
        }
    }

    override fun convert(holder: ViewHolder, mutableWebTaskEntity: MutableWebTaskEntity, position: Int) {
        bindSnapshot(holder, mutableWebTaskEntity, false)
        // Storing the holder on both views lets the click listeners receive it, and
        // SnapshotClickListener reads the remove view from it.
        holder.setHolder(R.id.web_item_task_remove, holder)
        holder.setHolder(R.id.web_item_task_snapshot, holder)
        holder.setText(R.id.web_item_task_name, mutableWebTaskEntity.appName.orEmpty())
        // A blank or missing logo loads the default snapshot icon; otherwise the logo URL loads
        // with the app placeholder and rounded corners.
        StringUtils2.nullIfBlank(mutableWebTaskEntity.appLogo)?.let { url ->
            GlideRequestBuilder.forContext(context)
                .setUrlWithSpec(url)
                .setCornerRadius(R.dimen.v10_spacing_dz1)
                .setPlaceholder(R.drawable.app_img_app_normal)
                .into(holder.getView(R.id.web_item_task_icon) as ImageView)
        } ?: GlideRequestBuilder.forContext(context)
            .setPlaceholderRes(R.mipmap.web_snapshot_icon_default)
            .setCornerRadius(R.dimen.v10_spacing_dz1)
            .into(holder.getView(R.id.web_item_task_icon) as ImageView)
    }

    override fun convertWithPayloads(
        holder: ViewHolder,
        mutableWebTaskEntity: MutableWebTaskEntity,
        position: Int,
        payloads: List<Any?>?
    ) {
        // Payload updates rebind only the snapshot and leave the name and icon as they are.
        bindSnapshot(holder, mutableWebTaskEntity, true)
    }

    private fun bindSnapshot(
        holder: ViewHolder,
        item: MutableWebTaskEntity,
        isPayloadUpdate: Boolean
    ) {
        val snapshotView = holder.getView(R.id.web_item_task_snapshot) as ImageView
        GlideRequestBuilder.forContext(context)
            .setTargetFile(File(item.webTaskEntity.snapshotPath))
            .apply {
                // Reusing the image already shown as the fallback keeps the old snapshot visible
                // while the new file loads; if setFallbackDrawable returns null, the bg2 colour is
                // used as the placeholder.
                val drawable = snapshotView.drawable
                if (drawable != null) {
                    setFallbackDrawable(drawable) ?: setPlaceholder(R.color.bg2)
                } else {
                    setPlaceholder(R.color.bg2)
                }
            }.enableCenterCrop()
            .setCrossFade(!isPayloadUpdate)
            .into(snapshotView)
    }

    private inner class RemoveClickListener : listener.OnItemClickListener {
        override fun onItemClick(view: View, position: Int, holder: ViewHolder) {
            // Only the adapter position is passed on; if onActionListener was never assigned, this
            // access throws.
            onActionListener.onRemove(position)
        }
    }

    private inner class SnapshotClickListener : listener.OnItemClickListener {
        override fun onItemClick(view: View, position: Int, holder: ViewHolder) {
            onActionListener.onSnapshotClick(position, view, holder.getView(R.id.web_item_task_remove))
        }
    }

    interface OnActionListener {
        fun onRemove(position: Int)
        fun onSnapshotClick(position: Int, view: View, removeView: View)
    }
}
