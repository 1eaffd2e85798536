/*
 * Text view whose text drops to half its alpha while pressed. Every int color goes through
 * setTextColor, which builds a two-state list, and init applies this to the XML color when it has
 * no distinct pressed color.
 */
package com.galvonex.widget

import android.R.attr.state_pressed
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.content.ContextCompat

class AlphaTextTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null
) : androidx.appcompat.widget.AppCompatTextView(context, attrs) {
    init {
        // Equal pressed and unpressed colors, including both falling back to -1, count as having
        // no pressed variant. A distinct pressed color from XML is kept.
        if (textColors.getColorForState(
            intArrayOf(-state_pressed), -1
        ) == textColors.getColorForState(
            intArrayOf(state_pressed), -1
        )) {
            setTextColor(textColors.defaultColor)
        }
    }

    override fun setTextColor(color: Int) {
        // Example: 0xFF336699 stays as is when not pressed and becomes 0x7F336699 when pressed,
        // since 255 / 2 = 127.
        super.setTextColor(ColorStateList(arrayOf(
            intArrayOf(-state_pressed), intArrayOf(
                state_pressed
            )
        ), intArrayOf(
            color, Color.argb(
                Color.alpha(color) / 2,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
        )))
    }

    fun setTextColorResources(resId: Int) {
        setTextColor(ContextCompat.getColor(context, resId))
    }
}
