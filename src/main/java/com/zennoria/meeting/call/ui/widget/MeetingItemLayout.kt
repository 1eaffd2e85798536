/*
 * Builds a settings-style row with horizontal padding, a fixed background and a title, all set in
 * the constructor. The XML mil_type value decides which extra view appears. TIP recolors the
 * title, ARROW shows the arrow and SWITCH shows the switch. NONE and SELECT add nothing at
 * construction, so the select mark appears only through setSelectCheck. The setters change the
 * select mark, the switch state and the tip text afterwards.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.res4.ColorRes2
import app.res4.DimenRes2
import app.res4.LayoutRes
import app.res4.StyleableRes
import com.zennoria.meeting.call.databinding.MeetingLyItemBinding

internal class MeetingItemLayout(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    private val binding: MeetingLyItemBinding

    init {
        val view = inflate(context, LayoutRes.meeting_ly_item, this)
        binding = MeetingLyItemBinding.bind(view)

        // getDimension returns pixels as a float, and toInt truncates it. For example, 16.5 px
        // becomes 16 px.
        val paddingX = context.resources.getDimension(DimenRes2.v10_spacing_dz4).toInt()

        setPaddingRelative(
            paddingX,
            0,
            paddingX,
            0
        )
        // A color resource id is passed as the background resource, so the row gets a flat color
        // fill.
        setBackgroundResource(ColorRes2.meeting_dialog_content_bg)

        val attributes = context.obtainStyledAttributes(attrs, StyleableRes.MeetingItemLayout)

        val title = attributes.getString(StyleableRes.MeetingItemLayout_mil_title)
        binding.meetingLyItemTitle.text = title
        // When mil_type is absent the default is NONE.value, which is 0, and no branch below
        // matches.
        val type = attributes.getInt(
            StyleableRes.MeetingItemLayout_mil_type,
            Type.NONE.value
        )
        // For example, mil_type 3 equals SWITCH.value, so only the switch becomes visible. The
        // title keeps its layout color.
        when (type) {
            Type.TIP.value -> {
                binding.meetingLyItemTitle.setTextColor(ContextCompat.getColor(context, ColorRes2.fcu5))
            }
            Type.ARROW.value -> {
                binding.meetingLyItemArrow.visibility = VISIBLE
            }
            Type.SWITCH.value -> {
                binding.meetingLyItemSwitch.visibility = VISIBLE
            }
        }
        attributes.recycle()
    }

    fun setSelectCheck(selected: Boolean) {
        binding.meetingLyItemSelect.visibility = if (selected) VISIBLE else GONE
    }

    fun setSwitchCheck(checked: Boolean) {
        binding.meetingLyItemSwitch.isChecked = checked
    }

    fun setTip(tip: String) {
        binding.meetingLyItemTip.text = tip
    }

    /**
     * The when in init compares the XML integer against these values, so changing a value changes
     * which mil_type setting selects that look.
     */
    enum class Type(var value: Int) {
        /**
         * 静态字符显示
         */
        NONE(0),

        /**
         * 箭头显示
         */
        ARROW(1),

        /**
         * 选择显示
         */
        SELECT(2),

        /**
         * 开关显示
         */
        SWITCH(3),

        /**
         * 警示显示
         */
        TIP(4)
    }
}
