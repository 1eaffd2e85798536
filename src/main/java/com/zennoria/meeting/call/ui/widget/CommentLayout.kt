/*
 * Builds a rounded comment bar that either accepts comment input or shows a mute tip, depending on
 * the meeting's comment mute type. The constructor only inflates the layout. bindViewModel must be
 * called afterwards to attach the click handlers and start observing commentMuteType(). Tapping
 * the input area opens input through commentHelper(). Tapping the bar itself notifies the view
 * model and hides the keyboard of the EditText passed in. Each mute value received swaps the input
 * and icon against the tip text and turns the bar's clickability off or back on.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.res4.ColorRes2
import app.res4.LayoutRes
import app.res4.StringIds
import com.flyco.roundview.RoundRelativeLayout
import com.galvonex.utils.ViewClickUtils
import com.zennoria.meeting.call.databinding.MeetingLyCommentBinding
import com.zennoria.meeting.call.ui.MeetingViewModel
import keyboard.KeyboardUtils

internal class CommentLayout(
    context: Context,
    attrs: AttributeSet?
) : RoundRelativeLayout(context, attrs) {

    /**
     * Kept as a field because the LiveData observer set up in bindViewModel keeps updating these
     * child views after construction.
     */
    private val binding: MeetingLyCommentBinding

    init {
        delegate.t(true)
        delegate.k(ContextCompat.getColor(context, ColorRes2.fcu3_70))

        val view = inflate(context, LayoutRes.meeting_ly_comment, this)
        binding = MeetingLyCommentBinding.bind(view)
    }

    fun bindViewModel(
        meetingViewModel: MeetingViewModel,
        lifecycleOwner: LifecycleOwner,
        editText: EditText
    ) {
        // The input child gets its own listener, so taps on it open input instead of running the
        // whole-bar click handler below.
        ViewClickUtils.setClickListener(binding.meetingLyCommentInput) {
            meetingViewModel.commentHelper().openInput()
        }
        // The keyboard belongs to the EditText the caller passes in, not to a view inside this
        // layout, so the caller decides which field loses focus.
        ViewClickUtils.setClickListener(this) {
            meetingViewModel.onCommentClick()
            KeyboardUtils.hideSoftInput(editText)
        }

        // 1：全员禁言，2：被禁言，其他：可评论
        meetingViewModel.meetingStatus().commentMuteType().observe(lifecycleOwner) {
            // Cases 1 and 2 differ only in the tip text. Every other value, including ones not
            // listed, restores the input state.
            when (it) {
                1 -> {
                    binding.meetingLyCommentInput.visibility = GONE
                    binding.meetingLyCommentIcon.visibility = GONE
                    binding.meetingLyCommentMuteTip.visibility = VISIBLE
                    binding.meetingLyCommentMuteTip.setText(StringIds.meeting_be_muted_all)
                    // With clickable set to false the bar stops handling taps, so onCommentClick
                    // is not reached while everyone is muted.
                    isClickable = false
                }
                2 -> {
                    binding.meetingLyCommentInput.visibility = GONE
                    binding.meetingLyCommentIcon.visibility = GONE
                    binding.meetingLyCommentMuteTip.visibility = VISIBLE
                    binding.meetingLyCommentMuteTip.setText(StringIds.meeting_be_muted)
                    isClickable = false

                }
                else -> {
                    binding.meetingLyCommentInput.visibility = VISIBLE
                    binding.meetingLyCommentIcon.visibility = VISIBLE
                    binding.meetingLyCommentMuteTip.visibility = GONE
                    // Clickability has to be restored here because an earlier value of 1 or 2
                    // turned it off. The tip text is only hidden, not cleared.
                    isClickable = true
                }
            }
        }
    }

}
