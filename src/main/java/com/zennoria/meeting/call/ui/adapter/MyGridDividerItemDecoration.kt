package com.zennoria.meeting.call.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a grid of spanCount columns below its headers (headerCount rows spanning the width):
 * divider between columns, space at both edges, verticalMargin under each row, topMargin above the
 * first row.
 */
class MyGridDividerItemDecoration(
    private val divider: Int,
    private val space: Int,
    private val verticalMargin: Int,
    private val topMargin: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    private var headerCount = 0

    fun setHeaderCount(headerCount: Int) {
        this.headerCount = headerCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) - headerCount
        if (position < 0) {
            return
        }
        val column = position % spanCount
        // Each item gets an equal share of the two edges and the dividers between the columns.
        val total = space * 2 + divider * (spanCount - 1)
        val each = total / spanCount
        outRect.left = space + column * (divider - each)
        outRect.right = each - outRect.left
        outRect.top = if (position < spanCount) topMargin else 0
        outRect.bottom = verticalMargin
    }
}
