/*
 * Builds and caches a tiled watermark bitmap. The texts are drawn in rows on a canvas tilted by -6
 * degrees, and each row cycles through the texts. Results are held in an LRU cache keyed by texts,
 * colour and size, so a repeated request returns the same Bitmap instance. A failed allocation
 * returns null and nothing is cached.
 */
package com.galvonex.ui.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.annotation.ColorInt
import app.util.DensityUtil
import android.util.LruCache
import config.AppContextHolder
import java.util.Arrays

object WatermarkBitmapCache {

    /**
     * Holds at most 10 bitmaps, counted per entry rather than by byte size.
     */
    private val bitmapCache = LruCache<String, Bitmap>(10)

    fun getWatermarkBitmap(
        markTexts: Array<String>,
        @ColorInt fontColor: Int,
        viewWidth: Int,
        viewHeight: Int
    ): Bitmap? {
        val key = buildCacheKey(markTexts, fontColor, viewWidth, viewHeight)
        if (bitmapCache.get(key) == null) {
            var bitmap: Bitmap? = null
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                strokeWidth = 1f
                style = Paint.Style.FILL
                // Alpha is dropped here. WatermarkDrawable applies the colour's alpha when it
                // draws the bitmap.
                color = Color.rgb(Color.red(fontColor),Color.green(fontColor),Color.blue(fontColor))
                //null 即默认的 SRC_OVER 模式
                xfermode = null
                textSize = DensityUtil.dpToPx(AppContextHolder.getContext(),15f).toFloat()
            }
            val verticalInterval =
                DensityUtil.dpToPx(AppContextHolder.getContext(),80f).toInt()
            val horizontalInterval =
                DensityUtil.dpToPx(AppContextHolder.getContext(),50f).toInt()

            val textRectWArr = FloatArray(markTexts.size)

            markTexts.indices.forEach {
                textRectWArr[it] = paint.measureText(markTexts[it])
            }

            try {
                bitmap = Bitmap.createBitmap(
                    viewWidth,
                    viewHeight,
                    Bitmap.Config.ARGB_4444
                )
                val canvas = Canvas(bitmap!!).apply {
                    rotate(-6f)
                }

                var i = 0
                // Rows start a tenth of the way down and repeat every 80 dp until cy passes
                // viewHeight.
                var cy = viewHeight / 10
                while (cy <= (viewHeight)) {
                    var j = 0
                    // Rows start at -viewWidth. (i++ % 2) is 1 on every second row, which shifts
                    // that row right by the first text's width, e.g. -viewWidth + 120 when that
                    // text measures 120 px.
                    var cx =
                        (-viewWidth + i++ % 2 * paint.measureText(markTexts[0]))
                    while (cx < (viewWidth)) {
                        val content = markTexts[j % markTexts.size]
                        //文案
                        canvas.drawText(
                            content,
                            cx,
                            cy.toFloat(),
                            paint
                        )
                        // Each step moves past the text just drawn plus a 50 dp gap, using the
                        // same index j that chose that text.
                        cx += textRectWArr[j++ % markTexts.size] + horizontalInterval
                    }
                    //y end
                    cy += verticalInterval
                }

                canvas.save()
            } catch (e: OutOfMemoryError) {
                if (null != bitmap && !bitmap!!.isRecycled) {
                    bitmap!!.recycle()
                    bitmap = null
                }
            }

            if (bitmap != null) {
                bitmapCache.put(key, bitmap)
            }
            return bitmap
        } else {
            return bitmapCache.get(key)
        }
    }

    private fun buildCacheKey(
        markTexts: Array<String>,
        @ColorInt color: Int,
        width: Int,
        height: Int
    ): String {
        // Gives text like "[a, b]", followed by colour, width and height, each set off by "|".
        val appendName = Arrays.toString(markTexts)
        // Example: texts [a, b], colour 0xFF000000 and size 100x200 give "[a,
        // b]|-16777216|100|200", because the colour int prints in decimal.
        return appendName + "|" + color + "|" + width + "|" + height
    }
}
