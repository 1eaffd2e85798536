/*
 * Draws a right triangle with one rounded corner behind its image and clips the image to that
 * shape. The constructor reads which corner to round and the corner radius from XML attributes.
 * onSizeChanged rebuilds the shared path for the new size, and onDraw fills it with the paint and
 * then clips to it.
 */
package com.galvonex.im.pin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import common.DensityUtils
import com.HBIS.yzj.R
import com.HBIS.yzj.R.styleable
import log.Logger

class PinImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val tag = PinImageView::class.java.simpleName
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.theme_fc18)
    }
    private val path = Path()

    private var leftCorner = true
    private var cornerRadius = 0f

    init {
        val typedArray = attrs?.let {
            context.obtainStyledAttributes(
                it,
                styleable.PinImageView
            )
        }
        if (typedArray != null) {
            // An unset positionBackground defaults to 0, so a view with attributes rounds the left
            // corner unless the attribute is non-zero.
            leftCorner = typedArray.getInteger(
                styleable.PinImageView_positionBackground,
                0
            ) == 0
            cornerRadius = typedArray.getDimensionPixelSize(
                styleable.PinImageView_cornerRadius,
                DensityUtils.dipToPx(context, 12f)
            ).toFloat()
            typedArray.recycle()
        } else {
            leftCorner = false
            cornerRadius = DensityUtils.dipToPx(context, 12f).toFloat()
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        // Filling before clipping makes the colored triangle show wherever the image is
        // transparent or smaller than the view.
        canvas.drawPath(path, paint)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.debug(tag, "onSizeChanged : w=$w,height=$h")
        // The path is built only here, so it stays empty and nothing is drawn until the view has a
        // size.
        path.reset()
        // Traces the region above the diagonal from top-right to bottom-left, with an arc at the
        // top-left corner. For example, w=h=100 and r=12 give points (12,0), (100,0), (0,100) and
        // (0,12), then an arc from the top of the oval (-90°) sweeping back to its left side
        // (180°).
        if (leftCorner) {
            path.moveTo(cornerRadius, 0f)
            path.lineTo(w.toFloat(), 0f)
            path.lineTo(0f, h.toFloat())
            path.lineTo(0f, cornerRadius)
            path.arcTo(
                RectF(0f, 0f, cornerRadius * 2, cornerRadius * 2),
                -90f,
                -90f
            )

        } else {
            // The mirror case is the region above the diagonal from top-left to bottom-right. Its
            // arc sweeps clockwise from the top of the oval at (w-r,0) to its right side at (w,r).
            path.moveTo(w - cornerRadius, 0f)
            path.lineTo(0f, 0f)
            path.lineTo(w.toFloat(), h.toFloat())
            path.lineTo(w.toFloat(), cornerRadius)
            path.arcTo(
                RectF(w - cornerRadius * 2, 0f, w.toFloat(), cornerRadius * 2),
                -90f,
                90f

            )
        }
        path.close()
    }

}
