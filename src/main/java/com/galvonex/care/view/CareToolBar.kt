/*
 * A Toolbar that gives its XML attributes to assistPadding during init and passes each child's
 * layout params through generateCareLayoutParams.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import care.assistPadding
import care.generateCareLayoutParams

class CareToolBar @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : Toolbar(context, attr) {

    init {
        assistPadding(attr)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        // Toolbar's own parsing runs first, and its result goes to the helper along with the
        // attributes.
        return generateCareLayoutParams(attrs, super.generateLayoutParams(attrs))
    }
}
