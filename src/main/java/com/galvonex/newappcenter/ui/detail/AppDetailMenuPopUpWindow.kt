/*
 * Provides the drop-down menu for the detail page's title bar. The init block inflates a layout
 * with service and remove rows, and onClick forwards taps on either row to the MenuListener given
 * to setListener. The popup dismisses itself after every tap. The service row is hidden at
 * construction, so only remove is visible.
 */
package com.galvonex.newappcenter.ui.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.res.ResourcesCompat
import app.resource2.ColorRes
import app.resource2.IdRes2
import app.resource2.LayoutRes

class AppDetailMenuPopUpWindow(
    private val context: Context
): PopupWindow(context), View.OnClickListener {

    private var listener: MenuListener? = null

    init {
        // Focusable and outside-touchable together, plus the background set below, let a tap
        // outside close the popup. Older Android versions need a background drawable for that.
        this.isFocusable = true
        this.isTouchable = true
        this.isOutsideTouchable = true
        this.setBackgroundDrawable(ResourcesCompat.getDrawable(context.resources, ColorRes.transparent, null))

        val contentView = LayoutInflater.from(context).inflate(LayoutRes.m_appcenter_detail_popup, null).apply {
            findViewById<View>(IdRes2.ll_service).setOnClickListener(this@AppDetailMenuPopUpWindow)
            findViewById<View>(IdRes2.ll_remove).setOnClickListener(this@AppDetailMenuPopUpWindow)

            // Only the visibility changes here, so the click listener registered on this row stays
            // in place.
            findViewById<View>(IdRes2.ll_service).visibility = View.GONE
        }
        this.contentView = contentView
    }

    /**
     * With no listener set, a tap still dismisses the popup.
     */
    override fun onClick(v: View) {
        when (v.id) {
            IdRes2.ll_service -> {
                listener?.onServiceClicked()
            }
            IdRes2.ll_remove -> {
                listener?.onRemoveClicked()
            }
        }
        dismiss()
    }

    fun setListener(listener: MenuListener) {
        this.listener = listener
    }

    interface MenuListener {
        fun onServiceClicked()
        fun onRemoveClicked()
    }
}
