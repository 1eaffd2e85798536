/*
 * A row view that inflates its own layout and takes its title from the aaiTitle XML attribute.
 * Callers set the detail text afterwards through setDetail.
 */
package com.galvonex.newappcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.resource2.IdRes2
import app.resource2.LayoutRes
import resources.StyleableRes
import care.assistPadding

class AppAuthItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    init {
        View.inflate(context, LayoutRes.app_item_auth, this)
        assistPadding(attrs)

        // Without attributes, as with the one-argument constructor, the title keeps whatever the
        // layout defines.
        attrs?.run {
            context.obtainStyledAttributes(this, StyleableRes.AppAuthItem)?.run {
                findViewById<TextView>(IdRes2.app_item_auth_tv_title).text =
                    getText(StyleableRes.AppAuthItem_aaiTitle)
                // The typed array must be recycled after the title is read.
                recycle()
            }
        }

    }

    fun setDetail(detail: String) {
        findViewById<TextView>(IdRes2.app_item_auth_tv_detail).text = detail
    }

}
