/*
 * Draws its own background instead of relying on child views: a rounded panel in CONTAINER mode,
 * and a ball or half-ball in ONLY_TASK mode. Setting location or floatType re-pads and resizes the
 * view through updateWidth, recomputes roundRectBounds and redraws. onSizeChanged refreshes the
 * same bounds once layout delivers the real size. onDraw then picks drawContainer or drawOnlyTask,
 * and each paints the shadowed stroke first and the fill over it. When docked LEFT or RIGHT, the
 * side facing that edge is drawn square and the opposite side stays rounded.
 */
package com.galvonex.ui.window

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.HBIS.yzj.R
import common.DensityUtils
import log.Logger

/**
 * 悬浮球容器：按浮窗类型和所在位置绘制圆角背景或小球
 */
class MultiFloatBallContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    private val tag = MultiFloatBallContainer::class.java.simpleName

    /**
     * Read lazily on first access, so these dimension resources are resolved only when a width or
     * padding is first needed.
     */
    private val containerTypeWidth by lazy {
        context.resources.getDimensionPixelSize(R.dimen.im_multi_float_meeting_content_width)
    }

    private val taskTypeWidth by lazy {
        context.resources.getDimensionPixelSize(R.dimen.im_multi_float_task_content_width)
    }

    /**
     * Padding unit: CONTAINER mode always adds twice this value horizontally, split by updateWidth
     * according to location, so the content width is the same wherever the view docks.
     */
    private val horizontalPadding by lazy {
        context.resources.getDimensionPixelSize(R.dimen.im_multi_float_meeting_padding)
    }

    enum class Location {
        MIDDLE,
        LEFT,
        RIGHT,
    }

    enum class FloatType {
        ONLY_TASK,
        CONTAINER,
    }

    /**
     * 控件所在窗口的位置，在最中间，还是最左或者最右
     */
    var location: Location = Location.RIGHT
        set(value) {
            // The equality guard skips re-padding, relayout and redraw when the same value is
            // assigned again.
            if (field != value) {
                field = value
                updateWidth()
                //修改位置时也需要刷新
                invalidate()
            }
        }

    var floatType: FloatType = FloatType.CONTAINER
        set(value) {
            if (field != value) {
                field = value
                updateWidth()
                //修改大小类型时也需要刷新
                invalidate()
            }
        }

    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f

    init {
        // A LinearLayout skips onDraw by default, and this flag makes onDraw run. The software
        // layer lets the stroke paint's shadow layer render for shapes, which hardware-accelerated
        // canvases do not do on every API level.
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }


    /**
     * 1dp 宽度的线条
     */
    private val strokeWidth: Float = DensityUtils.dp2px(1f).toFloat()

    /**
     * strokeWidth/2
     * 线条以路径为中心向两边各画一半宽度，边缘需要让出半个线宽
     */
    private val halfStrokeWidth = strokeWidth / 2

    private val defaultCornerRadius: Float = DensityUtils.dp2px(12f).toFloat()

    /**
     * The fill is drawn after the stroke, so it covers the inner half of the outline and leaves
     * only the outer half and the shadow visible.
     */
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        strokeWidth = this@MultiFloatBallContainer.strokeWidth
        color = ContextCompat.getColor(context, R.color.bg2)
    }

    /**
     * 阴影边框线画笔
     */
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@MultiFloatBallContainer.strokeWidth
        color = ContextCompat.getColor(context, R.color.fc20)
        setShadowLayer(
                DensityUtils.dip2px(
                        context,
                        4f
                ).toFloat(),
                0f,
                DensityUtils.dip2px(
                        context,
                        1f
                ).toFloat(),
                ContextCompat.getColor(context, R.color.fc10_20))
    }

    /**
     * 需要同时绘制的画笔
     */
    private val paints = listOf(strokePaint, fillPaint)

    /**
     *
     * 路径
     */
    private val path = Path()
    /**
     * Ball geometry: a circle of radius ballRadius whose left edge sits arcOffset from the view's
     * left. Its center is therefore (arcOffset + ballRadius, ballRadius), which is (31dp, 25dp)
     * with these values.
     */
    private val arcOffset: Float = DensityUtils.dp2px(6f).toFloat()
    private val ballRadius: Float = DensityUtils.dp2px(25f).toFloat()

    private val roundRectBounds = RectF()
    private val cornerRadius: Float = defaultCornerRadius

    /**
     * Draws the full rounded rectangle from roundRectBounds, then a plain rectangle over the given
     * strip, which squares off the two corners inside that strip. The strip coordinates affect
     * only the second draw. The xfermode is left as SRC_OVER, which is ordinary source-over
     * compositing, so later callers clear it themselves.
     */
    private fun drawRoundRectSegment(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
        Logger.log(tag, "drawRoundRect : $left,$top,$right,$bottom")
        paint.xfermode = null
        canvas.drawRoundRect(roundRectBounds, cornerRadius, cornerRadius, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        canvas.drawRect(left, top, right, bottom, paint)
    }

    private fun drawContainer(canvas: Canvas) {
        Logger.log(tag, "onDrawContainer : $roundRectBounds,location=$location")
        when (location) {
            Location.LEFT -> {
                paints.forEach { paint ->
                    with(roundRectBounds) {
                        // The strip runs from the bounds' left edge to x = cornerRadius +
                        // strokeWidth (12dp + 1dp = 13dp). That covers the left corners' curves,
                        // so the side facing the left edge comes out flat.
                        drawRoundRectSegment(canvas, left, top, cornerRadius + strokeWidth, bottom, paint)
                    }
                }
            }
            Location.RIGHT -> {
                paints.forEach { paint ->
                    with(roundRectBounds) {
                        // Mirror of LEFT: the strip starts 13dp inside the right bound, so the
                        // right corners are squared.
                        drawRoundRectSegment(canvas, right - cornerRadius - strokeWidth, top, right, bottom, paint)
                    }
                }
            }
            else -> {
                // MIDDLE rounds all four corners. The xfermode is cleared because an earlier
                // docked draw may have left SRC_OVER on the paint.
                paints.forEach { paint ->
                    paint.xfermode = null
                    canvas.drawRoundRect(roundRectBounds, cornerRadius, cornerRadius, paint)
                }
            }
        }
    }

    /**
     * Clears any xfermode left by container drawing. It then builds a path with straight top and
     * bottom runs to the docked side plus a 180° arc on the open side, or draws a plain circle in
     * MIDDLE. Half-stroke offsets keep the outline inside the view.
     */
    private fun drawOnlyTask(canvas: Canvas) {
        Logger.log(tag, "onDrawOnlyTask : ")
        paints.forEach { paint ->
            paint.xfermode = null
        }
        when (location) {
            // LEFT: the arc starts at -90° (the top) and sweeps 180° clockwise through the oval's
            // rightmost point to the bottom, giving a half-ball that bulges to the right.
            Location.LEFT -> {
                path.reset()
                path.moveTo(0f, 0f + halfStrokeWidth) //起始位置加上一半的线宽
                //上水平线
                path.lineTo(0f + arcOffset + ballRadius, 0f + halfStrokeWidth)
                //圆弧
                path.arcTo(RectF(0f + arcOffset + halfStrokeWidth, 0f + halfStrokeWidth,
                        0f + arcOffset + 2 * ballRadius - halfStrokeWidth, 0f + 2 * ballRadius - halfStrokeWidth),
                        -90f, 180f)
                //下水平线
                path.lineTo(0f, 0f + 2 * ballRadius - halfStrokeWidth)
                //左垂直线
                path.lineTo(0f, 0f - halfStrokeWidth)
            }
            Location.RIGHT -> {
                path.reset()
                // RIGHT anchors the straight runs to viewWidth. arcTo first joins the current
                // point to the arc start with a straight line. The -180° sweep from the top then
                // runs counter-clockwise through the leftmost point of an oval placed with the
                // same left-based coordinates as in LEFT.
                path.moveTo(viewWidth, 0f + halfStrokeWidth) //起始位置加上一半的线宽
                path.lineTo(viewWidth - arcOffset - ballRadius, 0f + halfStrokeWidth)
                path.arcTo(RectF(0f + arcOffset + halfStrokeWidth, 0f + halfStrokeWidth,
                        0f + arcOffset + 2 * ballRadius - halfStrokeWidth, 0f + 2 * ballRadius - halfStrokeWidth),
                        -90f, -180f)
                path.lineTo(viewWidth, 0f + 2 * ballRadius - halfStrokeWidth)
                path.lineTo(viewWidth, 0f - halfStrokeWidth)
            }
            else -> {
                // Full circle with its radius reduced by one stroke width. The return skips the
                // path drawing below.
                canvas.drawCircle(0f + arcOffset + ballRadius, 0f + ballRadius, ballRadius - strokeWidth, strokePaint)
                canvas.drawCircle(0f + arcOffset + ballRadius, 0f + ballRadius, ballRadius - strokeWidth, fillPaint)
                return
            }
        }
        // Closing the path seals the edge seam before the stroke-then-fill pass.
        path.close()
        canvas.drawPath(path, strokePaint)
        canvas.drawPath(path, fillPaint)
    }

    /**
     * Only CONTAINER uses roundRectBounds; ONLY_TASK leaves them unchanged. Bounds are inset by
     * half a stroke, exclude the bottom padding and skip the horizontal padding on the side
     * updateWidth put it. Example with width 200, padding 10 and a 2px stroke: LEFT has right =
     * 200 - 1 - 20 = 179, RIGHT has left = 21, MIDDLE spans 11..189.
     */
    private fun updateRoundRect() {
        Logger.log(tag, "updateRoundRect : floatType=$floatType,location=$location," +
                "width=${getWidth()},getCurrentMeasuredWidth=${getCurrentMeasuredWidth()}")
        if (floatType == FloatType.CONTAINER) {
            when (location) {
                Location.LEFT -> {
                    //如果是处于左边位置，应该把padding空出来
                    roundRectBounds.set(halfStrokeWidth, halfStrokeWidth,
                            getWidth() - halfStrokeWidth - 2 * horizontalPadding,
                            getHeight() - halfStrokeWidth - getPaddingBottom())
                }
                Location.RIGHT -> {
                    roundRectBounds.set(halfStrokeWidth + 2 * horizontalPadding, halfStrokeWidth,
                            getWidth() - halfStrokeWidth, getHeight() - halfStrokeWidth - getPaddingBottom())
                }
                else -> {
                    roundRectBounds.set(halfStrokeWidth + horizontalPadding, halfStrokeWidth,
                            getWidth() - halfStrokeWidth - horizontalPadding, getHeight() - halfStrokeWidth - getPaddingBottom())
                }
            }
        }
    }

    /**
     * Keeps padding and layoutParams width in step with floatType and location. With null
     * layoutParams the width is left unchanged. updateRoundRect here sees the current getWidth(),
     * and after a relayout onSizeChanged recomputes it with the new size.
     */
    private fun updateWidth() {
        Logger.log(tag, "updateWidth : $floatType")
        if (floatType == FloatType.CONTAINER) {
            when (location) {
                Location.LEFT -> {
                    //如果是处于左边位置，应该把padding空出来
                    setPadding(0, getPaddingTop(), 2 * horizontalPadding, getPaddingBottom())
                }
                Location.RIGHT -> {
                    setPadding(2 * horizontalPadding, getPaddingTop(), 0, getPaddingBottom())
                }
                else -> {
                    setPadding(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom())
                }
            }
            val maybeWidth = getContainerSideWidth()
            val currentWidth = this.layoutParams?.width
            Logger.log(tag, "updateWidth : maybeWidth=$maybeWidth,currentWidth=$currentWidth")
            // Relayout is requested only when the CONTAINER width actually differs.
            if (this.layoutParams?.width != maybeWidth) {
                Logger.log(tag, "updateWidth : $maybeWidth")
                this.layoutParams?.width = maybeWidth
                requestLayout()
            }
            updateRoundRect()
        } else {
            Logger.log(tag, "updateWidth : ${this.layoutParams}")
            // ONLY_TASK requests a layout whenever layoutParams exist, even if the width is
            // already taskTypeWidth.
            this.layoutParams?.let {
                it.width = taskTypeWidth
                requestLayout()
            }
            setPadding(0, getPaddingTop(), 0, getPaddingBottom())
        }
    }

    override fun onDraw(canvas: Canvas) {
        Logger.log(tag, "onDraw : $floatType")
        if (floatType == FloatType.ONLY_TASK) {
            drawOnlyTask(canvas)
        } else {
            drawContainer(canvas)
        }
    }

    /**
     * roundRectBounds depend on width and height, so they are rebuilt here. viewWidth is what the
     * RIGHT ball path anchors to.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.log(tag, "onSizeChanged : ${getWidth()},${getHeight()}")
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        updateRoundRect()
        invalidate()
    }

    /**
     * Content width plus the full horizontal padding; for example, 180 + 2 × 10 = 200.
     */
    fun getContainerSideWidth(): Int = containerTypeWidth + 2 * horizontalPadding

    /**
     * Width the hosting window reports through MultiFloatWindow.getViewWidth. It is derived from
     * floatType rather than from measurement, so it is available before layout.
     */
    fun getCurrentMeasuredWidth(): Int = if (floatType == FloatType.ONLY_TASK) taskTypeWidth else getContainerSideWidth()
}
