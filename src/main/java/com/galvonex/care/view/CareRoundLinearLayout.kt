/*
 * A RoundLinearLayout that calls assistPadding at construction and routes each child's parsed
 * LinearLayout params through assistGenerateCareLayoutParams. Only the one- and two-argument
 * constructors exist.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.flyco.roundview.RoundLinearLayout
import care.assistPadding
import care.assistGenerateCareLayoutParams

class CareRoundLinearLayout : RoundLinearLayout {
    /**
     * With no XML attributes, assistPadding is called without arguments.
     */
    constructor(context: Context?) : super(context) {
        assistPadding()
    }

    /**
     * The result keeps the LinearLayout.LayoutParams type.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LinearLayout.LayoutParams {
        val params = super.generateLayoutParams(attrs)
        return assistGenerateCareLayoutParams(this, attrs, params)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        assistPadding(attrs)
    }

}
