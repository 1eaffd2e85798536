/*
 * Builds a RecyclerView decoration that reserves a 24 dp band above the first row of each section
 * and paints a grey band with the section letter in it. create converts dp to pixels with the
 * screen density. getItemOffsets and onDraw both ask sectionStart, so the space reserved and the
 * band drawn belong to the same rows.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Section headers of an indexed list: above the first row of each section (the rows whose
 * [sectionOf] letter differs from the row before) a band with the letter. The first [headerCount]
 * rows (search box and the like) get none.
 */
object SectionDecorations {

    @JvmStatic
    fun create(context: Context, headerCount: Int, sectionOf: (Int) -> String?): RecyclerView.ItemDecoration {
        val density = context.resources.displayMetrics.density
        // Band height in pixels: at density 2.0 it is 48 px, and toInt drops any fraction.
        return SectionDecoration(headerCount, sectionOf, (24 * density).toInt(), density)
    }

    private class SectionDecoration(
        private val headerCount: Int,
        private val sectionOf: (Int) -> String?,
        private val height: Int,
        density: Float
    ) : RecyclerView.ItemDecoration() {
        private val background = Paint().apply { color = Color.parseColor("#F5F5F5") }
        private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#999999")
            textSize = 13 * density
        }
        private val padding = 16 * density

        /**
         * Returns the letter only for a row that opens a section. A header row, or a row whose
         * letter is null, gets none. The first row after the headers always opens one, and a later
         * row opens one when its letter differs from the previous row's. With headerCount 1 and
         * rows A, A, B, sections start at positions 1 and 3.
         */
        private fun sectionStart(position: Int): String? {
            if (position < headerCount) return null
            val letter = sectionOf(position) ?: return null
            return if (position == headerCount || letter != sectionOf(position - 1)) letter else null
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION && sectionStart(position) != null) {
                outRect.top = height
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position == RecyclerView.NO_POSITION) continue
                val letter = sectionStart(position) ?: continue
                // The band fills the gap that getItemOffsets left above the child, and the
                // baseline sits half the spare height above the band's bottom.
                val bottom = child.top.toFloat()
                c.drawRect(parent.paddingLeft.toFloat(), bottom - height, (parent.width - parent.paddingRight).toFloat(),
                    bottom, background)
                c.drawText(letter, parent.paddingLeft + padding, bottom - (height - text.textSize) / 2, text)
            }
        }
    }
}
