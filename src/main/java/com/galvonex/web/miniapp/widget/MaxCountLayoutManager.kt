/*
 * Caps the measured height of a vertical list to show a set number of rows plus an optional half
 * row. The height is taken from the first laid out child, so all rows are assumed to be that
 * child's height.
 */
package com.galvonex.web.miniapp.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaxCountLayoutManager(context: Context) : LinearLayoutManager(context) {
    private var maxCount = -1
    private var partialItemEnabled = true
    private var itemSpacing = 0

    override fun setMeasuredDimension(widthSize: Int, heightSize: Int) {
        val maxHeight = computeMaxHeight()
        // The cap applies only when it is positive and smaller than the offered height; otherwise
        // the normal height is kept.
        if (maxHeight in 1 until heightSize) {
            super.setMeasuredDimension(
                widthSize,
                maxHeight
            )
        } else {
            super.setMeasuredDimension(
                widthSize,
                heightSize
            )
        }
    }

    fun setItemSpacing(itemSpacing: Int) {
        this.itemSpacing = itemSpacing
    }

    fun setMaxCount(count: Int) {
        this.maxCount = count
    }

    // 高度按第一个子项计算：maxCount个子项及其间距，可再露出半个子项
    private fun computeMaxHeight(): Int {
        // With no children laid out yet, or no count set, 0 is returned and no cap applies.
        if (childCount == 0) return 0
        if (maxCount <= 0) return 0
        val firstView = getChildAt(0)!!
        val lp = firstView.layoutParams as RecyclerView.LayoutParams
        // Vertical margins count toward row height; item decoration insets do not.
        val childHeight = firstView.height + lp.bottomMargin + lp.topMargin
        return if (partialItemEnabled) {
            // Example: row 100, spacing 10, maxCount 3, no padding gives 300 + 20 + (50 + 10) =
            // 380, or 320 without the half row.
            maxCount * childHeight + itemSpacing * (maxCount - 1) + paddingBottom + paddingTop + (0.5 * childHeight + itemSpacing).toInt()
        } else {
            maxCount * childHeight + itemSpacing * (maxCount - 1) + paddingBottom + paddingTop
        }
    }
}
