/*
 * A dialog fragment that lists three meeting types and, when one is tapped, creates a meeting of
 * that type from the chat through MeetingTypeJoinPolicy. newInstance stores the group and user id
 * in the arguments bundle, so they survive the fragment being recreated. The click handler reads
 * them back from that bundle.
 */
package com.zennoria.meeting.call

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dornemex.eas.eclite.model.Group
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.unify.MeetingTypeJoinPolicy

/**
 * The meeting-type picker a chat shows for "callmeetingapp" without a type: the chosen type is
 * created for the chat's group (or the one person chatted with).
 */
class CallDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "CallDialogFragment"
        private const val KEY_GROUP = "group"
        private const val KEY_USER_ID = "userId"
        /**
         * Type codes in display order; the index of the tapped row picks the code, so tapping row
         * 0 creates type 3.
         */
        private val TYPES = intArrayOf(3, 1, 2)

        @JvmStatic
        fun newInstance(group: Group?, userId: String?): CallDialogFragment {
            val fragment = CallDialogFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(KEY_GROUP, group)
                putString(KEY_USER_ID, userId)
            }
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The names are built in the same order as TYPES, which keeps row indexes and type codes
        // aligned.
        val names = TYPES.map { getString(MeetingCtoModel.getMeetingTypeResId(it)) }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setItems(names) { _, which ->
                MeetingTypeJoinPolicy(TYPES[which]).createFromChat(requireActivity(),
                    requireArguments().getSerializable(KEY_GROUP) as Group?, requireArguments().getString(KEY_USER_ID))
            }
            .create()
    }
}
