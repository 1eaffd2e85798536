/*
 * RecyclerView that consults its b_2 delegate after every layout and before every measure.
 */
package com.galvonex.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import z1.b_2
import kotlin.math.max

open class RoundRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /**
     * 获取圆角实现委托对象
     */
    val delegate: b_2 = b_2(
        this, context, attrs
    )

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // When h() is true, n receives half the current height, e.g. 60 for a 120px view.
        // Otherwise m() is called.
        if (delegate.h()) {
            delegate.n(height / 2)
        } else {
            delegate.m()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Needs a size from an earlier pass, so a measure while width or height is still 0 uses
        // the parent's specs. After that, if i() is true, both sides become max(width, height)
        // exactly, e.g. 200x80 becomes 200x200.
        if (delegate.i() && width > 0 && height > 0) {
            val size = max(width, height)
            val measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            super.onMeasure(measureSpec, measureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
