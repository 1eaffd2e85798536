/*
 * A RoundRelativeLayout that calls assistPadding at construction and routes each child's parsed
 * RelativeLayout params through assistGenerateCareLayoutParams. Only the one- and two-argument
 * constructors exist.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.flyco.roundview.RoundRelativeLayout
import care.assistPadding
import care.assistGenerateCareLayoutParams

class CareRoundRelateLayout : RoundRelativeLayout {
    /**
     * With no XML attributes, assistPadding is called without arguments.
     */
    constructor(context: Context?) : super(context) {
        assistPadding()
    }

    /**
     * The result keeps the RelativeLayout.LayoutParams type, so relative rules survive.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): RelativeLayout.LayoutParams {
        val params = super.generateLayoutParams(attrs)
        return assistGenerateCareLayoutParams(this, attrs, params)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        assistPadding(attrs)
    }

}
