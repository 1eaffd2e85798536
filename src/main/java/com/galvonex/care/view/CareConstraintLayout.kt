/*
 * A ConstraintLayout that calls assistPadding with its XML attributes at construction. It routes
 * each child's parsed layout params through assistGenerateCareLayoutParams.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import care.assistPadding
import care.assistGenerateCareLayoutParams

class CareConstraintLayout : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        assistPadding(attrs)
    }


    /**
     * ConstraintLayout parses the constraints first, and the adjusted params keep the
     * ConstraintLayout.LayoutParams type.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        val params = super.generateLayoutParams(attrs)
        return assistGenerateCareLayoutParams(this, attrs, params)
    }

}
