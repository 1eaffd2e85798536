/*
 * Builds, in code, a white dialog pinned to the top of the screen that lists each tip item as a
 * bold title over its content.
 */
package com.galvonex.PermissionDialogUtils

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * 权限说明弹窗：在系统权限弹窗出现时，在页面顶部逐条说明为何需要这些权限。
 */
class CommonPermissionTipDialog(private val items: ArrayList<PermTipItem>) : DialogFragment() {

    /**
     * This no-argument constructor serves fragment recreation; a dialog built this way has no
     * items and shows only its padding.
     */
    constructor() : this(ArrayList())

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // This converts 16 density-independent pixels to pixels: at density 2.0 it gives 32.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.WHITE)
        }
        items.forEach {
            content.addView(TextView(context).apply {
                text = it.title
                setTypeface(typeface, Typeface.BOLD)
            })
            content.addView(TextView(context).apply { text = it.content })
        }
        return Dialog(context).apply {
            setContentView(content)
            // The window can be null, in which case the gravity stays unset.
            window?.setGravity(Gravity.TOP)
        }
    }

    /** The tip is on the screen. */
    fun isShowing(): Boolean = dialog?.isShowing == true
}
