/*
 * RoundLinearLayout that hands its inherited delegate and attributes to a YzjRoundViewDelegate.
 * That object clips drawing to rounded corners and caps the measured height at a share of the
 * screen height.
 */
package com.galvonex.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.flyco.roundview.RoundLinearLayout

open class YzjRoundLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RoundLinearLayout(context, attrs) {

    private val yzjDelegate: YzjRoundViewDelegate = YzjRoundViewDelegate(
        context,
        this,
        delegate,
        attrs
    )

    override fun onDraw(canvas: Canvas) {
        // Clipping comes first, so everything super.onDraw paints stays inside the rounded
        // outline.
        yzjDelegate.clipCanvasToRound(canvas)
        super.onDraw(canvas)
    }

    /**
     * 按最大高度限制高度的测量
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, yzjDelegate.makeHeightSpec(heightMeasureSpec))
    }
}
