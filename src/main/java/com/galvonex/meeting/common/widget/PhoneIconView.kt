/*
 * A vertical, horizontally centred compound view that shows a round icon above a text label,
 * inflated from a layout into itself. The first background colour, icon and text come from the
 * PhoneIconView styled attributes. When they are missing, it falls back to a default colour, a
 * default people image and no text. The public setters later replace each part on its own, and
 * iconView exposes the image for other changes.
 */
package com.galvonex.meeting.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.galvonex.common.ui.widget.RoundImageView
import com.HBIS.yzj.R
import com.galvonex.meeting.common.databinding.MeetingLyPhoneIconBinding

class PhoneIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this view as root attaches the layout's children to it, so the binding wraps
     * the children of this view.
     */
    private val binding = MeetingLyPhoneIconBinding.bind(inflate(context, R.layout.meeting_ly_phone_icon, this))

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val array = context.obtainStyledAttributes(attrs, R.styleable.PhoneIconView)
        binding.meetingLyPhoneIcon.delegate.setBackgroundColor(array.getColor(R.styleable.PhoneIconView_piv_background, ContextCompat.getColor(context, R.color.fcu3_70)))
        binding.meetingLyPhoneIcon.setImageResource(array.getResourceId(R.styleable.PhoneIconView_piv_icon, R.drawable.common_img_people))
        binding.meetingLyPhoneText.text = array.getString(R.styleable.PhoneIconView_piv_text)
        // Recycling comes after all three values are read; the typed array must not be read after
        // this point.
        array.recycle()
    }

    fun iconView(): RoundImageView {
        return binding.meetingLyPhoneIcon
    }

    fun setIconBackground(@ColorRes colorResId: Int) {
        binding.meetingLyPhoneIcon.delegate.setBackgroundColor(ContextCompat.getColor(context, colorResId))
    }

    fun setImageResource(@DrawableRes drawableResId: Int) {
        binding.meetingLyPhoneIcon.setImageResource(drawableResId)
    }

    fun setText(stringResId: Int) {
        binding.meetingLyPhoneText.setText(stringResId)
    }
}
