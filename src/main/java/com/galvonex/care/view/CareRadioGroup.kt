/*
 * A RadioGroup that calls assistPadding at construction and routes each child's parsed layout
 * params through assistGenerateCareLayoutParams.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup
import care.assistPadding
import care.assistGenerateCareLayoutParams

class CareRadioGroup : RadioGroup {

    /**
     * A RadioGroup built in code has no XML attributes, so null is passed.
     */
    constructor(context: Context?) : super(context) {
        assistPadding(null)
    }

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        assistPadding(attr)
    }

    /**
     * The result keeps the RadioGroup.LayoutParams type.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        val params = super.generateLayoutParams(attrs)
        return assistGenerateCareLayoutParams(this, attrs, params)
    }

}
