/*
 * Scroll view whose height can be capped by the maxHeight attribute, which is read once at
 * construction and stays -1 when absent or when no attributes are given.
 */
package com.galvonex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import res.Styleable

class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
): ScrollView(context, attrs) {

    private val maxHeight : Int

    init {
        var maxHeight = -1
        attrs?.let {
            context.obtainStyledAttributes(attrs, Styleable.CustomScrollView)?.let { array->
                maxHeight = array.getDimensionPixelSize(Styleable.CustomScrollView_maxHeight, -1)
                array.recycle()
            }
        }
        this.maxHeight = maxHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // A positive cap replaces the parent's height spec entirely: with maxHeight 300px under
        // EXACTLY 500, the view measures at most 300. A value of 0 or -1 keeps the parent's spec.
        val newHeightMeasureSpec = if (maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

}
