/*
 * Bottom sheet of extra actions in a live meeting, with three function slots filled according to
 * the user's role in meetingViewModel. Each bound slot opens a screen or the invite dialog on
 * click and then dismisses the sheet. The binding comes from inflateBinding and is read through
 * rootBinding from MeetingModelBottomDialogFragment.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvonex.utils.ViewClickUtils
import com.zennoria.meeting.call.databinding.MeetingDialogLiveMoreBinding
import com.zennoria.meeting.call.ui.attendee.LiveAttendeeActivity
import com.zennoria.meeting.call.ui.file.ShareFileListActivity
import com.zennoria.meeting.call.ui.main.MeetingModelBottomDialogFragment
import com.zennoria.meeting.call.ui.main.live.setting.SettingActivity
import com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView
import app.res4.DrawableRes2
import app.res4.MeetingStyles
import app.res4.StringIds

class LiveMoreDialogFragment :
    MeetingModelBottomDialogFragment<MeetingDialogLiveMoreBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Slots are bound only while a context exists. A host gets files, share and settings, and
        // a co-host gets files, attendees and share. For everyone else, slot 0 and its spacer are
        // hidden, leaving attendees and share.
        context?.also {
            if (meetingViewModel.isHost()) {
                bindFileItem(rootBinding().meetingDialogLiveMoreBfv0)
                bindShareItem(rootBinding().meetingDialogLiveMoreBfv1)
                bindSettingItem(rootBinding().meetingDialogLiveMoreBfv2)
            } else if (meetingViewModel.getUserState().isCoHost()) {
                bindFileItem(rootBinding().meetingDialogLiveMoreBfv0)
                bindAttendeeItem(rootBinding().meetingDialogLiveMoreBfv1)
                bindShareItem(rootBinding().meetingDialogLiveMoreBfv2)
            } else {
                rootBinding().meetingDialogLiveMoreBfv0.visibility = View.GONE
                rootBinding().meetingDialogLiveMoreSpace0.visibility = View.GONE
                bindAttendeeItem(rootBinding().meetingDialogLiveMoreBfv1)
                bindShareItem(rootBinding().meetingDialogLiveMoreBfv2)
            }
        }
    }

    override fun getTheme(): Int = MeetingStyles.MeetingFcu1NavigationDialogStyle

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MeetingDialogLiveMoreBinding {
        return MeetingDialogLiveMoreBinding.inflate(inflater, container, false)
    }

    private fun bindAttendeeItem(v: MeetingBottomFunctionView) {
        v.setText(StringIds.meeting_function_attendee)
        v.setImageResource(DrawableRes2.team_linear)
        // Each click starts its target first and then dismisses while allowing state loss, so the
        // sheet closes even after state is saved; activity!! throws if the fragment is detached at
        // click time.
        ViewClickUtils.setClickListener(v) {
            LiveAttendeeActivity.start(activity!!)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Unlike the other items, this one sets no text or icon, so slot 0 shows whatever its layout
     * gives it.
     */
    private fun bindFileItem(v: MeetingBottomFunctionView) {
        ViewClickUtils.setClickListener(v) {
            ShareFileListActivity.start(activity!!)
            dismissAllowingStateLoss()
        }
    }

    private fun bindSettingItem(v: MeetingBottomFunctionView) {
        v.setText(StringIds.meeting_function_set)
        v.setImageResource(DrawableRes2.set_linear)
        ViewClickUtils.setClickListener(v) {
            SettingActivity.start(activity!!)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Share opens the invite dialog from the social view model rather than starting an activity.
     */
    private fun bindShareItem(v: MeetingBottomFunctionView) {
        v.setText(StringIds.meeting_function_share)
        v.setImageResource(DrawableRes2.share1_linear)
        ViewClickUtils.setClickListener(v) {
            meetingViewModel.getSocialViewModelAdapter().showInviteDialog()
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * The tag is the class's simple name, read through getTagName.
         */
        private val TAG = LiveMoreDialogFragment::class.java.simpleName

        fun getTagName(): String = TAG

        fun newInstance() = LiveMoreDialogFragment()
    }
}
