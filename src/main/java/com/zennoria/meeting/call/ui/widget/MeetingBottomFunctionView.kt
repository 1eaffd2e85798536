/*
 * Stacks an icon above a label, centered horizontally; setText and setImageResource take resource
 * ids and forward them to the label and the icon.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** One function of a meeting's bottom bar or more-dialog: its icon over its name. */
class MeetingBottomFunctionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val icon = ImageView(context)

    private val name = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // The order of addView puts the icon first, above the name.
        addView(icon)
        addView(name)
    }

    fun setText(textRes: Int) {
        name.setText(textRes)
    }

    fun setImageResource(imageRes: Int) {
        icon.setImageResource(imageRes)
    }
}
