/*
 * A ScrollView that passes its children's layout params through generateCareLayoutParams, after
 * the standard ScrollView parsing of the same XML attributes.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import care.generateCareLayoutParams

class CareScrollView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : ScrollView(context, attr) {

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return generateCareLayoutParams(attrs, super.generateLayoutParams(attrs))
    }
}
