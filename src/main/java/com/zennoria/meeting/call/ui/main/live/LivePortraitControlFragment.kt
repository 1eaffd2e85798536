/*
 * Builds its whole view in code as one vertical column: the top control, the comment list, an
 * input row, a more button and a leave button. The comment helper's inputOpen state drives the
 * input row: open shows it and focuses the field, closed hides it and clears the text. The send
 * button and the keyboard's send action both pass the field's text to the same helper send call.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.HBIS.yzj.R
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.widget.CommentLayout
import com.zennoria.meeting.call.ui.widget.MeetingTopControlLayout

/**
 * The live's controls once it is on air (the top of LivePortraitContainerFragment): the room's top control (title,
 * host, time, this user's mike), the comment bar with its input (a comment typed is sent on the keyboard's send or
 * the send button), the live's more-functions (LiveMoreDialogFragment) and leave.
 */
class LivePortraitControlFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val viewModel = MeetingViewModel.get(activity)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(MeetingTopControlLayout(context).apply {
            // Observers are tied to the view's lifecycle, so they stop when the view is destroyed
            // rather than when the fragment is.
            bindViewModel(viewModel, viewLifecycleOwner, true)
            setTitle(viewModel.title())
        })
        val input = EditText(context).apply {
            imeOptions = EditorInfo.IME_ACTION_SEND
            setSingleLine()
        }
        val send = Button(context).apply { setText(R.string.meeting_live_input_send) }
        val inputRow = LinearLayout(context).apply {
            // Zero width with weight 1 lets the field take all the width the send button leaves.
            addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
        }
        // Shared by the button and the keyboard action so both send the same way; the field is not
        // cleared here.
        val sendComment = {
            viewModel.commentHelper().send(input.text.toString())
        }
        send.setOnClickListener { sendComment() }
        // Returning true only for the send action consumes it; any other action returns false and
        // keeps its default handling.
        input.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) sendComment() }
        }
        viewModel.commentHelper().inputOpen().observe(viewLifecycleOwner) { open ->
            inputRow.visibility = if (open) View.VISIBLE else View.GONE
            if (open) input.requestFocus() else input.text.clear()
        }
        root.addView(CommentLayout(context, null).apply { bindViewModel(viewModel, viewLifecycleOwner, input) })
        root.addView(inputRow)
        root.addView(Button(context).apply {
            setText(R.string.meeting_function_more)
            setOnClickListener {
                // Shown on the parent fragment manager, under the tag name the dialog itself
                // gives.
                LiveMoreDialogFragment.newInstance().show(parentFragmentManager, LiveMoreDialogFragment.getTagName())
            }
        })
        root.addView(Button(context).apply {
            setText(android.R.string.cancel)
            // The leave button uses the system cancel label and closes the room through the view
            // model.
            setOnClickListener { viewModel.close() }
        })
        return root
    }

    companion object {
        fun newInstance() = LivePortraitControlFragment()
    }
}
