/*
 * A RoundFrameLayout that calls assistPadding at construction and routes each child's parsed
 * FrameLayout params through assistGenerateCareLayoutParams. Only the one- and two-argument
 * constructors exist.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.flyco.roundview.RoundFrameLayout
import care.assistPadding
import care.assistGenerateCareLayoutParams

class CareRoundFrameLayout : RoundFrameLayout {
    /**
     * With no XML attributes, assistPadding is called without arguments.
     */
    constructor(context: Context?) : super(context) {
        assistPadding()
    }

    /**
     * Declared between the constructors, but it runs only when children are added or inflated.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        val params = super.generateLayoutParams(attrs)
        return assistGenerateCareLayoutParams(this, attrs, params)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        assistPadding(attrs)
    }

}
