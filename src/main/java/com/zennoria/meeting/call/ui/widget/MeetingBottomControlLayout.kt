/*
 * Holds a single leave function centered in the bar; bind only wires its click, which exits
 * through a new CallMeetingLifecycleImpl with a null argument, so the button does nothing until
 * bind is called.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.HBIS.yzj.R
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.unify.CallMeetingLifecycleImpl

/** The video room's bottom bar: leaving the meeting, through the meeting's lifecycle. */
class MeetingBottomControlLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Built at construction so init can add it before any bind.
     */
    private val leave = MeetingBottomFunctionView(context).apply {
        setText(R.string.meeting_video_leave)
        setImageResource(R.drawable.meeting_personnel_management_disconnect)
    }

    init {
        gravity = Gravity.CENTER
        addView(leave)
    }

    fun bind(viewModel: MeetingViewModel, owner: LifecycleOwner) {
        leave.setOnClickListener { CallMeetingLifecycleImpl().exit(null) }
    }
}
