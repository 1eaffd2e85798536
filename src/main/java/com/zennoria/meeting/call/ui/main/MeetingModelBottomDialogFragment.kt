/*
 * Subclasses supply inflateBinding, and onCreateView keeps its result so rootBinding can hand it
 * out until onDestroyView clears it. Once the dialog's window exists, onStart pins that window to
 * the bottom of the screen at full width and content height.
 */
package com.zennoria.meeting.call.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * A dialog at the bottom of the room screen, on its binding (inflateBinding), with the room's view
 * model (meetingViewModel).
 */
abstract class MeetingModelBottomDialogFragment<B : ViewBinding> : DialogFragment() {

    private var binding: B? = null

    /**
     * Resolved on first read from the activity the fragment has at that moment, then kept for the
     * fragment's life.
     */
    val meetingViewModel: MeetingViewModel by lazy { MeetingViewModel.get(activity) }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    /**
     * Throws when read before onCreateView or after onDestroyView.
     */
    fun rootBinding(): B = binding ?: throw IllegalStateException("no view yet")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater, container).also { binding = it }.root

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
