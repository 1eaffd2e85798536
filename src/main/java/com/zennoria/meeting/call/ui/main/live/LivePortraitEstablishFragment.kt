/*
 * Builds the portrait screen shown before a live stream starts, where the user enters a title and
 * a checkbox choice and then submits, closes or starts the live. Every button and input forwards
 * to the MeetingViewModel obtained through the host activity, and the screen reacts to that
 * model's liveState streams. Keyboard height shifts the content panel, text changes toggle the
 * title hint, and the audio route switches the icon. Observers use viewLifecycleOwner or
 * subscribe(this), so they all run only after onViewCreated has built the binding.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.galvonex.utils.ViewClickUtils
import com.zennoria.meeting.call.databinding.MeetingFraLivePortraitEstablishBinding
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.BindingFragment
import text.SimpleTextWatcher
import app.res4.MeetingDimens
import app.res4.MeetingDrawables
import log.Logger
import statusbar.StatusBarUtils
import keyboard.KeyboardUtils as KeyboardHelper

class LivePortraitEstablishFragment : BindingFragment<MeetingFraLivePortraitEstablishBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MeetingFraLivePortraitEstablishBinding {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return MeetingFraLivePortraitEstablishBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status-bar top padding is applied only on API 23 and above; older devices keep the
        // layout's own padding.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            binding.topContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(getHostActivity()), 0, 0)
        }
        val viewModel = MeetingViewModel.get(getHostActivity())
        binding.titleHint.text = viewModel.title()
        ViewClickUtils.setClickListener(binding.submitButton) {
            // The title text and checkbox state are read at click time, so the latest input is
            // always what gets submitted.
            viewModel.submitInfo(binding.titleInput.text.toString(), binding.checkBox.isChecked)
        }
        ViewClickUtils.setClickListener(binding.closeButton) { viewModel.close() }
        ViewClickUtils.setClickListener(binding.startLiveButton) { viewModel.startLive() }
        viewModel.liveState().keyboardHeight().observe(viewLifecycleOwner) {
            Logger.log("keyBoardLiveData", ":${it.first},${it.second} ")
            // Only the first value of the pair drives layout; it is asserted non-null, and the
            // second is only logged.
            val h = it.first!!
            // For example, if the dimension resolves to 300 px and the keyboard is 800 px tall,
            // translationY becomes -500, raising the panel by 500 px.
            if (h != 0) {
                // Lift the panel so it stays above the keyboard
                binding.contentLayout.translationY =
                    (context!!.resources!!.getDimension(MeetingDimens.meeting_dp_100) - h)
            } else {
                // A zero height means the keyboard is gone, so the panel returns to its place and
                // the input drops focus.
                binding.contentLayout.translationY = 0f
                binding.titleInput.clearFocus()
            }
        }
        // Done hides the keyboard and consumes the action; a hardware Enter is also consumed, so
        // it triggers nothing further.
        binding.titleInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardHelper.hide(getHostActivity())
                binding.titleInput.clearFocus()
                return@setOnEditorActionListener true
            }
            // Soft-keyboard actions can arrive with a null event, hence the check before reading
            // the key code.
            if (event != null) {
                if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }
        binding.titleInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // The hint is only shown while the input is empty
                if (s == null || s.isEmpty()) {
                    binding.titleHint.visibility = View.VISIBLE
                } else {
                    binding.titleHint.visibility = View.INVISIBLE
                }
            }
        })
        // A route of 0 shows the headset icon; every other value shows the speaker icon.
        viewModel.liveState().audioRoute().subscribe(this) {
            if (it == 0) {
                binding.audioRouteIcon.setImageResource(MeetingDrawables.meeting_nav_headset)
            } else {
                binding.audioRouteIcon.setImageResource(MeetingDrawables.meeting_nav_speaker)
            }
        }
    }

    companion object {

        /**
         * No arguments are passed; the screen reads all of its state from the view model.
         */
        fun newInstance(): LivePortraitEstablishFragment {
            return LivePortraitEstablishFragment()
        }

    }


}
