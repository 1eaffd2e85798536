package com.zennoria.meeting.call.ui.social

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.HBIS.yzj.R
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * The meeting's invite choices, from the room screen: ring again the invitees who have not come
 * (offered only while the room is online, isOnline) and copy the room's link (the room's
 * SocialViewModelAdapter).
 */
class InviteDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val social = MeetingViewModel.get(activity).getSocialViewModelAdapter()
        val online = arguments?.getBoolean(IS_ONLINE) ?: true
        val actions = listOfNotNull(
            if (online) R.string.meeting_action_invite_re to { social.reinvite() } else null,
            R.string.meeting_action_invite_share to { social.copyShareLink() }
        )
        return AlertDialog.Builder(requireContext())
            .setItems(actions.map { getString(it.first) }.toTypedArray<CharSequence>()) { _, which -> actions[which].second() }
            .create()
    }

    companion object {
        private const val IS_ONLINE = "isOnline"

        fun newInstance(isOnline: Boolean) = InviteDialogFragment().apply {
            arguments = Bundle().apply { putBoolean(IS_ONLINE, isOnline) }
        }
    }
}
