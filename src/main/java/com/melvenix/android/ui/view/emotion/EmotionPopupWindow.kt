/*
 * Shows a preview popup for one emotion in a grid, with a move and delete control bar for custom
 * emotions. The constructor's viewType picks one of three layouts and fixes the window to that
 * layout's measured size. bindItem then fills the popup from an EmotionSet entry, chosen by the
 * set's type. Deleting takes two steps: the delete button hides the control bar and shows a
 * confirm button. Only that confirm, or the move button, reaches the registered
 * EmotionClickListener. Each view field is nullable and used through ?., so a layout lacking an id
 * leaves that feature inert.
 */
package com.melvenix.android.ui.view.emotion

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.HBIS.yzj.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import emotionset.EmotionSet
import com.melvenix.android.domain.ImageUrl
import emotionitem.Emotion as EmotionItem

class EmotionPopupWindow(private val context: Context, private val viewType: Int) : PopupWindow(context) {
    private val contentLayout: View?
    private val imageView: ImageView?
    private val emotionText: TextView?

    private val controlLayout: LinearLayout?
    private val moveView: TextView?
    private val deleteView: TextView?
    private val submitView: TextView?
    private var listener: EmotionClickListener? = null

    init {
        setFocusable(false)
        setTouchable(false)
        setOutsideTouchable(true)
        // A fully transparent drawable, so only the inflated layout's own background is visible.
        setBackgroundDrawable(ColorDrawable(0))
        val view = when (viewType) {
            0 -> LayoutInflater.from(context).inflate(R.layout.emoji_popup_layout_small, null)
            1 -> {
                // Only the custom layout takes focus and touches, because its move and delete
                // buttons must receive clicks; the other layouts are passive previews.
                setFocusable(true)
                setTouchable(true)
                LayoutInflater.from(context).inflate(R.layout.emoji_popup_layout_custom, null)
            }
            else -> LayoutInflater.from(context).inflate(R.layout.emoji_popup_layout, null)
        }
        setContentView(view)
        // Measuring with UNSPECIFIED lets the content take its natural size, which then becomes
        // the popup's fixed width and height.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        width = contentView.measuredWidth
        height = contentView.measuredHeight

        contentLayout = contentView.findViewById(R.id.content_layout)
        imageView = contentView.findViewById(R.id.imageview)
        emotionText = contentView.findViewById(R.id.epls_tv)

        controlLayout = contentView.findViewById(R.id.ll_control)
        moveView = contentView.findViewById(R.id.custom_move)
        deleteView = contentView.findViewById(R.id.custom_delete)
        submitView = contentView.findViewById(R.id.custom_delete_submit)
    }

    /**
     * First step of deletion: it swaps the control bar for the confirm button, and no id is
     * reported until the confirm is clicked.
     */
    private fun onDeleteClick(view: View) {
        controlLayout?.visibility = View.GONE
        submitView?.visibility = View.VISIBLE
    }

    /**
     * Returns false and changes nothing when the lookup or cast fails, when the item's type is -1,
     * or when the set type is not 0, 1 or 2; otherwise it fills the views and returns true.
     */
    fun bindItem(dataSet: EmotionSet, position: Int): Boolean {
        var item: EmotionItem? = null
        try {
            // Any exception from the index lookup or the cast is printed and leaves item null, so
            // the check below returns false.
            item = dataSet.items[position] as EmotionItem
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (item == null || item.getType() == -1) {
            return false
        }

        when (dataSet.getType()) {
            0 -> {
                imageView?.setImageResource(item.iconResId)
                // Strip the enclosing brackets from the emoji's text form
                emotionText?.text = item.info.substring(1, item.info.length - 1)
            }
            1 ->{
                // Preview background depends on the item's column in a four-column grid
                when (position % 4) {
                    // Positions 0, 4, 8 and so on take the left-edge style. For example, position
                    // 7 gives 7 % 4 = 3, the right-edge style, while positions 5 and 6 get the
                    // middle one.
                    0 -> {
                        contentLayout?.setBackgroundResource(R.drawable.emoji_preview_custom_left_bg)
                        moveView?.setBackgroundResource(R.drawable.selector_motion_custom_left_move)
                        deleteView?.setBackgroundResource(R.drawable.selector_motion_custom_left_delete)
                        submitView?.setBackgroundResource(R.drawable.selector_motion_custom_left_delete_submit)
                    }
                    3 -> {
                        contentLayout?.setBackgroundResource(R.drawable.emoji_preview_custom_right_bg)
                        moveView?.setBackgroundResource(R.drawable.selector_motion_custom_right_move)
                        deleteView?.setBackgroundResource(R.drawable.selector_motion_custom_right_delete)
                        submitView?.setBackgroundResource(R.drawable.selector_motion_custom_right_delete_submit)
                    }
                    else -> {
                        contentLayout?.setBackgroundResource(R.drawable.emoji_preview_custom_middle_bg)
                        moveView?.setBackgroundResource(R.drawable.selector_motion_custom_middle_move)
                        deleteView?.setBackgroundResource(R.drawable.selector_motion_custom_middle_delete)
                        submitView?.setBackgroundResource(R.drawable.selector_motion_custom_middle_delete_submit)
                    }
                }
                // The URL is baseUrl with fileName appended directly, so baseUrl has to carry any
                // trailing separator itself.
                val emotionUrl = dataSet.baseUrl + item.fileName
                // Custom images are wrapped in ImageUrl and kept in Glide's disk cache as source
                // data; set type 2 below skips the disk cache.
                Glide.with(context)
                        .load(ImageUrl(emotionUrl))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView)
                // Each bind replaces all three click listeners, so a click always reports the id
                // of the most recently bound item.
                val id = item.emotionId
                // Resets to the control bar in case an earlier bind left the confirm button
                // showing.
                controlLayout?.visibility = View.VISIBLE
                submitView?.visibility = View.GONE
                moveView?.setOnClickListener { v -> dispatchMove(id, v) }
                deleteView?.setOnClickListener { v -> onDeleteClick(v) }
                submitView?.setOnClickListener { v -> dispatchDeleteSubmit(id, v) }
            }
            2 -> {
                // Same column rule as type 1, but only the background changes and no controls are
                // wired.
                when (position % 4) {
                    0 -> contentLayout?.setBackgroundResource(R.drawable.emoji_preview_assets_left_bg)
                    3 -> contentLayout?.setBackgroundResource(R.drawable.emoji_preview_assets_right_bg)
                    else -> contentLayout?.setBackgroundResource(R.drawable.emoji_preview_assets_middle_bg)
                }
                val emotionUrl = dataSet.baseUrl + item.fileName
                Glide.with(context)
                        .load(emotionUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView)
            }
            else -> return false
        }
        return true
    }


    /**
     * Forwards the bound item's id; nothing happens if no listener has been set.
     */
    private fun dispatchMove(id: String, v: View) {
        listener?.onEmotionMove(id)
    }

    /**
     * Reached only from the confirm button, after onDeleteClick has revealed it.
     */
    private fun dispatchDeleteSubmit(id: String, v: View) {
        listener?.onEmotionDeleteSubmit(id)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setListener(listener: EmotionClickListener) {
        this.listener = listener
    }

    /**
     * Each callback receives the emotionId of the item bound when the button was clicked.
     */
    interface EmotionClickListener {
        fun onEmotionDeleteSubmit(id: String)
        fun onEmotionMove(id: String)
    }


}
