/*
 * Builds a share-option row whose title, tip and icon come from the LiveShareItem XML attributes,
 * read once at construction. Child layout params are passed through a helper before being
 * returned.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.res4.LayoutRes
import app.res4.StyleableRes
import care.assistGenerateCareLayoutParams
import com.zennoria.meeting.call.databinding.MeetingLyLiveShareBinding

class LiveShareItem(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    init {
        val view = inflate(context, LayoutRes.meeting_ly_live_share, this)
        val binding = MeetingLyLiveShareBinding.bind(view)
        // Attributes missing from the XML give null. The title or tip then shows empty text and
        // the icon is cleared.
        val attributes = context.obtainStyledAttributes(attrs, StyleableRes.LiveShareItem)
        binding.meetingLyLiveShareTitle.text = attributes.getString(StyleableRes.LiveShareItem_lsi_title)

        binding.meetingLyLiveShareTip.text = attributes.getString(StyleableRes.LiveShareItem_lsi_tip)

        binding.meetingLyLiveShareIcon.setImageDrawable(attributes.getDrawable(StyleableRes.LiveShareItem_lsi_icon))
        // The TypedArray is recycled only after all three reads, because it must not be read after
        // recycle.
        attributes.recycle()
    }


    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        // The helper gets both the attributes and the default params, and its result is cast back
        // to RelativeLayout.LayoutParams. Any other returned type would throw ClassCastException.
        return assistGenerateCareLayoutParams(this, attrs, super.generateLayoutParams(attrs)) as LayoutParams
    }
}
