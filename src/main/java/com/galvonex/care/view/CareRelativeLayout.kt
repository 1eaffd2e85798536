/*
 * A RelativeLayout that calls assistPadding with its XML attributes at construction. It routes
 * each child's parsed layout params through assistGenerateCareLayoutParams.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import care.assistPadding
import care.assistGenerateCareLayoutParams

class CareRelativeLayout : RelativeLayout {

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        assistPadding(attr)
    }


    /**
     * Relative rules are parsed by the superclass before the adjustment.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        val params = super.generateLayoutParams(attrs)
        return assistGenerateCareLayoutParams(this, attrs, params)
    }

}
