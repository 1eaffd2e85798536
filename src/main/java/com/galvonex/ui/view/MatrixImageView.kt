/*
 * An AppCompat image view that reapplies MatrixDelegate's alignment each time its frame is set, so
 * the image matrix follows the view's current size.
 */
package com.galvonex.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 类描述 Matrix的ImageView
 */
class MatrixImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : androidx.appcompat.widget.AppCompatImageView(context, attrs)  {

    private val delegate = MatrixDelegate(this,context,attrs)

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        // Runs after super.setFrame so the delegate reads the new width and height.
        delegate.refreshMatrix()
        return changed
    }
}
