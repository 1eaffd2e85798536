/*
 * A CardView that calls assistPadding with its XML attributes at construction. It passes each
 * child's layout params through assistGenerateCareLayoutParams after CardView has parsed them.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import care.assistPadding
import care.assistGenerateCareLayoutParams

class CareCardView : CardView {

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        assistPadding(attr)
    }

    /**
     * The result keeps the FrameLayout.LayoutParams type that CardView produced.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        val params = super.generateLayoutParams(attrs)
        return assistGenerateCareLayoutParams(this, attrs, params)
    }
}
