/*
 * A SizeLinearLayout that gives its XML attributes to assistPadding once during construction and
 * passes each child's parsed layout params through generateCareLayoutParams.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import care.assistPadding
import care.generateCareLayoutParams
import com.galvonex.widget.SizeLinearLayout

class CareSizeLinearLayout(context: Context, attr: AttributeSet?) : SizeLinearLayout(context, attr) {

    init {
        assistPadding(attr)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LinearLayout.LayoutParams {
        return generateCareLayoutParams(attrs, super.generateLayoutParams(attrs))
    }


}
