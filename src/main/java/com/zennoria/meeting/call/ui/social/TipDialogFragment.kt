/*
 * Shows a bottom action sheet with two colored entries, a message reminder and a phone reminder.
 * Clicking one forwards to the matching request on the SocialViewModelAdapter obtained from the
 * host activity's AttendeeViewModel. The adapter is resolved lazily on first click, so the host
 * activity must be available by then or the non-null assertion throws.
 */
package com.zennoria.meeting.call.ui.social

import model.AttendeeActionModel
import com.zennoria.meeting.call.ui.action.ActionBottomDialogFragment
import com.zennoria.meeting.call.ui.attendee.AttendeeViewModel
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.HBIS.yzj.R

class TipDialogFragment : ActionBottomDialogFragment() {
    /**
     * Taking the adapter from the activity-scoped view model means the reminder toasts land in the
     * same LiveData the host observes.
     */
    private val socialViewModel: SocialViewModelAdapter by lazy {
        ChildMeetingViewModel
            .getViewModel(getHostActivity()!!, AttendeeViewModel::class.java).getSocialViewModelAdapter()
    }

    override fun getActionModels(): List<AttendeeActionModel> {
        val list: MutableList<AttendeeActionModel> =
            ArrayList()
        list.add(
            AttendeeActionModel.newColorModel(
                R.string.meeting_action_tip_msg,
                R.color.fcu6,
                MsgAction
            )
        )
        list.add(
            AttendeeActionModel.newColorModel(
                R.string.meeting_action_tip_phone,
                R.color.fcu6,
                PhoneAction
            )
        )
        return list
    }

    override fun onActionClick(actionModel: AttendeeActionModel) {
        // Actions are matched by their integer ids. Any other id is ignored.
        when (actionModel.getAction()) {
            MsgAction -> socialViewModel.sendMsgTip()
            PhoneAction -> socialViewModel.sendPhoneTip()
            else -> {
            }
        }
    }

    companion object {
        /**
         * The values only need to be distinct from each other, because they are compared solely in
         * onActionClick.
         */
        private const val MsgAction = 0x01
        private const val PhoneAction = 0x02
        private val TAG = TipDialogFragment::class.java.simpleName
        /**
         * Exposes the class's simple name for callers to use as a fragment tag.
         */
        val tag: String
            get() = TAG

        fun newInstance(): TipDialogFragment {
            val ret = TipDialogFragment()
            return ret
        }
    }
}
