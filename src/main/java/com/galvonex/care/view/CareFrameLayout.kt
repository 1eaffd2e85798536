/*
 * A FrameLayout that calls assistPadding with its XML attributes at construction. It routes each
 * child's layout params, once FrameLayout has parsed them from XML, through
 * assistGenerateCareLayoutParams.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import care.assistPadding
import care.assistGenerateCareLayoutParams

/**
 * 用来CareAssist的布局.
 * 用于生成New的布局填充参数
 *
 */
class CareFrameLayout : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        assistPadding(attr)
    }

    /**
     * Gravity and margins are parsed by the superclass before the adjustment.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        val params = super.generateLayoutParams(attrs)
        return assistGenerateCareLayoutParams(this, attrs, params)
    }

}
