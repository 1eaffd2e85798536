/*
 * A demo FrameLayout that inflates a merge-rooted layout into itself and passes each child's XML
 * layout params through assistGenerateCareLayoutParams.
 */
package com.galvonex.care.demo

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.fontscale.LayoutRes
import app.fontscale.ViewIdRes
import care.assistGenerateCareLayoutParams

/**
 * 用来CareAssist的布局.
 * 用于生成New的布局填充参数
 *
 */
@SuppressLint("SetTextI18n")
class CareDemoMergeAssistTextLayout : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(
        context, attr
    ) {
        inflate(context, LayoutRes.care_demo_merge_tv, this)
        findViewById<TextView>(ViewIdRes.care_demo_merge_tv).text =
            "margin=10，xml里父布局是merge,且assistGenerateCareLayoutParams 对"
    }

    /**
     * A merge root has no view of its own, so LayoutInflater asks this view to build the params
     * for each child, and the adjustment reaches those children; the superclass parses the XML
     * first.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        val params = super.generateLayoutParams(attrs)
        return assistGenerateCareLayoutParams(this, attrs, params)
    }

}
