package com.zennoria.meeting.call.ui.social

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.HBIS.yzj.R
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * The live broadcast's share choices, from the room screen: copy its link, share its card to a
 * chat, relate it to groups (the room's SocialViewModelAdapter).
 */
class LiveShareDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val social = MeetingViewModel.get(activity).getSocialViewModelAdapter()
        val titles = arrayOf<CharSequence>(
            getString(R.string.meeting_live_share_copy_title),
            getString(R.string.meeting_live_share_group_title),
            getString(R.string.meeting_live_share_link_title)
        )
        return AlertDialog.Builder(requireContext())
            .setItems(titles) { _, which ->
                when (which) {
                    0 -> social.copyShareLink()
                    1 -> social.shareGroup()
                    else -> social.relateGroup(requireActivity())
                }
            }
            .create()
    }

    companion object {
        fun newInstance() = LiveShareDialogFragment()
    }
}
