/*
 * A footer row that shows "expand" or "collapse" for a list that holds more items than fit in its
 * folded state. Callers set expandNum, the count shown while folded, and totalNum, the full count;
 * setting totalNum or calling setExpand redraws the row. The row hides itself when nothing is
 * hidden, and while folded its text states how many items are hidden.
 */
package com.galvonex.newappcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.resource2.DrawableIds
import app.resource2.IdRes2
import app.resource2.LayoutRes
import app.resource2.StringResourceIds

class ExpandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Only this setter refreshes the view, so expandNum should be set before totalNum, or the view
     * refreshed afterwards through setExpand.
     */
    var totalNum = 0
        set(value) {
            field = value
            updateState()
        }

    var expandNum = 0

    private var expanded = false

    private lateinit var tvExpandHint: TextView
    private lateinit var ivExpandHint: ImageView

    init {
        LayoutInflater.from(context)
            .inflate(LayoutRes.m_appcenter_layout_view_expand, this)

        initViews()
    }

    private fun initViews() {
        tvExpandHint = findViewById(IdRes2.tv_expand_hint)
        ivExpandHint = findViewById(IdRes2.iv_expand_hint)
    }

    private fun updateState() {
        // Example: totalNum 8 with expandNum 5 shows the row; totalNum 5 with expandNum 5 hides
        // it.
        visibility = if (totalNum <= expandNum) View.GONE else View.VISIBLE

        if (expanded) {
            tvExpandHint.setText(StringResourceIds.m_appcenter_manage_scope_unexpand)
            ivExpandHint.setImageResource(DrawableIds.vector_arrow_up)
        } else {
            // The folded text is formatted with the hidden count, which is 3 in the example above.
            tvExpandHint.text = tvExpandHint.context.resources.getString(
                StringResourceIds.m_appcenter_manage_scope_expand,
                totalNum - expandNum
            )
            ivExpandHint.setImageResource(DrawableIds.vector_arrow_down)
        }
    }

    fun setExpand(expand: Boolean) {
        expanded = expand
        updateState()
    }

    fun isExpanded(): Boolean {
        return expanded
    }

}
