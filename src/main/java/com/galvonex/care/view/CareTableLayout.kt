/*
 * A TableLayout that calls assistPadding with its XML attributes in init and passes every child's
 * layout params through generateCareLayoutParams.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TableLayout
import care.assistPadding
import care.generateCareLayoutParams

class CareTableLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : TableLayout(context, attr) {

    init {
        assistPadding(attr)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        // The superclass parses the attributes first, and the helper gets both those raw
        // attributes and that result.
        return generateCareLayoutParams(attrs, super.generateLayoutParams(attrs))
    }

}
