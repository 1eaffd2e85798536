/*
 * A drawable that fills its bounds with a background colour and draws the cached watermark bitmap
 * on top. The text colour's alpha is applied through a Paint, because the cached bitmap was drawn
 * with that alpha removed.
 */
package com.galvonex.ui.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

class WatermarkDrawable(
    private val markTexts: Array<String>,
    @ColorInt private val color: Int,
    @ColorInt private val backgroundColor: Int
) : Drawable() {

    override fun draw(canvas: Canvas) {
        // The size is taken from the right and bottom edges, so the bounds are treated as starting
        // at 0,0.
        val width = getBounds().right
        val height = getBounds().bottom

        if (width == 0 || height == 0) return

        val bitmapCache =
            WatermarkBitmapCache.getWatermarkBitmap(markTexts, color, width, height)
        if (bitmapCache == null) return

        val saveCount = canvas.save()
        canvas.drawColor(backgroundColor)
        val paint = Paint()
        paint.alpha = Color.alpha(color)
        canvas.drawBitmap(bitmapCache, 0f, 0f, paint)
        canvas.restoreToCount(saveCount)
    }

    /**
     * Alpha and colour filter requests are ignored, and opacity is always reported as TRANSLUCENT.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(cf: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
