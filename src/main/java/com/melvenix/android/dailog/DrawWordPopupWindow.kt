/*
 * Shows a full-width popup near a touch point, holding a grid of share menu items with up to six
 * columns per row. show() replaces the item list, sets the column count and measures the content.
 * It then places the popup above the touch if there is room, and otherwise below or above the
 * touched view. Tapping an item runs its own listener, then actionCallback, then dismisses the
 * popup. Tapping the root dismisses the popup, while taps on the content area go to an empty
 * handler. The items list is shared by the adapter and show(), and the lazy layout manager,
 * divider and adapter are first created when init wires up the RecyclerView.
 */
package com.melvenix.android.dailog

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.zaldalix.setOnShakeClickListener
import com.zaldalix.setSize
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import image.ImageLoader
import common.DensityUtils
import log.Logger
import touch.TouchPointParams
import kotlin.math.min

class DrawWordPopupWindow(
    private val context: Activity,
    private val actionCallback: (view: View) -> Unit
) : PopupWindow() {
    private val TAG = DrawWordPopupWindow::class.java.simpleName
    /**
     * A 54dp size converted to pixels, applied to every item view when it is created.
     */
    private val iconSizePx = DensityUtils.dip2px(context, 54F)
    private val items: MutableList<ShareOtherDialog.ShareMenuItem> = ArrayList()
    /**
     * Wraps the same items list that show() clears and refills, which is why show() calls
     * notifyDataSetChanged afterwards.
     */
    private val adapter: CommonAdapter<ShareOtherDialog.ShareMenuItem> by lazy {
        object : CommonAdapter<ShareOtherDialog.ShareMenuItem>(
            context,
            R.layout.item_chat_msg_long_click,
            items
        ) {
            override fun onViewHolderCreated(holder: ViewHolder?, itemView: View) {
                super.onViewHolderCreated(holder, itemView)
                itemView.setSize(iconSizePx)
            }
            override fun convert(holder: ViewHolder, item: ShareOtherDialog.ShareMenuItem, i: Int) {
                // Loads the chatApp icon URL with a default placeholder. When chatApp is null, it
                // falls back to iconRes only if that value is nonzero.
                item.chatApp?.let {
                    ImageLoader.loadImage(context, it.iconUrl, holder.getView(R.id.image) as ImageView,
                        R.mipmap.im_gapp_icon_default)
                } ?: item.iconRes.takeIf { it != 0 }?.let { holder.setImageResource(R.id.image, it) }
                holder.setText(R.id.text, item.title)

                // Order of actions: the item's own listener, then the caller's callback, then
                // dismiss.
                holder.itemView.setOnShakeClickListener {
                    item.clickListener?.onClick(it)
                    actionCallback(it)
                    dismiss()
                }
            }
        }
    }


    private val layoutManager by lazy {
        GridLayoutManager(context, 1)
    }

    private val itemDecoration by lazy {
        HorizontalDividerItemDecoration.Builder(context)
            .j(Color.TRANSPARENT)
            .n(DensityUtils.dp2px(24f))
            .build()
    }

    private val recyclerView: RecyclerView

    private val gapPx: Int

    init {
        // Inflated without a parent, so the popup's own width and height set below control its
        // size.
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.im_pop_draw_word, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        recyclerView = rootView.findViewById<RecyclerView>(R.id.im_pop_draw_word_rv).apply {
            layoutManager = this@DrawWordPopupWindow.layoutManager
            addItemDecoration(this@DrawWordPopupWindow.itemDecoration)
            adapter = this@DrawWordPopupWindow.adapter
        }

        rootView.findViewById<View>(R.id.im_pop_draw_word_root)
            .setOnShakeClickListener {
                dismiss()
            }

        rootView.findViewById<View>(R.id.im_pop_draw_word_content)
            .setOnClickListener {
                onContentClick(it)
            }
        contentView = rootView
        isOutsideTouchable = true
        // An 8dp gap kept between the popup and the touch point or the view.
        gapPx = DensityUtils.dp2px(8f)
    }

    fun show(targetView: View, pointParams: TouchPointParams, newItems: List<ShareOtherDialog.ShareMenuItem>) {
        Logger.log(TAG, "show : ${newItems.size}")
        items.clear()
        items.addAll(newItems)
        // Three items give 3 columns, and eight items give 6 columns over two rows. An empty list
        // gives 0, which GridLayoutManager rejects, so callers must pass at least one item.
        layoutManager.spanCount = min(items.size, 6)
        adapter.notifyDataSetChanged()
        // Measures with unspecified size in both directions, so measuredHeight is valid for
        // getContentHeight before the popup is shown.
        contentView.measure(0, 0)
        val targetHeight = DensityUtils.getScreenHeight(context)
        val offset = gapPx
        // For a touch y of 900, a content height of 300 and a gap of 24, the result is 576. Since
        // 576 > 24, the popup is shown above at y 576.
        val ellipsisOffsetTop = (pointParams.touchPoint.y) - getContentHeight() - gapPx
        when {
            ellipsisOffsetTop > offset -> {
                showAt(targetView, ellipsisOffsetTop, true)
                return
            }

            else -> {
                // Fallback placement is based on the top edge and height of the touched view.
                val offsetTop = pointParams.viewLocation.y
                val calcOffset: Int = offsetTop + pointParams.height + offset

                when {
                    // When the touch y equals the view top, the popup goes below the view at
                    // viewTop + height + gap.
                    pointParams.touchPoint.y == offsetTop -> {
                        Logger.log(TAG, "show : same line,bottom")
                        showAt(targetView, calcOffset, false)
                    }//触点与视图在同一行，在下方显示

                    (calcOffset + getContentHeight()) > targetHeight -> {
                        Logger.log(TAG, "show : different line,bottom over")
                        //底部超过了屏幕展示不了 切换到上方展示
                        val value = pointParams.viewLocation.y - getContentHeight() - gapPx
                        showAt(targetView, value, true)
                    }

                    else -> {
                        Logger.log(TAG, "show : different line,bottom")
                        val value = calcOffset
                        showAt(targetView, value, false)
                    }
                }
            }
        }
    }

    // 拦截内容区的点击，避免触发根布局的关闭
    private fun onContentClick(view: View) {}

    private fun getContentHeight() = contentView.measuredHeight
    private fun showAt(targetView: View, offsetY: Int, up: Boolean) {
        animationStyle = when (up) {
            true -> R.style.popup_float_up_appear
            false -> R.style.popup_float_down_appear
        }
        // The animation style is set before showAtLocation so that it applies to this show.
        // Gravity 0 with x 0 places the popup offsetY pixels from the top.
        showAtLocation(targetView, 0, 0, offsetY)
    }
}
