/*
 * Turns a view's corner settings and its heightPercent attribute into a rounded clip for drawing
 * and a height cap for measuring. The corner radii are fixed in the constructor. The path, rect
 * and maxHeight are created lazily and reused on later calls.
 */
package com.galvonex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import common.DensityUtils
import res.Styleable
import z1.b_2

/**
 * 圆角视图实现
 */
class YzjRoundViewDelegate(
    private val context: Context,
    private val view: View,
    delegate: b_2,
    attrs: AttributeSet?
) {

    /**
     * 圆角
     */
    private val cornerRadii: FloatArray

    private val path by lazy { Path() }

    private val rect by lazy { Rect() }

    /**
     * Lazy, so heightPercent is read only after init has set it. Example: a 2000px screen and 0.5
     * give 1000. The default percent of 0 yields 0, which leaves height specs unchanged.
     */
    private val maxHeight: Int by lazy { (DensityUtils.getScreenHeight(context) * heightPercent).toInt() }

    private val heightPercent: Float

    init {
        // Per-corner values take priority: e, f, d and c fill the top-left, top-right,
        // bottom-right and bottom-left x/y pairs that Path.addRoundRect expects, so e() = 8 alone
        // gives [8,8,0,0,0,0,0,0]. Otherwise a positive b() rounds all corners, and an empty array
        // turns clipping off.
        cornerRadii = if (delegate.e() > 0 || delegate.f() > 0 || delegate.c() > 0 || delegate.d() > 0) {
            floatArrayOf(
                delegate.e(),
                delegate.e(),
                delegate.f(),
                delegate.f(),
                delegate.d(),
                delegate.d(),
                delegate.c(),
                delegate.c()
            )
        } else if (delegate.b() > 0) {
            floatArrayOf(
                delegate.b(),
                delegate.b(),
                delegate.b(),
                delegate.b(),
                delegate.b(),
                delegate.b(),
                delegate.b(),
                delegate.b()
            )
        } else {
            floatArrayOf()
        }

        val typedArray = context.obtainStyledAttributes(attrs, Styleable.YzjRoundView)

        heightPercent = typedArray.getFloat(Styleable.YzjRoundView_heightPercent, 0f)

        typedArray.recycle()
    }

    /**
     * 获取绘制矩形区域
     */
    private fun getDrawingRectF(): RectF {
        // getDrawingRect includes the view's scroll offset, so the clip follows the visible area.
        view.getDrawingRect(rect)
        return RectF(rect)
    }

    fun clipCanvasToRound(canvas: Canvas) {
        if (cornerRadii.isNotEmpty()) {
            // 画圆角
            path.reset()
            // The reused path is reset just before this, so outlines from earlier draws do not
            // pile up.
            path.addRoundRect(getDrawingRectF(), cornerRadii, Path.Direction.CW)
            canvas.clipPath(path)
        }
    }

    fun makeHeightSpec(heightMeasureSpec: Int) = if (maxHeight > 0) {
        View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
    } else {
        heightMeasureSpec
    }

}
