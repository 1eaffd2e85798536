/*
 * Aligns an ImageView's drawable through its image matrix. The edge to align to is read once from
 * the MatrixImageView style attribute. refreshMatrix rebuilds the matrix from the view's current
 * size, but only while the scale type is MATRIX. LEFT and RIGHT scale by the height ratio, while
 * TOP and BOTTOM scale by the width ratio.
 */
package com.galvonex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.HBIS.yzj.R

class MatrixDelegate(
    private val imageView: ImageView,
    context: Context,
    attrs: AttributeSet?
) {
    enum class AlignType(val nativeInt: Int) {
        LEFT(0),TOP(1),RIGHT(2),BOTTOM(3)
    }

    /**
     * With no attributes or no typed array the result is TOP. Otherwise the stored int picks the
     * enum by position, which matches nativeInt for these four values.
     */
    private val alignType: AlignType = attrs?.let {
        val types = context.obtainStyledAttributes(attrs, R.styleable.MatrixImageView)
        return@let if (types != null) {
            AlignType.values()[types.getInt(0, AlignType.TOP.nativeInt)].also {
                types.recycle()
            }
        } else {
            AlignType.TOP
        }
    } ?: AlignType.TOP

    private fun applyAlignment() {
        // Returns early with no drawable or a non-positive intrinsic size, so the ratios below
        // never divide by zero.
        if (null == imageView.drawable || imageView.drawable.intrinsicWidth <= 0 || imageView.drawable.intrinsicHeight <= 0) return

        val matrix = imageView.imageMatrix
        matrix.reset()

        val heightViewF = imageView.height.toFloat()
        val widthViewF = imageView.width.toFloat()
        val heightImageF = imageView.drawable.intrinsicHeight.toFloat()
        val widthImageF = imageView.drawable.intrinsicWidth.toFloat()
        //宽比例
        val scaleX = widthViewF / widthImageF
        //高比例
        val scaleY = heightViewF / heightImageF
        if (alignType == AlignType.LEFT) {
            matrix.postScale(scaleY, scaleY, 0f, 0f)
        } else if (alignType == AlignType.RIGHT) {
            matrix.postTranslate(widthViewF - widthImageF, 0f)
            // Example: a 200x100 view, a 50x50 image and scaleY 2. Translating places the image at
            // x 150..200, and scaling about x 200 maps it to 100..200, so its right edge meets the
            // view's right edge.
            matrix.postScale(scaleY, scaleY, widthViewF, 0f)
        } else if (alignType == AlignType.BOTTOM) {
            matrix.postTranslate(0f, heightViewF - heightImageF)
            matrix.postScale(scaleX, scaleX, 0f, heightViewF)
        } else {
            matrix.postScale(scaleX, scaleX, 0f, 0f)
        }
        imageView.imageMatrix = matrix
    }

    fun refreshMatrix() {
        if (imageView.scaleType == ImageView.ScaleType.MATRIX) {
            applyAlignment()
        }
    }
}
