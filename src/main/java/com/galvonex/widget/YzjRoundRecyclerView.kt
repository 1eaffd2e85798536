/*
 * Adds the YzjRoundViewDelegate clipping and height cap on top of RoundRecyclerView, built from
 * that class's delegate.
 */
package com.galvonex.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

open class YzjRoundRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RoundRecyclerView(context, attrs) {

    private val yzjDelegate: YzjRoundViewDelegate = YzjRoundViewDelegate(
        context,
        this,
        delegate,
        attrs
    )

    override fun onDraw(canvas: Canvas) {
        yzjDelegate.clipCanvasToRound(canvas)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The capped spec goes to RoundRecyclerView.onMeasure, whose square branch can still
        // replace it.
        super.onMeasure(widthMeasureSpec, yzjDelegate.makeHeightSpec(heightMeasureSpec))
    }
}
