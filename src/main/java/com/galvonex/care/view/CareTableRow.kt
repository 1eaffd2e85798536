/*
 * A TableRow that sends its XML attributes to assistPadding at construction and passes each
 * child's parsed layout params through generateCareLayoutParams.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TableRow
import care.assistPadding
import care.generateCareLayoutParams

class CareTableRow @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : TableRow(context, attr) {

    init {
        assistPadding(attr)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        // The helper receives the attributes together with the params TableRow already built from
        // them.
        return generateCareLayoutParams(attrs, super.generateLayoutParams(attrs))
    }

}
