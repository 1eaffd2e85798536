package com.zennoria.meeting.call.ui.beauty

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The media engine's frame parameters, a debugging panel opened from the room's title
 * (MeetingTopControlLayout, for CallMeetingConstants.debugEids). The build's engine is a stand-in
 * that has no such parameters, so the panel names itself only.
 */
class FrameParamsControlDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(javaClass.simpleName).create()

    companion object {
        fun newInstance() = FrameParamsControlDialogFragment()
    }
}
